/*
 * Binds each filter bean into a single-layout list row as a checkable text view showing the bean's
 * text and check state.
 */
package com.galdarix.rrs.yici.view.filter;

import android.support.annotation.Nullable;
import android.widget.CheckedTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.rrs.yici.R;

import java.util.List;

public class FilterListAdapter extends BaseQuickAdapter<FilterBean, BaseViewHolder> {

    public FilterListAdapter(@Nullable List<FilterBean> data) {
        super(R.layout.filter_item_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterBean item) {
        CheckedTextView tvSingle = helper.getView(R.id.tv_single);
        tvSingle.setChecked(item.isCheck());
        tvSingle.setText(item.getText());
        // Taps on the text view are delivered through the adapter's item-child click listener,
        // which the adapter's owner sets.
        helper.addOnClickListener(R.id.tv_single);
    }
}
