// Stand-in for MPAndroidChart 3.0's Description (not served): the chart's caption, shown or hidden.
package com.github.mikephil.charting.components;

/**
 * Holds no caption text, unlike MPAndroidChart's Description.
 */
public class Description extends ComponentBase {
}
