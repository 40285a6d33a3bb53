/*
 * Fetches the pickup sites already completed for one trip and shows them in a list. onAttach reads
 * the trip id from the host activity's intent, onCreateView inflates the list and creates the
 * progress dialog, and onActivityCreated then calls getCompletedSite. That method sends a GET
 * through the shared Volley queue with the trip id packed into a JSON query parameter. The success
 * callback turns the "site" array into THModel objects with Gson and binds them to a new
 * THYYFinishedListAdapter; other outcomes show the server message or only log.
 */
package com.galdarix.rrs.yici.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.adapter.THYYFinishedListAdapter;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.THModel;
import com.galdarix.rrs.yici.common.LogUtils;
import com.galdarix.rrs.yici.common.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class THYYFinishedOrdersFragment extends Fragment {
    private THYYFinishedListAdapter adapter;
    private ProgressDialog progressDialog;
    private ListView listView;
    private View rootView;
    private List<THModel> thModels = new ArrayList<>();
    private String tripId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Read from the activity's intent, not from fragment arguments. If the extra is absent
        // this stays null, and the request below then carries the text "00000null".
        tripId=getActivity().getIntent().getStringExtra("tripId");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_thyy_finished, container, false);
        listView = (ListView) rootView.findViewById(R.id.thyy_finished_list);


        // Created here so it exists before onActivityCreated runs getCompletedSite, which shows
        // it, and before either callback cancels it.
        progressDialog = new ProgressDialog(getActivity());
            return rootView;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the activity exists, because getCompletedSite needs getActivity() for the
        // queue, the connectivity check and the toasts.
        getCompletedSite();

    }
  /*
   * @Description: 运单详情-提货点已完成
   */
    public void getCompletedSite() {

         JSONObject jsonObject = new JSONObject();
        try {
             // Prefixes five zeros to the id, e.g. tripId "123" is sent as "00000123".
             jsonObject.put("tripId", "00000"+tripId);
        } catch (JSONException e) {
             e.printStackTrace();
         }
        LogUtils.d("提货点已完成列表参数",jsonObject.toString());
        RequestQueue mVolleyQueue= VolleyUtil.getInstance(getActivity());
         // The JSON text is appended to the URL as is, with no encoding. A null request body makes
         // this a GET.
         final JsonObjectRequest jsonObjectRequest=new JsonObjectRequest("http://gps.tracking.example:7777/GPSTrackWeb/gps/booking/completedsite?param=" +jsonObject, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.i("提货点已完成列表",response.toString());
                // The response can arrive after the fragment has detached. This returns before any
                // context-dependent work, which also leaves the dialog uncancelled.
                if (getActivity() == null) return;
                // Cancelled before parsing, so the dialog closes even if the JSON below is
                // malformed.
                progressDialog.cancel();
                 try {
                     // A missing "success" key throws JSONException, which is caught below and
                     // only printed.
                     if (response.getBoolean("success")) {
                         Gson gson = new Gson();
                         Type listType = new TypeToken<List<THModel>>(){}.getType();
                         // Replaces the list rather than appending to it. A new adapter is built
                         // on every response instead of refreshing the old one.
                         thModels = gson.fromJson(response.getJSONArray("site").toString(),listType);
                         adapter=new THYYFinishedListAdapter(getActivity(),thModels);
                         listView.setAdapter(adapter);

                     } else {
                         Toast.makeText(getActivity(), response.getString("msg"), Toast.LENGTH_SHORT).show();
                     }
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
             }
         }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("提货点已完成列表",error.toString());
                // Errors only close the dialog and log; the user gets no message.
                progressDialog.cancel();
             }
         });
        // When offline, nothing is queued and the dialog is never shown; only the toast appears.
        if ( Utils.isOnline(getActivity())) {
            mVolleyQueue.add(jsonObjectRequest);
            progressDialog.show();
          }
          else {
            Toast.makeText(getActivity(), "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
          }
    }



}
