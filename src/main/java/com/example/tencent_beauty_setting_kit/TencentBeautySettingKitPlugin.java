/*
 * Connects Flutter calls to the short-video SDK screens and its upload service. Attaching to the
 * engine registers this object as the API handler and creates a static controller for sending
 * results back. Attaching to an activity stores a weak reference to it, and the calls that open
 * screens, set the licence or upload depend on that having happened first. Each upload gets its
 * own TXUGCPublish, kept in publishMap under the video path so cancelUpload can find it. Progress
 * and completion reach Dart through the controller and are dropped once the engine has detached.
 */
package com.example.tencent_beauty_setting_kit;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.example.tencent_beauty_setting_kit.BeautyMessage.RemoteVideoMessage;
import com.example.tencent_beauty_setting_kit.BeautyMessage.TencentBeautySettingController;
import com.example.tencent_beauty_setting_kit.BeautyMessage.TencentBeautySettingKitApi;
import com.example.tencent_beauty_setting_kit.BeautyMessage.VideoMessage;
import com.google.gson.Gson;
import com.tencent.liteav.demo.beauty.utils.SPUtils;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublish;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef;
import com.tencent.qcloud.xiaoshipin.videochoose.TCVideoPickerActivity;
import com.tencent.qcloud.xiaoshipin.videorecord.TCVideoRecordActivity;
import com.tencent.ugc.TXUGCBase;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class TencentBeautySettingKitPlugin implements FlutterPlugin, TencentBeautySettingKitApi, ActivityAware {

    /**
     * Static and weak so the plugin does not keep the activity alive; after clear() or collection
     * get() returns null, and most callers then return early.
     */
    public static WeakReference<Activity> activity;

    // 静态持有，便于通过静态方法向flutter发送数据
    private static TencentBeautySettingController controller;

    /**
     * Running uploads keyed by local video path; an entry is added when an upload starts and
     * removed on completion or cancel.
     */
    private final Map<String, TXUGCPublish> publishMap = new HashMap<>();

    /**
     * 通过静态方式发送视频信息到flutter
     */
    public static void postVideoInfo(@NonNull VideoMessage videoMessage) {
        // Before attachment and after detachment the controller is null and the message is
        // silently dropped.
        if (controller != null) {
            controller.postVideoInfo(videoMessage, v -> {
            });
        }
    }

    @Override
    public @NonNull Boolean cancelUpload(@NonNull VideoMessage message) {
        // Removing before cancelling frees the path at once, so the same file can be uploaded
        // again; an unknown path returns false without touching the SDK.
        TXUGCPublish publish = publishMap.remove(message.getPath());
        if (publish == null) return false;
        publish.canclePublish();
        return true;
    }

    @Override
    public void initialize(@NonNull String licence, @NonNull String licenceUrl) {
        Activity activity = TencentBeautySettingKitPlugin.activity.get();
        if (activity == null) return;
        // The application context is passed, not the activity, and the URL goes before the key as
        // the SDK method's parameters require.
        TXUGCBase.getInstance().setLicence(activity.getApplicationContext(), licenceUrl, licence);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activity = new WeakReference<>(binding.getActivity());
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    	TencentBeautySettingKitApiSetup.setup(flutterPluginBinding.getBinaryMessenger(),this);
        // Stored statically so postVideoInfo and the upload listeners can reach Dart without a
        // plugin instance; attaching another engine replaces it.
        controller = new TencentBeautySettingController(flutterPluginBinding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromActivity() {
        activity.clear();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() { }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    	// Passing null as the handler unregisters the API, and clearing the controller makes later
    	// posts no-ops.
    	TencentBeautySettingKitApiSetup.setup(binding.getBinaryMessenger(),null);
        controller = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {}

    /**
     * 打开录制页面
     */
    @Override
    public void recordVideo() {
        Activity activity = TencentBeautySettingKitPlugin.activity.get();
        if (activity == null) return;
        // The record screen is started from the current activity, so it runs on top of the Flutter
        // view.
        activity.startActivity(new Intent(activity, TCVideoRecordActivity.class));
    }

    /**
     * 打开视频选择并编辑页面
     */
    @Override
    public void selectMultipleVideoAndEdit() {
        Activity activity = TencentBeautySettingKitPlugin.activity.get();
        if (activity == null) return;
        activity.startActivity(new Intent(activity, TCVideoPickerActivity.class));
    }

    /**
     * 设置贴纸列表
     */
    @Override
    public void updateMaterial(String json) {
       // TextUtils.isEmpty is true for both null and "", and either case falls back to the JSON
       // stored under UPDATE_MATERIAL_JSON.
       Log.d("BuildF", "updateMaterial: "+json);
       if(TextUtils.isEmpty(json)){
           json = SPUtils.get().getString("UPDATE_MATERIAL_JSON");
       }
        // The parsed bean replaces whatever the manager held before.
        UpdateMaterialBean bean = new Gson().fromJson(json, UpdateMaterialBean.class);
        UpdateMaterialManager.getInstance().setMaterialBean(bean);
    }

    /**
     * 上传一段视频到腾讯云
     */
    @Override
    public void uploadVideo(@NonNull VideoMessage message) {
        Activity activity = TencentBeautySettingKitPlugin.activity.get();
        // Unlike the other activity users, an upload without an activity throws instead of
        // returning quietly.
        if (activity == null) throw new Error("上下文为null");
        // Only one upload may run per path; a second request throws until the entry leaves
        // publishMap on completion or cancel.
        if (publishMap.containsKey(message.getPath())) throw new Error("文件正在上传...");
        // Cover, video path and signature are copied from the message; the other numeric fields
        // are not sent to the publisher.
        TXUGCPublish publish = new TXUGCPublish(activity);
        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
        param.coverPath = message.getThumbnail();
        param.videoPath = message.getPath();
        param.signature = message.getSignature();
        publish.publishVideo(param);
        publish.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
            @Override
            public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                // Freeing the path here lets the same file be uploaded again after success.
                publishMap.remove(message.getPath());
                RemoteVideoMessage videoMessage = new RemoteVideoMessage();
                // The remote URLs from the result replace the local paths, so Dart receives the
                // uploaded locations.
                videoMessage.setPath(result.videoURL);
                videoMessage.setThumbnail(result.coverURL);
                if (controller != null)
                    controller.postRemoteVideoInfo(videoMessage, v -> {
                    });
            }

            @Override
            public void onPublishProgress(long uploadBytes, long totalBytes) {
                // Multiplying by 1.0 forces floating-point division: 512 of 2048 bytes gives 0.25,
                // where integer division would give 0; a total of 0 gives NaN or Infinity.
                double percent = uploadBytes / (totalBytes * 1.0);
                if (controller != null)
                    controller.postUploadProgressAndState(percent, v -> {
                    });
            }
        });
        // The entry is recorded only after the publisher has been set up, and it is what
        // cancelUpload later looks up.
        publishMap.put(message.getPath(), publish);
    }
}
