/*
 * Lists the receiving stations, with each row showing a street address and a phone number. The
 * number is drawn underlined, and tapping it opens the phone dialer with that number filled in.
 * Rows are recycled through a ViewHolder tag. The click listener is rebuilt on every bind so that
 * a recycled row always dials the station it currently shows.
 */
package com.galdarix.rrs.yici.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.bean.TruckStation;

import java.util.List;

public class ReceivingListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read at bind time and again when the phone is tapped, so the number dialed is the one at
     * that position when the tap happens.
     */
    private List<TruckStation> receivingTruckStations;

    public ReceivingListAdapter(Context context, List<TruckStation> receivingTruckStations) {
        this.context = context;
        this.receivingTruckStations = receivingTruckStations;
    }

    @Override
    public int getCount() {
        return receivingTruckStations.size();
    }

    @Override
    public Object getItem(int position) {
        return receivingTruckStations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and view lookups happen only when no recycled view is passed in.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.receiving_detail_list_item, null);
            viewHolder.addr = (TextView) convertView.findViewById(R.id.receiving_detail_list_addr_text);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.receiving_detail_list_phone_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // setFlags replaces the paint's whole flag set, which also clears anti-aliasing, so the
        // next line turns it back on; the order matters.
        viewHolder.phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        viewHolder.phone.getPaint().setAntiAlias(true);
        viewHolder.addr.setText(receivingTruckStations.get(position).getStras());
        viewHolder.phone.setText(receivingTruckStations.get(position).getTel());
        // A fresh listener is set on every bind, capturing the final position, so a recycled row
        // does not keep the listener of the item it showed before.
        viewHolder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_DIAL only opens the dialer with the number; it does not place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                        + receivingTruckStations.get(position).getTel()));
                // Starting an activity from a Context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK, and this adapter holds only a plain Context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private TextView addr, phone;
    }
}
