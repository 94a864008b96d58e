// Stand-in for the Aliyun face SDK's ZIMFacadeBuilder (not served): makes the face verification facade.
package com.aliyun.aliyunface.api;

import android.content.Context;

public final class ZIMFacadeBuilder {

    private ZIMFacadeBuilder() {
    }

    public static ZIMFacade create(Context context) {
        return new ZIMFacade(context);
    }
}
