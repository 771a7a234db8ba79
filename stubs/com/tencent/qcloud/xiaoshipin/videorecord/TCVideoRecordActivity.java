// Stand-in for the video kit's camera (record) screen.
package com.tencent.qcloud.xiaoshipin.videorecord;

import android.app.Activity;

public class TCVideoRecordActivity extends Activity {
}
