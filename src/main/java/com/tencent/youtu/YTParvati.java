/*
 * Initializes the AEModule SDK and forwards effect, sticker and render calls to one
 * YTParvatiEffectManager. destroy releases that manager's filters and GL resources before clearing
 * the SDK module.
 */
package com.tencent.youtu;

import android.content.Context;

import com.tencent.aekit.api.standard.AEModule;
import com.tencent.aekit.api.standard.AEModuleConfig;
import com.tencent.aekit.api.standard.ai.AIManager;
import com.tencent.ttpic.AEBaseConfig;
import com.tencent.ttpic.openapi.initializer.Feature;

public class YTParvati {
    public static String TAG = "YTParvati";

    private YTParvatiEffectManager mEffectManager;

    /**
     * AEBaseConfig takes its context from AEModule after initialization, so these two calls must
     * stay in this order. The manager is built last, once the SDK is ready.
     */
    public YTParvati(AEModuleConfig config, Context context, boolean useExternalDebugAI) {

        AEModule.initialize(context.getApplicationContext(), config);

        AEBaseConfig.setContext(AEModule.getContext());

        mEffectManager = new YTParvatiEffectManager();
    }

    public String getVersion() {
        return AEModule.getVersion();
    }

    public void addEffect(YTParvatiConfig.Effect effect, int level) {
        mEffectManager.addEffect(effect,level);
    }

    public void addSticker(String path) {
        mEffectManager.addSticker(path);
    }

    public int doRender(int textureId, int width, int height, int timestamp) {
        return mEffectManager.doRender(textureId, width, height, timestamp);
    }

    public void destroy() {
        mEffectManager.release();
        AEModule.clear();
    }

    /**
     * A module with a Feature target is initialized through that target, and its detector is not
     * installed. Only a module without a target installs its detector.
     */
    public void enableModule(YTParvatiConfig.Module module) {
        Feature target = module.target;
        if (target != null) {
            target.init();
        } else if (module.detector != null) {
            AIManager.installDetector(module.detector);
        }
    }
}
