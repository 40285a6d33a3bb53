/*
 * Detail screens for a general bill. Subclasses choose the title, the visible actions and the item
 * mode. onCreate reads the intent extras and wires every action view. It then starts two requests:
 * the bill detail, which shows a progress dialog and fills mTruckBillModel, and the unloading
 * points, which does not. onClick runs the actions, and the truck picker's result comes back
 * through onActivityResult into assignOrder. send is the single entry for all three requests,
 * checking connectivity and handling errors.
 */
package com.galdarix.rrs.yici.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.adapter.ITMSReceivingListAdapter;
import com.galdarix.rrs.yici.adapter.PickUpPointWithImageListAdapter;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.ITMSReceive;
import com.galdarix.rrs.yici.bean.TruckBillModel;
import com.galdarix.rrs.yici.common.Constants;
import com.galdarix.rrs.yici.common.Gson2Json;
import com.galdarix.rrs.yici.common.LogUtils;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;
import com.galdarix.rrs.yici.view.EvaluationDialog;
import com.galdarix.rrs.yici.view.NodeDialog;
import com.galdarix.rrs.yici.widget.ListViewForScrollView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the five detail screens of general bills (the order lists open them for add2 other than
 * "1" and "2"). It loads the bill by the String extra truckBillId, shows its fields and items, and
 * the unloading points the gateway gives for the extras assignCode and baseCode. Each screen shows
 * the actions of its state: status nodes, send a truck (MyParkingLot, then assignOrder), the photo
 * slots (OrderImgActivity with assign/base), the pickup booking (THYYActivity with tripId) and the
 * driver's evaluation.
 */
public abstract class GeneralOrderDetailActivity extends MyBaseActivity implements View.OnClickListener {

	/**
	 * Every id here gets the click listener, but only the ids from shownViews() are made visible.
	 */
	private static final int[] ACTION_IDS = {R.id.order_detail_send_btn, R.id.order_detail_photo_btn,
			R.id.order_detail_booking_btn, R.id.order_detail_evaluate_btn, R.id.order_detail_evaluation_tv};

	/**
	 * Read once from the launching intent and sent with both the detail request and the assign
	 * request.
	 */
	protected String truckBillId;
	/**
	 * assignCode and baseCode key the unloading-point query and are passed on to the photo screen;
	 * assignCode is also the booking screen's tripId.
	 */
	protected String assignCode;
	protected String baseCode;
	/**
	 * Null until getOrderDetail succeeds; onClick and showEvaluation's callers rely on it being
	 * set first.
	 */
	protected TruckBillModel mTruckBillModel;
	private ProgressDialog mProgressDialog;

	/** The screen's title. */
	protected abstract int titleRes();

	/** The action buttons and views this screen shows, from ACTION_IDS; the others stay hidden. */
	protected abstract int[] shownViews();

	/** The item list's mode: 1 lets the driver rate each loading point. */
	protected int itemFlag() {
		// Default 0 for screens whose item list has no rating.
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		truckBillId = getIntent().getStringExtra("truckBillId");
		assignCode = getIntent().getStringExtra("assignCode");
		baseCode = getIntent().getStringExtra("baseCode");
		((TextView) findViewById(R.id.order_detail_title_tv)).setText(titleRes());
		((TextView) findViewById(R.id.order_detail_sdms_tv)).setText(getIntent().getStringExtra("sdms"));
		// The binding marker shows only when the extra is exactly "1"; a missing extra hides it.
		findViewById(R.id.order_detail_binding_tv).setVisibility(
				"1".equals(getIntent().getStringExtra("truckBindingFlag")) ? View.VISIBLE : View.GONE);
		findViewById(R.id.order_detail_back_btn).setOnClickListener(this);
		findViewById(R.id.order_detail_node_btn).setOnClickListener(this);
		for (int id : ACTION_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		// Visibility is the only per-screen difference in wiring, because all listeners are
		// already set above.
		for (int id : shownViews()) {
			findViewById(id).setVisibility(View.VISIBLE);
		}
		mProgressDialog = new ProgressDialog(this);
		// Both requests start together. Only the detail request shows the progress dialog, and
		// that request's answer or any error closes it.
		getOrderDetail();
		getReceiveList();
	}

	@Override
	public void onClick(View v) {
		// Back, send, photo and booking need only the intent extras. The node and evaluate taps
		// read the loaded bill, so they come after the null guard. A tap on the evaluation text
		// shows the not-loaded toast before the bill loads and does nothing after.
		int id = v.getId();
		if (id == R.id.order_detail_back_btn) {
			finish();
		} else if (id == R.id.order_detail_send_btn) {
			Intent intent = new Intent(this, MyParkingLot.class);
			intent.setAction(Constants.ACTION_TO_CAR_PARK);
			// Request code 1000 is the code onActivityResult matches before assigning the chosen
			// truck.
			startActivityForResult(intent, 1000);
		} else if (id == R.id.order_detail_photo_btn) {
			Intent intent = new Intent(this, OrderImgActivity.class);
			intent.putExtra("assign", assignCode);
			intent.putExtra("base", baseCode);
			startActivity(intent);
		} else if (id == R.id.order_detail_booking_btn) {
			startActivity(new Intent(this, THYYActivity.class).putExtra("tripId", assignCode));
		} else if (mTruckBillModel == null) {
			Toast.makeText(this, R.string.order_detail_not_loaded, Toast.LENGTH_SHORT).show();
		} else if (id == R.id.order_detail_node_btn) {
			// The id is concatenated with "" to pass it as text.
			new NodeDialog(this, R.style.dialog, mTruckBillModel.getTruckBillId() + "").show();
		} else if (id == R.id.order_detail_evaluate_btn) {
			new EvaluationDialog(this, R.style.dialog, mTruckBillModel.getTruckBillId()).show();
		}
	}

	private void getOrderDetail() {
		JSONObject params = new JSONObject();
		try {
			params.put("token", SharedPreferencesUtils.getToken(this));
			params.put("accountId", SharedPreferencesUtils.getUserId(this));
			params.put("vehicleId", SharedPreferencesUtils.getVehicleId(this));
			params.put("truckBillId", truckBillId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtils.d("订单详情参数", "truckBillId=" + truckBillId);
		send("https://app.example/liip/rest/truck/order/getOrderDetail", params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Cancelled before parsing, so the dialog closes on both a success answer
						// and a failure answer.
						mProgressDialog.cancel();
						LogUtils.i("订单详情", response.toString());
						try {
							if (response.getBoolean("success")) {
								// Stored before showBill, so the node and evaluate taps and
								// showEvaluation can use it.
								mTruckBillModel = Gson2Json.getBean(response.getJSONObject("result").toString(),
										TruckBillModel.class);
								showBill();
							} else {
								Toast.makeText(getApplicationContext(), response.getString("errorMessages"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, true);
	}

	private void showBill() {
		TruckBillModel bill = mTruckBillModel;
		setText(R.id.order_detail_hbdh_tv, bill.getHbdh());
		setText(R.id.order_detail_sdms_tv, bill.getSdms());
		// The route reads base, then destination: zdms when sdms equals SEND_CENTER, otherwise
		// name1. For example, base A and name1 B give "A-B".
		setText(R.id.order_detail_route_tv, bill.getJidi() + "-"
				+ (Constants.SEND_CENTER.equals(bill.getSdms()) ? bill.getZdms() : bill.getName1()));
		setText(R.id.order_detail_carno_tv, bill.getTruckCarno());
		setText(R.id.order_detail_phone_tv, bill.getTruckPhonenumber());
		// Concatenating "" turns the number into text for setText.
		setText(R.id.order_detail_count_tv, bill.getLfimg() + "");
		setText(R.id.order_detail_volume_tv, bill.getVolum() + "m³");
		setText(R.id.order_detail_weight_tv, bill.getNtgew() + "kg");
		setText(R.id.order_detail_pickup_time_tv, Utils.dateToYMDHM(bill.getDptbg()));
		setText(R.id.order_detail_arrival_time_tv, Utils.dateToYMDHM(bill.getDpten()));
		// With no items, the list gets no adapter and stays empty.
		if (bill.getTruckBillItems() != null) {
			((ListViewForScrollView) findViewById(R.id.order_detail_item_list)).setAdapter(
					new PickUpPointWithImageListAdapter(this, bill.getTruckBillItems(), itemFlag(), bill.getTruckBillId()));
		}
		// Drawn last, after the fields, from the bill just stored.
		showEvaluation();
	}

	/** The driver's evaluation of the bill; the evaluate button goes once there is one. */
	protected void showEvaluation() {
		// Any non-null flag counts as evaluated. With no flag, the text says not evaluated and the
		// evaluate button keeps the visibility that shownViews gave it.
		if (mTruckBillModel.getTruckEvaluationFlag() == null) {
			setText(R.id.order_detail_evaluation_tv, getString(R.string.order_detail_not_evaluated));
			return;
		}
		String remark = mTruckBillModel.getTruckEvaluationRemark();
		// The remark is added after a full-width colon only when it is non-empty; for example,
		// remark "good" yields the evaluated text followed by "：good".
		setText(R.id.order_detail_evaluation_tv, getString(R.string.order_detail_evaluated)
				+ (remark == null || remark.isEmpty() ? "" : "：" + remark));
		findViewById(R.id.order_detail_evaluate_btn).setVisibility(View.GONE);
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	/** The unloading points of the assignment, from the gateway. */
	private void getReceiveList() {
		JSONObject params = new JSONObject();
		try {
			// This gateway uses its own ITMS token, unlike the account token sent with the bill
			// requests.
			params.put("token", SharedPreferencesUtils.getItmsToken(this));
			params.put("assignCode", assignCode);
			params.put("baseCode", baseCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		send(Constants.ITMS_RECEIVE_LIST, params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtils.i("卸货点", response.toString());
				try {
					// On success, the result array is mapped to ITMSReceive beans for the list;
					// this request shows no dialog, so nothing is cancelled here.
					if (response.getBoolean("success")) {
						((ListViewForScrollView) findViewById(R.id.order_detail_receiving_list)).setAdapter(
								new ITMSReceivingListAdapter(GeneralOrderDetailActivity.this,
										Gson2Json.getBeans(response.getJSONArray("result").toString(), ITMSReceive.class)));
					} else {
						Toast.makeText(getApplicationContext(), response.getString("errorMessages"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the truck picker's request code counts, and a result without data assigns nothing.
		if (requestCode == 1000 && data != null) {
			assignOrder(data.getStringExtra("vehicleId"));
		}
	}

	/** Gives the bill to the chosen truck; the order centre reloads on the broadcast. */
	private void assignOrder(String vehicleId) {
		JSONObject params = new JSONObject();
		try {
			params.put("token", SharedPreferencesUtils.getToken(this));
			params.put("accountId", SharedPreferencesUtils.getUserId(this));
			params.put("vehicleId", vehicleId);
			params.put("truckBillId", truckBillId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtils.d("调度分派订单参数", "vehicleId=" + vehicleId + ", truckBillId=" + truckBillId);
		send("https://app.example/liip/rest/truck/order/assignOrder", params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						mProgressDialog.cancel();
						LogUtils.i("调度分派订单", response.toString());
						try {
							if (response.getBoolean("success")) {
								// Broadcasts ACTION_ASSIGN_ORDER so any open receivers can reload,
								// then closes this screen.
								sendBroadcast(new Intent(Constants.ACTION_ASSIGN_ORDER));
								Toast.makeText(getApplicationContext(), "操作成功！", Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(getApplicationContext(), response.getString("errorMessages"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, true);
	}

	/**
	 * Posts the request when online (with the progress dialog if asked); an error answer is logged
	 * and closes the dialog.
	 */
	private void send(final String url, JSONObject params, Response.Listener<JSONObject> listener, boolean progress) {
		// Offline, the request is dropped with only a toast, and its listener never runs.
		if (!Utils.isOnline(this)) {
			Toast.makeText(this, Constants.ERRORNETWORK, Toast.LENGTH_SHORT).show();
			return;
		}
		// On an error, the dialog is closed too, so it never stays open after a failed request.
		// For a request sent without the dialog, this cancels a dialog that is not showing.
		VolleyUtil.getInstance(this).add(new JsonObjectRequest(url, params, listener, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.e(url, error.toString());
				mProgressDialog.cancel();
			}
		}));
		// Shown after queueing; the response listener, which cancels the dialog, runs later on the
		// main thread.
		if (progress) {
			mProgressDialog.show();
		}
	}
}
