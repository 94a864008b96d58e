/*
 * An AppCompatTextView with only the two-argument constructor, so it is created by layout
 * inflation, not from a bare context in code.
 */
package io.telletra.wallet.widget.supertextview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view used for the layouts' buttons and labels.
 */
public class SuperTextView extends AppCompatTextView {

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
