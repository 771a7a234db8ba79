// Stand-in for the carrier one-key sign-in SDK's auth page look builder: each setter keeps its value
// under its name without "set"; two-value setters keep an int[].
package com.out.proxy.yjyz.entity;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public class UiConfigBuilder {
    private final Map<String, Object> values = new HashMap<>();

    private UiConfigBuilder put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public UiConfig build() {
        return new UiConfig(new HashMap<>(values));
    }

    public UiConfigBuilder setBackgroundImgDrawable(Drawable value) { return put("BackgroundImgDrawable", value); }
    public UiConfigBuilder setCheckboxDefaultState(boolean value) { return put("CheckboxDefaultState", value); }
    public UiConfigBuilder setCheckboxHidden(boolean value) { return put("CheckboxHidden", value); }
    public UiConfigBuilder setCheckboxImgDrawable(Drawable value) { return put("CheckboxImgDrawable", value); }
    public UiConfigBuilder setCheckboxRightMargin(int value) { return put("CheckboxRightMargin", value); }
    public UiConfigBuilder setDialogHeight(int value) { return put("DialogHeight", value); }
    public UiConfigBuilder setDialogMaskBackgroundClickReturn(boolean value) { return put("DialogMaskBackgroundClickReturn", value); }
    public UiConfigBuilder setDialogTheme(boolean value) { return put("DialogTheme", value); }
    public UiConfigBuilder setDialogTopMargin(int value) { return put("DialogTopMargin", value); }
    public UiConfigBuilder setDialogWidth(int value) { return put("DialogWidth", value); }
    public UiConfigBuilder setFinishActivityAnim(int enter, int exit) { return put("FinishActivityAnim", new int[]{enter, exit}); }
    public UiConfigBuilder setFullScreen(boolean value) { return put("FullScreen", value); }
    public UiConfigBuilder setLoginBtnHeight(int value) { return put("LoginBtnHeight", value); }
    public UiConfigBuilder setLoginBtnImgDrawable(Drawable value) { return put("LoginBtnImgDrawable", value); }
    public UiConfigBuilder setLoginBtnLeftMargin(int value) { return put("LoginBtnLeftMargin", value); }
    public UiConfigBuilder setLoginBtnRightMargin(int value) { return put("LoginBtnRightMargin", value); }
    public UiConfigBuilder setLoginBtnText(String value) { return put("LoginBtnText", value); }
    public UiConfigBuilder setLoginBtnTextBold(boolean value) { return put("LoginBtnTextBold", value); }
    public UiConfigBuilder setLoginBtnTextColor(int value) { return put("LoginBtnTextColor", value); }
    public UiConfigBuilder setLoginBtnTextSize(int value) { return put("LoginBtnTextSize", value); }
    public UiConfigBuilder setLoginBtnTopMargin(int value) { return put("LoginBtnTopMargin", value); }
    public UiConfigBuilder setLogoHidden(boolean value) { return put("LogoHidden", value); }
    public UiConfigBuilder setNavHidden(boolean value) { return put("NavHidden", value); }
    public UiConfigBuilder setNavReturnImgDrawable(Drawable value) { return put("NavReturnImgDrawable", value); }
    public UiConfigBuilder setNavReturnImgDrawableHidden(boolean value) { return put("NavReturnImgDrawableHidden", value); }
    public UiConfigBuilder setNavText(String value) { return put("NavText", value); }
    public UiConfigBuilder setNavTextBold(boolean value) { return put("NavTextBold", value); }
    public UiConfigBuilder setNavTextColor(int value) { return put("NavTextColor", value); }
    public UiConfigBuilder setNavTextSize(int value) { return put("NavTextSize", value); }
    public UiConfigBuilder setPhoneBold(boolean value) { return put("PhoneBold", value); }
    public UiConfigBuilder setPhoneColor(int value) { return put("PhoneColor", value); }
    public UiConfigBuilder setPhoneSize(int value) { return put("PhoneSize", value); }
    public UiConfigBuilder setPhoneTopMargin(int value) { return put("PhoneTopMargin", value); }
    public UiConfigBuilder setPrivacyBaseTextColor(int value) { return put("PrivacyBaseTextColor", value); }
    public UiConfigBuilder setPrivacyCmccText(String value) { return put("PrivacyCmccText", value); }
    public UiConfigBuilder setPrivacyColor(int value) { return put("PrivacyColor", value); }
    public UiConfigBuilder setPrivacyCtccText(String value) { return put("PrivacyCtccText", value); }
    public UiConfigBuilder setPrivacyCuccText(String value) { return put("PrivacyCuccText", value); }
    public UiConfigBuilder setPrivacyGravityLeft(boolean value) { return put("PrivacyGravityLeft", value); }
    public UiConfigBuilder setPrivacyLeftMargin(int value) { return put("PrivacyLeftMargin", value); }
    public UiConfigBuilder setPrivacyPageTitleTextColor(int value) { return put("PrivacyPageTitleTextColor", value); }
    public UiConfigBuilder setPrivacyRightMargin(int value) { return put("PrivacyRightMargin", value); }
    public UiConfigBuilder setPrivacyTextEnd(String value) { return put("PrivacyTextEnd", value); }
    public UiConfigBuilder setPrivacyTextSize(int value) { return put("PrivacyTextSize", value); }
    public UiConfigBuilder setPrivacyTextStart(String value) { return put("PrivacyTextStart", value); }
    public UiConfigBuilder setPrivacyTopMargin(int value) { return put("PrivacyTopMargin", value); }
    public UiConfigBuilder setSloganHidden(boolean value) { return put("SloganHidden", value); }
    public UiConfigBuilder setSloganTextColor(int value) { return put("SloganTextColor", value); }
    public UiConfigBuilder setSloganTextSize(int value) { return put("SloganTextSize", value); }
    public UiConfigBuilder setSloganTopMargin(int value) { return put("SloganTopMargin", value); }
    public UiConfigBuilder setStartActivityAnim(int enter, int exit) { return put("StartActivityAnim", new int[]{enter, exit}); }
    public UiConfigBuilder setSwitchAccHidden(boolean value) { return put("SwitchAccHidden", value); }
}
