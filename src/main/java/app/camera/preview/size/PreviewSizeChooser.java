/*
 * Chooses a camera preview size large enough for a requested width and height. It sorts the
 * supported sizes by width, then height, and returns the first that meets both bounds. A lazily
 * created shared instance and its comparator are reused across calls.
 */
package app.camera.preview.size;

import android.hardware.Camera;

import com.alipay.zoloz.toyger.ToygerLog;

import app.strings.TextBuilder;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class PreviewSizeChooser {

    public static PreviewSizeChooser instance;
    public SizeComparator comparator = new SizeComparator();

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PreviewSizeChooser getInstance() {
        if (instance == null) {
            instance = new PreviewSizeChooser();
        }
        return instance;
    }

    public Camera.Size chooseSize(List<Camera.Size> supportedPreviewSizes,
                                  int previewWidth,
                                  int previewHeight) {
        if (supportedPreviewSizes == null)
            return null;
        SizeComparator sizeComparator = comparator;
        // Sorting happens in place, so the caller's list is reordered.
        Collections.sort(supportedPreviewSizes, sizeComparator);
        Camera.Size selectedPreviewSize = null;
        Iterator<Camera.Size> iterator = supportedPreviewSizes.iterator();
        while (iterator.hasNext()) {
            Camera.Size size = iterator.next();
            // Example: sorted sizes 640x480, 1280x720, 1920x1080 with a request of 800x600 skip
            // 640x480 and select 1280x720.
            if (size.width >= previewWidth && size.height >=
                    previewHeight) {
                selectedPreviewSize = size;
                ToygerLog.i(TextBuilder.startBuilder
                        ("PreviewSize:w = ").
                        append(selectedPreviewSize.width).
                        append("h = ").append(selectedPreviewSize.height).toString());
                break;
            }
        }
        // Null when no supported size reaches both requested dimensions.
        return selectedPreviewSize;
    }

    public class SizeComparator implements
            Comparator {
        @Override
        public int compare(Object obj, Object obj2) {
            // Orders by width ascending, and equal widths by height ascending.
            Camera.Size size = (Camera.Size) obj;
            Camera.Size size2 = (Camera.Size) obj2;
            if (size.width == size2.width)
                return size.height - size2.height;
            if (size.width > size2.width)
                return 1;
            return -1;
        }
    }
}
