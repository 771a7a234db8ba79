// Stand-in for the carrier one-key sign-in SDK's sign-in result, which a server verifies.
package com.out.proxy.yjyz.entity;

public class LoginResult {
    private final String tag;
    private final String seqId;
    private final String operator;

    public LoginResult(String tag, String seqId, String operator) {
        this.tag = tag;
        this.seqId = seqId;
        this.operator = operator;
    }

    public String getTag() {
        return tag;
    }

    public String getSeqId() {
        return seqId;
    }

    public String getOperator() {
        return operator;
    }
}
