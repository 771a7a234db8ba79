// Stand-in for the carrier one-key sign-in SDK's failure handler.
package com.out.proxy.yjyz.callback.resultcallback;

import com.out.proxy.yjyz.exception.VerifyException;

public interface ErrorCallback {
    void handle(VerifyException e);
}
