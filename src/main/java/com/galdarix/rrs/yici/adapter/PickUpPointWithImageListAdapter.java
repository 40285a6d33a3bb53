/*
 * Shows the goods lines of a truck bill as table rows with name, quantity, volume and plate
 * number, and shows a header row and divider only above the first line. Each row has an evaluation
 * icon chosen from the item's evaluation flag. When the flag passed to the constructor is 1,
 * tapping the icon opens either an evaluation dialog, if the item has no evaluation yet, or a
 * dialog that shows the existing one. The evaluation dialog gets the item, truckBillId and this
 * adapter's handler, and any message that handler dispatches redraws the list through
 * notifyDataSetChanged.
 */
package com.galdarix.rrs.yici.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.bean.TruckBillItemModel;
import com.galdarix.rrs.yici.view.ZHPJDialog;
import com.galdarix.rrs.yici.view.ZHPJShowDialog;

import java.util.List;

public class PickUpPointWithImageListAdapter extends BaseAdapter{

    private List<TruckBillItemModel> mTruckBillItemModels;
    private  Context context;

    private Long truckBillId;//如果用户进行了评价 刷新页面时需要这个参数

    /**
     * Only the value 1 makes the evaluation icons clickable; any other value leaves them with no
     * click listener from this adapter.
     */
    private int flag;

    public PickUpPointWithImageListAdapter(Context context, List<TruckBillItemModel> mTruckBillItemModels, int flag, Long truckBillId) {
        this.flag = flag;
        this.context = context;
        this.mTruckBillItemModels = mTruckBillItemModels;
        this.truckBillId = truckBillId;
    }

    @Override
    public int getCount() {
        // The list must not be null; it is the caller's list, read afresh on each call.
        return mTruckBillItemModels.size();
    }

    @Override
    public Object getItem(int position) {
        return mTruckBillItemModels.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.unassigned_order_detail_list_item, null);
            holder.first_tableRow = (LinearLayout) convertView.findViewById(R.id.first_tablerow);

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            holder.volume = (TextView) convertView.findViewById(R.id.volume);
            holder.line = convertView.findViewById(R.id.line_id);

            holder.zhpj_img = (ImageView) convertView.findViewById(R.id.zhpj_img);
            holder.numbers_tv = (TextView) convertView.findViewById(R.id.numbers_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        //默认第一项标题
        if (0 == position){
            // Header and divider are set in both branches because a reused view may have been row
            // 0 before.
            holder.first_tableRow.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.first_tableRow.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
        }

        holder.name.setText(mTruckBillItemModels.get(position).getBezei());
        // Appending "" turns the value into text, so setText always gets a string and never a
        // number it would read as a resource ID; a null becomes "null".
        holder.count.setText(mTruckBillItemModels.get(position).getLfimg()+"");
        holder.volume.setText(mTruckBillItemModels.get(position).getVolum()+"");


        //设置客户评价按键
        holder.numbers_tv.setText(mTruckBillItemModels.get(position).getCarNum()+"");
        // No flag shows the unevaluated icon and "1" to "5" each have their own icon; any other
        // flag sets no background, so a reused view keeps the icon it had.
        if (mTruckBillItemModels.get(position).getTruckLoadEvaluationFlag() == null){
            holder.zhpj_img.setBackgroundResource(R.drawable.zhpj_ico);
        } else if ("1".equals(mTruckBillItemModels.get(position).getTruckLoadEvaluationFlag())) {
            holder.zhpj_img.setBackgroundResource(R.drawable.zhpj_h_ico);
        } else if ("2".equals(mTruckBillItemModels.get(position).getTruckLoadEvaluationFlag())) {
            holder.zhpj_img.setBackgroundResource(R.drawable.zhpj_m_ico);
        } else if ("3".equals(mTruckBillItemModels.get(position).getTruckLoadEvaluationFlag())) {
            holder.zhpj_img.setBackgroundResource(R.drawable.zhpj_f_ico);
        } else if ("4".equals(mTruckBillItemModels.get(position).getTruckLoadEvaluationFlag())) {
            holder.zhpj_img.setBackgroundResource(R.drawable.zhpj_c_ico);
        } else if ("5".equals(mTruckBillItemModels.get(position).getTruckLoadEvaluationFlag())) {
            holder.zhpj_img.setBackgroundResource(R.drawable.zhpj_l_ico);
        }

        // A new listener is set on each bind with the current position, so a reused view never
        // opens the dialog for the row it showed before.
        if (flag==1) {
            holder.zhpj_img.setOnClickListener(new PjOnClickListener(position));
        }
        return convertView;
    }

    /**
     * Built with no Looper argument, so it runs on the looper of the thread that creates the
     * adapter; every message, whatever its what value, redraws the list after normal handling.
     */
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            notifyDataSetChanged();
        }
    };



    private class ViewHolder{
        //三个字段
        private TextView name;
        private TextView count;
        private TextView volume;

        //表头
        private LinearLayout first_tableRow;
        private View line;

        private ImageView zhpj_img;
        private TextView numbers_tv; //车牌号
    }

    private class PjOnClickListener implements View.OnClickListener{

        /**
         * Fixed when the row is bound; the click looks up the item by this index in the list as it
         * is at that moment.
         */
        private int position;
        public PjOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            //未评价才进行窗口呈现 只能评价一次
            if (mTruckBillItemModels.get(position).getTruckLoadEvaluationFlag() == null){
                // The handler passed here is the adapter's own, so the dialog can trigger a list
                // refresh through it.
                ZHPJDialog dialog = new ZHPJDialog(context, R.style.dialog,
                        mTruckBillItemModels.get(position),
                        truckBillId,
                        handler);
                dialog.show();
            } else {
                //已经评价过 进行提示
                ZHPJShowDialog showDialog = new ZHPJShowDialog(context, R.style.dialog,
                        mTruckBillItemModels.get(position));
                showDialog.show();
            }
        }
    }

}
