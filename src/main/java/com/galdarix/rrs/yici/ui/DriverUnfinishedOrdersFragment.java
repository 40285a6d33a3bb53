/*
 * Shows a driver's unfinished truck bills as a paged, pull-to-refresh list, with a drop-down to
 * choose one search field and a search button. Every load goes through getOrderList, which posts
 * the user's stored credentials, the page number and the chosen filter, then on success either
 * replaces the list (page 1) or appends to it. The fragment and its list adapter share one
 * mTruckBillModels list, so each change is followed by notifyDataSetChanged. Tapping a row opens
 * one of three detail screens, chosen from fields of the tapped bill.
 */
package com.galdarix.rrs.yici.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.adapter.DriverUnfinishedOrdersListAdapter;
import com.galdarix.rrs.yici.adapter.SearchPopAdapter;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.TruckBill;
import com.galdarix.rrs.yici.common.LogUtils;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司机未完成订单信息
 *
 */
public class DriverUnfinishedOrdersFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Sent as pageSize on every request; a later page that comes back empty is taken to mean all
     * bills are loaded.
     */
    private static final int PAGESIZE = 20;//这里设置每页显示的数据条数
    /**
     * Kept from onAttach and used as the Context for the adapter, preferences, the request queue,
     * toasts and intents.
     */
    private Activity mActivity;
    private View rootView;
    private ListView listView;
    /**
     * The adapter is given this same list object, so getOrderList clears and appends to it in
     * place rather than replacing it.
     */
    private List<TruckBill> mTruckBillModels = new ArrayList<>();
    private DriverUnfinishedOrdersListAdapter adapter;
    private PullToRefreshListView mPullToRefreshListView;
    private Button type_btn, search_btn;
    /**
     * Index into conditions, set from the drop-down; getOrderList switches on it to decide which
     * request field gets the search text.
     */
    private int flag = 0;//查询的状态
    /**
     * Page requested next: reset to 1 by pull-down and search, raised by pull-up, and lowered
     * again when a later-page request fails or cannot be sent.
     */
    private int currentPage = 1;//当前是第几页
    /**
     * Size of the list before the latest page was appended, so the list can scroll to the first
     * new row after a load.
     */
    private int index = 0;//加载后要定位到的条目位置
    private SearchPopAdapter searchAdapter;
    private EditText search_edit;//搜索条件
    /**
     * Order must match the cases 0 to 4 in getOrderList, because the tapped position is stored
     * directly as flag.
     */
    private String conditions[] = {"全部", "车次号", "车号", "日期", "城市"};//条件查询

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_center, container, false);
        type_btn = (Button) rootView.findViewById(R.id.order_center_type_btn);
        search_btn = (Button) rootView.findViewById(R.id.order_center_search_btn);
        search_edit = (EditText) rootView.findViewById(R.id.order_center_search_edit);
        mPullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.order_center_list);
        listView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        type_btn.setOnClickListener(this);
        search_btn.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new DriverUnfinishedOrdersListAdapter(mActivity, mTruckBillModels);
        listView.setAdapter(adapter);
        // A recreated fragment does not reload here but puts its saved list back; a first start
        // triggers the load in initData.
        if (savedInstanceState != null) {
            mTruckBillModels.addAll((List<TruckBill>) savedInstanceState.getSerializable("mTruckBillModels"));
            adapter.notifyDataSetChanged();
        } else {
            initData();
        }
    }

    private void initData() {
        //设置延时操作，手动刷新
        mPullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Shows the refresh header; PullToRefresh 2.1.1 calls no listener here, so page 1
                // is loaded through the same path as a manual pull.
                mPullToRefreshListView.setRefreshing(true);
                onPullDownToRefresh(mPullToRefreshListView);
            }
        }, 1000);

    }

    public void refreshData() {
        currentPage = 1;
        getOrderList();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("司机未完成订单");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("司机未完成订单");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is cast to Serializable and saved whole, so onActivityCreated can restore it
        // without reloading; this needs TruckBill to be serializable as well.
        outState.putSerializable("mTruckBillModels", (Serializable) mTruckBillModels);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Picking a condition only changes flag and the button text; nothing is fetched until the
     * search button is pressed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_center_type_btn:
                showConditionPop(v);
                break;
            case R.id.order_center_search_btn:
                // Resetting to page 1 makes the response handler clear the old rows, so search
                // results replace the list instead of being appended.
                currentPage = 1;
                getOrderList();
                break;
        }
    }

    private void showConditionPop(View v) {
        // A new popup and adapter are built on each tap, so the last choice is kept only in flag
        // and the button text.
        LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = layoutInflater.inflate(R.layout.condition_pop, null);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView list = (ListView) popView.findViewById(R.id.condition_pop_list);
        searchAdapter = new SearchPopAdapter(mActivity, conditions);
        list.setAdapter(searchAdapter);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup on older platform releases.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(v);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                flag = position;
                type_btn.setText(conditions[position]);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Positions here count one extra leading row ahead of the bills, so position 1 maps to index 0
     * in mTruckBillModels; every lookup below subtracts one.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //判断是否是短驳，如果是短驳去新的详情
        if ("2".equals(mTruckBillModels.get(position - 1).getAdd2())) {
            // For bills with add2 equal to "2", the sdms value picks between the scattered detail
            // screen and the short-barge detail screen. Only the truck bill id is passed to
            // either.
            if ("零散".equals(mTruckBillModels.get(position - 1).getSdms())) {
                Intent intent = new Intent(mActivity, ScatteredDetailActivity.class);
                intent.putExtra("truckBillId", "" + mTruckBillModels.get(position - 1).getTruckBillId());
                startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, DriverUnfinishedShortBargeDetailActivity.class);
                intent.putExtra("truckBillId", "" + mTruckBillModels.get(position - 1).getTruckBillId());
                startActivity(intent);
            }
        } else {
            // Every other bill opens the general detail screen, which also receives the binding
            // flag, tplst, hbdh and sdms from the tapped bill.
            Intent intent = new Intent(mActivity, DriverUnfinishedOrderDetailActivity.class);
            intent.putExtra("truckBillId", "" + mTruckBillModels.get(position - 1).getTruckBillId());
            intent.putExtra("truckBindingFlag", mTruckBillModels.get(position - 1).getTruckBindingFlag());
            intent.putExtra("baseCode", mTruckBillModels.get(position - 1).getTplst());
            intent.putExtra("assignCode", mTruckBillModels.get(position - 1).getHbdh());
            intent.putExtra("sdms", mTruckBillModels.get(position - 1).getSdms());
            startActivity(intent);
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Starting again from page 1 makes the response handler clear the list and reset index, so
        // the list is rebuilt from the top.
        currentPage = 1;
        getOrderList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is raised before the request is sent; the error paths lower it again so the
        // next pull retries the same page.
        currentPage++;
        getOrderList();
    }

    /**
     * 获取数据
     */
    private void getOrderList() {
        JSONObject param = new JSONObject();
        try {
            param.put("token", SharedPreferencesUtils.getToken(mActivity));
            param.put("accountId", SharedPreferencesUtils.getUserId(mActivity));
            param.put("vehicleId", SharedPreferencesUtils.getVehicleId(mActivity));
            param.put("roleTyp", SharedPreferencesUtils.getRoleType(mActivity));
            param.put("type", "2");
            param.put("pageSize", PAGESIZE);
            param.put("page", currentPage);
            // Each case sends the search text in exactly one field and empty strings in the
            // others; flag 0 sends every field empty, so the server filter is not narrowed.
            switch (flag) {
                case 0:
                    param.put("hbdh", "");
                    param.put("carno", "");
                    param.put("tplst", "");
                    param.put("kunnr", "");
                    param.put("createdDt", "");
                    break;
                case 1:
                    param.put("hbdh", search_edit.getText().toString());
                    param.put("carno", "");
                    param.put("tplst", "");
                    param.put("kunnr", "");
                    param.put("createdDt", "");
                    break;
                case 2:
                    param.put("hbdh", "");
                    param.put("carno", search_edit.getText().toString());
                    param.put("tplst", "");
                    param.put("kunnr", "");
                    param.put("createdDt", "");
                    break;
                case 3:
                    param.put("hbdh", "");
                    param.put("carno", "");
                    param.put("tplst", "");
                    param.put("kunnr", "");
                    param.put("createdDt", search_edit.getText().toString());
                    break;
                case 4:
                    param.put("hbdh", "");
                    param.put("carno", "");
                    param.put("tplst", "");
                    // This condition sends the text as name1 and does not include kunnr in the
                    // request.
                    param.put("name1", search_edit.getText().toString());
                    param.put("createdDt", "");
                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue mQueue = VolleyUtil.getInstance(mActivity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://api.example/liip/rest/truck/order/getOrderList", param,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.w("出参", response.toString());
                        LogUtils.i("司机未完成订单列表", response.toString());
                        // The refresh indicator is stopped before parsing, so it is hidden even if
                        // the JSON below throws.
                        mPullToRefreshListView.onRefreshComplete();
                        try {
                            if (response.getBoolean("success")) {
                                // Page 1 replaces the list, and index is reset to 0 so the list
                                // scrolls back to the top.
                                if (currentPage == 1) {
                                    mTruckBillModels.clear();
                                    index = 0;
                                }
                                List<TruckBill> orderDatas = new ArrayList<TruckBill>();
                                Gson gson = new Gson();
                                // A TypeToken is used because Gson needs the full generic type to
                                // turn the rows array into a list of TruckBill rather than untyped
                                // maps.
                                java.lang.reflect.Type listtype = new TypeToken<List<TruckBill>>() {
                                }.getType();
                                orderDatas = gson.fromJson(response.getJSONObject("result")
                                        .getJSONArray("rows").toString(), listtype);
                                // An empty later page returns before adding rows or changing
                                // index, so the list stays where it is. An empty page 1 still goes
                                // on, leaving the cleared list empty.
                                if (orderDatas.size() == 0 && currentPage > 1) {
                                    Toast.makeText(mActivity, "亲，已经全部加载了", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                for (int i = 0; i < orderDatas.size(); i++) {
                                    mTruckBillModels.add(orderDatas.get(i));
                                }
                                adapter.notifyDataSetChanged();
                                //记住当前可见条目位置
                                listView.setSelection(index);
                                index = mTruckBillModels.size();
                            } else {
                                // When success is false, currentPage is left as it is and the
                                // server's errorMessages text is shown.
                                Toast.makeText(mActivity,
                                        response.getString("errorMessages"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mPullToRefreshListView.onRefreshComplete();
                // Undoing the page increment after a failed pull-up lets the next pull-up ask for
                // the same page again; page 1 is never lowered.
                if (currentPage > 1) currentPage--;
                LogUtils.e("司机为完成订单列表", error.toString());
            }
        });
        // The request is built either way but only queued when online; offline it is dropped, a
        // toast is shown and the refresh ends.
        if (Utils.isOnline(mActivity)) {
            mQueue.add(jsonObjectRequest);
        } else {
            Toast.makeText(mActivity, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
            mPullToRefreshListView.onRefreshComplete();
            if (currentPage > 1) currentPage--;
        }

    }

}
