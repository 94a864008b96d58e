/*
 * Keeps the application context of whatever context it is given, so an engine built from an
 * activity doesn't hold on to that activity.
 */
package io.telletra.wallet.widget.supertextview.ImageEngine;

import android.content.Context;

/**
 * The Glide image engine MyApplication installs at start (on the application context). No view
 * of the app loads a picture through it.
 */
public class GlideEngine {

    private final Context context;

    public GlideEngine(Context context) {
        this.context = context.getApplicationContext();
    }
}
