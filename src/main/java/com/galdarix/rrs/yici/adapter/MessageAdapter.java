/*
 * Shows messages in list rows with a title, the content and a date. The date comes in as text in
 * the form "yyyy-MM-dd HH:mm", is parsed to epoch milliseconds, cut down to epoch seconds and
 * passed to Utils.getStandardDate, whose result is what the row shows.
 */
package com.galdarix.rrs.yici.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.bean.Msg;
import com.galdarix.rrs.yici.common.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private List<Msg> msgs;
    private Context context;

    public MessageAdapter(Context context, List<Msg> msgs) {
        this.context = context;
        this.msgs = msgs;
    }

    @Override
    public int getCount() {
        // The list must not be null, and the adapter reads the caller's own list on every call.
        return msgs.size();
    }

    @Override
    public Object getItem(int position) {
        return msgs.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.message_list_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.message_list_item_title);
            holder.content = (TextView) convertView.findViewById(R.id.message_list_item_content);
            holder.date = (TextView) convertView.findViewById(R.id.message_list_item_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(msgs.get(position).getTitle());
        holder.content.setText(msgs.get(position).getContent());

        // A new formatter per row is needed because SimpleDateFormat keeps mutable state; the text
        // is parsed in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date d = format.parse(msgs.get(position).getDate());
            long l = d.getTime();
            // Keeping the first ten digits turns milliseconds into seconds for 13-digit values:
            // 1500000000000 gives "1500000000", the same as dividing by 1000.
            String seconds = String.valueOf(l).substring(0,10);
            holder.date.setText(Utils.getStandardDate(seconds));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView title;
        private TextView content;
        private TextView date;
    }
}
