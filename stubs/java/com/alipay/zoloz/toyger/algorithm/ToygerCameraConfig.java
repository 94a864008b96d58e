// Stand-in for the face algorithm's camera settings (not served): the region of the frame to look at.
package com.alipay.zoloz.toyger.algorithm;

import android.graphics.Rect;

public class ToygerCameraConfig {
    /** Null: the whole frame. */
    public Rect roiRect;
}
