/*
 * Switches the locale on a context's resources in place.
 */
package io.telletra.wallet.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 切换语言。
 */
public class LanguageUtil {

    /**
     * Sets the locale of the context's resources to language ("zh" or "en"), so strings read
     * from them afterwards come in that language.
     */
    public static void changeAppLanguage(Context context, String language) {
        Resources resources = context.getResources();
        // Copies the current configuration so that only the locale changes, while screen size,
        // density and the other settings stay as they are.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(new Locale(language));
        // Only the resources of the given context are updated, so text already on screen keeps its
        // old language until it is read again.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
