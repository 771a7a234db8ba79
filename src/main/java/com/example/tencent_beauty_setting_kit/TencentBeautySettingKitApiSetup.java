package com.example.tencent_beauty_setting_kit;

import androidx.annotation.NonNull;

import com.example.tencent_beauty_setting_kit.BeautyMessage.TencentBeautySettingKitApi;
import com.example.tencent_beauty_setting_kit.BeautyMessage.VideoMessage;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers a TencentBeautySettingKitApi on its Flutter channels. Passing a null api clears the
 * handlers.
 */
public class TencentBeautySettingKitApiSetup {

	private static BasicMessageChannel<Object> channel(@NonNull BinaryMessenger binaryMessenger, @NonNull String method) {
		return new BasicMessageChannel<>(
				binaryMessenger, "dev.flutter.pigeon.TencentBeautySettingKitApi." + method,
				BeautyMessage.TencentBeautySettingKitApiCodec.INSTANCE);
	}

	/*
		Sets up an instance of `TencentBeautySettingKitApi` to handle messages through the `binaryMessenger`.
	*/
	public static void setup(@NonNull BinaryMessenger binaryMessenger, TencentBeautySettingKitApi api) {
		{
			BasicMessageChannel<Object> channel = channel(binaryMessenger, "initialize");
			if (api != null) {
				channel.setMessageHandler(
						(message, reply) -> {
							Map<String, Object> wrapped = new HashMap<>();
							try {
								ArrayList<Object> args = (ArrayList<Object>) message;
								String licenceArg = (String) args.get(0);
								if (licenceArg == null) {
									throw new NullPointerException("licenceArg unexpectedly null.");
								}
								String licenceUrlArg = (String) args.get(1);
								if (licenceUrlArg == null) {
									throw new NullPointerException("licenceUrlArg unexpectedly null.");
								}
								api.initialize(licenceArg, licenceUrlArg);
								wrapped.put("result", null);
							} catch (Error | RuntimeException exception) {
								wrapped.put("error", BeautyMessage.wrapError(exception));
							}
							reply.reply(wrapped);
						});
			} else {
				channel.setMessageHandler(null);
			}
		}
		{
			BasicMessageChannel<Object> channel = channel(binaryMessenger, "selectMultipleVideoAndEdit");
			if (api != null) {
				channel.setMessageHandler(
						(message, reply) -> {
							Map<String, Object> wrapped = new HashMap<>();
							try {
								api.selectMultipleVideoAndEdit();
								wrapped.put("result", null);
							} catch (Error | RuntimeException exception) {
								wrapped.put("error", BeautyMessage.wrapError(exception));
							}
							reply.reply(wrapped);
						});
			} else {
				channel.setMessageHandler(null);
			}
		}
		{
			BasicMessageChannel<Object> channel = channel(binaryMessenger, "recordVideo");
			if (api != null) {
				channel.setMessageHandler(
						(message, reply) -> {
							Map<String, Object> wrapped = new HashMap<>();
							try {
								api.recordVideo();
								wrapped.put("result", null);
							} catch (Error | RuntimeException exception) {
								wrapped.put("error", BeautyMessage.wrapError(exception));
							}
							reply.reply(wrapped);
						});
			} else {
				channel.setMessageHandler(null);
			}
		}
		{
			BasicMessageChannel<Object> channel = channel(binaryMessenger, "updateMaterial");
			if (api != null) {
				channel.setMessageHandler(
						(message, reply) -> {
							Map<String, Object> wrapped = new HashMap<>();
							try {
								ArrayList<Object> args = (ArrayList<Object>) message;
								// json may be null: the API falls back to the stored JSON.
								String jsonArg = (String) args.get(0);
								api.updateMaterial(jsonArg);
								wrapped.put("result", null);
							} catch (Error | RuntimeException exception) {
								wrapped.put("error", BeautyMessage.wrapError(exception));
							}
							reply.reply(wrapped);
						});
			} else {
				channel.setMessageHandler(null);
			}
		}
		{
			BasicMessageChannel<Object> channel = channel(binaryMessenger, "cancelUpload");
			if (api != null) {
				channel.setMessageHandler(
						(message, reply) -> {
							Map<String, Object> wrapped = new HashMap<>();
							try {
								ArrayList<Object> args = (ArrayList<Object>) message;
								VideoMessage typeArg = (VideoMessage) args.get(0);
								if (typeArg == null) {
									throw new NullPointerException("typeArg unexpectedly null.");
								}
								Boolean output = api.cancelUpload(typeArg);
								wrapped.put("result", output);
							} catch (Error | RuntimeException exception) {
								wrapped.put("error", BeautyMessage.wrapError(exception));
							}
							reply.reply(wrapped);
						});
			} else {
				channel.setMessageHandler(null);
			}
		}
		{
			BasicMessageChannel<Object> channel = channel(binaryMessenger, "uploadVideo");
			if (api != null) {
				channel.setMessageHandler(
						(message, reply) -> {
							Map<String, Object> wrapped = new HashMap<>();
							try {
								ArrayList<Object> args = (ArrayList<Object>) message;
								VideoMessage messageArg = (VideoMessage) args.get(0);
								if (messageArg == null) {
									throw new NullPointerException("messageArg unexpectedly null.");
								}
								api.uploadVideo(messageArg);
								wrapped.put("result", null);
							} catch (Error | RuntimeException exception) {
								wrapped.put("error", BeautyMessage.wrapError(exception));
							}
							reply.reply(wrapped);
						});
			} else {
				channel.setMessageHandler(null);
			}
		}
	}
}
