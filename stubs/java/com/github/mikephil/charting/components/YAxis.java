// Stand-in for MPAndroidChart 3.0's YAxis (not served): a vertical axis, left or right of the chart.
package com.github.mikephil.charting.components;

/**
 * No space, inversion or axis-dependency settings, unlike MPAndroidChart's YAxis.
 */
public class YAxis extends AxisBase {
}
