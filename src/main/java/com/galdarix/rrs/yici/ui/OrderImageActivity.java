/*
 * Shows the site photos of one order whose number, hbdh, comes from the launching Intent. A Volley
 * JSON request fetches the file list, which is parsed into TruckBillFileModel and wrapped in an
 * ImageAdapter for the Gallery thumbnail strip. Selecting a thumbnail loads the full photo into
 * the ImageSwitcher and shows any exception reason with an icon. Horizontal swipes on the switcher
 * move the gallery selection, which runs onItemSelected again. Thumbnails and full images share
 * one set of Universal Image Loader options.
 */
package com.galdarix.rrs.yici.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.app.VolleyUtil;
import com.galdarix.rrs.yici.bean.TruckBillFile;
import com.galdarix.rrs.yici.bean.TruckBillFileModel;
import com.galdarix.rrs.yici.common.Gson2Json;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单现场图片界面
 */
public class OrderImageActivity extends MyBaseActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory, View.OnTouchListener {

	private Button back_btn;
	private ImageSwitcher imageSwitcher;
	private Gallery gallery;
	private ProgressDialog mProgressDialog;
	/**
	 * Replaced as a whole on a successful response; onItemSelected indexes its list by gallery
	 * position, so it must stay the same list the adapter was built from.
	 */
	private TruckBillFileModel mTruckBillFileModel = new TruckBillFileModel();
	/**
	 * Thumbnail views cached by position and created in the ImageAdapter constructor, so each
	 * thumbnail is built and loaded once while convertView goes unused.
	 */
	private HashMap<Integer, ImageView> mViewMap;
	private ImageAdapter adapter;
	private String hbdh;
	private DisplayImageOptions options;
	private TextView reason_content;
	// 图片滑动时，记录手按下和手抬起时的X值
	private int downX, upX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_image);
		hbdh = getIntent().getStringExtra("hbdh");
		initPicConfig();
		initView();
	}

	private void initPicConfig() {
		// RGB_565 and power-of-two downsampling cut bitmap memory, and results are cached in
		// memory and on disk. An empty URI shows the loading drawable and a failed load shows
		// loaderr, each with a 300 ms fade-in.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.loading)
				.showImageOnFail(R.drawable.loaderr).resetViewBeforeLoading(false).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

	}

	private void initView() {
		back_btn = (Button) findViewById(R.id.order_image_back_btn);
		imageSwitcher = (ImageSwitcher) findViewById(R.id.imageswitcher);
		gallery = (Gallery) findViewById(R.id.gallery);
		reason_content = (TextView) findViewById(R.id.reason_content);
		back_btn.setOnClickListener(this);
		gallery.setOnItemSelectedListener(this);
		// The factory must be set before the switcher is used; it calls makeView to build its
		// child ImageViews.
		imageSwitcher.setFactory(this);
		imageSwitcher.setOnTouchListener(this);
		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
		// Created before the request so both response callbacks can cancel it.
		mProgressDialog = new ProgressDialog(this);
		getTruckBillFileDetailsInfo();
	}

	/**
	 * 获取订单的现场图片
	 */
	private void getTruckBillFileDetailsInfo() {
		// The request body carries the token, account id and order number; a JSONException is only
		// logged, so the body may go out with fewer fields.
		JSONObject mJSonObject = new JSONObject();
		try {
			mJSonObject.put("token", SharedPreferencesUtils.getToken(this));
			mJSonObject.put("accountId", SharedPreferencesUtils.getUserId(this));
			mJSonObject.put("hbdh", hbdh);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestQueue mQueue = VolleyUtil.getInstance(this);
		JsonObjectRequest mObjectRequest = new JsonObjectRequest(
				"https://app.example/liip/rest/truck/meta/getTruckBillFileDetailsInfo", mJSonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Cancelled on success and on error alike, so the dialog never outlives
						// the request.
						mProgressDialog.cancel();
						try {
							if (response.getBoolean("success")) {
								mTruckBillFileModel = Gson2Json.getBean(response.getJSONObject("result").toString(),
										TruckBillFileModel.class);
								// The adapter is only created here, so the gallery stays empty
								// until a successful response.
								adapter = new ImageAdapter(mTruckBillFileModel.getList());
								gallery.setAdapter(adapter);
							} else {
								Toast.makeText(getApplicationContext(), response.getString("errorMessages"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error only closes the dialog; no message is shown.
						mProgressDialog.cancel();
					}
				});
		// The request is built in every case but only queued when online, and the dialog is shown
		// only then.
		if (Utils.isOnline(OrderImageActivity.this)) {
			mQueue.add(mObjectRequest);
			mProgressDialog.show();
		} else {
			Toast.makeText(this, "网络未连接，请连接网络！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_image_back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Loads into the switcher's currently shown child; the switcher is not advanced to its
		// other view.
		ImageLoader.getInstance().displayImage(mTruckBillFileModel.getList().get(position).getFilePath(),
				(ImageView) imageSwitcher.getCurrentView(), options);
		// Only flag "1" shows a reason; for other photos the text and the icon are cleared.
		if ("1".equals(mTruckBillFileModel.getList().get(position).getOrderFlag())) {// 表示异常图片
			// add1 is shown as the reason text, and errorReason picks one of four icons; any other
			// reason gets no icon.
			reason_content.setText(mTruckBillFileModel.getList().get(position).getAdd1());
			if ("交通事故".equals(mTruckBillFileModel.getList().get(position).getErrorReason())) {
				reason_content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jtsg, 0, 0, 0);
			} else if ("天气异常".equals(mTruckBillFileModel.getList().get(position).getErrorReason())) {
				reason_content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tqyc, 0, 0, 0);
			} else if ("道路异常".equals(mTruckBillFileModel.getList().get(position).getErrorReason())) {
				reason_content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dlyc, 0, 0, 0);
			} else if ("卸货异常".equals(mTruckBillFileModel.getList().get(position).getErrorReason())) {
				reason_content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xhyc, 0, 0, 0);
			} else {
				reason_content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		} else {
			reason_content.setText("");
			reason_content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	// ImageSwitcher中的图片
	@Override
	public View makeView() {
		// The full-size view fills the switcher and keeps the whole photo visible with FIT_CENTER,
		// unlike the cropped thumbnails.
		ImageView iv = new ImageView(OrderImageActivity.this);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		return iv;
	}

	// 图片滑动事件，取得手按下和手抬起时的X值，并根据当前这些值，来配置它的索引
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A release that moved less than 100 px either way keeps the current photo.
		int index = gallery.getSelectedItemPosition();
		// Example with 5 photos: at position 0, a move of more than 100 px to the right
		// (upX-downX>100) sets index to 5, then 4, wrapping to the last photo. At position 4, a
		// move of more than 100 px to the left wraps to 0.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			// Consuming ACTION_DOWN lets the view receive the matching ACTION_UP.
			return true;
		case MotionEvent.ACTION_UP:
			upX = (int) event.getX();
			// 往左滑动
			if (upX - downX > 100) {
				int curPos = gallery.getSelectedItemPosition();
				if (curPos == 0) {
					index = gallery.getCount();
				} else {
					index = curPos;
				}
				--index;

				// 往右滑动
			} else if (downX - upX > 100) {
				int curPos = gallery.getSelectedItemPosition();
				if (curPos == gallery.getCount() - 1) {
					index = 0;
				} else {
					index = curPos + 1;
				}
			}
			// Setting the selection makes the gallery call onItemSelected, which shows the photo.
			gallery.setSelection(index, true);
			return true;
		}
		// Move and other actions are not consumed.
		return false;
	}

	/**
	 * 图片适配器
	 */
	private class ImageAdapter extends BaseAdapter {

		private List<TruckBillFile> list;

		public ImageAdapter(List<TruckBillFile> list) {
			super();
			this.list = list;
			// Each new adapter replaces the shared cache, so views from an earlier list are not
			// reused.
			mViewMap = new HashMap<Integer, ImageView>(list.size());
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView view = mViewMap.get(position);
			if (view == null) {
				view = new ImageView(OrderImageActivity.this);
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Thumbnails are fixed at 120 by 120 pixels and cropped to fill that square.
				view.setLayoutParams(new Gallery.LayoutParams(120, 120));
				ImageLoader.getInstance().displayImage(list.get(position).getFilePath(), view, options);
			}
			return view;
		}

	}

}
