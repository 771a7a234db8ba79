/*
 * Builds and runs a per-frame GPU effect pipeline. Callers store effect levels and a sticker path.
 * Each doRender then lazily creates or frees the smoothing, face beauty, face transform, sticker
 * and detector objects, runs detection on the input texture, and processes it through an
 * AEFilterChain into an output texture this class owns. Settings take effect only on the next
 * doRender, and mLock keeps doRender and release from overlapping. Filters idle for more than
 * RELEASE_FRAME_LIMIT frames are freed, and the detector goes once no face-based filter is left.
 */
package com.tencent.youtu;

import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.tencent.aekit.api.standard.AEModule;
import com.tencent.aekit.api.standard.ai.AEDetector;
import com.tencent.aekit.api.standard.ai.AIManager;
import com.tencent.aekit.api.standard.filter.AEFaceBeauty;
import com.tencent.aekit.api.standard.filter.AEFaceTransform;
import com.tencent.aekit.api.standard.filter.AESticker;
import com.tencent.aekit.api.standard.filter.YTSmooth;
import com.tencent.aekit.openrender.AEFilterChain;
import com.tencent.aekit.openrender.util.GlUtil;
import com.tencent.aekit.plugin.core.AEDetectorType;
import com.tencent.aekit.plugin.core.AIAttr;
import com.tencent.aekit.plugin.core.AIInput;
import com.tencent.aekit.plugin.core.AIParam;
import com.tencent.ttpic.audio.AudioDataManager;
import com.tencent.ttpic.openapi.PTFaceAttr;
import com.tencent.ttpic.openapi.PTSegAttr;
import com.tencent.ttpic.openapi.config.BeautyRealConfig;
import com.tencent.ttpic.openapi.model.VideoMaterial;
import com.tencent.ttpic.openapi.plugin.AICtrl;
import com.tencent.ttpic.openapi.ttpicmodule.AEDependencyManager;
import com.tencent.ttpic.openapi.ttpicmodule.AEMaterialExtender;
import com.tencent.ttpic.openapi.ttpicmodule.handdetector.PTHandDetector;
import com.tencent.ttpic.openapi.ttpicmodule.segment.PTSegmenter;
import com.tencent.ttpic.openapi.util.VideoFilterUtil;
import com.tencent.ttpic.openapi.util.VideoSDKMaterialParser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class YTParvatiEffectManager {
    private static final String TAG = YTParvatiEffectManager.class.getSimpleName();

    private YTSmooth mSmooth;
    private int smoothLevel = 0;
    private int whitenLevel = 0;
    private int smoothBlankFrameCount = 0;

    /**
     * Idle counters are tested with a strict greater-than, so an unused filter is freed on its
     * 21st consecutive idle render.
     */
    public static int RELEASE_FRAME_LIMIT = 20;

    private AEFaceBeauty mFaceBeauty;
    private HashMap<BeautyRealConfig.TYPE, Integer> beautyEffectMap = new HashMap<>();
    /**
     * Running sum of the signed levels stored in beautyEffectMap. The beauty levels are pushed to
     * the filter only while this sum is positive.
     */
    private int beautyLevel = 0;
    private int beautyBlankFrameCount = 0;

    private AEFaceTransform mFaceTrans;
    private HashMap<BeautyRealConfig.TYPE, Integer> transEffectMap = new HashMap<>();
    /**
     * Running sum of the absolute levels in transEffectMap, so negative transform levels still
     * count as active.
     */
    private int transLevel = 0;
    private int transBlankFrameCount = 0;

    private AESticker mSticker;
    /**
     * Set by addSticker when the path changes and consumed by the next updateFilter, so the
     * sticker loads on the thread calling doRender.
     */
    private boolean needUpdateSticker = false;
    private String mLastStickerPath = "";
    private String mStickerPath = "";

    public AIAttr mAiAttr = null;
    private AIParam mAiParam = new AIParam();
    private AICtrl mAiCtrl = new AICtrl();
    private AEDetector mAEDetector;
    private PTFaceAttr faceAttr;
    private PTSegAttr segAttr;
    private int lastFrameWidth = 0;
    private int lastFrameHeight = 0;
    /**
     * A single-element array so it can be passed straight to glDeleteTextures. A value of -1 means
     * no output texture exists.
     */
    private int[] outputTextureID = {-1};
    private final Object mLock = new Object();

    private boolean hasReleased = false;
    private AEFilterChain mEffectChain;

    public YTParvatiEffectManager() {
        mEffectChain = new AEFilterChain();
        mEffectChain.init();
    }

    /**
     * Registers the material's dependencies with the shared AEDependencyManager and returns false
     * if any are still unloaded. In that case it also posts a toast listing the missing
     * dependencies, and the caller skips loading the sticker.
     */
    private boolean checkDependency(VideoMaterial material) {
        AEDependencyManager.getInstance().setMaterialDependencies(material.getDependencies());
        int unloadedCount = AEDependencyManager.getInstance().getUnloadedDependenciesCount();
        if (unloadedCount > 0) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The toast is shown on the main Looper.
                    String notLoadModule = "未加载模块:" + AEDependencyManager.getInstance().getNotLoadedDependencies().toString();
                    Toast.makeText(AEModule.getContext(), notLoadModule, Toast.LENGTH_LONG).show();
                }
            });
        }
        return unloadedCount <= 0;
    }

    /**
     * Frees each filter whose idle counter passed RELEASE_FRAME_LIMIT. The detector is freed only
     * when beauty, transform and sticker are all gone, since smoothing here never reads detection
     * results.
     */
    private void checkFilterAndRelease() {
        if (smoothBlankFrameCount > RELEASE_FRAME_LIMIT && mSmooth != null) {
            Log.e(TAG, "checkFilterAndRelease: smooth release");
            mSmooth.clear();
            mSmooth = null;
        }

        if (beautyBlankFrameCount > RELEASE_FRAME_LIMIT && mFaceBeauty != null) {
            Log.e(TAG, "checkFilterAndRelease: mFaceBeauty release");
            mFaceBeauty.clear();
            mFaceBeauty = null;
        }

        if (transBlankFrameCount > RELEASE_FRAME_LIMIT && mFaceTrans != null) {
            Log.e(TAG, "checkFilterAndRelease: mFaceTrans release");
            mFaceTrans.clear();
            mFaceTrans = null;
        }

        if (mFaceTrans == null && mFaceBeauty == null && mSticker == null && mAEDetector != null) {
            Log.e(TAG, "checkFilterAndRelease: mAEDetector release");
            mAEDetector.clear();
            mAEDetector = null;
        }
    }

    /**
     * Runs face detection on the input texture and returns the detector's output texture. Hand or
     * segmentation detection runs only when the current sticker needs it. With no detector, the
     * input passes through and faceAttr keeps its previous value.
     */
    private int detectFrame(int inputTextureID, int width, int height, int timestamp) {
        if (mAEDetector == null) {
            return inputTextureID;
        }

        float detectFaceScale;
        // Detection runs on a downscaled frame. The scale is 1/6 when both sides exceed 1080;
        // otherwise it brings the shorter side to 180. For 1280x720, 720/6 is 120, so the scale is
        // max(0.14, 0.25) = 0.25.
        if (width / 6.0f > 180.0f && height / 6.0f > 180.0f) {
            detectFaceScale = 0.16666667f;
        } else {
            detectFaceScale = Math.max(180.0f / width, 180.0f / height);
        }

        boolean needGesture = mSticker != null &&
                mSticker.checkStickerType(AESticker.STICKER_TYPE.GESTURE_STICKER);
        boolean needSegment = mSticker != null &&
                mSticker.checkStickerType(AESticker.STICKER_TYPE.SEGMENT_STICKER);
        if (needGesture) {
            AIManager.installDetector(PTHandDetector.class);
        }

        if (needSegment) {
            AIManager.installDetector(PTSegmenter.class);
        }

        int angle = VideoFilterUtil.get4DirectionAngle(mAEDetector.getRotation());

        // 设置AI算法输入参数
        mAiParam.update(width, height, angle);
        mAiParam.setModuleParam(AEDetectorType.FACE.value, "phoneRoll", 90.0f);
        mAiParam.setModuleParam(AEDetectorType.FACE.value, "scale", detectFaceScale);
        mAiParam.setModuleParam(AEDetectorType.HAND.value, "scale", detectFaceScale);

        // Face detection always runs. The hand and segmentation modules are switched off again
        // once the sticker no longer needs them.
        mAiCtrl.switchModule(AEDetectorType.FACE.value, true);
        mAiCtrl.switchModule(AEDetectorType.HAND.value, needGesture);
        mAiCtrl.switchModule(AEDetectorType.SEGMENT.value, needSegment);
        AIInput detectorInput = new AIInput();
        detectorInput.setInputTexture(inputTextureID);
        mAiAttr = mAEDetector.detectFrame(detectorInput, mAiParam, mAiCtrl);
        faceAttr = (PTFaceAttr) mAiAttr.getFaceAttr();
        // Segmentation data is read only for a segment sticker; any other sticker gets a null
        // segAttr.
        segAttr = (mSticker == null || !mSticker.checkStickerType(AESticker.STICKER_TYPE.SEGMENT_STICKER)) ? null : (PTSegAttr) mAiAttr.getRealtimeData(AEDetectorType.SEGMENT.value);

        return mAiAttr.getOutTexture();
    }

    /**
     * Runs once per render, before detection. It applies a pending sticker change, creates the
     * filters the current settings need, pushes the levels into them, and then frees idle ones.
     * Each idle counter is bumped first and reset only if its filter is in use this frame.
     */
    private void updateFilter() {
        smoothBlankFrameCount++;
        beautyBlankFrameCount++;
        transBlankFrameCount++;
        if (needUpdateSticker) {
            needUpdateSticker = false;
            updateSticker();
        }

        if (mSmooth != null || smoothLevel > 0 || whitenLevel != 0) {
            if (mSmooth == null) {
                Log.e(TAG, "updateFilter: smooth inited");
                mSmooth = new YTSmooth();
                mSmooth.apply();
            }

            if (smoothLevel > 0 || whitenLevel != 0) {
                smoothBlankFrameCount = 0;
                // The sign of the whiten level picks the type, and its magnitude sets the
                // strength. For example, whitenLevel -50 gives type -1 at level 50.
                mSmooth.setWhitenType(whitenLevel > 0 ? 1 : -1);
                mSmooth.setWhitenLevel(Math.abs(whitenLevel));
                mSmooth.setSmoothLevel(smoothLevel);
            }
        }

        if (mFaceBeauty != null || beautyLevel > 0) {
            if (mFaceBeauty == null) {
                Log.e(TAG, "updateFilter: facebeauty inited");
                mFaceBeauty = new AEFaceBeauty();
                mFaceBeauty.apply();
            }

            if (beautyLevel > 0) {
                beautyBlankFrameCount = 0;

                // Every stored entry is passed again on each frame while the sum is positive,
                // including entries set back to zero.
                for (Map.Entry<BeautyRealConfig.TYPE, Integer> entry : beautyEffectMap.entrySet()) {
                    mFaceBeauty.setFaceBeautyLevel(entry.getKey(), entry.getValue());
                }
            }
        }

        if (mFaceTrans != null || transLevel > 0) {
            if (mFaceTrans == null) {
                Log.e(TAG, "updateFilter: facetrans inited");
                mFaceTrans = new AEFaceTransform();
                mFaceTrans.apply();
            }

            if (transLevel > 0) {
                transBlankFrameCount = 0;

                for (Map.Entry<BeautyRealConfig.TYPE, Integer> entry : transEffectMap.entrySet()) {
                    mFaceTrans.setFaceTransformLevel(entry.getKey(), entry.getValue());
                }
            }
        }

        // A shown sticker keeps the beauty and transform filters from being freed. updateSticker
        // stored the sticker's lips LUT in mFaceBeauty.
        if (mSticker != null) {
            beautyBlankFrameCount = 0;
            transBlankFrameCount = 0;
        }

        int totalBeautyLevel = beautyLevel + transLevel;
        // Face effects and stickers need detection results, so the detector is created here,
        // before detectFrame runs.
        if ((totalBeautyLevel > 0 || mSticker != null) && mAEDetector == null) {
            Log.e(TAG, "updateFilter: detector");
            mAEDetector = new AEDetector();
            mAEDetector.init();
        }

        checkFilterAndRelease();
    }

    /**
     * Reallocates the RGBA output texture only when the frame size changes, deleting the old
     * texture first. The stored size starts at 0x0, so the first call with a nonzero size always
     * allocates.
     */
    private void updateOutputTex(int outputWidth, int outputHeight) {
        if (lastFrameWidth != outputWidth ||
                lastFrameHeight != outputHeight) {
            if (outputTextureID[0] != -1) {
                GLES20.glDeleteTextures(1, outputTextureID, 0);
            }
            lastFrameWidth = outputWidth;
            lastFrameHeight = outputHeight;
            outputTextureID[0] = GlUtil.createTexture(lastFrameWidth, lastFrameHeight, GLES20.GL_RGBA);
        }
    }

    /**
     * Loads the sticker at mStickerPath, or clears the current sticker when the path is empty. If
     * the material has unloaded dependencies, the previous sticker stays in place. Otherwise the
     * beauty filter gets the material's lips LUT with alpha 100. The detector is created before
     * the new AESticker, because the sticker is built around the detector's face detector.
     */
    private void updateSticker() {
        Log.e(TAG, "updateSticker: " + mStickerPath);
        if (mStickerPath.length() == 0) {
            if (mSticker != null) {
                mSticker.clear();
                mSticker = null;
            }
            Log.e(TAG, "checkFilterAndRelease: sticker release");
            return;
        }

        Log.e(TAG, "updateFilter: sticker inited");
        VideoMaterial videoMaterial = VideoSDKMaterialParser.parseVideoMaterial(mStickerPath, "params", AEMaterialExtender.getRenderExtension());
        if (!checkDependency(videoMaterial)) {
            return ;
        }

        if (mFaceBeauty == null) {
            Log.e(TAG, "updateFilter: facebeauty inited");
            mFaceBeauty = new AEFaceBeauty();
            mFaceBeauty.apply();
        }

        mFaceBeauty.setLipsLut(videoMaterial.getDataPath() + File.separator + videoMaterial.getLipsLutPath());
        mFaceBeauty.setLipsLutAlpha(100);
        beautyBlankFrameCount = 0;

        if (mAEDetector == null) {
            Log.e(TAG, "updateFilter: detector");
            mAEDetector = new AEDetector();
            mAEDetector.init();
        }

        if (mSticker != null) {
            mSticker.clear();
            mSticker = null;
        }

        mSticker = new AESticker(videoMaterial, mAEDetector.getFaceDetector().getFaceDetector());
        mSticker.apply();
    }

    /**
     * Only records levels; the filters pick them up on the next doRender. Filter ids 0 to 3 select
     * smooth, whiten, face beauty and face transform, and any other id is ignored.
     */
    public void addEffect(YTParvatiConfig.Effect effect, int level) {
        switch (effect.targetFilter) {
            case 0: // smooth
                smoothLevel = level;
                break;
            case 1: // whiten
                whitenLevel = level;
                break;
            case 2: // face beauty
                // The sum is updated by the change in level. Setting an effect to 40 and then to
                // 10 changes beautyLevel by +40 and then by -30.
                int lastLevel = beautyEffectMap.get(effect.innerType) != null ? beautyEffectMap.get(effect.innerType) : 0;
                beautyLevel += (level - lastLevel);
                beautyEffectMap.put(effect.innerType, level);
                break;
            case 3: // face transform
                lastLevel = transEffectMap.get(effect.innerType) != null ? transEffectMap.get(effect.innerType) : 0;
                // Uses magnitudes, so moving an effect from 20 to -30 adds 10 to transLevel.
                transLevel += Math.abs(level) - Math.abs(lastLevel);
                transEffectMap.put(effect.innerType, level);
                break;
        }
    }

    /**
     * A null path counts as empty, which removes the sticker on the next render. Passing the
     * current path again triggers no reload.
     */
    public void addSticker(String path) {
        mLastStickerPath = mStickerPath;
        mStickerPath = path != null ? path : "";

        needUpdateSticker = !mLastStickerPath.equals(mStickerPath);
    }

    /**
     * Under mLock, refreshes the filters, sizes the output texture and runs detection. It then
     * chains smoothing, the sticker's before-transform pass, beauty, transform and the sticker's
     * after-transform pass, renders into the owned texture and returns that texture's id. After
     * release, the input id is returned untouched.
     */
    public int doRender(int textureId, int width, int height, int timestamp) {
        synchronized (mLock) {
            if (hasReleased) {
                return textureId;
            }

            updateFilter();
            updateOutputTex(width, height);

            int textureID = detectFrame(textureId, width, height, timestamp);

            mEffectChain.clearFilterList();

            // Smoothing joins the chain when a smooth level is set, or when whitening is set and
            // the filter exists.
            if ((smoothLevel > 0) || (whitenLevel != 0 && mSmooth != null)) {
                mEffectChain.add(mSmooth);
            }

            if (mSticker != null) {
                mSticker.setAIAttr(mAiAttr);
                mSticker.updateVideoSize(width, height, faceAttr.getFaceDetectScale());
                mSticker.setFaceAttr(faceAttr);
                mSticker.setSegAttr(segAttr);
                AudioDataManager.getInstance().resetPermission();
                mEffectChain.add(mSticker.getBeforeTransFilter());
            }

            // The beauty filter also runs at zero beauty level while a sticker is shown, so the
            // lips LUT set by updateSticker is applied.
            if (beautyLevel > 0 || (mSticker != null && mFaceBeauty != null)) {
                mFaceBeauty.setVideoSize(width, height, faceAttr.getFaceDetectScale());
                mFaceBeauty.setFaceAttr(faceAttr);
                mEffectChain.add(mFaceBeauty);
            }

            if (transLevel > 0) {
                if (mFaceTrans != null) {
                    mFaceTrans.setFaceStatus(
                            faceAttr.getAllFacePoints(),
                            faceAttr.getAllFaceAngles(),
                            faceAttr.getFaceStatusList(),
                            faceAttr.getFaceDetectScale(),
                            faceAttr.getRotation());
                    mEffectChain.add(mFaceTrans);
                }
            }

            if (mSticker != null) {
                mEffectChain.add(mSticker.getAfterTransFilter());
            }

            mEffectChain.process(textureID, outputTextureID[0], width, height);

            return outputTextureID[0];
        }
    }

    /**
     * Frees every filter, the detector and the output texture, and destroys the chain. hasReleased
     * makes later doRender calls return their input, and mLock keeps this from running mid-render.
     * It deletes GL textures, so it belongs on the thread that has the GL context current.
     */
    public void release() {
        synchronized (mLock) {
            hasReleased = true;

            if (mSmooth != null) {
                mSmooth.clear();
                mSmooth = null;
            }

            if (mFaceBeauty != null) {
                mFaceBeauty.clear();
                mFaceBeauty = null;
            }

            if (mFaceTrans != null) {
                mFaceTrans.clear();
                mFaceTrans = null;
            }

            if (mSticker != null) {
                mSticker.clear();
                mSticker = null;
            }

            if (mAEDetector != null) {
                mAEDetector.clear();
                mAEDetector = null;
            }

            if (outputTextureID[0] != -1) {
                GLES20.glDeleteTextures(1, outputTextureID, 0);
                outputTextureID[0] = -1;
            }

            mEffectChain.destroy();
        }
    }
}
