// Stand-in for the Aliyun face SDK's ZIMCallback (not served): hears the end of a face verification.
package com.aliyun.aliyunface.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
