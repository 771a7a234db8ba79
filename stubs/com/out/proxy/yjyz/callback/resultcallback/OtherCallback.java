// Stand-in for the carrier one-key sign-in SDK's handler of other auth page events.
package com.out.proxy.yjyz.callback.resultcallback;

public interface OtherCallback {
    void handle();
}
