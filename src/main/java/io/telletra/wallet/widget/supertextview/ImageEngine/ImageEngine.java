/*
 * A static slot: install stores the given engine and replaces any earlier one.
 */
package io.telletra.wallet.widget.supertextview.ImageEngine;

/**
 * Holds the installed image engine (see GlideEngine).
 */
public class ImageEngine {

    private static GlideEngine engine;

    public static void install(GlideEngine imageEngine) {
        engine = imageEngine;
    }
}
