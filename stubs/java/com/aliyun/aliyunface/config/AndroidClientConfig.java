// Stand-in for the Aliyun face SDK's AndroidClientConfig (not served): the client settings the server sends.
package com.aliyun.aliyunface.config;

public class AndroidClientConfig {
    public DeviceSetting[] deviceSettings = new DeviceSetting[0];

    public DeviceSetting[] getDeviceSettings() {
        return deviceSettings;
    }
}
