/*
 * A Dialog whose window is set up in the constructor: no title, a transparent background, a chosen
 * dim level and a chosen position. setFullScreenWidth can then widen the window to the full width
 * of the screen.
 */
package io.telletra.wallet.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog without title or frame: the content view draws the whole dialog.
 */
public class BaseDialog extends Dialog {

    /**
     * @param alpha   how much the page behind is dimmed, 0 (not at all) to 1 (black)
     * @param gravity where the dialog sits, e.g. Gravity.CENTER or Gravity.BOTTOM
     */
    public BaseDialog(Context context, float alpha, int gravity) {
        super(context);
        // requestWindowFeature must run before any content is set, which is why it comes first in
        // the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // A transparent background removes the platform's dialog frame, so only the layout's own
        // shapes and colors show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = alpha;
        params.gravity = gravity;
        // Writing the attributes back is what applies the dim and gravity changes to the window.
        window.setAttributes(params);
    }

    /**
     * The dialog spans the screen's width (bottom sheets).
     */
    public void setFullScreenWidth() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Called after construction. This changes only the width; the gravity from the constructor
        // still decides where the dialog sits.
        getWindow().setAttributes(params);
    }
}
