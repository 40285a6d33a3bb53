/*
 * Binds filter beans into a recycler list with two row layouts, chosen by each bean's item type.
 * Title rows show only the bean's text. Content rows show the text and the checked state, and
 * report taps.
 */
package com.galdarix.rrs.yici.view.filter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.rrs.yici.R;

import java.util.List;

public class FilterGridAdapter extends BaseMultiItemQuickAdapter<FilterBean, BaseViewHolder> {

    public final static int TYPE_TITLE = 1;
    public final static int TYPE_CONTENT = 2;

    public FilterGridAdapter(List<FilterBean> data) {
        super(data);
        addItemType(TYPE_TITLE, R.layout.filter_item_grid_title);
        addItemType(TYPE_CONTENT, R.layout.filter_item_grid);
    }

    @Override
    protected void convert(BaseViewHolder holder, FilterBean item) {
        if (item.getItemType() == TYPE_TITLE) {
            holder.setText(R.id.textView, item.getText());
        } else {
            holder.setText(R.id.tv_item, item.getText())
                    .setChecked(R.id.tv_item, item.isCheck());
            // Registers the text view for child clicks so taps reach the adapter's item-child
            // click listener; title rows register none and cannot be tapped.
            holder.addOnClickListener(R.id.tv_item);
        }
    }
}
