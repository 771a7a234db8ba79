package com.example.tencent_beauty_setting_kit;

import androidx.annotation.NonNull;

import com.example.tencent_beauty_setting_kit.BeautyMessage.TencentBeautySettingKitApi;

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

	/** One API method run on the arguments list that Dart sent; returns the method's result. */
	private interface ApiCall {
		Object run(ArrayList<Object> args);
	}

	/**
	 * Each reply is a map holding "result", or "error" with whatever the call threw, wrapped.
	 */
	@SuppressWarnings("unchecked")
	private static void register(@NonNull BinaryMessenger binaryMessenger, String method, TencentBeautySettingKitApi api, ApiCall call) {
		BasicMessageChannel<Object> channel =
				new BasicMessageChannel<>(
						binaryMessenger, "dev.flutter.pigeon.TencentBeautySettingKitApi." + method,
						BeautyMessage.TencentBeautySettingKitApiCodec.INSTANCE);
		if (api == null) {
			channel.setMessageHandler(null);
			return;
		}
		channel.setMessageHandler(
				(message, reply) -> {
					Map<String, Object> wrapped = new HashMap<>();
					try {
						wrapped.put("result", call.run((ArrayList<Object>) message));
					} catch (Error | RuntimeException exception) {
						wrapped.put("error", BeautyMessage.wrapError(exception));
					}
					reply.reply(wrapped);
				});
	}

	/** A non-null argument; a null one throws, as Dart must send it. */
	@SuppressWarnings("unchecked")
	private static <T> T nonNullArg(ArrayList<Object> args, int index, String name) {
		Object arg = args.get(index);
		if (arg == null) {
			throw new NullPointerException(name + " unexpectedly null.");
		}
		return (T) arg;
	}

	/*
		Sets up an instance of `TencentBeautySettingKitApi` to handle messages through the `binaryMessenger`.
	*/
	public static void setup(@NonNull BinaryMessenger binaryMessenger, TencentBeautySettingKitApi api) {
		register(binaryMessenger, "initialize", api, args -> {
			api.initialize(nonNullArg(args, 0, "licenceArg"), nonNullArg(args, 1, "licenceUrlArg"));
			return null;
		});
		register(binaryMessenger, "selectMultipleVideoAndEdit", api, args -> {
			api.selectMultipleVideoAndEdit();
			return null;
		});
		register(binaryMessenger, "recordVideo", api, args -> {
			api.recordVideo();
			return null;
		});
		// json may be null: the API falls back to the stored JSON.
		register(binaryMessenger, "updateMaterial", api, args -> {
			api.updateMaterial((String) args.get(0));
			return null;
		});
		register(binaryMessenger, "cancelUpload", api, args -> api.cancelUpload(nonNullArg(args, 0, "messageArg")));
		register(binaryMessenger, "uploadVideo", api, args -> {
			api.uploadVideo(nonNullArg(args, 0, "messageArg"));
			return null;
		});
	}
}
