/*
 * Caps how many characters a text field accepts.
 */
package io.telletra.wallet.utils;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

/**
 * Length limit of a name field.
 */
public class InputLenLimit {

    private static final int MAX_LENGTH = 20;

    public static void lengthFilter(Context context, EditText editText) {
        // setFilters replaces any filters the field already had, so this length cap becomes its
        // only one.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
    }
}
