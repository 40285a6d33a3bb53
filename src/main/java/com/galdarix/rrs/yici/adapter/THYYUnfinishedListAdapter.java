/*
 * Lists pending bookings, one row per THModel, with the site, quantity, volume, booking time and
 * current queue number, plus an image button for each row. Tapping the button opens a date-time
 * picker. The chosen time goes to a server endpoint through Volley, together with the trip id, the
 * logged-in user name and the row's site code. On a response, the server's msg is shown in a toast
 * and a broadcast is sent so that other components can react. Whether a row's button changes
 * visibility depends on the isBookingTime flag given at construction and on each item's isSignIn
 * value.
 */
package com.galdarix.rrs.yici.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.THModel;
import com.galdarix.rrs.yici.common.LogUtils;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class THYYUnfinishedListAdapter extends BaseAdapter {
    private Context context;
    private List<THModel> thModels;
    /**
     * Used only when building the request, where five zeros are prepended: "123" is sent as
     * "00000123".
     */
    private String tripId;
    /**
     * Only the value "1" lets getView set the button's visibility; for any other value getView
     * leaves the visibility untouched.
     */
    private String isBookingTime;
    
    public THYYUnfinishedListAdapter(Context context, List<THModel> thModels, String tripId,String isBookingTime) {
        this.context = context;
        this.thModels = thModels;
        this.tripId = tripId;
        this.isBookingTime = isBookingTime;
    }

    @Override
    public int getCount() {
        return thModels.size();
    }

    @Override
    public Object getItem(int position) {
        return thModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Views are looked up only when no recycled row is passed in; later binds get them
            // from the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.thyy_un_list_item, null);
            viewHolder.no = (TextView) convertView.findViewById(R.id.no);
            viewHolder.addr = (TextView) convertView.findViewById(R.id.addr);
            viewHolder.count = (TextView) convertView.findViewById(R.id.count);
            viewHolder.volume = (TextView) convertView.findViewById(R.id.volume);
            viewHolder.vehicle_count = (TextView) convertView.findViewById(R.id.vehicle_count);
            viewHolder.qd_btn = (ImageButton) convertView.findViewById(R.id.thqd_btn);
            viewHolder.yy_time = (TextView) convertView.findViewById(R.id.yy_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.no.setText((position + 1) + "");
        viewHolder.addr.setText(thModels.get(position).getSiteName());
        viewHolder.count.setText(thModels.get(position).getQuantity());
        viewHolder.volume.setText(thModels.get(position).getVolume());
        viewHolder.yy_time.setText(thModels.get(position).getBookingTime());
        // The queue number from the model fills the vehicle_count view.
        viewHolder.vehicle_count.setText(thModels.get(position).getCurrQueueNumber());
        String isSignIn = thModels.get(position).getIsSignIn();//是否可以签到，"1"可以
        // "1".equals(...) is false for null, so a null flag acts like any value other than "1":
        // the button is shown only when both flags are "1", and is hidden when the trip flag is
        // "1" but the item's is not.
        if ("1".equals(isBookingTime)){
            if ("1".equals(isSignIn)){
                viewHolder.qd_btn.setVisibility(View.VISIBLE);
            }else {
                viewHolder.qd_btn.setVisibility(View.GONE);
            }
        }
        // A new listener is attached on every bind so that the click uses this row's current
        // position, not one from an earlier bind of a recycled view.
        viewHolder.qd_btn.setOnClickListener(new QDOnClickListener(position));
        return convertView;
    }

    private class ViewHolder {
        private TextView no, addr, count, volume, yy_time, vehicle_count;
        private ImageButton qd_btn;
    }

    /**
     * Handles a tap on one row's button, carrying that row's position and its own progress dialog
     * through the picker callback and the network callbacks.
     */
    private class QDOnClickListener implements View.OnClickListener {

        private int position;
        /**
         * Shown once the request is queued and cancelled in both the success and the error
         * callback.
         */
        private ProgressDialog progressDialog;

        public QDOnClickListener(int position) {
            super();
            this.position = position;
            // Each listener, and so each bind, creates its own ProgressDialog tied to the
            // adapter's context.
            progressDialog = new ProgressDialog(context);
        }

        @Override
        public void onClick(View view) {

            signin();

        }

        /**
         * 输入预约时间
         */
        private void signin() {
            // Any time the user confirms in this picker is passed straight to bespeak for this
            // listener's position.
            DatePickDialog dialog = new DatePickDialog(context);
            //设置上下年分限制
            dialog.setYearLimt(5);
            //设置标题
            dialog.setTitle("选择时间");
            //设置类型
            dialog.setType(DateType.TYPE_ALL);
            //设置消息体的显示格式，日期格式
            dialog.setMessageFormat("yyyy-MM-dd HH:mm");

            //设置选择回调
            dialog.setOnChangeLisener(null);
            //设置点击确定按钮回调
            dialog.setOnSureLisener(new OnSureLisener() {
                @Override
                public void onSure(Date date) {
                    // The chosen Date is formatted as 14 digits with no separators, running from
                    // year to seconds, in the device's default time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    String bespeak = sdf.format(date);
                    // Uses the listener's stored position, so the site code sent is the one at
                    // that index when the user confirms.
                    bespeak(position, bespeak);
                }
            });
            dialog.show();
        }

        /**
         * 预约方法
         */
        private void bespeak(int position, String bookingTime) {
            // All four keys are put inside one try block; if a put throws, any later keys are
            // skipped, only the stack trace is printed, and the request is still built from the
            // partial object.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("tripId", "00000" + tripId);
                jsonObject.put("bookingTime", bookingTime);
                jsonObject.put("bookingPerson", SharedPreferencesUtils.getUserName(context));
                jsonObject.put("site", thModels.get(position).getSiteCode());
                Log.w("操作人",SharedPreferencesUtils.getUserName(context));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtils.d("修改预约时间参数", jsonObject.toString());
            // The request is built and handed to the queue returned by VolleyUtil.getInstance.
            RequestQueue requestQueue = VolleyUtil.getInstance(context);
            // The JSON text is sent URL-encoded in the param query parameter, and no request body
            // is passed.
            JsonObjectRequest qdRequest = new JsonObjectRequest("http://gps.example:7777/GPSTrackWeb/gps/booking/bespeak?param=" + Uri.encode(jsonObject.toString()), null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    LogUtils.i("修改预约时间", response.toString());
                    // The dialog is cancelled before the response is parsed, so it closes even if
                    // reading msg fails.
                    progressDialog.cancel();
                    try {
                        // If the response has no "msg" field, getString throws; the toast and the
                        // broadcast are then both skipped.
                        Toast.makeText(context, response.getString("msg"), Toast.LENGTH_SHORT).show();
                        // The broadcast is sent only after a successful response has been parsed,
                        // so that other components can react to the new booking time.
                        context.sendBroadcast(new Intent( "com.galdarix.rrs.yici.thyy.action"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtils.e("修改预约时间", error.toString());
                    // On a network or server error the dialog closes and the failure is only
                    // logged; no message is shown to the user.
                    progressDialog.cancel();
                }
            });
            // Connectivity is checked after the request is built; when offline, nothing is queued,
            // the dialog is not shown, and only a toast appears.
            boolean online = Utils.isOnline(context);
            if (online) {
                requestQueue.add(qdRequest);
                // Volley delivers its callbacks on the main thread, after this method returns, so
                // the dialog is already showing by the time either callback cancels it.
                progressDialog.show();
            } else {
                Toast.makeText(context, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
            }
        }

    }

}
