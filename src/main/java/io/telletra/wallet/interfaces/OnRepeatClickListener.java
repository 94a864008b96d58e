/*
 * Click listener that asks BaseTool.isFastClick, with a 1000 limit, whether a click came too fast,
 * drops it if so, and passes other clicks to onRepeatClick.
 */
package io.telletra.wallet.interfaces;

import android.view.View;

import io.telletra.wallet.tool.BaseTool;

public abstract class OnRepeatClickListener implements View.OnClickListener {
    private final int MIN_CLICK_DELAY_TIME = 1000;

    @Override
    public void onClick(View v) {
        if (!BaseTool.isFastClick(MIN_CLICK_DELAY_TIME)) {
            onRepeatClick(v);
        }
    }

    public abstract void onRepeatClick(View v);

}
