/*
 * Defines the message types and codecs shared with the Dart side, plus the native-to-Dart sender.
 * The plugin implements TencentBeautySettingKitApi for incoming calls and uses
 * TencentBeautySettingController to push results back. VideoMessage and RemoteVideoMessage convert
 * to and from string-keyed maps. The codecs write a tag byte before that map and choose the class
 * from the tag when reading. Each controller method opens a channel under a fixed name, sends its
 * argument as a one-element list and then calls the caller's callback.
 */
package com.example.tencent_beauty_setting_kit;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Message types and codecs exchanged with the Dart side over platform channels.
 */
public class BeautyMessage {
	/*
		Wraps an error that was thrown from the plugin so it can be sent to Dart.
	 */
	static Map<String, Object> wrapError(@NonNull Throwable exception) {
		// Builds the three-key error map for Dart; for an IllegalStateException("busy") the code
		// is "IllegalStateException" and the message is "java.lang.IllegalStateException: busy",
		// because Throwable.toString prefixes the full class name.
		Map<String, Object> errorMap = new HashMap<>();
		errorMap.put("message", exception.toString());
		errorMap.put("code", exception.getClass().getSimpleName());
		errorMap.put("details", null);
		return errorMap;
	}

	/*
		The codec used by TencentBeautySettingKitApi.
	*/
	static class TencentBeautySettingKitApiCodec extends StandardMessageCodec {
		/**
		 * The constructor is private, so this shared instance is the only one and every channel
		 * using this codec gets the same object.
		 */
		public static final TencentBeautySettingKitApiCodec INSTANCE = new TencentBeautySettingKitApiCodec();

		private TencentBeautySettingKitApiCodec() {
		}

		@Override
		protected Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
			// Tags the standard codec does not use for its built-in types are decoded here; any
			// other tag is passed to the base class unchanged.
			switch (type) {
				case (byte) 128:
					// The payload after the tag is the map written by toMap, read back through the
					// standard decoding; a payload that is not a map fails the cast with
					// ClassCastException.
					return VideoMessage.fromMap((Map<String, Object>) readValue(buffer));

				case (byte) 129: {
					return VideoMessage.fromMap((Map<String, Object>) readValue(buffer));
				}
				default:
					return super.readValueOfType(type, buffer);
			}
		}

		@Override
		protected void writeValue(@NonNull ByteArrayOutputStream stream, Object value) {
			// The tag byte goes out first and the map follows, mirroring readValueOfType, so a tag
			// changed here must also change there.
			if (value instanceof VideoMessage) {
				stream.write(128);
				writeValue(stream, ((VideoMessage) value).toMap());
			} else if (value instanceof VideoMessage) {
				stream.write(129);
				writeValue(stream, ((VideoMessage) value).toMap());
			} else {
				super.writeValue(stream, value);
			}
		}
	}

	/*
		Handler of messages from Flutter.
	*/
	public interface TencentBeautySettingKitApi {

		void initialize(@NonNull String licence, @NonNull String licenceUrl);

		void selectMultipleVideoAndEdit();

		void recordVideo();

		void updateMaterial(String json);

		/**
		 * The plugin returns true only when an upload for the message's path was running and has
		 * now been cancelled, and false otherwise.
		 */
		@NonNull Boolean cancelUpload(@NonNull VideoMessage message);

		void uploadVideo(@NonNull VideoMessage message);

	}

	/*
		The codec used by TencentBeautySettingController.
	*/
	private static class TencentBeautySettingControllerCodec extends StandardMessageCodec {
		/**
		 * Private, so it is reached only through TencentBeautySettingController.getCodec.
		 */
		public static final TencentBeautySettingControllerCodec INSTANCE = new TencentBeautySettingControllerCodec();

		private TencentBeautySettingControllerCodec() {
		}

		@Override
		protected Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
			// On this codec tag 128 means RemoteVideoMessage and 129 means VideoMessage, so tags
			// mean different classes here and in the API codec, and each codec fits only its own
			// channels.
			switch (type) {
				case (byte) 128:
					return RemoteVideoMessage.fromMap((Map<String, Object>) readValue(buffer));
				case (byte) 129:
					return VideoMessage.fromMap((Map<String, Object>) readValue(buffer));
				default:
					return super.readValueOfType(type, buffer);
			}
		}

		@Override
		protected void writeValue(@NonNull ByteArrayOutputStream stream, Object value) {
			if (value instanceof RemoteVideoMessage) {
				stream.write(128);
				// The nested writeValue call sends the map, its string keys and values, through
				// the standard encoding.
				writeValue(stream, ((RemoteVideoMessage) value).toMap());
			} else if (value instanceof VideoMessage) {
				stream.write(129);
				writeValue(stream, ((VideoMessage) value).toMap());
			} else {
				super.writeValue(stream, value);
			}
		}
	}

	/**
	 * Carries a video location and its thumbnail; the plugin fills both with the URLs returned by
	 * a finished upload.
	 */
	public static class RemoteVideoMessage {

		/**
		 * 视频地址
		 */

		private String path;

		/**
		 * 缩略图地址
		 */

		private String thumbnail;

		static @NonNull RemoteVideoMessage fromMap(@NonNull Map<String, Object> map) {
			RemoteVideoMessage fromMapResult = new RemoteVideoMessage();
			Object path = map.get("path");
			fromMapResult.path = (String) path;
			Object thumbnail = map.get("thumbnail");
			fromMapResult.thumbnail = (String) thumbnail;
			return fromMapResult;
		}

		public @NonNull String getPath() {
			return path;
		}

		/**
		 * 缩略图地址
		 */
		public @NonNull String getThumbnail() {
			return thumbnail;
		}

		/**
		 * 视频地址
		 */
		public void setPath(@NonNull String setterArg) {
			this.path = setterArg;
		}

		/**
		 * 缩略图地址
		 */
		public void setThumbnail(@NonNull String setterArg) {
			this.thumbnail = setterArg;
		}

		/**
		 * Uses the same keys that fromMap reads, so a message survives a toMap and fromMap round
		 * trip; null fields are stored as null values.
		 */
		@NonNull Map<String, Object> toMap() {
			Map<String, Object> toMapResult = new HashMap<>();
			toMapResult.put("path", path);
			toMapResult.put("thumbnail", thumbnail);
			return toMapResult;
		}
	}

	/**
	 * Describes a local video: its file and thumbnail paths, four numeric attributes and an upload
	 * signature, which uploadVideo passes on to the publisher.
	 */
	public static class VideoMessage {

		/**
		 * 视频地址
		 */

		private String path;

		/**
		 * 视频缩略图地址
		 */

		private String thumbnail;

		/**
		 * 视频宽度
		 */

		private Long width;

		/**
		 * 视频高度
		 */

		private Long height;

		/**
		 * 视频大小
		 */

		private Long size;

		/**
		 * 视频时长
		 */

		private Long duration;

		/**
		 * 签名
		 */

		private String signature;

		/**
		 * Each key is read independently, so a partial map yields a message with nulls in the
		 * missing fields.
		 */
		static @NonNull VideoMessage fromMap(@NonNull Map<String, Object> map) {
			VideoMessage fromMapResult = new VideoMessage();
			Object path = map.get("path");
			fromMapResult.path = (String) path;
			Object thumbnail = map.get("thumbnail");
			fromMapResult.thumbnail = (String) thumbnail;
			Object width = map.get("width");
			// Numbers may arrive as Integer or Long depending on their size; the conditional
			// unboxes both to long, so a width of 1080 sent as Integer becomes 1080L, while a size
			// above the int range arrives as Long and passes through.
			fromMapResult.width =
					(width == null)
							? null
							: ((width instanceof Integer) ? (Integer) width : (Long) width);
			Object height = map.get("height");
			fromMapResult.height =
					(height == null)
							? null
							: ((height instanceof Integer) ? (Integer) height : (Long) height);
			Object size = map.get("size");
			fromMapResult.size =
					(size == null)
							? null
							: ((size instanceof Integer) ? (Integer) size : (Long) size);
			Object duration = map.get("duration");
			fromMapResult.duration =
					(duration == null)
							? null
							: ((duration instanceof Integer)
							? (Integer) duration
							: (Long) duration);
			Object signature = map.get("signature");
			fromMapResult.signature = (String) signature;
			return fromMapResult;
		}

		/**
		 * 视频时长
		 */
		public Long getDuration() {
			return duration;
		}

		/**
		 * 视频高度
		 */
		public Long getHeight() {
			return height;
		}

		/**
		 * 视频地址
		 */
		public @NonNull String getPath() {
			return path;
		}

		/**
		 * 签名
		 */
		public String getSignature() {
			return signature;
		}

		/**
		 * 视频大小
		 */
		public Long getSize() {
			return size;
		}

		/**
		 * 视频缩略图地址
		 */
		public @NonNull String getThumbnail() {
			return thumbnail;
		}

		/**
		 * 视频宽度
		 */
		public Long getWidth() {
			return width;
		}

		/**
		 * 视频地址
		 */
		public void setPath(@NonNull String setterArg) {
			this.path = setterArg;
		}

		/**
		 * 视频时长
		 */
		public void setDuration(Long setterArg) {
			this.duration = setterArg;
		}

		/**
		 * 视频高度
		 */
		public void setHeight(Long setterArg) {
			this.height = setterArg;
		}

		/***
		 * 签名
		 */
		public void setSignature(String setterArg) {
			this.signature = setterArg;
		}

		/**
		 * 视频大小
		 */
		public void setSize(Long setterArg) {
			this.size = setterArg;
		}

		/**
		 * 视频缩略图地址
		 */

		public void setThumbnail(@NonNull String setterArg) {
			this.thumbnail = setterArg;
		}

		/**
		 * 视频宽度
		 */
		public void setWidth(Long setterArg) {
			this.width = setterArg;
		}

		/**
		 * Writes all seven fields under the keys fromMap expects, including null ones.
		 */
		@NonNull Map<String, Object> toMap() {
			Map<String, Object> toMapResult = new HashMap<>();
			toMapResult.put("path", path);
			toMapResult.put("thumbnail", thumbnail);
			toMapResult.put("width", width);
			toMapResult.put("height", height);
			toMapResult.put("size", size);
			toMapResult.put("duration", duration);
			toMapResult.put("signature", signature);
			return toMapResult;
		}
	}

	/**
	 * Sends data from native code to Dart; every method opens its own channel on the stored
	 * messenger with the controller codec.
	 */
	public static class TencentBeautySettingController {
		private final @NonNull
		BinaryMessenger binaryMessenger;

		public TencentBeautySettingController(@NonNull BinaryMessenger argBinaryMessenger) {
			this.binaryMessenger = argBinaryMessenger;
		}

		/*
			The codec used by TencentBeautySettingController.
		*/
		static @NonNull
		MessageCodec<Object> getCodec() {
			// Tag 128 carries RemoteVideoMessage and 129 VideoMessage here, matching the arguments
			// the post methods send.
			return TencentBeautySettingControllerCodec.INSTANCE;
		}


		/**
		 * The channel name must equal the one the Dart side listens on; the argument is wrapped in
		 * a list as positional arguments, and the callback receives null whatever Dart replies.
		 */
		public void postRemoteVideoInfo(@NonNull RemoteVideoMessage infoArg, @NonNull Reply<Void> callback) {
			BasicMessageChannel<Object> channel =
					new BasicMessageChannel<>(
							binaryMessenger, "dev.flutter.pigeon.TencentBeautySettingController.postRemoteVideoInfo", getCodec());
			channel.send(
					new ArrayList<Object>(Arrays.asList(infoArg)),
					channelReply -> {
						callback.reply(null);
					});
		}

		/**
		 * Sends the upload progress as a fraction computed by the plugin, for example 0.25 after a
		 * quarter of the bytes.
		 */
		public void postUploadProgressAndState(@NonNull Double percentArg, @NonNull Reply<Void> callback) {
			BasicMessageChannel<Object> channel =
					new BasicMessageChannel<>(
							binaryMessenger,
							"dev.flutter.pigeon.TencentBeautySettingController.postUploadProgressAndState",
							getCodec());
			channel.send(
					new ArrayList<Object>(Arrays.asList(percentArg)),
					channelReply -> {
						callback.reply(null);
					});
		}

		/**
		 * Same pattern as postRemoteVideoInfo, but with a VideoMessage, which this codec writes
		 * with tag 129.
		 */
		public void postVideoInfo(@NonNull VideoMessage infoArg, @NonNull Reply<Void> callback) {
			BasicMessageChannel<Object> channel =
					new BasicMessageChannel<>(
							binaryMessenger,
							"dev.flutter.pigeon.TencentBeautySettingController.postVideoInfo",
							getCodec());
			channel.send(
					new ArrayList<Object>(Arrays.asList(infoArg)),
					channelReply -> {
						callback.reply(null);
					});
		}

		/**
		 * Callback for the post methods; they always pass null to it once the channel reply
		 * arrives.
		 */
		public interface Reply<T> {
			void reply(T reply);
		}
	}
}
