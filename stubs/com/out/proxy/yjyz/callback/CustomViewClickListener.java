// Stand-in for the carrier one-key sign-in SDK's click listener of custom auth page views.
package com.out.proxy.yjyz.callback;

import android.view.View;

public interface CustomViewClickListener {
    void onClick(View view);
}
