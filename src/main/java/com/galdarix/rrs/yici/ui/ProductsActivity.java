/*
 * Lists products that match a model code and a type, 20 per page, with pull-to-refresh on both
 * ends. A pull down, a search or the first automatic load resets to page 1. A pull up asks for the
 * next page. searchTMSProducts posts one Volley JSON request. It replaces the shared products list
 * on page 1 and appends to it on later pages. currentPage and index carry the paging and scroll
 * state between responses.
 */
package com.galdarix.rrs.yici.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.adapter.ProductsListAdapter;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.TmsProduct;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductsActivity extends MyBaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView mPullToRefreshListView;
	private EditText search_et;
	private Button search_btn;
	private Button back_btn;
	private ProgressDialog mProgressDialog;
	private ProductsListAdapter adapter;
	/**
	 * The same list object the adapter holds. It is filled in place, so notifyDataSetChanged is
	 * enough to redraw.
	 */
	private List<TmsProduct> products = new ArrayList<TmsProduct>();
	/**
	 * How many rows were present before the latest page was appended. The list scrolls there so
	 * the first new row is in view.
	 */
	private int index = 0;
	private int currentPage = 1;
	private static final int PAGESIZE = 20;
	/**
	 * Starts as the "code" extra and is replaced by the search box text whenever a search is run.
	 */
	private String code;// 型号代码
	private String type;// 类型
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_products);

		code = getIntent().getStringExtra("code");
		type = getIntent().getStringExtra("type");

		mProgressDialog = new ProgressDialog(this);

		initView();
		initData();
	}

	private void initView() {
		back_btn = (Button) findViewById(R.id.products_back_btn);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.products_list);
		listView = mPullToRefreshListView.getRefreshableView();
		search_et = (EditText) findViewById(R.id.products_search_et);
		search_btn = (Button) findViewById(R.id.products_search_btn);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);

		back_btn.setOnClickListener(this);
		search_btn.setOnClickListener(this);

		adapter = new ProductsListAdapter(this, products);
		listView.setAdapter(adapter);
		
		search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts the keyboard's search action or a hardware Enter key. The key event is
				// null for the IME action, hence the null check.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					code = v.getText().toString();
					currentPage = 1;
					searchTMSProducts();
					return true;
				}
				return false;
			}
		});
	}

	private void initData() {
		// Waits one second before the first load, showing the refresh indicator at the same time.
		mPullToRefreshListView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshListView.setRefreshing(true);
				// PullToRefresh 2.1.1 calls the listener only after a pull, not from setRefreshing
				onPullDownToRefresh(mPullToRefreshListView);
			}
		}, 1000);
	}

	private void searchTMSProducts() {
		JSONObject params = new JSONObject();
		try {
			params.put("token", SharedPreferencesUtils.getToken(this));
			// The code is sent uppercased, so "ab12" and "AB12" find the same products.
			params.put("code", code.toUpperCase());
			params.put("type", type);
			params.put("pageSize", PAGESIZE);
			params.put("page", currentPage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("物料查询参数", params.toString());
		RequestQueue mQueue = VolleyUtil.getInstance(this);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				"https://app.logistics.example/liip/rest/truck/order/searchTmsProducts", params,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.i("物料查询", response.toString());
						// The refresh indicator is closed before parsing, so it stops even if
						// parsing throws.
						mPullToRefreshListView.onRefreshComplete();
						try {
							boolean success = response.getBoolean("success");
							if (success) {
								// A first-page response replaces the list instead of appending,
								// and scrolling restarts from the top.
								if (currentPage == 1) {
									products.clear();
									index = 0;
								}
								List<TmsProduct> cTmsProducts = new ArrayList<TmsProduct>();
								Type listType = new TypeToken<List<TmsProduct>>() {
								}.getType();
								Gson gson = new Gson();
								cTmsProducts = gson
										.fromJson(
												response.getJSONObject("result")
														.getJSONArray("rows")
														.toString(), listType);

								// An empty later page means nothing more exists. The list is left
								// untouched and only a toast is shown. An empty page 1 still
								// clears the list.
								if (cTmsProducts.size() == 0 && currentPage > 1) {

									Toast.makeText(getApplicationContext(),
											"亲，已经全部加载了", Toast.LENGTH_SHORT)
											.show();
									return;
								}
								for (int i = 0; i < cTmsProducts.size(); i++) {
									products.add(cTmsProducts.get(i));
								}
								adapter.notifyDataSetChanged();

								// For example, page 1 with 20 rows selects row 0 and sets index to
								// 20. Page 2 with 20 rows then selects row 20, the first new row,
								// and sets index to 40.
								listView.setSelection(index);
								index = products.size();
							} else {
								String message = response
										.getString("errorMessages");
								Toast.makeText(getApplicationContext(),
										message, Toast.LENGTH_SHORT).show();
								// A rejected request moves the page back down, so the next pull
								// asks for the same page again. Page 1 is never lowered.
								if (currentPage > 1) {
									currentPage--;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mPullToRefreshListView.onRefreshComplete();
						if (currentPage > 1) {
							currentPage--;
						}
					}
				});
		// When offline, no request is queued. The indicator still has to be closed and the page
		// rolled back here, because neither response listener will run.
		if (Utils.isOnline(this)) {
			mQueue.add(jsonObjectRequest);
		} else {
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
			mPullToRefreshListView.onRefreshComplete();
			if (currentPage > 1) {
				currentPage--;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.products_back_btn:
			finish();
			break;
		case R.id.products_search_btn:
			// A button search behaves like the keyboard search: it takes the typed code and starts
			// again from page 1.
			code = search_et.getText().toString();
			currentPage = 1;
			searchTMSProducts();
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		searchTMSProducts();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number goes up before the request is sent and back down when the request fails or
		// is not sent offline, so the next pull asks for the same page. Pulling down resets it to 1.
		currentPage++;
		searchTMSProducts();
	}

}
