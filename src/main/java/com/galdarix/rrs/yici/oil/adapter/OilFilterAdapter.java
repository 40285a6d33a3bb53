/*
 * Supplies a four-menu filter bar. Menu 0 sorts by distance or price, menus 1 and 2 pick a channel
 * and an oil type from lists passed in, and menu 3 is a multi-select grid of location and brand
 * choices. getView builds each menu's view and keeps it in a field. The update and reset methods
 * then use those fields to change the selection or the data, and they do nothing for a menu whose
 * view has not been built yet. All four views report choices to the same FilterCheckListener.
 */
package com.galdarix.rrs.yici.oil.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.galdarix.rrs.yici.common.DensityUtil;
import com.galdarix.rrs.yici.view.filter.FilterBean;
import com.galdarix.rrs.yici.view.filter.FilterCheckListener;
import com.galdarix.rrs.yici.view.filter.MenuAdapter;
import com.galdarix.rrs.yici.view.filter.MultiGridFilterView;
import com.galdarix.rrs.yici.view.filter.SingleGridFilterView;
import com.galdarix.rrs.yici.view.filter.SingleListFilterView;

import java.util.ArrayList;
import java.util.List;

public class OilFilterAdapter implements MenuAdapter {

    private final Context mContext;
    private String[] titles;
    private FilterCheckListener mFilterCheckListener;

    /**
     * Each view field stays null until getView builds that menu, which is why every update and
     * reset branch checks for null first.
     */
    SingleGridFilterView filterOil;
    List<FilterBean> listChannel, listOil;
    MultiGridFilterView filterLike;
    SingleListFilterView filterChannel;
    SingleListFilterView filterSort;

    /**
     * getMenuCount reports titles.length, but getView builds views only for positions 0 to 3.
     */
    public OilFilterAdapter(Context mContext, String[] titles, List<FilterBean> listChannel, List<FilterBean> listOil, FilterCheckListener mFilterCheckListener) {
        this.mContext = mContext;
        this.titles = titles;
        this.mFilterCheckListener = mFilterCheckListener;
        this.listChannel = listChannel;
        this.listOil = listOil;
    }

    @Override
    public int getMenuCount() {
        return titles.length;
    }

    @Override
    public String getMenuTitle(int position) {
        return titles[position];
    }

    @Override
    public int getBottomMargin(int position) {
        // Every menu gets the same bottom margin: 70 dp converted to pixels for this context.
        return DensityUtil.dp(mContext, 70);
    }

    @Override
    public View getView(int position, FrameLayout parentContainer) {
        // The existing child is returned only for positions outside 0 to 3. For positions 0 to 3,
        // each call builds a fresh view and replaces the stored field.
        View view = parentContainer.getChildAt(position);

        switch (position) {
            case 0:
                view = createSort();
                break;
            case 1:
                view = createChannel();
                break;
            case 2:
                view = createOil();
                break;
            case 3:
                view = createLike();
                break;
        }

        return view;
    }

    @Override
    public void update(int index, int position) {
        // Moves a menu's selection to position and redraws it. Menu 3 has no case here, so a
        // position update for it does nothing.
        switch (index) {
            case 0:
                if (filterSort != null)
                    filterSort.setSelect(position).update();
                break;
            case 1:
                if (filterChannel != null)
                    filterChannel.setSelect(position).update();
                break;
            case 2:
                if (filterOil != null)
                    filterOil.setSelect(position).update();
                break;
        }
    }

    @Override
    public void update(int index, int position, List<FilterBean> list) {
        // Replaces a menu's data and redraws it. Menus 0 and 1 receive the position along with the
        // list, while menu 3 updates from the list alone.
        switch (index) {
            case 0:
                if (filterSort != null)
                    filterSort.setData(position, list).update();
                break;
            case 1:
                if (filterChannel != null)
                    filterChannel.setData(position, list).update();
                break;
            case 2:
                // The oil grid takes no position, unlike the two list menus.
                if (filterOil != null)
                    filterOil.setData(list).update();
                break;
            case 3:
                if (filterLike != null)
                    filterLike.update(list);
                break;
        }
    }

    @Override
    public void reset(int index) {
        // Clears the chosen menu's selection and redraws it. Any other index is ignored.
        switch (index) {
            case 0:
                if (filterSort != null)
                    filterSort.reset().update();
                break;
            case 1:
                if (filterChannel != null)
                    filterChannel.reset().update();
                break;
            case 2:
                if (filterOil != null)
                    filterOil.reset().update();
                break;
            case 3:
                if (filterLike != null)
                    filterLike.reset().update();
                break;
        }
    }


    private View createSort() {
        // The sort options are fixed here, unlike the channel and oil lists, which come from the
        // constructor.
        List<FilterBean> list = new ArrayList<>();
        list.add(new FilterBean(0, "按距离最近", "0"));
        list.add(new FilterBean(1, "按价格最低", "1"));
        // The assignment stores the built view for later update and reset calls, and also returns
        // it to getView.
        return filterSort = new SingleListFilterView(mContext)
                .setMenuIndex(0)
                .setData(list)
                .setOnFilterCheckListener(mFilterCheckListener)
                .build();
    }

    private View createChannel() {
        return filterChannel = new SingleListFilterView(mContext)
                .setMenuIndex(1)
                .setData(listChannel)
                .setOnFilterCheckListener(mFilterCheckListener)
                .build();
    }

    private View createOil() {
        return filterOil = new SingleGridFilterView(mContext)
                .setMenuIndex(2)
                .setData(listOil)
                .setOnFilterCheckListener(mFilterCheckListener)
                .build();
    }

    private View createLike() {
        // Entries 0 and 5 take fewer arguments than the options below them. Ids skip from 2 to 5,
        // and the last argument is "loc" for ids 1–2 and "brand" for ids 6–8.
        List<FilterBean> list = new ArrayList<>();
        list.add(new FilterBean(0, "站点位置"));
        list.add(new FilterBean(1, "高速服务区", "B", "loc"));
        list.add(new FilterBean(2, "高速出入口", "A", "loc"));
        list.add(new FilterBean(5, "品牌偏好"));
        list.add(new FilterBean(6, "国营央企", "gov", "brand"));
        list.add(new FilterBean(7, "外资/合资", "Out", "brand"));
        list.add(new FilterBean(8, "民营企业", "nongov", "brand"));

        return filterLike = new MultiGridFilterView(mContext)
                .setMenuIndex(3)
                .setData(list)
                .setOnFilterCheckListener(mFilterCheckListener)
                .build();
    }

}
