/*
 * Draws a 1 dp red dashed vertical line at x, from the top to the bottom of the content rect it is
 * given.
 */
package io.telletra.wallet.widget.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 位置标记：选中点所在的竖直虚线
 */
public class PositionMarker {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PositionMarker(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mPaint.setColor(0xFFF15A4A);
        mPaint.setStrokeWidth(density);
        // Dash and gap lengths scale with density, so at density 2 the line runs 8 px on and 8 px
        // off.
        mPaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
    }

    public void draw(Canvas canvas, float x, RectF content) {
        canvas.drawLine(x, content.top, x, content.bottom, mPaint);
    }
}
