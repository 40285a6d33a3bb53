/*
 * Adapter that shows a list of XHKB records, one xhkb_list_item row each, with the center name and
 * three counts. Rows are recycled through a ViewHolder kept in the view tag, and getItemId returns
 * the position.
 */
package com.galdarix.rrs.yici.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.bean.XHKB;

import java.util.List;

public class XHKBListAdapter extends BaseAdapter {

	private Context context;
	private List<XHKB> xhkbs;

	public XHKBListAdapter(Context context, List<XHKB> xhkbs) {
		super();
		this.context = context;
		this.xhkbs = xhkbs;
	}

	@Override
	public int getCount() {
		return xhkbs.size();
	}

	@Override
	public Object getItem(int position) {
		return xhkbs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The row is inflated and its four text views found only when there is no row to reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.xhkb_list_item, null);

			holder.center_tv = (TextView) convertView.findViewById(R.id.center_tv);
			holder.text1 = (TextView) convertView.findViewById(R.id.text1);
			holder.text2 = (TextView) convertView.findViewById(R.id.text2);
			holder.text3 = (TextView) convertView.findViewById(R.id.text3);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.center_tv.setText(xhkbs.get(position).getCenter());
		// Yesterday's arrivals, yesterday's signings and the total unload go to text1, text2 and
		// text3. Appending "" turns each count into text so setText does not read it as a resource
		// id.
		holder.text1.setText(xhkbs.get(position).getYesterdayArrival() + "");
		holder.text2.setText(xhkbs.get(position).getYesterdaySign() + "");
		holder.text3.setText(xhkbs.get(position).getAllUnload() + "");

		return convertView;
	}

	private class ViewHolder {
		private TextView center_tv;
		private TextView text1;
		private TextView text2;
		private TextView text3;
	}
}
