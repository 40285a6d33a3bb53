/*
 * Shows one address-book row per TruckStation, with a heading, a contact name, a phone number and
 * a street address. Rows are recycled through a ViewHolder stored as the view's tag, so the
 * findViewById lookups run only when a row is inflated. The station list is kept as given and read
 * again on every getCount and getView call.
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

public class ReceiveingAddressBoosListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stored as given, not copied; a null list makes getCount throw.
     */
    private List<TruckStation> mTruckStations;

    public ReceiveingAddressBoosListAdapter(Context context, List<TruckStation> truckStations) {
        this.context = context;
        mTruckStations = truckStations;
    }

    @Override
    public int getCount() {
        return mTruckStations.size();
    }

    @Override
    public Object getItem(int position) {
        return mTruckStations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no view to recycle; a recycled row reuses the
        // holder kept in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.receiving_address_books, null);
            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.receiving_address_book_name_tv);
            viewHolder.linkman = (TextView) convertView
                    .findViewById(R.id.receiving_address_book_linkman_tv);
            viewHolder.phone_num = (TextView) convertView
                    .findViewById(R.id.receiving_address_book_phone_num_tv);
            viewHolder.addr = (TextView) convertView
                    .findViewById(R.id.receiving_address_book_addr_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The heading joins getAdd3 and getName1 with a hyphen, so "A" and "B" become "A-B"; the
        // other three fields are shown unchanged.
        viewHolder.name.setText(mTruckStations.get(position).getAdd3() + "-" + mTruckStations.get(position).getName1());
        viewHolder.linkman.setText(mTruckStations.get(position).getName());
        viewHolder.phone_num.setText(mTruckStations.get(position).getTel());
        viewHolder.addr.setText(mTruckStations.get(position).getStras());

        return convertView;
    }

    private class ViewHolder {
        private TextView name, linkman, phone_num, addr;
    }
}
