/*
 * Shows the dispatcher a paged list of truck bills fetched from a REST endpoint, where pulling
 * down reloads page one and pulling up fetches the next page. All loads go through getOrderList,
 * which builds a JSON body from stored session values, the page number and the filter chosen by
 * the condition popup's index. It then fills the shared mTruckBillModels list that the adapter
 * displays. currentPage, index and flag are the state shared across callbacks, and each failure
 * path steps currentPage back so a later pull-up retries the same page. Tapping a row opens one of
 * three detail screens chosen by the bill's add2 value.
 */
package com.galdarix.rrs.yici.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.galdarix.rrs.yici.adapter.DispatcherUnassignedOrdersListAdapter;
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
 * 调度-调度中心-未分配订单列表
 */
public class DispatcherUnassignedOrdersFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Set in onAttach, before onCreateView runs; every adapter, preference lookup, request queue
     * and toast here uses it as the context.
     */
    private Activity mActivity;
    private View rootView;
    private Button type_btn;
    private Button search_btn;
    private EditText search_edit;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView listView;
    /**
     * Single list owned by this fragment and shared with the adapter by reference. Rows are
     * changed in place with clear and add, then the adapter is notified; the field is never
     * reassigned, which keeps the cast to Serializable in onSaveInstanceState valid.
     */
    private List<TruckBill> mTruckBillModels = new ArrayList<TruckBill>();
    private DispatcherUnassignedOrdersListAdapter adapter;
    /**
     * Labels for the condition popup; the chosen position becomes flag, so their order must match
     * the cases in getOrderList.
     */
    private String[] conditions = {"全部", "车次号", "车号", "日期", "城市", "整车", "零担"};
    private SearchPopAdapter searchAdapter;
    /**
     * Index into conditions picked in the popup, where 0 sends every filter empty. It is read only
     * when a request is built, so changing it alone starts no search.
     */
    private int flag = 0;
    /**
     * One-based page number for the next request; it is raised before a pull-up request and
     * stepped back when that request yields nothing.
     */
    private int currentPage = 1;
    private static final int PAGESIZE = 20;
    /**
     * Row count before the latest append, used as the scroll target so the list lands on the first
     * newly loaded row.
     */
    private int index = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_center, container, false);
        type_btn = (Button) rootView.findViewById(R.id.order_center_type_btn);
        search_btn = (Button) rootView.findViewById(R.id.order_center_search_btn);
        search_edit = (EditText) rootView.findViewById(R.id.order_center_search_edit);
        mPullToRefreshListView = (PullToRefreshListView) rootView
                .findViewById(R.id.order_center_list);
        listView = mPullToRefreshListView.getRefreshableView();
        // BOTH enables both gestures: pulling down reloads page one, and pulling up asks for the
        // next page.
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
        adapter = new DispatcherUnassignedOrdersListAdapter(mActivity, mTruckBillModels);
        listView.setAdapter(adapter);
        // When state is restored, no automatic refresh is started; the saved rows are put back
        // and the paging goes on after the pages they came from.
        if (savedInstanceState != null) {
            mTruckBillModels.addAll((List<TruckBill>) savedInstanceState.getSerializable("mTruckBillModels"));
            index = mTruckBillModels.size();
            // Rounds up to whole pages: 45 saved rows give (45 + 19) / 20 = 3, so the next pull-up
            // asks for page 4. With no saved rows it gives 0, and the pull-up asks for page 1.
            currentPage = (index + PAGESIZE - 1) / PAGESIZE;
            adapter.notifyDataSetChanged();
        } else {
            initData();
        }
    }

    private void initData() {
        // 模拟手动触发下拉刷新
        mPullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.setRefreshing(true);
                // PullToRefresh 2.1.1 only shows the refreshing header here; it calls no listener.
                onPullDownToRefresh(mPullToRefreshListView);
            }
        }, 1000);
    }

    /**
     * Reloads from page one without showing the refreshing header; the response still calls
     * onRefreshComplete, which leaves the indicator stopped.
     */
    public void refreshData() {
        currentPage = 1;
        getOrderList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same page name as onPageStart in onResume so the analytics can pair the start
        // and the end.
        MobclickAgent.onPageEnd("调度未分派订单");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("调度未分派订单");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the rows loaded so far; onActivityCreated restores them and derives currentPage
        // from their count.
        outState.putSerializable("mTruckBillModels", (Serializable) mTruckBillModels);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_center_type_btn:
                this.showConditionPop(v);
                break;
            case R.id.order_center_search_btn:
                // A new search starts from page one so the response clears the old rows instead of
                // appending to them.
                currentPage = 1;
                getOrderList();
                break;
        }
    }

    /**
     * 显示不同查询条件弹窗
     */
    private void showConditionPop(View v) {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View conditionView = inflater.inflate(R.layout.condition_pop, null);
        // The last argument makes the popup focusable; a new popup and a new adapter are built on
        // every tap.
        final PopupWindow popupWindow = new PopupWindow(conditionView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final ListView conditionList = (ListView) conditionView.findViewById(R.id.condition_pop_list);
        searchAdapter = new SearchPopAdapter(mActivity, conditions);
        conditionList.setAdapter(searchAdapter);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // With a background set and outside touch enabled, a tap outside the popup dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(v);
        conditionList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only records the filter and relabels the button; the search itself runs on the
                // next search tap or pull.
                flag = position;
                type_btn.setText(conditions[position]);
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts the header row that the pull-to-refresh view adds, so row n maps to
        // element n - 1. An add2 of "1" or "2" opens its own screen; any other value, null
        // included, opens the general detail screen with the extra fields it needs.
        if ("1".equals(mTruckBillModels.get(position - 1).getAdd2())) {
            Intent intent = new Intent(mActivity, DispatcherUnfinishedOrderZeroDetailActivity.class);
            intent.putExtra("which", 0);
            intent.putExtra("truckBillId", mTruckBillModels.get(position - 1).getTruckBillId() + "");
            startActivity(intent);
        } else if ("2".equals(mTruckBillModels.get(position - 1).getAdd2())) {
            Intent intent = new Intent(mActivity, DispatcherUnassignedShortBargeActivity.class);
            intent.putExtra("truckBillId", mTruckBillModels.get(position - 1).getTruckBillId() + "");
            startActivity(intent);
        } else {
            Intent intent = new Intent(mActivity, UnassignedOrderDetailActivity.class);
            intent.putExtra("truckBillId", mTruckBillModels.get(position - 1).getTruckBillId() + "");
            intent.putExtra("truckBindingFlag", mTruckBillModels.get(position - 1).getTruckBindingFlag());
            intent.putExtra("baseCode", mTruckBillModels.get(position - 1).getTplst());
            intent.putExtra("assignCode", mTruckBillModels.get(position - 1).getHbdh());
            intent.putExtra("sdms", mTruckBillModels.get(position - 1).getSdms());
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to page one makes the response clear the list before it adds rows.
        currentPage = 1;
        getOrderList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Raised before the request; every failure path below steps it back so the same page is
        // asked for again.
        currentPage++;
        getOrderList();
    }

    /**
     * 获取未分派订单列表
     */
    private void getOrderList() {
        JSONObject params = new JSONObject();
        try {
            // Session values are read from shared preferences on every call, so a changed login is
            // used by the next request.
            params.put("token", SharedPreferencesUtils.getToken(mActivity));
            params.put("accountId", SharedPreferencesUtils.getUserId(mActivity));
            params.put("vehicleId", SharedPreferencesUtils.getVehicleId(mActivity));
            params.put("roleTyp", SharedPreferencesUtils.getRoleType(mActivity));
            params.put("type", "1");
            params.put("pageSize", PAGESIZE);
            params.put("page", currentPage);
            // Each case sends the typed text under one field and blanks the others. Cases 4 to 6
            // send the text as name1 with no kunnr key, and cases 5 and 6 also set add2 to "0" and
            // "1".
            switch (flag) {
                case 0:
                    params.put("hbdh", "");
                    params.put("carno", "");
                    params.put("tplst", "");
                    params.put("kunnr", "");
                    params.put("createdDt", "");
                    params.put("add2", "");
                    break;
                case 1:
                    params.put("hbdh", search_edit.getText().toString());
                    params.put("carno", "");
                    params.put("tplst", "");
                    params.put("kunnr", "");
                    params.put("createdDt", "");
                    params.put("add2", "");
                    break;
                case 2:
                    params.put("hbdh", "");
                    params.put("carno", search_edit.getText().toString());
                    params.put("tplst", "");
                    params.put("kunnr", "");
                    params.put("createdDt", "");
                    params.put("add2", "");
                    break;
                case 3:
                    params.put("hbdh", "");
                    params.put("carno", "");
                    params.put("tplst", "");
                    params.put("kunnr", "");
                    params.put("createdDt", search_edit.getText().toString());
                    params.put("add2", "");
                    break;
                case 4:
                    params.put("hbdh", "");
                    params.put("carno", "");
                    params.put("tplst", "");
                    params.put("name1", search_edit.getText().toString());
                    params.put("createdDt", "");
                    params.put("add2", "");
                    break;
                case 5:
                    params.put("hbdh", "");
                    params.put("carno", "");
                    params.put("tplst", "");
                    params.put("name1", search_edit.getText().toString());
                    params.put("createdDt", "");
                    params.put("add2", "0");
                    break;
                case 6:
                    params.put("hbdh", "");
                    params.put("carno", "");
                    params.put("tplst", "");
                    params.put("name1", search_edit.getText().toString());
                    params.put("createdDt", "");
                    params.put("add2", "1");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 日志中不输出token
        try {
            // Copies params through its string form, so removing the token changes only the logged
            // copy and not the request body.
            JSONObject logParams = new JSONObject(params.toString());
            logParams.remove("token");
            LogUtils.d("调度未分派订单列表参数", logParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue mQueue = VolleyUtil.getInstance(mActivity);
        String url = "https://app.logistics.example/liip/rest/truck/order/getOrderList";
        JsonObjectRequest mObjectRequest = new JsonObjectRequest(url, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("调度未分派订单列表", response.toString());
                // Called first so the indicator stops whether the response succeeds, fails or
                // cannot be parsed.
                mPullToRefreshListView.onRefreshComplete();
                try {
                    if (response.getBoolean("success")) {
                        // Page one replaces the list; later pages append to it.
                        if (currentPage == 1) {
                            mTruckBillModels.clear();
                            index = 0;
                        }
                        List<TruckBill> mTruckBillsList = new ArrayList<TruckBill>();
                        Type type = new TypeToken<List<TruckBill>>() {
                        }. getType();
                        // 取出result中的rows
                        mTruckBillsList = new Gson().fromJson(response.getJSONObject("result")
                                .getJSONArray("rows").toString(), type);
                        // An empty later page means nothing more is left to load, and stepping
                        // back keeps the next pull-up on the same page. An empty first page falls
                        // to the else branch and leaves the cleared list empty.
                        if (mTruckBillsList.size() == 0 && currentPage > 1) {
                            currentPage--;
                            Toast.makeText(mActivity, "亲，已经全部加载了", Toast.LENGTH_SHORT).show();
                        } else {
                            for (int i = 0; i < mTruckBillsList.size(); i++) {
                                mTruckBillModels.add(mTruckBillsList.get(i));
                            }
                            adapter.notifyDataSetChanged();
                            // index still holds the old row count, so the view jumps to the first
                            // new row. For example, with 20 rows and 15 new ones it selects row
                            // 20, and index becomes 35.
                            listView.setSelection(index);
                            index = mTruckBillModels.size();
                        }
                    } else {
                        Toast.makeText(mActivity, response.getString("errorMessages"), Toast.LENGTH_SHORT)
                                .show();
                        // A server-side failure on a later page steps the page back so that page
                        // is requested again.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // A response missing the expected keys lands here and is handled like a
                    // failure, with the same step back.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors must also end the refresh, or the pull indicator keeps spinning. A failed
                // later page is asked for again on the next pull-up.
                mPullToRefreshListView.onRefreshComplete();
                LogUtils.e("调度未分派订单列表", error.toString());
                if (currentPage > 1) {
                    currentPage--;
                }
            }
        });
        // The request is queued only when a connection is reported; the listener pair above then
        // handles its result.
        if (Utils.isOnline(mActivity)) {
        	mQueue.add(mObjectRequest);
        } else {
            // Nothing is queued, so no listener ends the refresh or steps the page back.
            mPullToRefreshListView.onRefreshComplete();
            if (currentPage > 1) {
                currentPage--;
            }
            Toast.makeText(mActivity, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }
}
