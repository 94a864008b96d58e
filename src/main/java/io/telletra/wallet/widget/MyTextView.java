package io.telletra.wallet.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Count-down text: setMaxTime(seconds left), then start() shows HH:mm:ss going down each second.
 * A row that is bound again restarts its own count.
 */
public class MyTextView extends AppCompatTextView {

    private long maxTime;
    private CountDownTimer timer;

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxTime(long seconds) {
        maxTime = seconds;
    }

    public void start() {
        if (timer != null) {
            timer.cancel();
        }
        showTime(maxTime);
        timer = new CountDownTimer(maxTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime((millisUntilFinished + 999) / 1000);
            }

            @Override
            public void onFinish() {
                showTime(0);
            }
        }.start();
    }

    private void showTime(long seconds) {
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
