/*
 * Adapter that lists XHKBDetail records in xhkb_detail_list_item rows. Each row has a running
 * number, several text fields, two counts and a confirm time formatted by Utils.timeStamp2Date.
 * Rows are recycled through a ViewHolder in the view tag, and backgrounds alternate by position to
 * stripe the list.
 */
package com.galdarix.rrs.yici.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.bean.XHKBDetail;
import com.galdarix.rrs.yici.common.Utils;

import java.util.List;

public class XHKBDetailListAdapter extends BaseAdapter {

	private Context context;
	private List<XHKBDetail> xhkbDetails;

	public XHKBDetailListAdapter(Context context, List<XHKBDetail> xhkbDetails) {
		super();
		this.context = context;
		this.xhkbDetails = xhkbDetails;
	}

	@Override
	public int getCount() {
		return xhkbDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return xhkbDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it moves when records are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only for newly inflated rows; recycled rows reuse the holder kept in
		// their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.xhkb_detail_list_item, null);

			holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.parentLayout);
			holder.id = (TextView) convertView.findViewById(R.id.id);
			holder.jidi = (TextView) convertView.findViewById(R.id.jidi_tv);
			holder.hbdh = (TextView) convertView.findViewById(R.id.checi_tv);
			holder.signi = (TextView) convertView.findViewById(R.id.carno_tv);
			holder.yCount = (TextView) convertView.findViewById(R.id.yingshou_tv);
			holder.sCount = (TextView) convertView.findViewById(R.id.shishou_tv);
			holder.time = (TextView) convertView.findViewById(R.id.time_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Even positions are white and odd ones #f5f5f5. A color is set in both branches because a
		// recycled row keeps whatever color it had.
		if (position % 2 == 0) {
			holder.parentLayout.setBackgroundColor(Color.WHITE);
		} else {
			holder.parentLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
		}
		// Shows a 1-based number: position 0 reads "1" and position 4 reads "5".
		holder.id.setText((position + 1) + "");
		holder.jidi.setText(xhkbDetails.get(position).getJidi());
		holder.hbdh.setText(xhkbDetails.get(position).getHbdh());
		holder.signi.setText(xhkbDetails.get(position).getSigni());
		// The unload count goes in the yingshou view and the load count in the shishou view.
		// Appending "" keeps setText from taking a number as a resource id.
		holder.yCount.setText(xhkbDetails.get(position).getUnloadCount() + "");
		holder.sCount.setText(xhkbDetails.get(position).getLoadCount() + "");
		holder.time.setText(Utils.timeStamp2Date(xhkbDetails.get(position).getConfirmTime(), null));

		return convertView;
	}

	private class ViewHolder {
		private TextView jidi;
		private TextView hbdh;
		private TextView signi;
		private TextView yCount;
		private TextView sCount;
		private TextView time;
		private LinearLayout parentLayout;
		private TextView id;
	}
}
