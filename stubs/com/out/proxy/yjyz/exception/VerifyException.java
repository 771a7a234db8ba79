// Stand-in for the carrier one-key sign-in SDK's error: a failed pre-fetch or sign-in, with a code.
package com.out.proxy.yjyz.exception;

public class VerifyException extends RuntimeException {
    private final int code;

    public VerifyException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
