/*
 * Lists the status nodes of a truck, each row showing the node's description and its creation time
 * formatted from epoch milliseconds. The row at position 0 is drawn in green and every other row
 * in white, so the first node in the list stands out. Colors are set on every bind because row
 * views are reused.
 */
package com.galdarix.rrs.yici.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.bean.TruckStatusNode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NodeListAdapter extends BaseAdapter {

    private List<TruckStatusNode> nodes;
    private Context context;

    public NodeListAdapter(Context context, List<TruckStatusNode> nodes) {
        this.context = context;
        this.nodes = nodes;
    }

    @Override
    public int getCount() {
        // The list must not be null; the adapter reads the caller's list directly, so changes show
        // after a notify.
        return nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.node_list_item, null);
            holder.desc_tv = (TextView) convertView.findViewById(R.id.desc_tv);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.desc_tv.setText(nodes.get(position).getStatusDesc());
        holder.time_tv.setText(longToString(nodes.get(position).getCreatedDt()));

        // Both branches set colors because views are reused; without the else, a view first used
        // for row 0 would stay green at a later position.
        if (position == 0){
            holder.desc_tv.setTextColor(Color.parseColor("#5aff00"));
            holder.time_tv.setTextColor(Color.parseColor("#5aff00"));
        } else {
            holder.desc_tv.setTextColor(Color.parseColor("#ffffffff"));
            holder.time_tv.setTextColor(Color.parseColor("#ffffffff"));
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView desc_tv;
        private TextView time_tv;
    }

    //将long类型的date转换为string类型
    private String longToString(long date) {
        // Formats in the device's default time zone; 0 gives "1970-01-01 00:00:00" when that zone
        // is UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(date));
    }
}
