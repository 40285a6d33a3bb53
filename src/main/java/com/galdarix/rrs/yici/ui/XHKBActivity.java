/*
 * Shows a list of unload summaries fetched from a REST endpoint, optionally filtered by a center
 * typed into a search bar, and opens a detail screen for the tapped row's center. onResume reloads
 * with an empty center each time the screen comes to the foreground, and the keyboard search
 * action reloads with the typed text. The title bar and search bar swap visibility, and the soft
 * keyboard is shown or hidden along with them. Each successful reply replaces xhkbs and gets a new
 * adapter, and the item click listener then reads that list by position.
 */
package com.galdarix.rrs.yici.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.adapter.XHKBListAdapter;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.XHKB;
import com.galdarix.rrs.yici.common.KeyboardUtils;
import com.galdarix.rrs.yici.common.LogUtils;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XHKBActivity extends MyBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private ListView listView;
    private Button back_btn;
    private ImageButton xhkb_search_btn;
    private FrameLayout top_layout;
    private RelativeLayout search_layout;
    private EditText search_et;
    private ImageButton search_back_btn;
    /**
     * Stays null until the first successful reply. After that it is replaced wholesale on every
     * load, and row taps index into it.
     */
    private List<XHKB> xhkbs;
    private XHKBListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xhkb);
        initView();
    }

    private void initView() {
        back_btn = (Button) findViewById(R.id.back_btn);
        listView = (ListView) findViewById(R.id.xhkb_list);
        xhkb_search_btn = (ImageButton) findViewById(R.id.xhkb_search_btn);
        top_layout = (FrameLayout) findViewById(R.id.top_layout);
        search_layout = (RelativeLayout) findViewById(R.id.search_layout);
        search_et = (EditText) findViewById(R.id.search_edit);
        search_back_btn = (ImageButton) findViewById(R.id.search_back_btn);

        back_btn.setOnClickListener(this);
        xhkb_search_btn.setOnClickListener(this);
        search_et.setOnEditorActionListener(this);
        search_back_btn.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(XHKBActivity.this, XHKBDetailActivity.class);
                // This is a plain ListView, so the tap position indexes xhkbs directly, and only
                // the row's center is passed on.
                intent.putExtra("center", xhkbs.get(position).getCenter());
                startActivity(intent);
            }
        });
    }

    /**
     * Posts a JSON body with the token, account id and center (empty for all). Since the body is
     * non-null, Volley sends it as a POST. A success replaces the list; a failure shows the
     * server's message.
     */
    private void getTruckUnloadAll(String center) {

        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("token", SharedPreferencesUtils.getToken(this));
            paramJson.put("accountId", SharedPreferencesUtils.getUserId(this));
            paramJson.put("center", center);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Log the request without the session token
        try {
            // A copy is made through toString so that removing the token from the log copy leaves
            // the request body intact.
            JSONObject logJson = new JSONObject(paramJson.toString());
            logJson.remove("token");
            LogUtils.d("干线卸货看板汇总参数", logJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue mRequestQueue = VolleyUtil.getInstance(this);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://app.fleet.example/liip/rest/truck/order/getTruckUnloadAll", paramJson, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("干线卸货看板汇总", response.toString());
                try {
                    if (response.getBoolean("success")) {
                        xhkbs = new ArrayList<XHKB>();
                        Type type;
                        type = new TypeToken<List<XHKB>>() {
                        }.getType();
                        Gson gson = new Gson();
                        // The result is read as a bare JSON array, not as a paged object.
                        xhkbs = gson.fromJson(response.getJSONArray("result").toString(), type);
                        // A new adapter over the new list keeps the adapter and the click listener
                        // working on the same xhkbs.
                        adapter = new XHKBListAdapter(XHKBActivity.this, xhkbs);
                        listView.setAdapter(adapter);
                    }else {
                        Toast.makeText(XHKBActivity.this, response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged, so the previous list stays on screen.
                LogUtils.e("干线卸货看板汇总", error.toString());
            }
        });
        //添加到队列
        if (Utils.isOnline(this)) {
            mRequestQueue.add(jsonObjectRequest);
        } else {
            // When offline, no request is queued, and the current list is left unchanged.
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.xhkb_search_btn:
                top_layout.setVisibility(View.GONE);
                search_layout.setVisibility(View.VISIBLE);
                // Focus moves to the search bar before the keyboard is shown for its text field.
                search_layout.requestFocus();
                KeyboardUtils.showSoftInput(search_et, this);
                break;
            case R.id.search_back_btn:
                KeyboardUtils.hideSoftInput(search_et, this);
                top_layout.setVisibility(View.VISIBLE);
                search_layout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action triggers a load; other editor actions are ignored
        // here.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideSoftInput(search_et, this);
            top_layout.setVisibility(View.VISIBLE);
            search_layout.setVisibility(View.GONE);
            getTruckUnloadAll(search_et.getText().toString());
        }
        // Returning false lets the system go on with its default handling of the action.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is the first load. Coming back from the
        // detail screen reloads the unfiltered list, which replaces any search results.
        getTruckUnloadAll("");
    }
}
