// Stand-in for the Aliyun face SDK's ZIMResponse (not served): how a face verification ended.
package com.aliyun.aliyunface.api;

public class ZIMResponse {
    /** 1000: passed; 1001: could not run (no certify id). */
    public int code;
}
