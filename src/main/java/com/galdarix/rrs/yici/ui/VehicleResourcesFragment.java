/*
 * Lists vehicles from a paged GPS search service, with pull-to-refresh at both ends and an
 * optional filter on one chosen field. When the host activity was started with the car-park
 * action, it returns the tapped vehicle's id as the activity result. Every load goes through
 * getFavoriteVehiclesList, which builds a JSON filter from flag, currentPage and the search box,
 * URL-encodes it into the query string, and merges the reply into vtruckVehicles, the list the
 * adapter shows. Callers set currentPage before each load, and the load winds it back when a
 * request yields nothing or fails.
 */
package com.galdarix.rrs.yici.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.galdarix.rrs.yici.adapter.SearchPopAdapter;
import com.galdarix.rrs.yici.adapter.VehicleListAdapter;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.VtruckVehicle;
import com.galdarix.rrs.yici.common.Constants;
import com.galdarix.rrs.yici.common.LogUtils;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleResourcesFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Saved in onAttach and used for the adapters, toasts, preferences and the request queue, so
     * it must be set before onActivityCreated runs.
     */
    private Context context;
    private Button type_btn;
    private Button search_btn;
    private EditText search_edit;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView listView;
    private VehicleListAdapter adapter;
    /**
     * Shared with the adapter and only changed in place (clear and add), so notifyDataSetChanged
     * is enough to redraw it.
     */
    private List<VtruckVehicle> vtruckVehicles = new ArrayList<VtruckVehicle>();
    /**
     * Index into conditions picked in the popup. 0 sends every filter empty, and 1 to 4 put the
     * search text into one field each, as chosen by the switch in getFavoriteVehiclesList.
     */
    private int flag = 0;
    private SearchPopAdapter searchAdapter;
    /**
     * One-based page number sent as pageNum. It is reset to 1 for a fresh list and raised by one
     * for each pull-up.
     */
    private int currentPage = 1;
    private static final int PAGESIZE = 20;
    /**
     * Size of the list before the latest page was appended, used to scroll to where that page
     * begins.
     */
    private int index = 0;
    /**
     * The order must match the cases in getFavoriteVehiclesList, because the popup position is
     * stored directly as flag.
     */
    private String[] conditions = {"全部", "姓名", "车号", "路线", "手机"};
    private View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_vehicle_resources, container, false);
        type_btn = (Button) rootView.findViewById(R.id.vehicle_resources_type_btn);
        search_btn = (Button) rootView.findViewById(R.id.vehicle_resources_search_btn);
        search_edit = (EditText) rootView.findViewById(R.id.vehicle_resources_search_edit);
        mPullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.vehicle_resources_list);
        listView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        type_btn.setOnClickListener(this);
        search_btn.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is bound here rather than in onCreateView; context is already set by
        // onAttach at this point.
        adapter = new VehicleListAdapter(context, vtruckVehicles);
        listView.setAdapter(adapter);
        // The first load uses page 1 and flag 0, so it asks for the unfiltered list.
        getFavoriteVehiclesList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vehicle_resources_type_btn:
                showConditionPop(v);
                break;
            case R.id.vehicle_resources_search_btn:
                // Going back to page 1 makes the reply replace the list instead of being appended
                // after the rows already shown.
                currentPage = 1;
                getFavoriteVehiclesList();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new popup under the anchor on every tap. Choosing a row only stores the condition
     * and relabels the button; nothing is fetched until the search button is pressed.
     */
    private void showConditionPop(View parent) {

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View popView = layoutInflater.inflate(R.layout.condition_pop,
                null);

        final PopupWindow popupWindow = new PopupWindow(popView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        final ListView conditionList = (ListView) popView.findViewById(R.id.condition_pop_list);
        searchAdapter = new SearchPopAdapter(context, conditions);
        conditionList.setAdapter(searchAdapter);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background is needed for outside touches to dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        popupWindow.showAsDropDown(parent);
        conditionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup adapter is built over conditions, so the row position is the same
                // index used for flag and the label.
                flag = position;
                type_btn.setText(conditions[position]);
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.i("指派", "点击了---------------------------");
        // Taps only assign a vehicle when the activity was opened with the car-park action;
        // otherwise they do nothing.
        if (Constants.ACTION_TO_CAR_PARK.equals(getActivity().getIntent().getAction())){

            showWarningDialog(position);
        }
    }

    /**
     * Treats list position 1 as vtruckVehicles[0]. For example, tapping position 3 asks about, and
     * would return, the third vehicle in the list.
     */
    private void showWarningDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示")
                .setMessage("是否将此单分给" + vtruckVehicles.get(position-1).getPlateNumber())
                .setCancelable(false)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent mIntent = new Intent();
                        mIntent.putExtra("vehicleId", "" + vtruckVehicles.get(position-1).getVehicleId());
                        // Hands the vehicle id back as a string extra under result code 1001, then
                        // closes the activity.
                        getActivity().setResult(1001, mIntent);
                        getActivity().finish();
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts from page 1, which clears the list when the reply arrives.
        currentPage = 1;
        getFavoriteVehiclesList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is raised before the request is sent. The response and error paths lower it
        // again if nothing new arrives, so the next pull-up retries the same page.
        currentPage++;
        getFavoriteVehiclesList();
    }

    /**
     * Sends one asynchronous request for currentPage using the current filter. Its listeners
     * finish the refresh spinner, then either replace the list (page 1) or append to it.
     */
    private void getFavoriteVehiclesList() {
        JSONObject paramJson = new org.json.JSONObject();
        try {
            paramJson.put("vehicleId", SharedPreferencesUtils.getVehicleId(context));
            paramJson.put("pageSize", PAGESIZE);
            paramJson.put("pageNum", currentPage);
            // All four filter keys are always sent; only the one chosen by flag carries the search
            // text, and the others stay empty.
            switch (flag) {
                case 0:
                    paramJson.put("driverName", "");
                    paramJson.put("driverLink", "");
                    paramJson.put("plateNumber", "");
                    paramJson.put("route", "");
                    break;
                case 1:
                    paramJson.put("driverName", search_edit.getText().toString());
                    paramJson.put("driverLink", "");
                    paramJson.put("plateNumber", "");
                    paramJson.put("route", "");
                    break;
                case 2:
                    paramJson.put("driverName", "");
                    paramJson.put("driverLink", "");
                    paramJson.put("plateNumber", search_edit.getText().toString());
                    paramJson.put("route", "");
                    break;
                case 3:
                    paramJson.put("driverName", "");
                    paramJson.put("driverLink", "");
                    paramJson.put("plateNumber", "");
                    paramJson.put("route", search_edit.getText().toString());
                    break;
                case 4:
                    paramJson.put("driverName", "");
                    paramJson.put("driverLink", search_edit.getText().toString());
                    paramJson.put("plateNumber", "");
                    paramJson.put("route", "");
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("车辆资源参数", paramJson.toString());
        RequestQueue mRequestQueue = VolleyUtil.getInstance(context);

        // The JSON goes into the query string, so it must be URL-encoded
        String param = paramJson.toString();
        try {
            param = URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The body is null, so this is a GET request, with the encoded filter as the only query
        // parameter.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("http://gps.fleet.example:7777/GPSTrackWeb/gps/search/appbase?param=" + param, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("车辆资源", response.toString());
                // The spinner is stopped before parsing, so the refresh ends even if the reply is
                // malformed.
                mPullToRefreshListView.onRefreshComplete();
                try {
                    if (response.getBoolean("success")) {

                        // A first-page reply replaces the old rows and resets the scroll mark to
                        // the top.
                        if (currentPage == 1) {
                            vtruckVehicles.clear();
                            index = 0;
                        }
                        List<VtruckVehicle> tempList = new ArrayList<>();
                        // 使用Gson解析
                        Type type;
                        type = new TypeToken<List<VtruckVehicle>>() {
                        }.getType();
                        Gson gson = new Gson();
                        tempList = gson.fromJson(response.getJSONObject("result").getJSONArray("rows").toString(), type);
                        // An empty later page means the end has been reached. For example, an
                        // empty page 3 sets currentPage back to 2 and leaves the list as it was.
                        // An empty page 1 skips this branch, so the cleared list is redrawn empty.
                        if (tempList.size() == 0 && currentPage > 1) {
                            currentPage--;
                            Toast.makeText(context, "亲，已经全部加载了", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        for (int i = 0; i < tempList.size(); i++) {
                            vtruckVehicles.add(tempList.get(i));
                        }
                        adapter.notifyDataSetChanged();
                        // Scrolls to the first row of the page just appended. For example, after
                        // two pages of 20 rows, index is 20 when page 2 lands, so the view jumps
                        // to row 20, and index becomes 40.
                        listView.setSelection(index);
                        index = vtruckVehicles.size();
                    } else {
                        // On a service failure the page is rolled back, but never below 1. For
                        // example, 3 becomes 2, while 1 stays 1.
                        currentPage = Math.max(1, currentPage - 1);
                        Toast.makeText(context, response.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPullToRefreshListView.onRefreshComplete();
                currentPage = Math.max(1, currentPage - 1);
                LogUtils.e("车辆资源", error.toString());

            }
        });
        //添加到队列
        if (Utils.isOnline(context)) {
            mRequestQueue.add(jsonObjectRequest);
        } else {
            // When offline, nothing is queued, so the spinner is stopped and the page rolled back
            // here, the same way the error listener does it.
            mPullToRefreshListView.onRefreshComplete();
            currentPage = Math.max(1, currentPage - 1);
            Toast.makeText(context, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }
}
