/*
 * Shows the given array of strings as search-condition choices, one per row. Each row holds a
 * single text view.
 */
package com.galdarix.rrs.yici.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;

public class SearchPopAdapter extends BaseAdapter {
    private Context context;
    private String[] conditions;

    public SearchPopAdapter(Context context, String[] conditions) {
        this.context = context;
        this.conditions = conditions;
    }


    @Override
    public int getCount() {
        return conditions.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the string itself, so callers can cast the item to String.
        return conditions[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so rows are never
        // recycled; this costs little only for a short array.
        View view = LayoutInflater.from(context).inflate(R.layout.search_pop_list_item, null);
        TextView condition = (TextView) view.findViewById(R.id.condition_text);
        condition.setText(conditions[position]);

        return view;
    }
}
