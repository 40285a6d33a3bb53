/*
 * Binds each unassigned truck bill from a caller-supplied list into a list row, filling texts and
 * icons from the bill's fields and wiring a button that opens TrajectoryActivity for that bill.
 * getView reuses recycled rows through a ViewHolder kept in the row's tag, so every bind must set
 * every view's state again, which is why each icon branch ends with a clearing else. The three
 * date helpers turn epoch-millisecond strings into display text and return an empty string when
 * parsing fails. The list is held by reference, so its owner changes it and then calls
 * notifyDataSetChanged.
 */
package com.galdarix.rrs.yici.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.bean.TruckBill;
import com.galdarix.rrs.yici.ui.TrajectoryActivity;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class DispatcherUnassignedOrdersListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's own list, not a copy; its size is the row count and positions index straight
	 * into it.
	 */
	private List<TruckBill> mTruckBillModels;

	public DispatcherUnassignedOrdersListAdapter(Context context, List<TruckBill> mTruckBillModels) {
		this.context = context;
		this.mTruckBillModels = mTruckBillModels;
	}

	@Override
	public int getCount() {
		return mTruckBillModels.size();
	}

	@Override
	public Object getItem(int position) {
		return mTruckBillModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so ids shift whenever items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// With no recycled row, inflate a new one, look up each child once, and keep the lookups
		// in the tag so later binds skip findViewById.
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.dispatcher_unassigned_orders_list_item, null);

			holder.train_num_tv = (TextView) convertView.findViewById(R.id.unassigned_orders_list_train_num_tv);
			holder.route_tv = (TextView) convertView.findViewById(R.id.unassigned_orders_list_route_tv);
			holder.delivery_time_tv = (TextView) convertView.findViewById(R.id.unassigned_orders_list_delivery_time_tv);
			holder.arrival_time_tv = (TextView) convertView.findViewById(R.id.unassigned_orders_list_arrival_time_tv);
			holder.volume_tv = (TextView) convertView.findViewById(R.id.unassigned_orders_list_volume_tv);
			holder.weight_tv = (TextView) convertView.findViewById(R.id.unassigned_orders_list_weight_tv);
			holder.freight_tv = (TextView) convertView.findViewById(R.id.unassigned_orders_list_freight_tv);
			holder.type_img = (ImageView) convertView.findViewById(R.id.unassigned_orders_list_type_img);
			holder.add2_img = (ImageView) convertView.findViewById(R.id.unassigned_orders_list_add2_img);
			holder.title_time_tv = (TextView) convertView.findViewById(R.id.title_time_tv);
			holder.ckgj_btn = (ImageButton) convertView.findViewById(R.id.ckgj_btn);
			holder.banding_img = (ImageView) convertView.findViewById(R.id.unassigned_orders_list_banding_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.train_num_tv.setText(mTruckBillModels.get(position).getHbdh());
		// Add2 "2" changes the time label, starts the route at the truck start name and shows one
		// full timestamp from dptbg; any other value starts the route at jidi and joins the date
		// of dptbg with the time of uptbg.
		if ("2".equals(mTruckBillModels.get(position).getAdd2())) {
			holder.title_time_tv.setText("用车时间：");
			holder.route_tv.setText(
					mTruckBillModels.get(position).getTruckStartName() + "-" + mTruckBillModels.get(position).getName1());
			holder.delivery_time_tv.setText(dateToYMDHM(mTruckBillModels.get(position).getDptbg()));
		} else {
			holder.title_time_tv.setText("提货时间：");
			// Only sdms "送达中心" ends the route at zdms; every other sdms value, null included, ends
			// it at name1.
			if ("送达中心".equals(mTruckBillModels.get(position).getSdms())) {
				holder.route_tv.setText(
						mTruckBillModels.get(position).getJidi() + "-" + mTruckBillModels.get(position).getZdms());
			} else {
				holder.route_tv.setText(
						mTruckBillModels.get(position).getJidi() + "-" + mTruckBillModels.get(position).getName1());
			}
			// Date and time come from two fields and fail separately: a non-numeric dptbg with a
			// valid uptbg leaves a leading space followed by HH:mm.
			holder.delivery_time_tv.setText(dateToYHM(mTruckBillModels.get(position).getDptbg()) + " "
					+ dateToHM(mTruckBillModels.get(position).getUptbg()));
		}
		// Arrival is built the same way for every Add2 value, from the date of dpten and the time
		// of upten.
		holder.arrival_time_tv.setText(dateToYHM(mTruckBillModels.get(position).getDpten()) + " "
				+ dateToHM(mTruckBillModels.get(position).getUpten()));
		holder.volume_tv.setText(mTruckBillModels.get(position).getVolum() + "m³");
		holder.weight_tv.setText(mTruckBillModels.get(position).getNtgew() + "kg");
		holder.freight_tv.setText(mTruckBillModels.get(position).getPerv() + "");

		// Only these six sdms values set an icon; any other value clears it.
		if ("送达中心".equals(mTruckBillModels.get(position).getSdms())) {
			holder.type_img.setBackgroundResource(R.drawable.ico_zhongxin);
		} else if ("直发客户".equals(mTruckBillModels.get(position).getSdms())) {
			holder.type_img.setBackgroundResource(R.drawable.ico_zhifa);
		} else if ("拼车".equals(mTruckBillModels.get(position).getSdms())) {
			holder.type_img.setBackgroundResource(R.drawable.ico_pinche);
		}else if ("零散".equals(mTruckBillModels.get(position).getSdms())) {
			holder.type_img.setBackgroundResource(R.drawable.icon_lingsan);
		}else if ("包销".equals(mTruckBillModels.get(position).getSdms())) {
			holder.type_img.setBackgroundResource(R.drawable.icon_baoxiao);
		}else if ("集配".equals(mTruckBillModels.get(position).getSdms())) {
			holder.type_img.setBackgroundResource(R.drawable.icon_jipei);
		} else {
			holder.type_img.setBackgroundResource(0);
		}

		// Add2 "1", "0" and "2" each pick an icon; any other value, null included, sets background
		// 0 so a recycled row shows none.
		if ("1".equals(mTruckBillModels.get(position).getAdd2())) {
			holder.add2_img.setBackgroundResource(R.drawable.ling_icon);
		} else if ("0".equals(mTruckBillModels.get(position).getAdd2())) {
			holder.add2_img.setBackgroundResource(R.drawable.zheng_icon);
		} else if ("2".equals(mTruckBillModels.get(position).getAdd2())) {
			holder.add2_img.setBackgroundResource(R.drawable.duan_icon);
		} else {
			holder.add2_img.setBackgroundResource(0);
		}
		
		// Visibility is set in both branches so a recycled row never keeps the previous bill's
		// binding mark.
		if ("1".equals(mTruckBillModels.get(position).getTruckBindingFlag())) {
			holder.banding_img.setVisibility(View.VISIBLE);
		} else {
			holder.banding_img.setVisibility(View.GONE);
		}

		// A new listener is attached on every bind, replacing the one a recycled row carried, so
		// the button always refers to this position.
		holder.ckgj_btn.setOnClickListener(new GjOnClickListener(position));
		return convertView;
	}

	private class ViewHolder {
		private TextView title_time_tv;
		private TextView train_num_tv;
		private TextView route_tv;
		private TextView delivery_time_tv;
		private TextView arrival_time_tv;
		private TextView volume_tv;
		private TextView weight_tv;
		private TextView freight_tv;
		private ImageView type_img;
		private ImageView add2_img;
		private ImageView banding_img;
		private ImageButton ckgj_btn;
	}

	private class GjOnClickListener implements View.OnClickListener {

		/**
		 * Captured at bind time; the bill is fetched only on click, so it is whatever the list
		 * holds at this index then.
		 */
		private int position;

		public GjOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, TrajectoryActivity.class);
			// Starting an activity from a context that is not an Activity requires this flag.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("hbdh", mTruckBillModels.get(position).getHbdh());
			intent.putExtra("carno", mTruckBillModels.get(position).getTruckCarno());
			intent.putExtra("un", true);
			context.startActivity(intent);
		}

	}

	/**
	 * Parses s as epoch milliseconds and formats only year, month and day; null or non-numeric
	 * input makes Long.parseLong throw, and any exception yields "".
	 */
	private String dateToYHM(String s) {
		try {
			Date date = new Date(Long.parseLong(s));
			// A fresh formatter per call uses the default locale and time zone, so the output
			// follows the device's zone.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
			return simpleDateFormat.format(date);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Same parsing and fallback as dateToYHM, keeping only the 24-hour time, e.g. 13:05.
	 */
	private String dateToHM(String s) {
		try {
			Date date = new Date(Long.parseLong(s));
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
			return simpleDateFormat.format(date);
		} catch (Exception e) {
			return "";
		}
		
	}

	/**
	 * One pattern for date and time together, used only for Add2 "2" bills, where a single field
	 * carries the whole timestamp.
	 */
	private String dateToYMDHM(String s) {
		try {
			Date date = new Date(Long.parseLong(s));
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			return simpleDateFormat.format(date);
		} catch (Exception e) {
			return "";
		}
		
	}
}
