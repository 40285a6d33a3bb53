/*
 * Shows one list row per TmsProduct, with its name, its code, the three dimensions, the volume and
 * the gross weight, and each numeric value followed by a unit suffix. Rows are inflated once and
 * then recycled. A ViewHolder kept as the row's tag means the TextView lookups run only when a row
 * is inflated, and each later call to getView only rebinds the text. The list passed to the
 * constructor is stored as given, so getCount and getView read its current contents.
 */
package com.galdarix.rrs.yici.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.bean.TmsProduct;

import java.util.List;

public class ProductsListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Not copied; a null list makes getCount throw.
     */
    private List<TmsProduct> products;

    public ProductsListAdapter(Context context, List<TmsProduct> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so one is inflated and its views are
        // cached in a holder; otherwise the tag holds the holder built when that row was first
        // inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the root's parent-dependent layout attributes are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.product_list_item, null);
            viewHolder.model = (TextView) convertView.findViewById(R.id.model);
            viewHolder.code = (TextView) convertView.findViewById(R.id.code);
            viewHolder.length = (TextView) convertView.findViewById(R.id.length);
            viewHolder.width = (TextView) convertView.findViewById(R.id.width);
            viewHolder.height = (TextView) convertView.findViewById(R.id.height);
            viewHolder.volume = (TextView) convertView.findViewById(R.id.volume);
            viewHolder.weight = (TextView) convertView.findViewById(R.id.weight);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each call because a recycled row still shows the previous item's
        // text; a length of 1200 is shown as 1200 followed by the millimetre suffix.
        viewHolder.model.setText(products.get(position).getName());
        viewHolder.code.setText(products.get(position).getCode());
        viewHolder.length.setText(products.get(position).getLength() + "毫米");
        viewHolder.width.setText(products.get(position).getWidth() + "毫米");
        viewHolder.height.setText(products.get(position).getHeight() + "毫米");
        viewHolder.volume.setText(products.get(position).getVolume() + "立方厘米");
        viewHolder.weight.setText(products.get(position).getRoughWeight() + "公斤");

        return convertView;
    }

    private class ViewHolder {
        private TextView model, code, length, width, height, volume, weight;

    }
}
