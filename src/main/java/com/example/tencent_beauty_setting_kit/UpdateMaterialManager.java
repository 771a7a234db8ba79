/*
 * A single shared holder for one UpdateMaterialBean. getInstance always returns the same eagerly
 * built instance, and the bean stays null until setMaterialBean is called; each later call
 * replaces it.
 */
package com.example.tencent_beauty_setting_kit;

/**
 * Holds the material list last handed over by Dart through updateMaterial.
 */
public class UpdateMaterialManager {

    private static final UpdateMaterialManager INSTANCE = new UpdateMaterialManager();

    private UpdateMaterialBean materialBean;

    private UpdateMaterialManager() {
    }

    public static UpdateMaterialManager getInstance() {
        return INSTANCE;
    }

    public UpdateMaterialBean getMaterialBean() {
        return materialBean;
    }

    public void setMaterialBean(UpdateMaterialBean materialBean) {
        this.materialBean = materialBean;
    }
}
