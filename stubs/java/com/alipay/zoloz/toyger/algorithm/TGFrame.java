// Stand-in for the face algorithm's camera frame (not served): image bytes, size, rotation and kind.
package com.alipay.zoloz.toyger.algorithm;

import java.nio.ByteBuffer;

public class TGFrame {
    public final ByteBuffer data;
    public final int width;
    public final int height;
    public final int rotation;
    public final int frameMode;
    /** 0: normal light; 1: dark. */
    public final int frameType;

    public TGFrame(ByteBuffer data, int width, int height, int rotation, int frameMode, int frameType) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.frameMode = frameMode;
        this.frameType = frameType;
    }
}
