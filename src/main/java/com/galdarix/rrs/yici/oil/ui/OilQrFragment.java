/*
 * Shows a pump payment code for one station. newInstance stores the station ids and amount as
 * arguments and initView reads them. initData asks OilModel for an order, then shows its code as
 * text and as a QR image. A Handler loop then asks for that order's state. orderId, set by that
 * first answer, is sent with every poll, so polling starts only after the create call succeeds.
 * The loop ends on a final state, or when onDestroyView removes the pending poll.
 */
package com.galdarix.rrs.yici.oil.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdarix.rrs.base.BaseFragment;
import com.galdarix.rrs.model.NoneCallBack;
import com.galdarix.rrs.utils.FastJsonUtil;
import com.galdarix.rrs.utils.ToastUtil;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.oil.model.OilModel;

/**
 * The refuel code for one station: createQR makes a pending order and gives its code, which the
 * driver shows at the pump; repeatQuery is then asked every 3 s until the order leaves the pending
 * state ("1"), and its outcome is shown.
 */
public class OilQrFragment extends BaseFragment {

	/**
	 * Delay in milliseconds before the first poll and between polls.
	 */
	private static final long POLL_MS = 3000;

	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_money)
	TextView tvMoney;
	@BindView(R.id.tv_code)
	TextView tvCode;
	@BindView(R.id.iv_qr)
	ImageView ivQr;
	@BindView(R.id.tv_state)
	TextView tvState;

	OilModel oilModel;
	String submerId, merId, orderId;
	/**
	 * The same handler schedules poll and, in onDestroyView, cancels it; it runs poll on the
	 * looper of the thread that created the fragment.
	 */
	private final Handler handler = new Handler();
	/**
	 * A single shared Runnable, so removeCallbacks(poll) cancels whichever poll is pending; each
	 * run makes one query, and that query's answer schedules the next.
	 */
	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			repeatQuery();
		}
	};

	/**
	 * The argument keys must match the ones initView reads; money is only displayed.
	 */
	public static OilQrFragment newInstance(String submerId, String merId, String money) {
		OilQrFragment fragment = new OilQrFragment();
		Bundle args = new Bundle();
		args.putString("submerid", submerId);
		args.putString("merid", merId);
		args.putString("money", money);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_oil_qr;
	}

	@Override
	protected void initView() {
		submerId = getArguments().getString("submerid");
		merId = getArguments().getString("merid");
		oilModel = new OilModel(getMActivity(), tag);
		tvTitle.setText("加油码");
		tvMoney.setText(getMActivity().getResources().getString(R.string.money, getArguments().getString("money")));
	}

	@Override
	protected void initData() {
		oilModel.createQr(submerId, merId, new NoneCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				// The bindings are nulled once the view is unbound, so a late answer does nothing
				// and polling never starts.
				if (tvCode == null) {
					return;
				}
				// Kept for repeatQuery, which sends it with merId on every poll.
				orderId = FastJsonUtil.toString(data, "orderid");
				tvCode.setText(FastJsonUtil.toString(data, "qrcode"));
				ivQr.setImageBitmap(qrImage(FastJsonUtil.toString(data, "qrcode")));
				tvState.setText("请向加油员出示加油码");
				handler.postDelayed(poll, POLL_MS);
			}

			@Override
			public void onFail(int code, String msg) {
				ToastUtil.show(msg);
				if (tvState != null) {
					tvState.setText(msg);
				}
			}
		});
	}

	/** The code drawn as a QR image for the pump's scanner. */
	static Bitmap qrImage(String code) {
		// Encodes at 240x240 and copies each module bit into an RGB_565 bitmap, black for set and
		// white for unset; on WriterException it returns null, which initData passes straight to
		// setImageBitmap.
		try {
			BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
			Bitmap bmp = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.RGB_565);
			for (int x = 0; x < m.getWidth(); x++) {
				for (int y = 0; y < m.getHeight(); y++) {
					bmp.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
				}
			}
			return bmp;
		} catch (WriterException e) {
			return null;
		}
	}

	/**
	 * States "0", "2" and "3" are final: each shows its message and stops the loop. Any other
	 * value, "1" or null included, queues another poll in POLL_MS.
	 */
	private void repeatQuery() {
		oilModel.repeatQuery(orderId, merId, new NoneCallBack<String>() {
			@Override
			public void onSuccess(String state) {
				if (tvState == null) {
					return;
				}
				if ("0".equals(state)) {
					tvState.setText("支付成功");
				} else if ("2".equals(state)) {
					tvState.setText("订单已取消");
				} else if ("3".equals(state)) {
					tvState.setText("订单已退款");
				} else {
					handler.postDelayed(poll, POLL_MS);
				}
			}

			@Override
			public void onFail(int code, String msg) {
				// A failed query is retried at the same interval while the view still exists; once
				// tvState is nulled the loop ends.
				if (tvState != null) {
					handler.postDelayed(poll, POLL_MS);
				}
			}
		});
	}

	@OnClick(R.id.iv_back)
	void back() {
		pop();
	}

	@Override
	public void onDestroyView() {
		// Removes the pending poll before the view goes. A query already in flight then finds
		// tvState null and schedules nothing, so no poll outlives the view.
		handler.removeCallbacks(poll);
		super.onDestroyView();
	}
}
