/*
 * A LineChart that first draws as usual and then overlays markers on the highlighted entry. The
 * markers are a vertical dashed line across the content area, a dot and a details box, and each is
 * drawn only if its setter was called. All three are placed at the entry's screen point from
 * getPosition.
 */
package io.telletra.wallet.widget.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

/**
 * 折线图：点击某个点时画出位置线、圆点和详情框
 */
public class MyLineChart extends LineChart {
    private DetailsMarkerView mDetailsMarkerView;
    private PositionMarker mPositionMarker;
    private RoundMarker mRoundMarker;

    public MyLineChart(Context context) {
        super(context);
    }

    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDetailsMarkerView(DetailsMarkerView detailsMarkerView) {
        mDetailsMarkerView = detailsMarkerView;
    }

    public void setPositionMarker(PositionMarker positionMarker) {
        mPositionMarker = positionMarker;
    }

    public void setRoundMarker(RoundMarker roundMarker) {
        mRoundMarker = roundMarker;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The chart is drawn first so that the markers land on top of it.
        super.onDraw(canvas);
        Entry entry = getHighlighted();
        if (entry == null) {
            return;
        }
        PointF point = getPosition(entry);
        if (mPositionMarker != null) {
            mPositionMarker.draw(canvas, point.x, getContentRect());
        }
        if (mRoundMarker != null) {
            mRoundMarker.draw(canvas, point.x, point.y);
        }
        // The box is drawn last so that it covers the line and the dot where they overlap.
        if (mDetailsMarkerView != null) {
            mDetailsMarkerView.draw(canvas, point.x, point.y, entry);
        }
    }
}
