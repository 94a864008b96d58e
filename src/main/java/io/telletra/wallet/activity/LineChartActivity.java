/*
 * Draws a single-series line chart from two string lists passed in the launching Intent under
 * "xdata" and "ydata". onCreate reads both lists and wires the back image to close the screen. It
 * then hands the y values to initLineChart, which turns each string into an Entry at index i,
 * styles the set and both axes, attaches the markers through createMakerView, and finally sets the
 * data and redraws. X-axis labels come from neither list: they are calendar dates counted back
 * from the current time, one day per index. The x list is only logged next to each y value.
 */
package io.telletra.wallet.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.orhanobut.logger.Logger;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.widget.marker.DetailsMarkerView;
import io.telletra.wallet.widget.marker.MyLineChart;
import io.telletra.wallet.widget.marker.PositionMarker;
import io.telletra.wallet.widget.marker.RoundMarker;

import java.util.ArrayList;
import java.util.List;

public class LineChartActivity extends BaseActivity {
    MyLineChart mLineChart;
    private List<String> mStringsx =new ArrayList<>();
    private List<String> mStringsy =new ArrayList<>();
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_chart);

        // The clears are followed by replacing both lists with the Intent's lists, so both extras
        // must be present for initLineChart to get a list to size.
        mStringsx.clear();
        mStringsy.clear();
        Intent intent = super.getIntent();
        mStringsx = intent.getStringArrayListExtra("xdata");
        mStringsy = intent.getStringArrayListExtra("ydata");

        mLineChart = findViewById(R.id.chart);

        back = findViewById(R.id.img_lc_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityTool.finishActivity(mContext);
            }
        });


        initLineChart(mStringsy);

    }

    /**
     * Attaches the details, position and round markers to the chart, and gives the details marker
     * the chart itself through setChartView; initLineChart calls this before setData.
     */
    public void createMakerView() {
        // 点击某个点展示
        DetailsMarkerView detailsMarkerView = new DetailsMarkerView(this);
        detailsMarkerView.setChartView(mLineChart);
        mLineChart.setDetailsMarkerView(detailsMarkerView);


        // 位置标记
        PositionMarker mv = new PositionMarker(this);
        mLineChart.setPositionMarker(mv);

        // 圆点标记
        mLineChart.setRoundMarker(new RoundMarker(this));
    }

    private void initLineChart(final List<String> list) {
        mLineChart.setDrawBorders(false);

        // 生成有数据点构成的折线
        List<Entry> entries = new ArrayList<>();
        // Each y string must parse as a float, or Float.parseFloat throws NumberFormatException;
        // the x list must hold at least as many items as the y list because index i is read from
        // both.
        for (int i = 0; i < list.size(); i++) {
            Logger.i(list.get(i)+"\n" +mStringsx.get(i));

            // 生成数据点
            entries.add(new Entry(i, Float.parseFloat(list.get(i))));

        }

        // 折线set
        LineDataSet set = new LineDataSet(entries, "");


        // 曲线颜色
        set.setColor(Color.parseColor("#F15A4A"));
        // 设置曲线的宽度
        set.setLineWidth(1.6F);
        // 设置是否画点，即显示实心圆
        set.setDrawCircles(true);
        // 曲线的模式为贝塞尔模式
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);


        // 包含曲线对象的容器
        LineData data = new LineData(set);

        mLineChart.setNoDataText("暂无数据");

        data.setDrawValues(false);

        //X
        XAxis xAxis = mLineChart.getXAxis();

        //设置x轴的显示位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置X轴最小间隔
        xAxis.setGranularity(1f);




        // One label per six points, rounded down: 30 points give 5 labels, fewer than 6 give 0;
        // false leaves the library free to place them rather than forcing that exact count.
        xAxis.setLabelCount(list.size()/6, false);
        xAxis.setAxisMinimum(0f);

        // The axis runs from 0 to size, one unit past the last entry at size-1.
        xAxis.setAxisMaximum((list.size()));


        xAxis.setDrawGridLines(false);
        xAxis.setLabelRotationAngle(45);

        // 设置x轴显示格式：按距今天数显示日期



        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Index v maps to now minus (size - v) days: with 30 points, v=29 shows yesterday,
                // v=30 (the axis maximum) today and v=0 thirty days ago.
                return (DateFormat.format("MM/dd", (long) ((System.currentTimeMillis()) - ((list.size() - ((int) value)) * 24L * 60L * 60L * 1000L)))).toString();


            }
        });


        YAxis yAxis = mLineChart.getAxisLeft();
        YAxis yAxisRight = mLineChart.getAxisRight();


        //不显示右侧y
        yAxisRight.setEnabled(false);
        //不显示网格线
        yAxis.setDrawGridLines(false);
        //设置Y轴最小间隔
        yAxis.setGranularity(1f);



        //设置x轴的刻度数
        xAxis.setLabelCount(list.size()/6, false);
        xAxis.setAxisMinimum(0f);
        //设置x轴字体颜色
        xAxis.setTextColor(Color.parseColor("#ffffff"));
        // 设置Y轴左字体颜色
        yAxis.setTextColor(Color.parseColor("#ffffff"));
        xAxis.setAxisMaximum((list.size()) );
        yAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Y labels are truncated to whole numbers, so 3.7 shows as "3"; the granularity of
                // 1 above keeps ticks at least one unit apart.
                return String.valueOf((int) value);
            }
        });

        //不显示底部标签
        mLineChart.getLegend().setEnabled(false);
        //不显示右下角描述
        Description description = new Description();
        description.setEnabled(false);
        mLineChart.setDescription(description);




        //放点击图标
        createMakerView();


        //添加数据
        mLineChart.setData(data);
        // invalidate forces a redraw so the newly set data appears.
        mLineChart.invalidate();
    }




}
