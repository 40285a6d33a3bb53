/*
 * Shows a three-column grid of filter options under full-width title rows and reports the checked
 * options to a listener on confirm. Callers chain setMenuIndex, setData and
 * setOnFilterCheckListener, then call build. build creates the grid adapter over the same list
 * object given to setData, and update and the button handlers use that adapter, so build must run
 * first. Check changes are written straight into the caller's beans.
 */
package com.galdarix.rrs.yici.view.filter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.rrs.yici.R;

import java.util.ArrayList;
import java.util.List;

public class MultiGridFilterView extends LinearLayout {

    @BindView(R.id.rv_filter)
    RecyclerView rvFilter;
    Context ctx;
    FilterGridAdapter gridAdapter;
    private FilterCheckListener mOnFilterCheckListener;
    private List<FilterBean> listFilter;
    int menuIndex;

    /**
     * Keeps the context for build, which passes it to the grid layout manager.
     */
    public MultiGridFilterView(Context ctx) {
        this(ctx, null);
        this.ctx = ctx;
    }

    public MultiGridFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiGridFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MultiGridFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    /**
     * Inflates the grid layout into this view, then binds the recycler view and both button
     * handlers by id through ButterKnife.
     */
    private void init(Context context) {
        setBackgroundColor(Color.WHITE);
        inflate(context, R.layout.filter_grid, this);
        ButterKnife.bind(this, this);
    }

    public MultiGridFilterView setMenuIndex(int menuIndex) {
        this.menuIndex = menuIndex;
        return this;
    }

    public MultiGridFilterView setData(List<FilterBean> listFilter) {
        this.listFilter = listFilter;
        return this;
    }

    /**
     * Copies check states from list into the held beans, matched by pos. The first held bean with
     * the same pos takes the state, and unmatched entries are ignored. A null or empty list
     * changes nothing and skips the redraw.
     */
    public void update(List<FilterBean> list) {
        if (list != null && !list.isEmpty()) {
            for (FilterBean update : list) {
                for (FilterBean bean : listFilter) {
                    if (update.getPos() == bean.getPos()) {
                        bean.setCheck(update.isCheck());
                        break;
                    }
                }
            }
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unchecks every held bean without redrawing; call update() afterwards to show the change.
     */
    public MultiGridFilterView reset() {
        for (FilterBean bean : listFilter) {
            bean.setCheck(false);
        }
        return this;
    }

    public void update(){
        gridAdapter.notifyDataSetChanged();
    }

    public MultiGridFilterView build() {
        // Three spans per row: title beans take all three, and content beans take one. Example:
        // title, A, B, C, D lays out as the title alone, then A B C, then D.
        GridLayoutManager layoutManager=new GridLayoutManager(ctx,3);
        rvFilter.setLayoutManager(layoutManager);
        gridAdapter = new FilterGridAdapter(listFilter);
        gridAdapter.bindToRecyclerView(rvFilter);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(listFilter.get(position).getItemType()== FilterGridAdapter.TYPE_TITLE){
                    return 3;
                }else return 1;
            }
        });

        // Tapping a checked option unchecks it. Tapping an unchecked option first clears every
        // content bean with the same from value, so each from group keeps at most one checked
        // option and can also be left empty.
        gridAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId()==R.id.tv_item){
                    FilterBean bean= gridAdapter.getData().get(position);
                    if(bean.isCheck()){
                        bean.setCheck(false);
                    }else{
                        String from=bean.getFrom();
                        for(FilterBean other:gridAdapter.getData()){
                            if(other.getItemType()==FilterGridAdapter.TYPE_CONTENT
                                    &&other.getFrom().equals(from)){
                                other.setCheck(false);
                            }
                        }
                        bean.setCheck(true);
                    }
                    // Redraws every row because a tap may also have unchecked other options in the
                    // group.
                    gridAdapter.notifyDataSetChanged();
                }
            }
        });
        return this;
    }

    public MultiGridFilterView setOnFilterCheckListener(FilterCheckListener mOnFilterCheckListener) {
        this.mOnFilterCheckListener = mOnFilterCheckListener;
        return this;
    }

    @OnClick({R.id.btn_ok, R.id.btn_reset})
    public void clickDone(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // Collects checked content beans in grid order; an empty list is still delivered
                // when none are checked.
                List<FilterBean> list=new ArrayList<>();
                for(FilterBean f:gridAdapter.getData()){
                    if(f.getItemType()==FilterGridAdapter.TYPE_CONTENT&&f.isCheck()){
                        list.add(f);
                    }
                }
                if (mOnFilterCheckListener != null)
                    mOnFilterCheckListener.onChecked(menuIndex, list);
                break;
            case R.id.btn_reset:
                // Title rows are skipped and only content beans are cleared; the grid redraws
                // before the listener hears of the reset.
                for(FilterBean bean:gridAdapter.getData()){
                    if(bean.getItemType()==FilterGridAdapter.TYPE_CONTENT
                            &&bean.isCheck()){
                        bean.setCheck(false);
                    }
                }
                gridAdapter.notifyDataSetChanged();
                if (mOnFilterCheckListener != null)
                    mOnFilterCheckListener.onReset(menuIndex);
                break;
        }
    }
}
