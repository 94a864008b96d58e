// Stand-in for MPAndroidChart 3.0's LineChart (not served): draws the lines, axes, labels and legend,
// and highlights the point nearest to a tap.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends Chart {

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private boolean drawBorders;
    private float xMin, xMax, yMin, yMax;
    /**
     * Only remembered here, and onDraw draws no mark for it, while MPAndroidChart draws highlight
     * lines through the selected value.
     */
    private Entry highlighted;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /** The point last tapped, or null. */
    public Entry getHighlighted() {
        return highlighted;
    }

    /** The area the lines are drawn in. */
    public RectF getContentRect() {
        return content;
    }

    /** Where an entry is drawn on screen. */
    public PointF getPosition(Entry e) {
        return new PointF(content.left + (e.getX() - xMin) / (xMax - xMin) * content.width(),
                content.bottom - (e.getY() - yMin) / (yMax - yMin) * content.height());
    }

    /**
     * Only taps are handled in this stub, so the chart cannot be dragged or pinch-zoomed, unlike
     * MPAndroidChart, where both are on by default.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasData()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Entry nearest = null;
            for (LineDataSet set : getData().getDataSets()) {
                for (Entry e : set.getEntries()) {
                    if (nearest == null || Math.abs(getPosition(e).x - event.getX()) < Math.abs(getPosition(nearest).x - event.getX())) {
                        nearest = e;
                    }
                }
            }
            // a second tap on the same point clears it
            highlighted = nearest == highlighted ? null : nearest;
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            return;
        }
        XAxis xAxis = getXAxis();
        float dataXMin = Float.MAX_VALUE, dataXMax = -Float.MAX_VALUE, dataYMin = Float.MAX_VALUE, dataYMax = -Float.MAX_VALUE;
        for (LineDataSet set : getData().getDataSets()) {
            for (Entry e : set.getEntries()) {
                dataXMin = Math.min(dataXMin, e.getX());
                dataXMax = Math.max(dataXMax, e.getX());
                dataYMin = Math.min(dataYMin, e.getY());
                dataYMax = Math.max(dataYMax, e.getY());
            }
        }
        float[] xRange = xAxis.range(dataXMin, dataXMax);
        // The y range here is the bare data range, while MPAndroidChart's YAxis by default adds 10
        // percent of space above and below it.
        float[] yRange = axisLeft.range(dataYMin, dataYMax);
        xMin = xRange[0];
        xMax = xRange[1];
        yMin = yRange[0];
        yMax = yRange[1];

        float[] yValues = axisLeft.labelValues(yMin, yMax);
        float[] xValues = xAxis.labelValues(xMin, xMax);
        float pad = 8 * density;
        float textHeight = textPaint.getTextSize();
        float left = pad, right = getWidth() - pad, top = pad, bottom = getHeight() - pad;
        if (axisLeft.isEnabled()) {
            left += widest(axisLeft, yValues) + pad / 2;
        }
        if (axisRight.isEnabled()) {
            right -= widest(axisRight, yValues) + pad / 2;
        }
        if (xAxis.isEnabled()) {
            double angle = Math.toRadians(xAxis.getLabelRotationAngle());
            float room = (float) (widest(xAxis, xValues) * Math.abs(Math.sin(angle)) + textHeight * Math.abs(Math.cos(angle))) + pad / 2;
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom -= room;
            } else {
                top += room;
            }
        }
        if (getLegend().isEnabled()) {
            bottom -= textHeight + pad / 2;
        }
        content.set(left, top, right, bottom);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density / 2);
        linePaint.setColor(0xFF888888);
        if (drawBorders) {
            canvas.drawRect(content, linePaint);
        }
        for (float v : yValues) {
            float y = getPosition(new Entry(xMin, v)).y;
            if (axisLeft.isDrawGridLinesEnabled()) {
                canvas.drawLine(content.left, y, content.right, y, linePaint);
            }
            drawAxisLabel(canvas, axisLeft, v, content.left - pad / 2, y + textHeight / 3, Paint.Align.RIGHT);
            drawAxisLabel(canvas, axisRight, v, content.right + pad / 2, y + textHeight / 3, Paint.Align.LEFT);
        }
        for (float v : xValues) {
            float x = getPosition(new Entry(v, yMin)).x;
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, content.top, x, content.bottom, linePaint);
            }
            if (xAxis.isEnabled()) {
                float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom + pad / 2 + textHeight : content.top - pad / 2;
                canvas.save();
                canvas.rotate(-xAxis.getLabelRotationAngle(), x, y);
                drawAxisLabel(canvas, xAxis, v, x, y, xAxis.getLabelRotationAngle() == 0 ? Paint.Align.CENTER : Paint.Align.RIGHT);
                canvas.restore();
            }
        }

        float legendX = content.left;
        for (LineDataSet set : getData().getDataSets()) {
            drawLine(canvas, set);
            if (getLegend().isEnabled()) {
                linePaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(legendX, getHeight() - pad - textHeight, legendX + textHeight, getHeight() - pad, linePaint);
                textPaint.setColor(getLegend().getTextColor());
                canvas.drawText(set.getLabel(), legendX + textHeight * 1.5f, getHeight() - pad, textPaint);
                legendX += textHeight * 2 + textPaint.measureText(set.getLabel()) + pad;
            }
        }
    }

    private void drawLine(Canvas canvas, LineDataSet set) {
        Path path = new Path();
        PointF previous = null;
        for (Entry e : set.getEntries()) {
            PointF p = getPosition(e);
            if (previous == null) {
                path.moveTo(p.x, p.y);
            } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float midX = (previous.x + p.x) / 2;
                path.cubicTo(midX, previous.y, midX, p.y, p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
            previous = p;
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(set.getColor());
        linePaint.setStrokeWidth(set.getLineWidth() * density);
        canvas.drawPath(path, linePaint);
        linePaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(set.getColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (Entry e : set.getEntries()) {
            PointF p = getPosition(e);
            if (set.isDrawCirclesEnabled()) {
                canvas.drawCircle(p.x, p.y, 3 * density, linePaint);
            }
            if (getData().isDrawValuesEnabled()) {
                canvas.drawText(String.valueOf(e.getY()), p.x, p.y - 5 * density, textPaint);
            }
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private float widest(AxisBase axis, float[] values) {
        float width = 0;
        for (float v : values) {
            width = Math.max(width, textPaint.measureText(axis.label(v)));
        }
        return width;
    }

    private void drawAxisLabel(Canvas canvas, AxisBase axis, float value, float x, float y, Paint.Align align) {
        if (axis.isEnabled()) {
            textPaint.setColor(axis.getTextColor());
            textPaint.setTextAlign(align);
            canvas.drawText(axis.label(value), x, y, textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
        }
    }
}
