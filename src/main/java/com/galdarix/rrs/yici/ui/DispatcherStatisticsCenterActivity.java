/*
 * Shows the dispatcher's order statistics. A single POST sends the stored token, account id and
 * role type, and the reply fills the counter text views and two bar charts of monthly figures.
 * onCreate binds views, configures both charts and creates the progress dialog before starting the
 * request, because the Volley callbacks write into all of them. setData turns the server's
 * per-month list into twelve bars: one chart shows volume and the other shows counts. Tapping a
 * counter opens DispatcherOrderActivity with a "flag" extra that picks which order tab to show.
 */
package com.galdarix.rrs.yici.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.TruckBillStatistics;
import com.galdarix.rrs.yici.bean.TruckBillStatisticsModel;
import com.galdarix.rrs.yici.common.Gson2Json;
import com.galdarix.rrs.yici.common.LogUtils;
import com.galdarix.rrs.yici.common.MonthAxisValueFormatter;
import com.galdarix.rrs.yici.common.MyAxisValueFormatter;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调度端统计中心Activity
 */
public class DispatcherStatisticsCenterActivity extends MyBaseActivity implements View.OnClickListener {
    private Button back_btn;

    private TextView v_year_tv; // 累计方数
    private TextView v_month_tv; // 本月方数
    private TextView d_year_tv; // 累计返单数
    private TextView d_month_tv; // 本月返单数

    private TextView unassigned_count_tv; // 待调度订单数
    private TextView assigned_count_tv; // 今日已调度订单数
    private TextView sign_count_tv; // 已签收订单数

    private TextView load_count_tv; // 车辆已在途装货订单数
    private TextView deliver_count_tv; // 订单已在途派送订单数
    private TextView arrival_count_tv; // 已到达配送地订单数

    private BarChart mChart1; // 第一个柱形图
    private BarChart mChart2; // 第二个柱形图

    private ProgressDialog mProgressDialog; // 加载框

    /**
     * Tappable blocks around the first three counters; each opens the order screen on its matching
     * tab.
     */
    private LinearLayout unassigned_count_layout, assigned_count_layout, sign_count_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatcher_statistics_center);
        initView();
        initChart1();
        initChart2();
        // Created before getStatisticsCenter because both response callbacks cancel it.
        mProgressDialog = new ProgressDialog(this);
        getStatisticsCenter();
    }

    private void initView() {
        back_btn = (Button) findViewById(R.id.dispatcher_statistics_center_back_btn);
        v_year_tv = (TextView) findViewById(R.id.v_year_tv);
        v_month_tv = (TextView) findViewById(R.id.v_month_tv);
        d_year_tv = (TextView) findViewById(R.id.d_year_tv);
        d_month_tv = (TextView) findViewById(R.id.d_month_tv);
        unassigned_count_tv = (TextView) findViewById(R.id.unassigned_count_tv);
        assigned_count_tv = (TextView) findViewById(R.id.assigned_count_tv);
        sign_count_tv = (TextView) findViewById(R.id.sign_count_tv);
        load_count_tv = (TextView) findViewById(R.id.load_count_tv);
        deliver_count_tv = (TextView) findViewById(R.id.deliver_count_tv);
        arrival_count_tv = (TextView) findViewById(R.id.arrival_count_tv);
        unassigned_count_layout = (LinearLayout) findViewById(R.id.unassigned_count_layout);
        assigned_count_layout = (LinearLayout) findViewById(R.id.assigned_count_layout);
        sign_count_layout = (LinearLayout) findViewById(R.id.sign_count_layout);

        back_btn.setOnClickListener(this);
        unassigned_count_layout.setOnClickListener(this);
        assigned_count_layout.setOnClickListener(this);
        sign_count_layout.setOnClickListener(this);
        // The three in-transit counters are clickable themselves, while the other counters use
        // their surrounding layouts.
        load_count_tv.setOnClickListener(this);
        deliver_count_tv.setOnClickListener(this);
        arrival_count_tv.setOnClickListener(this);
    }

    private void initChart1() {
        mChart1 = (BarChart) findViewById(R.id.chart1);
        mChart1.setDrawBarShadow(false);
        mChart1.setDrawValueAboveBar(true);
        mChart1.getDescription().setEnabled(false);
        // Value labels are drawn only while fewer than 60 entries are visible, and the twelve bars
        // stay under that limit.
        mChart1.setMaxVisibleValueCount(60);
        mChart1.setPinchZoom(false);
        mChart1.setDrawGridBackground(false);
        MonthAxisValueFormatter xAxisFormatter = new MonthAxisValueFormatter(mChart1);
        XAxis xAxis = mChart1.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps x labels on whole month indices, so the formatter never receives a
        // fractional position.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        xAxis.setValueFormatter(xAxisFormatter);

        // Y labels carry the unit passed here; the second chart uses its own unit string.
        MyAxisValueFormatter custom = new MyAxisValueFormatter("方");
        YAxis leftAxis = mChart1.getAxisLeft();
        leftAxis.setLabelCount(8, false);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Leaves 15 percent headroom above the tallest bar so its value label fits. The minimum of
        // 0 keeps bars anchored at zero even when every month is zero.
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f);
        YAxis rightAxis = mChart1.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setValueFormatter(custom);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f);
        Legend l = mChart1.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);
    }

    /**
     * Same setup as initChart1 except for the chart id and the y-axis unit, so a change to one
     * usually needs the same change here.
     */
    private void initChart2() {
        mChart2 = (BarChart) findViewById(R.id.chart2);
        mChart2.setDrawBarShadow(false);
        mChart2.setDrawValueAboveBar(true);
        mChart2.getDescription().setEnabled(false);
        mChart2.setMaxVisibleValueCount(60);
        mChart2.setPinchZoom(false);
        mChart2.setDrawGridBackground(false);
        MonthAxisValueFormatter xAxisFormatter = new MonthAxisValueFormatter(mChart2);
        XAxis xAxis = mChart2.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        xAxis.setValueFormatter(xAxisFormatter);

        MyAxisValueFormatter custom = new MyAxisValueFormatter("单");
        YAxis leftAxis = mChart2.getAxisLeft();
        leftAxis.setLabelCount(8, false);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f);
        YAxis rightAxis = mChart2.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setValueFormatter(custom);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f);
        Legend l = mChart2.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);
    }

    private void chartAnimateY(BarChart chart) {
        // Replays a 2.5-second vertical grow animation each time data is set, and turns the legend
        // on.
        chart.animateY(2500);
        Legend l = chart.getLegend();
        l.setEnabled(true);
    }

    /**
     * Builds twelve entries for x 0 to 11. Type 1 plots volume and type 2 plots the getHbdhCount
     * value, while any other type leaves the list empty.
     */
    private void setData(BarChart chart, List<TruckBillStatistics> statistics, int type) {
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            switch (type) {
                case 1:
                    // Months beyond the list are padded with zero: a list of 5 gives real values
                    // at x 0 to 4 and zeros at x 5 to 11. Entries past the twelfth are ignored.
                    if (i >= statistics.size()) {
                        yVals1.add(new BarEntry(i, 0));
                    } else {
                        // The getter's value is turned into text and parsed back, so it must print
                        // as a number or parseFloat throws NumberFormatException.
                        yVals1.add(new BarEntry(i, Float.parseFloat(statistics.get(i).getVolum() + "")));
                    }
                    break;
                case 2:
                    if (i >= statistics.size()) {
                        yVals1.add(new BarEntry(i, 0));
                    } else {
                        yVals1.add(new BarEntry(i, Float.parseFloat(statistics.get(i).getHbdhCount() + "")));
                    }
                    break;
            }
        }

        // On a later load the existing data set is reused and only its values are replaced, so the
        // colours and year label set on the first load stay.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Bar labels drop the fraction by truncation, so 12.7 is shown as 12.
                    return "" + (int) value;
                }
            });
            set1.setValues(yVals1);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            Calendar calendar = Calendar.getInstance();
            // The legend label is the device's current calendar year, not a year taken from the
            // data.
            BarDataSet set1 = new BarDataSet(yVals1, "" + calendar.get(Calendar.YEAR));
            set1.setColors(ColorTemplate.MATERIAL_COLORS);
            set1.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return "" + (int) value;
                }
            });
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();

            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // With x spacing of 1, a width of 0.9 leaves a 0.1 gap between neighbouring bars.
            data.setBarWidth(0.9f);
            chart.setData(data);
        }
        chartAnimateY(chart);
    }

    @Override
    public void onClick(View v) {
        // Built before the switch; the back-button case finishes without using it.
        Intent intent = new Intent(this, DispatcherOrderActivity.class);
        switch (v.getId()) {
            case R.id.dispatcher_statistics_center_back_btn: // 返回
                finish();
                break;
            case R.id.unassigned_count_layout: // 待调度
                // Flags 0, 1 and 2 select the first, second and third tab in
                // DispatcherOrderActivity.setDefaultFragment.
                intent.putExtra("flag", 0);
                startActivity(intent);
                break;
            case R.id.assigned_count_layout: // 今日调度
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.sign_count_layout: // 已签收
                intent.putExtra("flag", 2);
                startActivity(intent);
                break;
            // The loading, in-transit and arrived counters all open tab 1, the same tab as the
            // assigned count.
            case R.id.load_count_tv: // 已在装
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.deliver_count_tv: // 已在途
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.arrival_count_tv: // 已到达
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 获取调度统计中心数据
     */
    private void getStatisticsCenter() {
        JSONObject jsonObject = new JSONObject();
        // If a put throws, the exception is only printed and the request is still sent with
        // whatever keys were added so far.
        try {
            jsonObject.put("token", SharedPreferencesUtils.getToken(this));
            jsonObject.put("accountId", SharedPreferencesUtils.getUserId(this));
            jsonObject.put("roleType", SharedPreferencesUtils.getRoleType(this));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 日志中不输出token
        LogUtils.d("调度统计中心参数", "accountId=" + jsonObject.optString("accountId")
                + ", roleType=" + jsonObject.optString("roleType"));

        RequestQueue requestQueue = VolleyUtil.getInstance(this);
        // Passing a JSON body makes Volley send this as a POST with that object as the request
        // content.
        JsonObjectRequest request = new JsonObjectRequest("https://app.example/liip/rest/truck/order/getTruckBillStatistics",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Volley delivers responses on the main thread, so views and the dialog can be
                // touched directly here.
                mProgressDialog.cancel();
                LogUtils.i("统计中心（调度）", response.toString());
                try {
                    boolean success = response.getBoolean("success");
                    // When success is false, nothing is updated and the screen keeps its layout
                    // defaults.
                    if (success) {
                        TruckBillStatisticsModel model = Gson2Json.getBean(response.getString("result"), TruckBillStatisticsModel.class);
                        v_year_tv.setText(model.getVolum() + "");
                        v_month_tv.setText(model.getMonthVolum() + "");
                        d_year_tv.setText(model.getHbdhCount() + "");
                        d_month_tv.setText(model.getMonthHbdhCount() + "");

                        unassigned_count_tv.setText(model.getEmptyCount() + "");
                        assigned_count_tv.setText(model.getAssignedCount() + "");
                        sign_count_tv.setText(model.getHbdhCount() + "");

                        // The label part is grey and the number part red, both in one text view.
                        Spanned load_count = Html.fromHtml("<font color=\"#666666\">已在装</font><font color=\"#c7003a\">" +
                                model.getLoadCount() + "</font>");
                        load_count_tv.setText(load_count);

                        Spanned deliver_count = Html.fromHtml("<font color=\"#666666\">已在途</font><font color=\"#c7003a\">" +
                                model.getDeliverCount() + "</font>");
                        deliver_count_tv.setText(deliver_count);

                        Spanned arrival_count = Html.fromHtml("<font color=\"#666666\">已到达</font><font color=\"#c7003a\">" +
                                model.getArrivalCount() + "</font>");
                        arrival_count_tv.setText(arrival_count);

                        // Both charts read the same per-month list, and each picks its own field
                        // by type.
                        setData(mChart1, model.getStatistics(), 1);
                        setData(mChart2, model.getStatistics(), 2);
                    }
                } catch (JSONException e) {
                    // A missing success or result key lands here before any view is written, so
                    // the counters and charts stay unchanged.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.w("统计中心（调度）", error.toString());
                // Also cancels the dialog on failure, so it does not stay on screen after an
                // error.
                mProgressDialog.cancel();
            }
        });
        boolean isNetworkOn = Utils.isOnline(this);
        // The dialog is shown only after queueing the request. The callbacks cannot run until this
        // method returns on the main thread, so cancel always follows show.
        if (isNetworkOn) {
            requestQueue.add(request);
            mProgressDialog.show();
        } else {
            // Offline, no request is queued and the dialog is never shown; nothing here retries
            // the load.
            Toast.makeText(getApplicationContext(), "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }
}
