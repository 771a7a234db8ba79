// Stand-in for the carrier one-key sign-in SDK's result callback: the caller fills in a Callback
// with its handlers, then the SDK calls the one matching the outcome.
package com.out.proxy.yjyz.callback;

import com.out.proxy.yjyz.callback.resultcallback.CompleteCallback;
import com.out.proxy.yjyz.callback.resultcallback.ErrorCallback;
import com.out.proxy.yjyz.callback.resultcallback.OtherCallback;
import com.out.proxy.yjyz.exception.VerifyException;

public interface ResultCallback<T> {
    void initCallback(Callback<T> callback);

    class Callback<T> {
        private CompleteCallback<T> completeCallback;
        private ErrorCallback errorCallback;
        private OtherCallback otherCallback;

        public void onComplete(CompleteCallback<T> callback) {
            completeCallback = callback;
        }

        public void onError(ErrorCallback callback) {
            errorCallback = callback;
        }

        public void authActivityOtherCallback(OtherCallback callback) {
            otherCallback = callback;
        }

        /** Called by the SDK; a handler that was not set is skipped. */
        public void complete(T data) {
            if (completeCallback != null) {
                completeCallback.handle(data);
            }
        }

        public void error(VerifyException e) {
            if (errorCallback != null) {
                errorCallback.handle(e);
            }
        }
    }
}
