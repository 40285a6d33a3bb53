/*
 * Lists completed bookings, one row per THModel, showing a running number, the site name, the
 * quantity, the volume, the booking time and the completion time. Rows are recycled through a
 * ViewHolder kept in the view's tag, and every field is rewritten on each bind. The model list is
 * stored as given and read on every call.
 */
package com.galdarix.rrs.yici.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.bean.THModel;

import java.util.List;

public class THYYFinishedListAdapter extends BaseAdapter {
    private Context context;
    private List<THModel> thModels;

    public THYYFinishedListAdapter(Context context, List<THModel> thModels) {
        this.context = context;
        this.thModels = thModels;
    }

    @Override
    public int getCount() {
        return thModels.size();
    }

    @Override
    public Object getItem(int position) {
        return thModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated and its six TextViews looked up only when there is no view to recycle.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.thtt_f_list_item, null);
            viewHolder.no = (TextView) convertView.findViewById(R.id.no);
            viewHolder.addr = (TextView) convertView.findViewById(R.id.addr);
            viewHolder.count = (TextView) convertView.findViewById(R.id.count);
            viewHolder.volume = (TextView) convertView.findViewById(R.id.volume);
            viewHolder.yy_time = (TextView) convertView.findViewById(R.id.yy_time);
            viewHolder.dk_time = (TextView) convertView.findViewById(R.id.dk_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The row number is 1-based: position 0 shows "1" and position 4 shows "5".
        viewHolder.no.setText((position + 1) + "");
        // All fields are set on every bind, so a recycled row shows none of the previous item's
        // values.
        viewHolder.addr.setText(thModels.get(position).getSiteName());
        viewHolder.count.setText(thModels.get(position).getQuantity());
        viewHolder.volume.setText(thModels.get(position).getVolume());
        viewHolder.yy_time.setText(thModels.get(position).getBookingTime());
        viewHolder.dk_time.setText(thModels.get(position).getCompletedTime());
        return convertView;
    }

    private class ViewHolder {
        private TextView no, addr, count, volume, yy_time, dk_time;
    }
}
