// Stand-in for the video kit's gallery (pick and edit) screen.
package com.tencent.qcloud.xiaoshipin.videochoose;

import android.app.Activity;

public class TCVideoPickerActivity extends Activity {
}
