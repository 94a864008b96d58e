/*
 * Trims an amount field's text in place, one kind of fix per call: a missing leading zero, extra
 * decimals, or extra whole digits.
 */
package io.telletra.wallet.utils;

import android.text.Editable;
import android.widget.EditText;

/**
 * Keeps an amount field a well-formed number while it is typed. Called from onTextChanged; each
 * fix edits the field's own text, which calls the watcher again for the next fix, so the caller's
 * afterTextChanged always reads the corrected number.
 */
public class EditTextUtil {

    /**
     * At most maxInt digits before the point and two after it.
     */
    public static void keepTwoDecimals(EditText editText, int maxInt) {
        keepTwoDecimals(editText, maxInt, 2);
    }

    /**
     * At most maxInt digits before the point and decimals after it; a leading "." becomes "0.".
     */
    public static void keepTwoDecimals(EditText editText, int maxInt, int decimals) {
        Editable text = editText.getText();
        String s = text.toString();
        int point = s.indexOf('.');
        // Only one branch runs per call. With maxInt 4, "12345.678" first loses "8" to become
        // "12345.67", and on the next call loses "5" to become "1234.67".
        if (point == 0) {
            text.insert(0, "0");
        } else if (point > 0 && s.length() - point - 1 > decimals) {
            text.delete(point + 1 + decimals, s.length());
        } else if ((point < 0 ? s.length() : point) > maxInt) {
            // With no point, the whole text counts as whole digits, so "12345" with maxInt 4
            // deletes index 4 to 5 and leaves "1234".
            text.delete(maxInt, point < 0 ? s.length() : point);
        }
    }
}
