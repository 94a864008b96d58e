/*
 * Starts LineChartActivity with three labels under "xdata" and three numbers under "ydata", then
 * reads the chart's first data set. It checks that there is one point for each "ydata" value, in
 * the order given.
 */
package io.telletra.wallet.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.github.mikephil.charting.data.Entry;

import io.telletra.wallet.R;
import io.telletra.wallet.widget.marker.MyLineChart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The line chart: one point a value of "ydata", in order. */
@RunWith(RobolectricTestRunner.class)
public class LineChartActivityTest {

    @Test
    public void chartShowsThePointsOfTheExtras() {
        // The "xdata" strings do not set the points' x values; the assertions below expect x to be
        // the index 0, 1, 2.
        Intent intent = new Intent()
                .putStringArrayListExtra("xdata", new ArrayList<>(Arrays.asList("1", "2", "3")))
                .putStringArrayListExtra("ydata", new ArrayList<>(Arrays.asList("1.5", "4", "2.25")));
        LineChartActivity activity = Robolectric.buildActivity(LineChartActivity.class, intent).setup().get();

        List<Entry> points = ((MyLineChart) activity.findViewById(R.id.chart)).getData().getDataSets().get(0).getEntries();
        assertEquals(3, points.size());
        float[] values = {1.5f, 4f, 2.25f};
        for (int i = 0; i < 3; i++) {
            // A tolerance of 0 works because 1.5, 4 and 2.25, and the indexes, are exact in binary
            // floating point.
            assertEquals(i, points.get(i).getX(), 0);
            assertEquals(values[i], points.get(i).getY(), 0);
        }
    }
}
