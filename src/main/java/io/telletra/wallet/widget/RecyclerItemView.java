/*
 * A horizontally scrolling row that works as a swipe-to-reveal menu. Its single child is wider
 * than the row, and releasing a drag snaps the scroll either fully open or back to 0. A listener
 * is told of every touch down or move and of each snap open, so the owner can react to them.
 */
package io.telletra.wallet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * List row that slides left to show the buttons placed after its screen-wide main part. Let go
 * past half of the buttons' width it opens; otherwise it closes.
 */
public class RecyclerItemView extends HorizontalScrollView {

    private onSlidingButtonListener mListener;

    public RecyclerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener is called without a null check, so setSlidingButtonListener must
                // run before the first touch.
                mListener.onDownOrMove(this);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The hidden part is the child's extra width. A 1080-wide row with a 1320-wide
                // child has a 240-pixel menu, so releasing at scrollX 120 or more opens it.
                int menuWidth = getChildAt(0).getWidth() - getWidth();
                if (getScrollX() >= menuWidth / 2) {
                    smoothScrollTo(menuWidth, 0);
                    mListener.onMenuIsOpen(this);
                } else {
                    smoothScrollTo(0, 0);
                }
                // Returning true skips HorizontalScrollView's own fling on release, so only the
                // snap scroll moves the row.
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
    }

    public void setSlidingButtonListener(onSlidingButtonListener listener) {
        mListener = listener;
    }

    public interface onSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(RecyclerItemView recyclerItemView);
    }
}
