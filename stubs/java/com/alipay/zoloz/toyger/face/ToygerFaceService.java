// Stand-in for the face algorithm (com.alipay.zoloz.toyger, not served): a plain service that takes its
// settings and the camera's frames; it has no face model.
package com.alipay.zoloz.toyger.face;

import com.alipay.zoloz.toyger.algorithm.TGFrame;
import com.alipay.zoloz.toyger.algorithm.ToygerCameraConfig;

import java.util.List;
import java.util.Map;

public class ToygerFaceService {

    private Map<String, Object> config;

    /** Takes the settings; they must hold the camera's under "camera_config". */
    public boolean config(Map<String, Object> config) {
        this.config = config;
        return config.get("camera_config") instanceof ToygerCameraConfig;
    }

    /** Takes frames once configured; says whether there were any to take. */
    public boolean processImage(List<TGFrame> frames, TGFrame depthFrame) {
        return config != null && frames != null && !frames.isEmpty();
    }
}
