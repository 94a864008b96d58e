/*
 * Draws a 5 dp white disc with a 2 dp red ring at a point, switching one paint between fill and
 * stroke.
 */
package io.telletra.wallet.widget.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 圆点标记：选中点上的白心红圈
 */
public class RoundMarker {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;

    public RoundMarker(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 5 * density;
        mPaint.setStrokeWidth(2 * density);
    }

    public void draw(Canvas canvas, float x, float y) {
        // Style and colour are set again on every draw because the same paint serves both passes.
        // The ring is drawn second so it sits over the disc's edge.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(x, y, mRadius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFFF15A4A);
        canvas.drawCircle(x, y, mRadius, mPaint);
    }
}
