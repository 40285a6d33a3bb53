/*
 * Shows the unload-board detail list for one center, which arrives as the "center" intent extra
 * and is also shown as the title text. onCreate wires the views and sends one request at once;
 * after that a request is sent only when the search button is pressed. The condition popup only
 * changes flag and the button label and sends nothing itself, so a newly picked condition takes
 * effect on the next search. Each successful response replaces the list adapter with a new one
 * built from the parsed result array.
 */
package com.galdarix.rrs.yici.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.adapter.SearchPopAdapter;
import com.galdarix.rrs.yici.adapter.XHKBDetailListAdapter;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.XHKBDetail;
import com.galdarix.rrs.yici.common.LogUtils;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XHKBDetailActivity extends MyBaseActivity implements View.OnClickListener{
    private Button back_btn;
    private TextView tc_tv;
    private ListView xhkb_detail_list;
    private Button type_btn;
    private Button search_btn;
    private EditText search_edit;
    private String center;
    private XHKBDetailListAdapter adapter;
    private SearchPopAdapter searchAdapter;

    /**
     * Search mode picked in the popup. Its value is the popup row position, so it must stay in
     * step with the order of conditions. It decides which request field carries the search text.
     */
    private int flag = 0;//0->全部 1->车次号 2->车牌号 3->基地
    private String[] conditions = {"全部", "车次号", "车牌号", "基地"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xhkb_detail);
        center = getIntent().getStringExtra("center");
        initView();
        // The first load runs with flag 0 ("全部"), so every filter field goes out empty and the
        // search box is not read.
        getTruckUnloadDetail();
    }

    //初始化控件
    private void initView() {
        back_btn = (Button) findViewById(R.id.back_btn);
        tc_tv = (TextView) findViewById(R.id.tc_tv);
        xhkb_detail_list = (ListView) findViewById(R.id.xhkb_detail_list);
        type_btn = (Button) findViewById(R.id.xhkb_detail_type_btn);
        search_btn = (Button) findViewById(R.id.xhkb_detail_search_btn);
        search_edit = (EditText) findViewById(R.id.xhkb_detail_search_edit);

        back_btn.setOnClickListener(this);
        type_btn.setOnClickListener(this);
        search_btn.setOnClickListener(this);

        tc_tv.setText(center);
    }

    //选取条件popupWindow
    private void showConditionPop(View v){
        View pop_view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.condition_pop, null);
        final PopupWindow pop_window = new PopupWindow(pop_view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView condition_pop_list = (ListView) pop_view.findViewById(R.id.condition_pop_list);
        // A new popup and adapter are built on every tap. The row positions of conditions are what
        // the item listener stores into flag.
        searchAdapter = new SearchPopAdapter(this, conditions);
        condition_pop_list.setAdapter(searchAdapter);

        pop_window.setFocusable(true);
        pop_window.setOutsideTouchable(true);
        // The background drawable, together with outside-touchable, lets a tap outside the popup
        // close it.
        pop_window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop_window.showAsDropDown(v);

        condition_pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: picking "车牌号" at position 2 sets flag to 2, so the next search sends
                // the box text as "signi".
                flag = position;
                type_btn.setText(conditions[position]);
                pop_window.dismiss();
            }
        });
    }

    //获取干线卸货看板明细
    private void getTruckUnloadDetail(){
        JSONObject params = new JSONObject();
        try {
            params.put("token", SharedPreferencesUtils.getToken(this));
            params.put("accountId", SharedPreferencesUtils.getUserId(this));
            params.put("center", center);
            // Exactly one filter field gets the search text and the other two go out empty. For
            // example, flag 3 with the text "A1" sends jidi "A1", hbdh "" and signi "". The popup
            // can only set the values 0 to 3.
            switch (flag){
                case 0:
                    params.put("jidi", "");
                    params.put("hbdh", "");
                    params.put("signi", "");
                    break;
                case 1:
                    params.put("jidi", "");
                    params.put("hbdh", search_edit.getText().toString());
                    params.put("signi", "");
                    break;
                case 2:
                    params.put("jidi", "");
                    params.put("hbdh", "");
                    params.put("signi", search_edit.getText().toString());
                    break;
                case 3:
                    params.put("jidi", search_edit.getText().toString());
                    params.put("hbdh", "");
                    params.put("signi", "");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // the token is kept out of the log
        JSONObject logParams = new JSONObject();
        try {
            // The parameters are deep-copied through their string form, so removing the token
            // below changes only the logged copy and not the params that are sent.
            logParams = new JSONObject(params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logParams.remove("token");
        LogUtils.d("干线卸货看板明细参数", logParams.toString());
        RequestQueue queue = VolleyUtil.getInstance(this);
        JsonObjectRequest request = new JsonObjectRequest("https://app.example/liip/rest/truck/order/getTruckUnloadDetail", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("干线卸货看板明细", response.toString());
                try {
                    // On success, the "result" array is turned back into text and parsed by Gson
                    // into XHKBDetail items. Otherwise "errorMessages" is shown as a toast. A
                    // missing key throws JSONException, which is only printed, and the list keeps
                    // its previous contents.
                    if (response.getBoolean("success")) {
                        Type type = new TypeToken<List<XHKBDetail>>(){}.getType();
                        Gson gson = new Gson();
                        List<XHKBDetail> kbDetails = gson.fromJson(response.getJSONArray("result").toString(), type);
                        adapter = new XHKBDetailListAdapter(XHKBDetailActivity.this, kbDetails);
                        xhkb_detail_list.setAdapter(adapter);
                    } else {
                        Toast.makeText(XHKBDetailActivity.this, response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged. The list keeps its last contents and the user
                // sees no message.
                LogUtils.e("干线卸货看板明细", error.toString());
            }
        });
        // The request is built first but queued only when the device is online. When offline it is
        // dropped with a toast and the list stays unchanged.
        if (Utils.isOnline(this)){
            queue.add(request);
        }else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.xhkb_detail_type_btn://条件选取
                showConditionPop(v);
                break;
            case R.id.xhkb_detail_search_btn://搜索
                getTruckUnloadDetail();
                break;
        }
    }
}
