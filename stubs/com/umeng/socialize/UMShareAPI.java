// Stand-in for the share SDK's entry point: it only keeps the last activity result handed to it.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    public int lastRequestCode;
    public int lastResultCode;
    public Intent lastData;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        lastRequestCode = requestCode;
        lastResultCode = resultCode;
        lastData = data;
    }
}
