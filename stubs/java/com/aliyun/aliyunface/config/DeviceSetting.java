// Stand-in for the Aliyun face SDK's DeviceSetting (not served): how the face algorithm turns a device's frames.
package com.aliyun.aliyunface.config;

public class DeviceSetting {
    /** True: follow the camera's rotation; false: always use algorithmAngle. */
    public boolean algorithmAuto = true;
    public int algorithmAngle;

    public boolean isAlgorithmAuto() {
        return algorithmAuto;
    }

    public int getAlgorithmAngle() {
        return algorithmAngle;
    }
}
