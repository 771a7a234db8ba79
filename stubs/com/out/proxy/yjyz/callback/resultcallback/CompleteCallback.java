// Stand-in for the carrier one-key sign-in SDK's success handler.
package com.out.proxy.yjyz.callback.resultcallback;

public interface CompleteCallback<T> {
    void handle(T data);
}
