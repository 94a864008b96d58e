/*
 * Counts down sixty seconds on a button or text view, disabling clicks, showing remaining seconds,
 * then restoring the request label and clickability.
 */
package io.telletra.wallet.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownTimerUtils<T> extends CountDownTimer {
    private TextView mTextView;

    /**
     *
     * @param textView Button或者TextView
     */
    public CountDownTimerUtils(T textView) {
        // Lasts 60000 ms with 1000 ms ticks and starts at once; for example, a tick at 59400 ms
        // shows 59.
        super(60000, 1000);
        mTextView = (TextView) textView;
        mTextView.setClickable(false);
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setText( String.format("%s秒",millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        mTextView.setText("获取验证码");
        mTextView.setClickable(true);
    }
}
