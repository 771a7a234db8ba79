// Stand-in for the video SDK's licence entry; it only keeps what was handed in (no licence check).
package com.tencent.ugc;

import android.content.Context;

public class TXUGCBase {

    private static final TXUGCBase INSTANCE = new TXUGCBase();

    private Context context;
    private String url;
    private String key;

    public static TXUGCBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
        this.context = context;
        this.url = url;
        this.key = key;
    }

    public Context getContext() {
        return context;
    }

    public String getLicenceUrl() {
        return url;
    }

    public String getLicenceKey() {
        return key;
    }
}
