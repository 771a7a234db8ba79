#!/bin/bash
# Unpacks the AndroidX AARs that Maven copied (classes onto the class path, res for aapt), then
# runs Debian's aapt: R.java for the app and every AAR package, and target/resources.ap_ for
# Robolectric (found through com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
unpack() { # $1: folder of .aar files, $2: class output, $3: unpacked AAR folder
  mkdir -p "$2" "$3"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d="$3/$(basename "$f" .aar)"
    mkdir -p "$d" && unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
}
unpack "$T/aar" "$T/classes" "$T/aars"
unpack "$T/aar-test" "$T/test-classes" "$T/aars-test"
# aapt 1 reads no <id name="x"/> shorthand.
for v in "$T"/aars/*/res/values/values.xml; do
  if [ -f "$v" ]; then sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' "$v"; fi
done
RES=() PKGS=()
for d in "$T"/aars/*; do
  if [ -d "$d/res" ]; then RES+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
mkdir -p "$T/generated-sources/r" "$T/tmp" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F "$T/resources.ap_"
echo "android_resource_apk=$PWD/$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
