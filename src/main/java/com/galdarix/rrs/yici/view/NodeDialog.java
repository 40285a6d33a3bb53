/*
 * Shows, in a dialog 80% of the screen wide, the list of status nodes for one truck bill fetched
 * from the server. onCreate sets the layout, starts the request through getTruckStatusNodeList and
 * then sizes the window. The Volley reply arrives later on the main thread, and its result array
 * is parsed with Gson into TruckStatusNode objects that are handed to a NodeListAdapter. Network
 * failures and an empty list close the dialog with a toast, while a reply with success false only
 * shows its error message.
 */
package com.galdarix.rrs.yici.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.adapter.NodeListAdapter;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.TruckStatusNode;
import com.galdarix.rrs.yici.common.LogUtils;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NodeDialog extends Dialog {
    private Context context;
    private String truckBillId;
    private ListView listView;
    private NodeListAdapter adapter;

    /**
     * Starts empty and is replaced, not appended to, by each parsed reply.
     */
    private List<TruckStatusNode> truckStatusNodes = new ArrayList<>();

    public NodeDialog(@NonNull Context context, @StyleRes int themeResId, String truckBillId) {
        super(context, themeResId);
        this.context = context;
        this.truckBillId = truckBillId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_node);

        listView = findViewById(R.id.node_list);
        // The request is asynchronous, so sizing the window after it still happens before any
        // reply is handled.
        getTruckStatusNodeList();

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        double width = displayMetrics.widthPixels;
        // On a 1080-pixel-wide screen this gives 864 pixels; the height is left as the layout sets
        // it.
        layoutParams.width = (int) (0.8 * width);    // 宽度设置为屏幕的0.8
        dialogWindow.setAttributes(layoutParams);

        setCancelable(true);//设置点击空白处可关闭
        setCanceledOnTouchOutside(true);
    }

    private void getTruckStatusNodeList() {
        final JSONObject jsonObject = new JSONObject();
        try {
            // The stored token and the bill id form the whole request body; a JSONException is
            // only printed.
            jsonObject.put("token", SharedPreferencesUtils.getToken(context));
            jsonObject.put("truckBillId", truckBillId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("节点信息参数", "truckBillId=" + truckBillId);
        RequestQueue requestQueue = VolleyUtil.getInstance(context);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://app.freight.example/liip/rest/truck/order/getTruckStatusNodeList", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("节点信息", response.toString());
                try {
                    if (response.getBoolean("success")) {
                        Type listType = new TypeToken<List<TruckStatusNode>>() {
                        }.getType();
                        Gson gson = new Gson();
                        truckStatusNodes = gson.fromJson(response.getJSONArray("result").toString(), listType);
                        // A result array of length zero closes the dialog with a notice, since
                        // there is nothing to list.
                        if (truckStatusNodes.size() == 0){
                            Toast.makeText(context, "还没有节点信息", Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                        adapter = new NodeListAdapter(context, truckStatusNodes);
                        listView.setAdapter(adapter);

                    } else {
                        Toast.makeText(context, response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("节点信息", error.toString());
                dismiss();
                // Volley's error toString starts with the error's class name, so a TimeoutError
                // gets its own message and every other failure gets the generic one.
                if (error.toString().contains("TimeoutError")) {
                    Toast.makeText(context, "连接超时，请重新尝试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        if (Utils.isOnline(context)) {
            requestQueue.add(jsonObjectRequest);
        } else {
            // Offline, no request is queued and the dialog stays open with an empty list.
            Toast.makeText(context, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }
}
