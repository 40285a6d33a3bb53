/*
 * Lists an array of strings and, when a row is tapped, stores that string in the public field str
 * and closes. A caller reads str after the dialog closes. It keeps its previous value, null at
 * first, if the dialog closes any other way. The inner adapter draws each array entry by position
 * and reuses row views through a holder.
 */
package com.galdarix.rrs.yici.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;

public class ChooseDialog extends Dialog implements AdapterView.OnItemClickListener {
    private ListView listView;
    private Context context;
    private String[] strs;
    private ChooseAdapter adapter;
    /**
     * Written only by onItemClick. It is the result the caller reads after dismissal.
     */
    public String str;

    public ChooseDialog(Context context, int themeResId, String[] strs) {
        super(context, themeResId);
        this.context = context;
        this.strs = strs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reason_dialog);
        initView();
    }

    private void initView(){
        listView = (ListView) findViewById(R.id.reason_list);
        listView.setOnItemClickListener(this);
        adapter  = new ChooseAdapter(context, strs);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes strs directly. This is valid because the adapter draws rows from the
        // same array in the same order.
        str = strs[position];
        this.dismiss();
    }

    public class ChooseAdapter extends BaseAdapter{
        private Context context;
        private String[] strs;
        public ChooseAdapter(Context context, String[] strs){
            this.context = context;
            this.strs = strs;
        }

        @Override
        public int getCount() {
            return strs.length;
        }

        @Override
        public Object getItem(int position) {
            return strs[position];
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, since the strings carry no ids of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row layout is inflated only when no recycled view is offered. Its TextView is
            // cached in the tag, so a recycled row skips the lookup and only gets new text.
            if (convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.reason_list_item, null);
                holder.textView = (TextView) convertView.findViewById(R.id.reason_item_name_text);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            holder.textView.setText(strs[position]);

            return convertView;
        }

        private class ViewHolder{
            TextView textView;
        }
    }
}
