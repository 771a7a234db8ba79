/*
 * Schedules a one-shot timeout on the main thread: start posts this Runnable after timeoutMillis,
 * cancel removes it, and if it fires, run stops the shared request's pending call and reports
 * failure.
 */
package com.sdk.mobile.timeout;

import android.os.Handler;
import android.os.Looper;

import com.sdk.base.framework.common.log.LogUtils;
import com.sdk.base.framework.trace.util.RequestTrace;

public final class TimeoutTimer implements Runnable {

    private LoginRequest request;
    private Handler handler;
    private long timeoutMillis;

    TimeoutTimer(LoginRequest request, long timeoutMillis) {
        this.request = request;
        // Bound to the main looper, so run executes on the main thread whichever thread calls
        // start.
        this.handler = new Handler(Looper.getMainLooper());
        this.timeoutMillis = timeoutMillis;
    }

    public final void start() {
        this.handler.postDelayed(this, this.timeoutMillis);
    }

    public final void cancel() {
        // Unless this is called first, run still fires and reports a timeout.
        this.handler.removeCallbacks(this);
    }

    // Cancels the pending call, if any, and reports a timeout result (code 101005).
    @Override
    public final void run() {
        if (this.request.requestCall != null) {
            LogUtils.warn(LoginRequest.getTag(), "超时，已取消请求", LoginRequest.isDebug());
            this.request.requestCall.cancel();
        }

        // The result is reported even when requestCall is null.
        this.request.notifyResult(1, "超时", 101005, null, RequestTrace.getInstance().getTraceId());
    }
}
