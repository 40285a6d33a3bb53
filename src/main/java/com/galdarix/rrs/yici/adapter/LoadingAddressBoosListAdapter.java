/*
 * Shows truck stations in a list, one row per station, with a title, contact name, phone number
 * and street address taken from that station. It keeps the list the caller passes in rather than a
 * copy, so the caller's later changes to that list show up once the adapter is notified.
 */
package com.galdarix.rrs.yici.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.bean.TruckStation;

import java.util.List;

public class LoadingAddressBoosListAdapter extends BaseAdapter {

    private List<TruckStation> mTruckStations;
    private Context context;

    public LoadingAddressBoosListAdapter(Context context, List<TruckStation> mTruckStations) {
        this.context = context;
        this.mTruckStations = mTruckStations;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list gives no rows.
        return mTruckStations.size();
    }

    @Override
    public Object getItem(int position) {
        return mTruckStations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is just the position, so it does not follow a station that moves in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the four lookups run only for a new row; a reused row brings its holder
        // back through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.loading_address_books, null);
            holder.name = (TextView) convertView.findViewById(R.id.loading_address_book_name_tv);
            holder.linkman = (TextView) convertView.findViewById(R.id.loading_address_book_linkman_tv);
            holder.phone_num = (TextView) convertView.findViewById(R.id.loading_address_book_phone_num_tv);
            holder.addr = (TextView) convertView.findViewById(R.id.loading_address_book_addr_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The title joins add3 and name1 with a hyphen, so "A" and "B" give "A-B"; string
        // concatenation turns a null part into "null".
        holder.name.setText(mTruckStations.get(position).getAdd3()
                + "-" + mTruckStations.get(position).getName1());
        holder.linkman.setText(mTruckStations.get(position).getName());
        holder.phone_num.setText(mTruckStations.get(position).getTel());
        holder.addr.setText(mTruckStations.get(position).getStras());
        return convertView;
    }

    private class ViewHolder{
        private TextView name;
        private TextView linkman;
        private TextView phone_num;
        private TextView addr;
    }
}
