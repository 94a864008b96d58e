/*
 * Draws a rounded box beside a chart point with two lines of text: the point's X-axis label, then
 * its y value. The box is as wide as the wider line and is moved so it stays inside the chart. The
 * chart set through setChartView supplies the label and the width used to check the right edge.
 * Without a chart, the raw x is shown and only the top edge is checked.
 */
package io.telletra.wallet.widget.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;

/**
 * 详情框：在选中点旁写出它的日期（X 轴标签）和数值，框留在图表内
 */
public class DetailsMarkerView {
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private Chart mChart;

    public DetailsMarkerView(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mBoxPaint.setColor(0xCC333333);
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextSize(12 * mDensity);
    }

    public void setChartView(Chart chart) {
        mChart = chart;
    }

    public void draw(Canvas canvas, float x, float y, Entry entry) {
        // Without a chart the label falls back to the raw x as text, so an x of 3 shows as 3.0.
        String date = mChart != null ? mChart.getXAxis().label(entry.getX()) : String.valueOf(entry.getX());
        String value = String.valueOf(entry.getY());
        float pad = 6 * mDensity;
        float line = mTextPaint.getTextSize();
        float width = Math.max(mTextPaint.measureText(date), mTextPaint.measureText(value)) + 2 * pad;
        // With density 2, pad is 12 and line is 24, so the box is 2*24 + 3*12 = 84 px tall, with
        // one pad above, between and below the two lines.
        float height = 2 * line + 3 * pad;
        // 默认在点的右上方，超出图表时移到左边或下方
        float left = x + pad;
        float top = y - height - pad;
        if (mChart != null && left + width > mChart.getWidth()) {
            left = x - pad - width;
        }
        if (top < 0) {
            top = y + pad;
        }
        canvas.drawRoundRect(new RectF(left, top, left + width, top + height), pad, pad, mBoxPaint);
        canvas.drawText(date, left + pad, top + pad + line, mTextPaint);
        canvas.drawText(value, left + pad, top + 2 * pad + 2 * line, mTextPaint);
    }
}
