/*
 * Binds each unfinished truck bill from a caller-supplied list into a list row showing route,
 * truck plate, phone number, volume and weight, plus icons for status, sdms type, online state,
 * Add2 and three yes/no flags. Rows are recycled through a ViewHolder kept in the row tag, so each
 * bind sets every icon and every visibility explicitly instead of relying on the row's earlier
 * state. The route rules and the trajectory button match the unassigned list, but there are no
 * time columns. The list is held by reference, so changes to it need notifyDataSetChanged before
 * the view shows them.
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

import java.util.List;

public class DispatcherUnfinishedOrdersListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's own list, not a copy; its size is the row count and positions index straight
	 * into it.
	 */
	private List<TruckBill> mTruckBillModels;

	public DispatcherUnfinishedOrdersListAdapter(Context context, List<TruckBill> mTruckBillModels) {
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
		// The position doubles as the id, so ids change whenever the list is reordered or items
		// are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// With no recycled row, inflate one and cache each child lookup in a ViewHolder set as the
		// tag; later binds read the tag instead of searching the tree again.
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.dispatcher_unfinished_orders_list_item, null);

			holder.train_num_tv = (TextView) convertView.findViewById(R.id.unfinished_orders_list_train_num_tv);
			holder.route_tv = (TextView) convertView.findViewById(R.id.unfinished_orders_list_route_tv);
			holder.license_plate_number_tv = (TextView) convertView.findViewById(R.id.unfinished_orders_list_license_plate_number_tv);
			holder.phone_number_tv = (TextView) convertView.findViewById(R.id.unfinished_orders_list_phone_number_tv);
			holder.volume_tv = (TextView) convertView.findViewById(R.id.unfinished_orders_list_volume_tv);
			holder.weight_tv = (TextView) convertView.findViewById(R.id.unfinished_orders_list_weight_tv);
			holder.freight_tv = (TextView) convertView.findViewById(R.id.unfinished_orders_list_freight_tv);
			holder.state_img = (ImageView) convertView.findViewById(R.id.unfinished_orders_list_state_img);
			holder.type_img = (ImageView) convertView.findViewById(R.id.unfinished_orders_list_type_img);
			holder.online_img = (ImageView) convertView.findViewById(R.id.online_img);
			holder.error_img = (ImageView) convertView.findViewById(R.id.unfinished_orders_list_error_img);//异常
			holder.back_img = (ImageView) convertView.findViewById(R.id.unfinished_orders_list_back_img);//返单类型的icon
			holder.ckgj_btn = (ImageButton) convertView.findViewById(R.id.ckgj_btn);
			holder.add2_img = (ImageView) convertView.findViewById(R.id.add2_img);
			holder.band_img = (ImageView) convertView.findViewById(R.id.band_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.train_num_tv.setText(mTruckBillModels.get(position).getHbdh());
		// Add2 "2" starts the route at the truck start name and ends it at name1; otherwise it
		// starts at jidi and ends at zdms only when sdms is "送达中心", else at name1.
		if ("2".equals(mTruckBillModels.get(position).getAdd2())) {
			holder.route_tv.setText(
					mTruckBillModels.get(position).getTruckStartName() + "-" + mTruckBillModels.get(position).getName1());
		} else {
			if ("送达中心".equals(mTruckBillModels.get(position).getSdms())) {
				holder.route_tv.setText(
						mTruckBillModels.get(position).getJidi() + "-" + mTruckBillModels.get(position).getZdms());
			} else {
				holder.route_tv.setText(
						mTruckBillModels.get(position).getJidi() + "-" + mTruckBillModels.get(position).getName1());
			}
		}
		// Plate and phone number are shown exactly as returned, with no formatting or fallback
		// text.
		holder.license_plate_number_tv.setText(mTruckBillModels.get(position).getTruckCarno());
		holder.phone_number_tv.setText(mTruckBillModels.get(position).getTruckPhonenumber());
		holder.volume_tv.setText(mTruckBillModels.get(position).getVolum() + "m³");
		holder.weight_tv.setText(mTruckBillModels.get(position).getNtgew() + "kg");
		// The freight text is still filled on every bind although the next line hides it, so
		// showing freight again only needs the visibility changed.
		holder.freight_tv.setText(mTruckBillModels.get(position).getPerv() + "");
		// Hidden on every bind, so no recycled row can show freight either.
		holder.freight_tv.setVisibility(View.GONE);

		// Only these five status codes set an icon. Any other status, null included, clears it,
		// so a recycled row never shows the earlier item's icon.
		if ("TBST.LOAD.0000".equals(mTruckBillModels.get(position).getTruckBillStatus())) {

			holder.state_img.setBackgroundResource(R.drawable.ico_zaizhuanghuo);//在装货
		} else if ("TBST.ARRIVAL.0000".equals(mTruckBillModels.get(position).getTruckBillStatus())) {

			holder.state_img.setBackgroundResource(R.drawable.ico_yidaoda);//已到达
		} else if ("TBST.DELIVER.0000".equals(mTruckBillModels.get(position).getTruckBillStatus())) {

			holder.state_img.setBackgroundResource(R.drawable.ico_zaituz);//在途
		} else if ("TBST.EMPTY.0000".equals(mTruckBillModels.get(position).getTruckBillStatus())) {

			holder.state_img.setBackgroundResource(R.drawable.ico_weizhuanghuo);//未装货
		} else if ("TBST.ASSIGNED.0000".equals(mTruckBillModels.get(position).getTruckBillStatus())) {

			holder.state_img.setBackgroundResource(R.drawable.icon_yizhipai);
		} else {
			holder.state_img.setBackgroundResource(0);
		}

		// Only these six sdms values set an icon; other values clear it.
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

		// Online status "1" picks one car icon and every other value, null included, picks the
		// other, so this view always gets a background and needs no clearing branch.
		if ("1".equals(mTruckBillModels.get(position).getOnlineStatus())) {
			holder.online_img.setBackgroundResource(R.drawable.onlinecar);
		} else {
			holder.online_img.setBackgroundResource(R.drawable.outlinecar);
		}

		// Each of the three flags shows its mark only for "1" and hides it with GONE otherwise;
		// setting visibility in both branches keeps a recycled row from showing marks that
		// belonged to another bill.
		if ("1".equals(mTruckBillModels.get(position).getYichangFlag())) {
			holder.error_img.setVisibility(View.VISIBLE);
		} else {
			holder.error_img.setVisibility(View.GONE);
		}

		if ("1".equals(mTruckBillModels.get(position).getFandanFlag())) {
			holder.back_img.setVisibility(View.VISIBLE);
		} else {
			holder.back_img.setVisibility(View.GONE);
		}
		if ("1".equals(mTruckBillModels.get(position).getTruckBindingFlag())) {
			holder.band_img.setVisibility(View.VISIBLE);
		} else {
			holder.band_img.setVisibility(View.GONE);
		}

		// Add2 values other than "0", "1" and "2" clear the icon.
		if ("1".equals(mTruckBillModels.get(position).getAdd2())) {
			holder.add2_img.setBackgroundResource(R.drawable.ling_icon);
		} else if ("0".equals(mTruckBillModels.get(position).getAdd2())) {
			holder.add2_img.setBackgroundResource(R.drawable.zheng_icon);
		} else if ("2".equals(mTruckBillModels.get(position).getAdd2())) {
			holder.add2_img.setBackgroundResource(R.drawable.duan_icon);
		} else {
			holder.add2_img.setBackgroundResource(0);
		}
		
		// A new listener per bind replaces the one a recycled row carried, so the button always
		// refers to the position just bound rather than an earlier one.
		holder.ckgj_btn.setOnClickListener(new GjOnClickListener(position));
		return convertView;
	}

	private class ViewHolder {
		private TextView train_num_tv;
		private TextView route_tv;
		private TextView license_plate_number_tv;
		private TextView phone_number_tv;
		private TextView volume_tv;
		private TextView weight_tv;
		private TextView freight_tv;
		private ImageView state_img;
		private ImageView type_img;
		private ImageView online_img;
		private ImageView error_img;//异常
		private ImageView back_img;//返单
		private ImageButton ckgj_btn;//查看轨迹
		private ImageView add2_img;
		private ImageView band_img;
	}
	private class GjOnClickListener implements View.OnClickListener {

		/**
		 * Captured at bind time; the bill itself is read only when clicked, so it is whatever the
		 * list holds at this index at that moment.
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
			// The trajectory screen receives the bill's hbdh, its truck plate under "carno", and
			// "un" fixed to true, the same extras the unassigned list sends.
			intent.putExtra("un", true);
			context.startActivity(intent);
		}

	}
}
