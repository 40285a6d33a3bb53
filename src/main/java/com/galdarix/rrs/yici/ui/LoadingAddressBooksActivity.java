/*
 * Shows the loading address book, which is pickup points grouped under parent entries, fetched
 * from a server and displayed in an expandable list with a total row count. onCreate builds the
 * views and fires the first request; later requests come from the search button and use whichever
 * condition the popup last stored in flag. getData builds the JSON body from the saved token, user
 * id and flag, then posts it through the shared Volley queue only when online. On success it
 * replaces the adapter with the parsed result. The progress dialog is shown just before queuing
 * and cancelled in both the success and error listeners.
 */
package com.galdarix.rrs.yici.ui;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 装车地址簿
 */
public class LoadingAddressBooksActivity extends MyBaseActivity implements View.OnClickListener {
	//搜索条件 0:全部 1:提货点名称 2:提货点编码
	private int flag = 0;

	private Button back_btn;// 返回
	private Button search_btn;// 搜索
	private Button type_btn;
	private EditText search_edit;// 搜索输入框
	private ExpandableListView listView;
	private ProgressDialog mProgressDialog;// 加载
	private TextView books_count;//地址簿条数
	private AddressBoosksAdapter adapter;

	/**
	 * Replaced wholesale by each successful response rather than appended to, so the rows of an
	 * earlier search are dropped.
	 */
	private List<TruckStationParent> mTruckStationParents;
	private SearchPopAdapter searchAdapter;

	//搜索条件列表
	private String[] conditions = {"全部","提货点名称","提货点编码"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading_address_books);
		mTruckStationParents = new ArrayList<TruckStationParent>();
		// initView must come before getData: the request reads search_edit for flags 1 and 2 and
		// shows mProgressDialog, and both are created there.
		initView();
		getData();
	}

	private void initView() {
		back_btn = (Button) findViewById(R.id.loading_address_books_back_btn);
		listView = (ExpandableListView) findViewById(R.id.loading_address_books_list);
		// Passing null removes the default expand/collapse indicator drawn beside each group.
		listView.setGroupIndicator(null);
		type_btn = (Button)findViewById(R.id.address_books_type_btn);
		search_btn = (Button) findViewById(R.id.address_books_search_btn);
		search_edit = (EditText) findViewById(R.id.address_books_search_edit);
		books_count = (TextView)findViewById(R.id.books_count);

		back_btn.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		type_btn.setOnClickListener(this);

		mProgressDialog = new ProgressDialog(this);

	}

	/**
	 * 获取数据
	 */
	private void getData() {
		JSONObject requestObject = new JSONObject();
		try {
			requestObject.put("token",
					SharedPreferencesUtils.getToken(LoadingAddressBooksActivity.this));
			requestObject.put("accountId",
					SharedPreferencesUtils.getUserId(LoadingAddressBooksActivity.this));

			// flag decides which of the two filters carries the search text, and the other is sent
			// empty. With flag 0 both are empty, so the request carries no filter text.
			switch (flag) {
			case 0:
				requestObject.put("name1", "");
				requestObject.put("truckStationCode", "");
				break;
			case 1:
				requestObject.put("name1", search_edit.getText().toString());
				requestObject.put("truckStationCode", "");
				break;

			case 2:
				requestObject.put("name1", "");
				requestObject.put("truckStationCode", search_edit.getText()
						.toString());
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestQueue queue = VolleyUtil
				.getInstance(LoadingAddressBooksActivity.this);

		String url = "https://api.logistics.example/liip/rest/truck/account/getPickuppointList";
		JsonObjectRequest mRequest = new JsonObjectRequest(url, requestObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						mProgressDialog.cancel();
						try {
							boolean success = response.getBoolean("success");
							if (success) {
								// The anonymous TypeToken subclass captures the generic
								// List<TruckStationParent> type, so Gson builds typed elements
								// from the "result" array.
								Type type = new TypeToken<List<TruckStationParent>>() {
								}.getType();
								Gson gson = new Gson();
								mTruckStationParents = gson.fromJson(
										response.getJSONArray("result")
												.toString(), type);
								adapter = new AddressBoosksAdapter(
										getApplicationContext(),
										mTruckStationParents);
								listView.setAdapter(adapter);
								
								// Counts every parent and every child as one row. For example, two
								// parents with 3 and 0 children give 2 + 3 = 5, which is shown as
								// the total.
								int count = 0;
								for (int i = 0; i < mTruckStationParents.size(); i++) {
									count++;
									for (int j = 0; j < mTruckStationParents.get(i).getChildren().size(); j++) {
										count++;
									}
								}
								
								books_count.setText("共"+count+"条");
							} else {
								// When "success" is false, the server's "errorMessages" string is
								// shown and the list keeps its current adapter and count.
								Toast.makeText(
										getApplicationContext(),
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
						// A network or HTTP error only dismisses the dialog; the list and count
						// keep their previous contents and no message is shown.
						mProgressDialog.cancel();
					}
				});
		// When offline nothing is queued and the dialog is never shown, so neither listener runs.
		if (Utils.isOnline(LoadingAddressBooksActivity.this)) {
			mProgressDialog.show();
			queue.add(mRequest);
		} else {
			Toast.makeText(LoadingAddressBooksActivity.this, "网络未连接，请连接网络！",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loading_address_books_back_btn:
			finish();
			break;
		// Choosing a condition only changes flag and the button label; the new filter is used on
		// the next press of the search button.
		case R.id.address_books_type_btn:
			showConditionPop(v);
			break;
		case R.id.address_books_search_btn:
			getData();
			break;
		default:
			break;
		}
	}
	
	/**
	 * PopupWindow
	 * 
	 * @param view
	 */
	private void showConditionPop(View view) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View conditionPop = inflater.inflate(R.layout.condition_pop, null);

		// A new popup is built on each tap. The transparent background together with
		// outside-touchable lets a touch outside the list dismiss it.
		final PopupWindow typePopupWindow = new PopupWindow(conditionPop,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		ListView conditionPopList = (ListView) conditionPop.findViewById(R.id.condition_pop_list);
		searchAdapter = new SearchPopAdapter(LoadingAddressBooksActivity.this, conditions);
		conditionPopList.setAdapter(searchAdapter);
		
		typePopupWindow.setFocusable(true);
		typePopupWindow.setOutsideTouchable(true);
		typePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		typePopupWindow.showAsDropDown(view);
		
		conditionPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes conditions directly, so position 0, 1 or 2 becomes the
				// flag that getData switches on.
				flag = position;
				type_btn.setText(conditions[position]);
				typePopupWindow.dismiss();
			}
		});
	}
}
