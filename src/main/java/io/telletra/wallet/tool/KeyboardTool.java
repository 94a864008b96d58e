/*
 * Brings up the soft keyboard for a text field. Focus is taken at once, while the request to the
 * input method is queued on the field's message loop.
 */
package io.telletra.wallet.tool;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘。
 */
public class KeyboardTool {

    /**
     * Focuses the field and opens the keyboard for it. The field may not be on screen yet (a
     * dialog about to show), so the keyboard is asked for once it is attached.
     */
    public static void showSoftInput(final Context context, final EditText edit) {
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();
        edit.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT marks this as an implicit request, so the input method may leave
                // its window hidden.
                imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
}
