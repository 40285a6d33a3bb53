/*
 * Shows the signed-in vehicle's wallet: it requests totals and per-record reward and assessment
 * amounts from the server, fills five summary labels and draws the amounts as a grouped two-series
 * bar chart. onCreate wires the views and chart styling, then calls getWalletData, whose Volley
 * callback cleans the list and hands it to initChartData. initChartData sets the axis bounds from
 * the data, builds or refreshes the two bar data sets, and groups them one slot per month label.
 * The progress dialog is shown only when a request is actually queued, and both callbacks dismiss
 * it.
 */
package com.galdarix.rrs.yici.ui;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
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
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.WalletData;
import com.galdarix.rrs.yici.common.LogUtils;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;
import com.galdarix.rrs.yici.view.MyMarkerView;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivity extends MyBaseActivity implements View.OnClickListener,
        OnChartValueSelectedListener {

    private BarChart mChart;
    private ProgressDialog progressDialog;
    private Button back_btn;
    private TextView currUsableMoney_tv;
    private TextView totalQualifiedMoney_tv;
    private TextView totalUnQualifiedMoney_tv;
    private TextView currMonthQualifielMoney_tv;
    private TextView currMonthUnQualifielMoney_tv;

    /**
     * X-axis labels, indexed by slot; their count also fixes the number of bar groups and the axis
     * width in initChartData.
     */
    protected String[] mMonths = new String[] {
            "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        currUsableMoney_tv = (TextView) findViewById(R.id.currUsableMoney_tv);
        totalQualifiedMoney_tv = (TextView) findViewById(R.id.totalQualifiedMoney_tv);
        totalUnQualifiedMoney_tv = (TextView) findViewById(R.id.totalUnQualifiedMoney_tv);
        currMonthQualifielMoney_tv = (TextView) findViewById(R.id.currMonthQualifielMoney_tv);
        currMonthUnQualifielMoney_tv = (TextView) findViewById(R.id.currMonthUnQualifielMoney_tv);
        back_btn=(Button) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        mChart = (BarChart) findViewById(R.id.chart1);
        mChart.setOnChartValueSelectedListener(this);
        // Chart styling must be set before data arrives; the top offset and the legend drawn
        // inside at the top right leave room above the tallest bar.
        mChart.getDescription().setEnabled(false);
        mChart.setPinchZoom(true);
        mChart.setDrawBarShadow(false);
        mChart.setDrawGridBackground(false);
        mChart.setExtraBottomOffset(10f);
        mChart.setExtraTopOffset(30f);
        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(true);
        l.setYOffset(0f);
        l.setXOffset(10f);
        l.setYEntrySpace(0f);
        l.setTextSize(8f);
        // Data is loaded once per creation; the chart stays empty until the response arrives.
        getWalletData();
    }

    private void getWalletData() {
        JSONObject paramObj = new JSONObject();
        try {
            // If put fails, the request still goes out with an empty JSON object as its parameter.
            paramObj.put("vehicleid", SharedPreferencesUtils.getVehicleId(MyWalletActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("获取钱包信息",paramObj + "");
        RequestQueue mQueue = VolleyUtil.getInstance(this);
        // GET request whose query value is the JSON text of paramObj; a null body makes Volley
        // send no payload.
        JsonObjectRequest jsonRequest = new JsonObjectRequest("http://gps.example:7777/GPSTrackWeb/gps/order/appwallet?param=" + paramObj, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.i("获取钱包信息", response.toString());
                        // Dismissed before parsing, so a JSONException below still leaves the
                        // dialog closed.
                        progressDialog.cancel();
                        try {
                            // Status is compared as a string; any other value shows the server's
                            // infos text instead of updating the screen.
                            if ("200".equals(response.getString("status"))) {
                                Type type = new TypeToken<List<WalletData>>() {
                                }.getType();
                                Gson gson = new Gson();
                                List<WalletData> results =
                                        gson.fromJson(response.getJSONObject("result").getJSONArray("data").toString(), type);
                                List<WalletData> results2 = new ArrayList<WalletData>();
                                for (int i = 0; i < results.size(); i++) {
                                    WalletData walletData = results.get(i);
                                    // Amounts are stored as absolute values so every bar grows
                                    // upward from the axis, even when the server sends a negative
                                    // amount.
                                    walletData.setQUALIFIEDMONEY(Math.abs(walletData.getQUALIFIEDMONEY()));
                                    walletData.setUNQUALIFIEDMONEY(Math.abs(walletData.getUNQUALIFIEDMONEY()));
                                    results2.add(walletData);
                                }
                                // Guard required: initChartData uses Collections.min and max,
                                // which throw on an empty list.
                                if (!results2.isEmpty()) {
                                    initChartData(results2);
                                }
                                // Summary labels are filled from the result object even when the
                                // data list is empty.
                                currUsableMoney_tv.setText("可用余额：￥" + response.getJSONObject("result").getString("currUsableMoney"));
                                totalQualifiedMoney_tv.setText("累计奖励\n￥" + response.getJSONObject("result").getString("totalQualifiedMoney"));
                                totalUnQualifiedMoney_tv.setText("累计考核\n￥" + response.getJSONObject("result").getString("totalUnQualifiedMoney"));
                                currMonthQualifielMoney_tv.setText("本月奖励\n￥" + response.getJSONObject("result").getString("currMonthQualifielMoney"));
                                currMonthUnQualifielMoney_tv.setText("本月考核\n￥" + response.getJSONObject("result").getString("currMonthUnQualifielMoney"));
                            } else {
                                Toast.makeText(getApplicationContext(), response.getString("infos"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("获取钱包信息", error.toString());
                progressDialog.cancel();
            }
        });
        // Offline, nothing is queued and the dialog is never shown, so no callback is needed to
        // close it.
        if (Utils.isOnline(MyWalletActivity.this)) {
            mQueue.add(jsonRequest);
            progressDialog.show();
        } else {
            Toast.makeText(MyWalletActivity.this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the grouped bar chart from a non-empty list: one orange reward bar and one blue
     * assessment bar per record, each entry carrying its WalletData so the marker can show
     * details.
     */
    private void initChartData(List<WalletData> walletDatas) {
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        // Centered labels with granularity 1 put each month name under the middle of its group
        // once groupBars has spaced groups one unit apart.
        xAxis.setGranularity(1f); // one label per month
        xAxis.setLabelCount(mMonths.length);
        xAxis.setCenterAxisLabels(true);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(mMonths));

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        List<Double> max1s = new ArrayList<Double>();
        List<Double> max2s = new ArrayList<Double>();
        for (int i = 0; i < walletDatas.size(); i++) {
            // Each amount becomes a Double through its string form so the two series can be
            // compared with Collections.min and max.
            max1s.add(Double.parseDouble(walletDatas.get(i).getQUALIFIEDMONEY() + ""));
            max2s.add(Double.parseDouble(walletDatas.get(i).getUNQUALIFIEDMONEY() + ""));
        }

        Double min1 = Collections.min(max1s);
        Double min2 = Collections.min(max2s);
        Double max1 = Collections.max(max1s);
        Double max2 = Collections.max(max2s);
        // Despite its name, max first holds the smaller of the two series minimums; the axis floor
        // is 10% of it. Example: rewards [20, 50] and assessments [5, 80] give floor 0.5 and top
        // 80 × 1.1 = 88.
        Double max = min1 < min2 ? min1 : min2;
        Double value = max * 0.1;
        max = max1 > max2 ? max1 : max2;
        leftAxis.setAxisMaximum(Float.parseFloat(Double.valueOf(max * 1.1) + ""));
        leftAxis.setAxisMinimum(Float.parseFloat(value + ""));

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view, walletDatas);
        mv.setChartView(mChart);
        mChart.setMarker(mv);

        ArrayList<BarEntry> values1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> values2 = new ArrayList<BarEntry>();

        float val1 = 0;
        float val2 = 0;
        // x is the record's position in the list; groupBars later moves each pair of bars into
        // slot i.
        for (int i = 0, count = walletDatas.size(); i < count; i++) {
            val1 = i;
            val2 = i;
            values1.add(new BarEntry(val1, walletDatas.get(i).getQUALIFIEDMONEY(), walletDatas.get(i)));
            values2.add(new BarEntry(val2, walletDatas.get(i).getUNQUALIFIEDMONEY(), walletDatas.get(i)));
        }

        BarDataSet set1, set2;

        // When the chart already holds data sets, their entries are replaced in place, so colors,
        // labels and the value formatter from the first build are kept.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            set2 = (BarDataSet) mChart.getData().getDataSetByIndex(1);
            set1.setValues(values1);
            set2.setValues(values2);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(values1, "奖励");
            set2 = new BarDataSet(values2, "考核");
            set1.setColor(Color.rgb(255, 145, 16));
            set2.setColor(Color.rgb(68, 119, 249));

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);
            dataSets.add(set2);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // Overridden by the 0.45 width set after both branches.
            data.setBarWidth(0.9f);
            data.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Bar value labels are shown as whole numbers.
                    return float2String(value);
                }

            });
            mChart.setData(data);
        }
        // The width must suit the grouping: 2 × (0.45 + 0.03) + 0.04 = 1.0, so each group fills
        // exactly one x unit and twelve groups span 0 to 12.
        mChart.getBarData().setBarWidth(0.45f);
        mChart.getXAxis().setAxisMinimum(0);
        mChart.getXAxis().setAxisMaximum(0 + mChart.getBarData().getGroupWidth(0.04f, 0.03f) * mMonths.length);
        // Starting at 0 with the same spaces used for the group width keeps each group aligned
        // with its centered month label.
        mChart.groupBars(0, 0.04f, 0.03f);
        // A new animation runs every time data is set.
        mChart.animateX(1500);
        mChart.invalidate();
    }

    private String float2String(float value) {
        // The pattern has no decimals or grouping separator, so 1234.56 becomes "1235" and 0.4
        // becomes "0".
        DecimalFormat decimalFormat = new DecimalFormat("##0");
        return decimalFormat.format(value);//format 返回的是字符串
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back button is the only view registered with this listener; it closes the
            // screen.
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
