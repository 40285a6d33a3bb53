/*
 * Shows the detail of one truck bill, whose id comes from the launching intent, and offers device
 * binding, device query, sign-for-order and node lookup on it. onCreate reads the intent extras,
 * registers a close receiver, wires the views and starts the detail request. A successful detail
 * response fills mTruckBillModel, and the bind, query and node actions do nothing until that field
 * is set. The bind, query and sign requests share one progress dialog: it is shown when a request
 * is queued and cancelled in its callbacks. A successful sign broadcasts an event and finishes the
 * screen; a close broadcast received at any time also finishes it.
 */
package com.galdarix.rrs.yici.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.adapter.DriverArrivedListAdapter;
import com.galdarix.rrs.yici.adapter.ReceivingListAdapter;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.TruckBillItemModel;
import com.galdarix.rrs.yici.bean.TruckBillModel;
import com.galdarix.rrs.yici.bean.TruckStation;
import com.galdarix.rrs.yici.common.Constants;
import com.galdarix.rrs.yici.common.Gson2Json;
import com.galdarix.rrs.yici.common.LogUtils;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;
import com.galdarix.rrs.yici.view.CheckCodeDialog;
import com.galdarix.rrs.yici.view.EditDialog;
import com.galdarix.rrs.yici.view.NodeDialog;
import com.galdarix.rrs.yici.view.OneCommitDialog;
import com.galdarix.rrs.yici.widget.ListViewForScrollView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DispatcherUnfinishedOrderZeroDetailActivity extends MyBaseActivity implements View.OnClickListener {
    private Button back_btn;
    private ListViewForScrollView listView;
    private Button sbbd_btn;
    private Button sbcx_btn;
    private Button ldqs_btn;
    private ImageButton node_btn;
    private TextView dispatcher_unfinished_order_detail_hbdh_tv;
    private TextView dispatcher_unfinished_order_detail_waybill_count_text;
    private TextView dispatcher_unfinished_order_detail_pickup_point_text;
    private TextView dispatcher_unfinished_order_detail_delivery_addr_text;
    private TextView dispatcher_unfinished_order_detail_delivery_phone_num_text;
    private ListViewForScrollView dispatcher_unfinished_order_detail_receiving_list;
    private TextView dispatcher_unfinished_order_detail_time_text;

    private TextView dispatcher_unfinished_order_detail_count_text;
    private TextView dispatcher_unfinished_order_detail_product_type_text;
    private TextView dispatcher_unfinished_order_detail_delivery_time_text;
    private TextView dispatcher_unfinished_order_detail_delivery_arrival_time_text;
    /**
     * Bill id taken from the intent extra of the same name and sent as truckBillId in the detail
     * request; it is null if the extra is missing.
     */
    private String truckBillId;
    /**
     * Chooses which action buttons initView hides; it defaults to 0 when the extra is absent.
     */
    private int which;
    private ReceivingListAdapter receiving_adapter;
    /**
     * One dialog shared by every request on this screen, so a response to one request can cancel
     * the spinner shown for another.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Null until the detail request succeeds; onClick checks it before the bind, query and node
     * actions.
     */
    private TruckBillModel mTruckBillModel;
    /**
     * Replaced by the list from the parsed bill on success, so the initial empty list is only a
     * placeholder until then.
     */
    private List<TruckBillItemModel> mTruckBillItemModels = new ArrayList<TruckBillItemModel>();
    /**
     * Receiving stations of the bill, shown in the second list; also replaced wholesale on a
     * successful detail response.
     */
    private List<TruckStation> receivingTruckStations = new ArrayList<TruckStation>();
    private DriverArrivedListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zero_order_detail);

        // Both extras are read before initView, because initView uses which to set button
        // visibility.
        truckBillId = getIntent().getStringExtra("truckBillId");
        which = getIntent().getIntExtra("which", 0);
        // Registered here and unregistered in onDestroy, so the receiver is active for the whole
        // life of the activity.
        receiver = new FinishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.ACTION_CLOSE_ZERO);
        registerReceiver(receiver, intentFilter);
        initView();
        // The request runs after initView, because its response handler writes to the views looked
        // up there.
        getOrderDetail();

    }

    private void initView() {
        back_btn = (Button) findViewById(R.id.dispatcher_zero_order_detail_back_btn);
        listView = (ListViewForScrollView) findViewById(R.id.dispatcher_unfinished_order_detail_list);
        dispatcher_unfinished_order_detail_hbdh_tv = (TextView) findViewById(R.id.dispatcher_unfinished_order_detail_hbdh_tv);
        dispatcher_unfinished_order_detail_waybill_count_text = (TextView) findViewById(R.id.dispatcher_unfinished_order_detail_waybill_count_text);
        dispatcher_unfinished_order_detail_pickup_point_text = (TextView) findViewById(R.id.dispatcher_unfinished_order_detail_pickup_point_text);
        dispatcher_unfinished_order_detail_delivery_addr_text = (TextView) findViewById(R.id.dispatcher_unfinished_order_detail_delivery_addr_text);
        dispatcher_unfinished_order_detail_delivery_phone_num_text = (TextView) findViewById(R.id.dispatcher_unfinished_order_detail_delivery_phone_num_text);
        dispatcher_unfinished_order_detail_receiving_list = (ListViewForScrollView) findViewById(R.id.dispatcher_unfinished_order_detail_receiving_list);
        dispatcher_unfinished_order_detail_time_text = (TextView) findViewById(R.id.dispatcher_unfinished_order_detail_time_text);
        sbbd_btn = (Button) findViewById(R.id.sbbd_btn);
        sbcx_btn = (Button) findViewById(R.id.sbcx_btn);
        ldqs_btn = (Button) findViewById(R.id.ldqs_btn);

        dispatcher_unfinished_order_detail_count_text = (TextView) findViewById(R.id.dispatcher_unfinished_order_detail_count_text);
        dispatcher_unfinished_order_detail_product_type_text = (TextView) findViewById(R.id.dispatcher_unfinished_order_detail_product_type_text);
        dispatcher_unfinished_order_detail_delivery_time_text = (TextView) findViewById(R.id.dispatcher_unfinished_order_detail_delivery_time_text);
        dispatcher_unfinished_order_detail_delivery_arrival_time_text = (TextView) findViewById(R.id.dispatcher_unfinished_order_detail_delivery_arrival_time_text);

        node_btn = (ImageButton) findViewById(R.id.node_btn);

        back_btn.setOnClickListener(this);
        sbbd_btn.setOnClickListener(this);
        sbcx_btn.setOnClickListener(this);
        ldqs_btn.setOnClickListener(this);
        node_btn.setOnClickListener(this);

        mProgressDialog = new ProgressDialog(this);
        // With 0 only the bind button stays; with 1 the query and sign buttons stay; with 2 all
        // three are hidden; any other value leaves all three visible. The node button is never
        // hidden.
        switch (which) {
            case 0:
                sbcx_btn.setVisibility(View.GONE);
                ldqs_btn.setVisibility(View.GONE);
                break;
            case 1:
                sbbd_btn.setVisibility(View.GONE);
                break;
            case 2:
                sbbd_btn.setVisibility(View.GONE);
                sbcx_btn.setVisibility(View.GONE);
                ldqs_btn.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }


    /**
     * Sends token, account, vehicle and bill id as a JSON body and fills the screen from the
     * result. This request has no explicit retry policy, so Volley's default timeout and retry
     * apply.
     */
    private void getOrderDetail() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The put calls only throw JSONException for invalid values, and if one does the body
            // is sent without the remaining keys.
            jsonObject.put("token", SharedPreferencesUtils.getToken(this));
            jsonObject.put("accountId", SharedPreferencesUtils.getUserId(this));
            jsonObject.put("vehicleId", SharedPreferencesUtils.getVehicleId(this));
            jsonObject.put("truckBillId", truckBillId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("订单详情参数", "truckBillId=" + truckBillId);

        RequestQueue queue = VolleyUtil.getInstance(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://app.carrier.example/liip/rest/truck/order/getOrderDetail", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.i("订单详情", response.toString());
                        // The spinner is cancelled before parsing, so a parse failure below leaves
                        // no spinner on screen.
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.cancel();
                        }
                        try {
                            if (response.getBoolean("success")) {

                                // The result object is mapped onto TruckBillModel through
                                // Gson2Json; the item list and receiver stations come from that
                                // model, not from the raw JSON.
                                mTruckBillModel = Gson2Json.getBean(response.getJSONObject("result").toString(), TruckBillModel.class);
                                mTruckBillItemModels = mTruckBillModel.getTruckBillItems();
                                adapter = new DriverArrivedListAdapter(DispatcherUnfinishedOrderZeroDetailActivity.this,
                                        mTruckBillItemModels, 0, mTruckBillModel.getTruckBillId());
                                listView.setAdapter(adapter);
                                //收货单位
                                receivingTruckStations = mTruckBillModel.getReceiverStations();
                                receiving_adapter = new ReceivingListAdapter(getApplicationContext(), receivingTruckStations);
                                dispatcher_unfinished_order_detail_receiving_list.setAdapter(receiving_adapter);

                                dispatcher_unfinished_order_detail_hbdh_tv.setText(mTruckBillModel.getHbdh());
                                dispatcher_unfinished_order_detail_time_text.setText(Utils.dateToYHMHM(mTruckBillModel.getErzet1()));
                                dispatcher_unfinished_order_detail_waybill_count_text.setText(mTruckBillModel.getNum2() + "");
                                dispatcher_unfinished_order_detail_pickup_point_text.setText(mTruckBillModel.getNum1() + "");
                                dispatcher_unfinished_order_detail_delivery_addr_text.setText(mTruckBillModel.getAdd1());
                                dispatcher_unfinished_order_detail_delivery_phone_num_text.setText(mTruckBillModel.getTelf1());
                                dispatcher_unfinished_order_detail_product_type_text.setText(mTruckBillModel.getChanpin());
                                dispatcher_unfinished_order_detail_count_text.setText(mTruckBillModel.getLfimg() + "");

                                // Departure text joins the date from one field with the time from
                                // another, for example "2023年05月01日 08:30". If a field is not a
                                // millisecond number its part becomes empty, leaving just the
                                // other part and the space.
                                dispatcher_unfinished_order_detail_delivery_time_text.setText(dateToYHM(mTruckBillModel.getDptbg()) + " " + dateToHM(mTruckBillModel.getUptbg()));
                                dispatcher_unfinished_order_detail_delivery_arrival_time_text.setText(dateToYHM(mTruckBillModel.getDpten()) + " " + dateToHM(mTruckBillModel.getUpten()));


                            } else {
                                // On success=false the server's errorMessages text is shown and
                                // the fields keep their layout defaults.
                                Toast.makeText(getApplicationContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("订单详情", error.toString());
                mProgressDialog.cancel();
            }
        });

        // When offline the request is never queued and no spinner appears; the screen stays empty
        // until it is reopened.
        if (Utils.isOnline(this)) {
            queue.add(jsonObjectRequest);
            mProgressDialog.show();
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the string as epoch milliseconds and formats it as year, month and day in the device
     * time zone. A null or non-numeric input makes parseLong throw, and the caught exception
     * returns the empty string.
     */
    private String dateToYHM(String str) {
        String date = "";
        try {
            Date sdate = new Date(Long.parseLong(str));
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
            date = format.format(sdate);
            return date;
        } catch (Exception e) {
            return date;
        }

    }

    /**
     * Same parsing as dateToYHM, but only hours and minutes in 24-hour form, so "0" gives the
     * local time of the epoch, such as "08:00" at UTC+8.
     */
    private String dateToHM(String str) {
        String date = "";
        try {
            Date sdate = new Date(Long.parseLong(str));
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            date = format.format(sdate);
            return date;
        } catch (Exception e) {
            return date;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dispatcher_zero_order_detail_back_btn:
                finish();
                break;
            case R.id.sbbd_btn:      //设备绑定
                if (mTruckBillModel != null) {
                    showEditDialog();
                }
                break;
            case R.id.sbcx_btn:      //设备查询
                if (mTruckBillModel != null) {
                    sbcx();
                }
                break;
            case R.id.ldqs_btn:      //领单签收
                // Signing uses the verification dialog only when a code exists. A null model also
                // goes to sign(), which reports the missing detail and closes the screen.
                if (mTruckBillModel == null || mTruckBillModel.getTruckVerificationCode() == null) {
                    sign();
                } else {
                    showVerificationCodeDialog();
                }
                break;
            case R.id.node_btn:      //节点查询
                if (mTruckBillModel != null) {
                    // The bill id is turned into a string with + "" before it is passed to the
                    // node dialog.
                    new NodeDialog(this, R.style.dialog, mTruckBillModel.getTruckBillId() + "").show();
                }
                break;
            default:
                break;

        }
    }

    private void showVerificationCodeDialog() {
        // The check dialog receives the bill id and the expected code; what it does after checking
        // is handled inside CheckCodeDialog.
        CheckCodeDialog dialog = new CheckCodeDialog(this, R.style.dialog, mTruckBillModel.getTruckBillId() + "",
                mTruckBillModel.getTruckVerificationCode());
        dialog.show();
    }

    private void showEditDialog() {
        final EditDialog dialog = new EditDialog(this, R.style.dialog);
        dialog.show();

        // The listener is attached after show(), so it applies to clicks made once the dialog is
        // visible.
        dialog.setClicklistener(new EditDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Confirm binds the code typed into the dialog, which it reads from the dialog's
                // code field.
                sbbd(dialog.code);
            }

            @Override
            public void goScan() {
                Intent intent = new Intent(DispatcherUnfinishedOrderZeroDetailActivity.this, ScanActivity.class);
                // A scan is an alternative input; its result arrives in onActivityResult under
                // request code 1000.
                startActivityForResult(intent, 1000);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code paired with result code 1001 triggers a bind; a cancelled scan or
        // any other code is ignored.
        if (requestCode == 1000 && resultCode == 1001) {
            String barCode = data.getStringExtra("barCode");
            sbbd(barCode);
        }
    }

    /**
     * Binds a device to the bill's trip through a GET request whose parameters are built by
     * Utils.getUrl. A successful response shows the server message, and the expiry check runs once
     * that dialog is confirmed.
     */
    private void sbbd(String deviceId) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        // LinkedHashMap keeps insertion order, so equipmentNo is handed to getUrl before tripId.
        linkedHashMap.put("equipmentNo", deviceId);
        // The trip id is the bill's hbdh with five zeros in front; hbdh "123" gives "00000123",
        // and a null hbdh gives "00000null".
        linkedHashMap.put("tripId", "00000" + mTruckBillModel.getHbdh());

        String url = Utils.getUrl("http://gps.carrier.example:7777/GPSTrackWeb/gps/portableequipment/binding", linkedHashMap);
        LogUtils.d("设备绑定参数", url);

        RequestQueue queue = VolleyUtil.getInstance(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.i("设备绑定参数", response.toString());
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.cancel();
                        }
                        try {
                            // validdate is read before the dialog is built, so a response without
                            // it throws here and no dialog is shown at all.
                            final String validDate = response.getString("validdate");
                            OneCommitDialog dialog = new OneCommitDialog(DispatcherUnfinishedOrderZeroDetailActivity.this, R.style.dialog, response.getString("msg"));
                            dialog.show();

                            dialog.setClicklistener(new OneCommitDialog.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    // The expiry check runs only after the user confirms the bind
                                    // message, so the two dialogs never appear at the same time.
                                    doValidDate(validDate);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("设备绑定参数", error.toString());
                mProgressDialog.cancel();
            }
        });
        // 20 s timeout with one retry; with a multiplier of 1.0 Volley doubles the timeout for the
        // retry, to 40 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));

        if (Utils.isOnline(this)) {
            queue.add(jsonObjectRequest);
            mProgressDialog.show();
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设备缴费到期提醒
     */
    private void doValidDate(String validDate) {
        // Warns when the device payment expires in fewer than 30 whole days. A date that has
        // already passed gives a negative value and also warns.
        try {
            // An empty date means the server sent no expiry, so no check is made. A null date is
            // not caught here and fails in parse instead.
            if ("".equals(validDate)) {
                return;
            }

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            java.util.Date currentDate = new java.util.Date();
            // The server date must match yyyy-MM-dd HH:mm:ss exactly; any other form throws
            // ParseException, which is logged and no warning is shown.
            java.util.Date compareDate = simpleDateFormat.parse(validDate);

            long l = compareDate.getTime() - currentDate.getTime();
            // Integer division drops the fraction: 29.9 days ahead gives 29 and warns, 30.5 days
            // gives 30 and does not, and 45 days gives 45 and does not.
            if (l / (1000 * 60 * 60 * 24) < 30) {
                OneCommitDialog dialog = new OneCommitDialog(this, R.style.dialog, "您的设备缴费到期日为" + validDate + "，即将过期，请及时续费，以免影响设备使用");
                dialog.show();
                dialog.setClicklistener(new OneCommitDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the device bound to this trip, using the same zero-padded trip id as the bind
     * request, and shows the number, battery level and any expiry date in one dialog.
     */
    private void sbcx() {

        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("tripId", "00000" + mTruckBillModel.getHbdh());
        String url = Utils.getUrl("http://gps.carrier.example:7777/GPSTrackWeb/gps/portableequipment/search", linkedHashMap);
        LogUtils.d("设备查询参数", url);

        RequestQueue queue = VolleyUtil.getInstance(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.i("设备查询详情", response.toString());
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.cancel();
                        }
                        try {
                            String msg = "";
                            // On success the message is built from equipmentno, energy and an
                            // optional validdate; otherwise the server's msg text is shown
                            // instead.
                            if (response.getBoolean("success")) {
                                String equipmentNo = response.getString("equipmentno");
                                String energy = response.getString("energy");
                                String validDate = response.getString("validdate");
                                msg = "设备号：" + equipmentNo + "\t\n电量：" + energy;
                                // An empty expiry string leaves that line out, so the dialog then
                                // shows only the device number and battery level.
                                if (!"".equals(validDate)) {
                                    msg = msg + "\t\n设备缴费到期日：" + validDate;
                                }
                            } else {
                                msg = response.getString("msg");
                            }

                            OneCommitDialog dialog = new OneCommitDialog(DispatcherUnfinishedOrderZeroDetailActivity.this, R.style.dialog, msg);
                            dialog.show();

                            dialog.setClicklistener(new OneCommitDialog.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {

                                }

                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("设备查询详情", error.toString());
                mProgressDialog.cancel();
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));

        if (Utils.isOnline(this)) {
            queue.add(jsonObjectRequest);
            mProgressDialog.show();
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Marks the bill as signed using its hbdh and id. Without a loaded bill it closes the screen
     * instead, because there is nothing to sign.
     */
    private void sign() {
        if (mTruckBillModel == null) {
            Toast.makeText(getApplicationContext(), "没有获取到订单详细，请重试", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", SharedPreferencesUtils.getToken(this));
            jsonObject.put("accountId", SharedPreferencesUtils.getUserId(this));
            jsonObject.put("hbdh", mTruckBillModel.getHbdh());
            // truckBillId is sent as a string through + "", unlike the raw hbdh value.
            jsonObject.put("truckBillId", mTruckBillModel.getTruckBillId() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("签收参数", "hbdh=" + mTruckBillModel.getHbdh() + ", truckBillId=" + mTruckBillModel.getTruckBillId());

        RequestQueue queue = VolleyUtil.getInstance(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://app.carrier.example/liip/rest/truck/order/updateOrderSignLing", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.i("签收", response.toString());
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.cancel();
                        }

                        try {
                            if (response.getBoolean("success")) {
                                Toast.makeText(getApplicationContext(), "签收成功", Toast.LENGTH_SHORT).show();
                                // The broadcast lets other screens react to the signed bill before
                                // this one closes; it is sent only on success=true.
                                sendBroadcast(new Intent(Constants.ACTION_SGIN_ORDER));
                                finish();
                            } else {
                                // On failure the screen stays open, so the user can try signing
                                // again.
                                Toast.makeText(getApplicationContext(), response.getString("errorMessages"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("签收", error.toString());
                mProgressDialog.cancel();
            }
        });
        // Same timeout and retry settings as the bind and query requests.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));

        if (Utils.isOnline(this)) {
            queue.add(jsonObjectRequest);
            mProgressDialog.show();
        } else {
            Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created and registered in onCreate; onDestroy unregisters this same instance.
     */
    private FinishReceiver receiver;

    /**
     * Closes this screen when a close broadcast arrives, so another component can dismiss it
     * without holding a reference to it.
     */
    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only this action, so the comparison simply guards against other
            // intents reaching the receiver.
            if (intent.getAction().equals(Constants.ACTION_CLOSE_ZERO)) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy still works because the activity context remains
        // valid until this method returns.
        unregisterReceiver(receiver);
    }
}
