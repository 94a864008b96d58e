// Stand-in for MPAndroidChart 3.0's Legend (not served): the data sets' labels, shown or hidden.
package com.github.mikephil.charting.components;

/**
 * No form or position settings, unlike MPAndroidChart's Legend.
 */
public class Legend extends ComponentBase {
}
