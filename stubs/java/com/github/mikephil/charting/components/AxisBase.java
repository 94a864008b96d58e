// Stand-in for MPAndroidChart 3.0's AxisBase (not served): an axis's range, labels and grid settings.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {

    private float granularity;
    private int labelCount = 6;
    private boolean forceLabels;
    private Float axisMinimum;
    private Float axisMaximum;
    private boolean drawGridLines = true;
    private IAxisValueFormatter valueFormatter;

    /** The smallest step between two labels. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    /** How many labels to draw (2 to 25); force puts them exactly at even steps from min to max. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    /** The axis range: the set minimum and maximum, else the data's. */
    public float[] range(float dataMin, float dataMax) {
        float min = axisMinimum != null ? axisMinimum : dataMin;
        float max = axisMaximum != null ? axisMaximum : dataMax;
        return max > min ? new float[]{min, max} : new float[]{min - 1, min + 1};
    }

    /** The values where labels go, from min to max. */
    public float[] labelValues(float min, float max) {
        // The first label here is at min and the step is the span split evenly, while
        // MPAndroidChart rounds the step to a round number and puts the first label on a multiple
        // of it.
        float step = Math.max(granularity, (max - min) / (labelCount - 1));
        if (!forceLabels && granularity > 0) {
            step = (float) Math.ceil(step / granularity) * granularity;
        }
        int count = forceLabels ? labelCount : (int) Math.floor((max - min) / step + 1e-4) + 1;
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = min + i * step;
        }
        return values;
    }

    /** The label text of a value, through the formatter when there is one. */
    public String label(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, this);
        }
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.valueOf(value);
    }
}
