// Stand-in for the Aliyun face SDK's ZimValidateRes (not served): the server's answer to a face check,
// read with fastjson.
package com.aliyun.aliyunface.network.model;

public class ZimValidateRes {
    private String retCodeSub;
    private String retMessageSub;

    /** An answer is valid when it carries a result code. */
    public boolean isValid() {
        return retCodeSub != null && !retCodeSub.isEmpty();
    }

    public String getRetCodeSub() {
        return retCodeSub;
    }

    public void setRetCodeSub(String retCodeSub) {
        this.retCodeSub = retCodeSub;
    }

    public String getRetMessageSub() {
        return retMessageSub;
    }

    public void setRetMessageSub(String retMessageSub) {
        this.retMessageSub = retMessageSub;
    }
}
