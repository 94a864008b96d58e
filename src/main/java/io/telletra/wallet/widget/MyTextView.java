/*
 * A TextView that counts down seconds with a CountDownTimer and shows the time remaining. start
 * fixes an end moment on the elapsedRealtime clock. Leaving the window stops the timer and marks
 * the count for resuming. Coming back works out the time left from that end moment, so time spent
 * detached still counts.
 */
package io.telletra.wallet.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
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
    private long endAt;
    private boolean resumeOnAttach;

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
        resumeOnAttach = false;
        showTime(maxTime);
        // elapsedRealtime keeps running through deep sleep and ignores changes to the wall clock,
        // so this end moment stays correct.
        endAt = SystemClock.elapsedRealtime() + maxTime * 1000;
        runTimer(maxTime * 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            long left = endAt - SystemClock.elapsedRealtime();
            if (left > 0) {
                runTimer(left);
            } else {
                showTime(0);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            // Set only when a timer exists, so a count that was never started stays idle when the
            // view is reattached.
            resumeOnAttach = true;
        }
        super.onDetachedFromWindow();
    }

    private void runTimer(long millis) {
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the first tick of a 10-second count shows 10, not 9: 9990 ms + 999
                // = 10989, and 10989 / 1000 = 10.
                showTime((millisUntilFinished + 999) / 1000);
            }

            @Override
            public void onFinish() {
                showTime(0);
            }
        }.start();
    }

    private void showTime(long seconds) {
        // Hours do not wrap at 24, so 90061 seconds shows as 25:01:01.
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
