/*
 * Shows a two-level list of receiving stations fetched from the server, with a search filter.
 * onCreate builds the views and calls getData once, and the search button calls it again. getData
 * posts the token, the account id and the chosen filter. On success it replaces the list and
 * adapter and writes the total row count. The flag field links the parts: the condition popup sets
 * it to the picked index into conditions, and getData reads it to decide which request field
 * carries the search text.
 */
package com.galdarix.rrs.yici.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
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
import com.galdarix.rrs.yici.adapter.AddressBoosksAdapter;
import com.galdarix.rrs.yici.adapter.SearchPopAdapter;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.TruckStationParent;
import com.galdarix.rrs.yici.common.LogUtils;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveingAddressBooksActivity extends MyBaseActivity implements
		View.OnClickListener {

	private Button back_btn, search_btn, type_btn;
	private ExpandableListView listView;
	private SearchPopAdapter searchAdapter;
	private EditText search_edit;
	/**
	 * Values match the indexes of conditions: 0 means all, 1 means center name, 2 means center
	 * code.
	 */
	private int flag = 0; // 用来标记选择条件
	private String[] conditions = { "全部", "中心名称", "中心编码" };
	private ProgressDialog mProgressDialog;
	private TextView books_count;
	private AddressBoosksAdapter adapter;
	/**
	 * Starts as an empty list so it is not null before the first reply; each successful response
	 * replaces it wholesale rather than appending.
	 */
	private List<TruckStationParent> mTruckStationParents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receiving_address_books);
		mTruckStationParents = new ArrayList<TruckStationParent>();
		initView();
		getData();
	}

	private void initView() {
		back_btn = (Button) findViewById(R.id.receiving_address_books_back_btn);
		listView = (ExpandableListView) findViewById(R.id.receiving_address_books_list);
		// A null group indicator hides the default expand arrow drawn on group rows.
		listView.setGroupIndicator(null);

		type_btn = (Button) findViewById(R.id.address_books_type_btn);
		search_btn = (Button) findViewById(R.id.address_books_search_btn);
		search_edit = (EditText) findViewById(R.id.address_books_search_edit);
		books_count = (TextView) findViewById(R.id.books_count);

		back_btn.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		type_btn.setOnClickListener(this);

		// One dialog is reused: getData shows it before queuing a request, and both response
		// callbacks cancel it.
		mProgressDialog = new ProgressDialog(this);
	}

	/**
	 * 返回列表数据
	 */
	private void getData() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", SharedPreferencesUtils.getToken(this));
			jsonObject.put("accountId", SharedPreferencesUtils.getUserId(this));
			// At most one of name1 and truckStationCode carries the search text and the other is
			// sent empty; with flag 0 both are empty, so no filter is applied.
			switch (flag) {
			case 0:
				jsonObject.put("name1", "");
				jsonObject.put("truckStationCode", "");
				break;
			case 1:
				// 中心名称
				jsonObject.put("name1", search_edit.getText().toString());
				jsonObject.put("truckStationCode", "");
				break;
			case 2:
				// 中心编码
				jsonObject.put("name1", "");
				jsonObject.put("truckStationCode", search_edit.getText()
						.toString());
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestQueue mQueue = VolleyUtil.getInstance(this);
		JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(
				"https://app.example/liip/rest/truck/account/getKunnrList",
				jsonObject, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						mProgressDialog.cancel();
						LogUtils.i("收货通讯录列表", response.toString());
						try {
							if (response.getBoolean("success")) {
								Type type = new TypeToken<List<TruckStationParent>>() {
								}.getType();
								Gson gson = new Gson();
								// The result array is parsed into a fresh list and a new adapter
								// is built each time, so a search replaces the previous results
								// instead of merging with them.
								mTruckStationParents = gson.fromJson(response
										.getJSONArray("result").toString(),
										type);
								adapter = new AddressBoosksAdapter(
										getApplicationContext(),
										mTruckStationParents);
								listView.setAdapter(adapter);
								// Counts every group plus every child: for two groups with 3 and 1
								// children, count is 2 + 3 + 1 = 6 and the label shows 6.
								int count = 0;
								for (int i = 0; i < mTruckStationParents.size(); i++) {
									count++;
									for (int j = 0; j < mTruckStationParents
											.get(i).getChildren().size(); j++) {
										count++;
									}
								}
								books_count.setText("共" + count + "条");
							} else {
								// A server-reported failure leaves the previous list and count in
								// place and shows the errorMessages text.
								Toast.makeText(getApplicationContext(),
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
						// A network error only closes the dialog and logs; the shown list is
						// unchanged.
						mProgressDialog.cancel();
						LogUtils.e("收货通讯录列表", error.toString());
					}
				});
		// The dialog is shown only when a request is actually queued, because only the request
		// callbacks cancel it.
		if (Utils.isOnline(this)) {
			mProgressDialog.show();
			mQueue.add(mJsonObjectRequest);
		} else {
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Expands each group of the current adapter; adapter stays null until a successful response,
	 * so this needs one first.
	 */
	private void setExpand() {
		int groupCount = adapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			listView.expandGroup(i);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.receiving_address_books_back_btn:
			finish();
			break;
		case R.id.address_books_type_btn:
			showConditionPop(v);
			break;
		// Search uses whatever flag is current; picking a condition alone does not reload.
		case R.id.address_books_search_btn:
			getData();
			break;

		default:
			break;
		}
	}

	private void showConditionPop(View parent) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(R.layout.condition_pop, null);
		final PopupWindow popupWindow = new PopupWindow(convertView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		ListView listView = (ListView) convertView
				.findViewById(R.id.condition_pop_list);
		searchAdapter = new SearchPopAdapter(this, conditions);
		listView.setAdapter(searchAdapter);
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that the outside-touch dismissal set just above takes
		// effect.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.showAsDropDown(parent);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing a condition only stores flag and relabels the button; the next search
				// press applies it.
				flag = position;
				type_btn.setText(conditions[position]);
				popupWindow.dismiss();
			}
		});
	}

}
