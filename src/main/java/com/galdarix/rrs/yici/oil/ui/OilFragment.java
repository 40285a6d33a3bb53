/*
 * Shows a paged list of fuel stations for the signed-in user, filtered through a four-menu
 * drop-down and a search box, with the user's details and balance in the header. initView wires
 * the filter menu, the list adapter and pull-to-refresh, and initData then loads the balance and
 * the channel and oil-product filter options. Every filter change, search, refresh or load-more
 * resets or moves the shared page counter and calls queryList, which gets a location fix and then
 * asks OilModel for one page. queryList reads the filter strings, filterLike, page and strSearch
 * as fields when it runs, so the latest choices go out together.
 */
package com.galdarix.rrs.yici.oil.ui;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.rrs.base.BaseFragment;
import com.galdarix.rrs.model.NoneCallBack;
import com.galdarix.rrs.utils.ToastUtil;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.common.LocationUtil;
import com.galdarix.rrs.yici.common.NavigationUtil;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.oil.adapter.OilAdapter;
import com.galdarix.rrs.yici.oil.adapter.OilFilterAdapter;
import com.galdarix.rrs.yici.oil.bean.ChannelInfo;
import com.galdarix.rrs.yici.oil.bean.OilInfo;
import com.galdarix.rrs.yici.oil.bean.OilTypeInfo;
import com.galdarix.rrs.yici.oil.model.OilModel;
import com.galdarix.rrs.yici.view.WrapContentLinearLayoutManager;
import com.galdarix.rrs.yici.view.filter.DropDownMenu;
import com.galdarix.rrs.yici.view.filter.FilterBean;
import com.galdarix.rrs.yici.view.filter.FilterCheckListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：加油站列表
 */
public class OilFragment extends BaseFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_del)
    ImageView ivDel;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_carnum)
    TextView tvCarnum;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.mFilterContentView)
    SmartRefreshLayout layoutRefresh;
    @BindView(R.id.layout_filter)
    DropDownMenu layoutFilter;

    /**
     * Created in initView with this fragment's tag, and initData and every query use it, so
     * initView must run first.
     */
    OilModel oilModel;
    OilAdapter mAdapter;

    //筛选排序条件
    private String filterSort = "";
    //筛选渠道条件
    private String filterChannel = "";
    //筛选油品条件
    private String filterOil = "";
    //筛选偏好条件
    private List<FilterBean> filterLike = new ArrayList<>();
    //筛选渠道数据
    private List<FilterBean> listChannel = new ArrayList<>();
    //筛选油品数据
    private List<FilterBean> listOil = new ArrayList<>();
    //分页请求参数
    int page = 1, pageSize = 10;
    //全局缓存搜索框数据
    private String strSearch;
    /**
     * Menu titles in menu order; index 3 is also put back as the indicator text after a preference
     * choice.
     */
    String[] titles;
    /**
     * Balance text passed to OilQrFragment; it stays "0" until queryBalance succeeds and is not
     * reset when a later query fails.
     */
    private String strMoney = "0";

    public static OilFragment newInstance() {
        return new OilFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_oil;
    }

    @Override
    protected void initView() {
        oilModel = new OilModel(getMActivity(), tag);

        tvTitle.setText("油站列表");
        tvName.setText(SharedPreferencesUtils.getUserName(getMActivity()));
        tvPhone.setText(SharedPreferencesUtils.getPhoneNum(getMActivity()));
        tvCarnum.setText(SharedPreferencesUtils.getTrkNo(getMActivity()));
        titles = new String[]{"排序", "渠道", "油品", "偏好"};
        // menuIndex is the menu position. Positions 0 to 2 are single choice and use the first checked
        // bean. Position 3 keeps the whole checked list. Every choice re-runs the list query and
        // then closes the menu.
        layoutFilter.setMenuAdapter(new OilFilterAdapter(getMActivity(), titles, listChannel, listOil, new FilterCheckListener() {
            @Override
            public void onChecked(int menuIndex, List<FilterBean> list) {
                page = 1;
                if (menuIndex == 0) {
                    // Assumes the menu passes at least one checked bean; an empty list throws
                    // IndexOutOfBoundsException here.
                    FilterBean bean = list.get(0);
                    layoutFilter.setPositionIndicatorText(0, bean.getText());
                    filterSort = bean.getValue();
                    queryList();
                } else if (menuIndex == 1) {
                    FilterBean bean = list.get(0);
                    layoutFilter.setPositionIndicatorText(1, bean.getText());
                    filterChannel = bean.getValue();
                    queryList();
                } else if (menuIndex == 2) {
                    FilterBean bean = list.get(0);
                    layoutFilter.setPositionIndicatorText(2, bean.getText());
                    filterOil = bean.getValue();
                    queryList();
                } else {
                    // The preference menu can hold several beans; queryList later splits them by
                    // getFrom().
                    filterLike = list;
                    layoutFilter.setPositionIndicatorText(3, titles[3]);
                    queryList();
                }
                layoutFilter.close();
            }

            @Override
            public void onReset(int menuIndex) {
                // Only the preference menu has a reset action here; a reset on any other menu
                // changes nothing.
                if (menuIndex == 3) {
                    page = 1;
                    filterLike.clear();
                    queryList();

                    layoutFilter.close();
                }
            }
        }));
        layoutFilter.setSelect(0, 0);
        layoutFilter.setOnFilterEmptyListener(new DropDownMenu.OnFilterEmptyListener() {
            @Override
            public boolean isEmpty(int menuIndex) {
                // Returns true only when the channel or oil menu has no options yet, after
                // starting a reload of that list; the sort and preference menus always report
                // false.
                switch (menuIndex) {
                    case 0:
                        break;
                    case 1:
                        if (listChannel.isEmpty()) {
                            queryMreList();
                            return true;
                        }
                        break;
                    case 2:
                        if (listOil.isEmpty()) {
                            queryOil();
                            return true;
                        }
                        break;
                    case 3:
                        break;
                }
                return false;
            }
        });

        rvList.setLayoutManager(new WrapContentLinearLayoutManager(getMActivity()));
        rvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getMActivity())
                .colorResId(R.color.transparent)
                .sizeProvider(new FlexibleDividerDecoration.SizeProvider() {
                    @Override
                    public int dividerSize(int position, RecyclerView parent) {
                        // Every position gets the same dp_5 gap, read from resources on each call.
                        return getMActivity().getResources().getDimensionPixelSize(R.dimen.dp_5);
                    }
                })
                .build());
        mAdapter = new OilAdapter(new ArrayList<>());
        mAdapter.bindToRecyclerView(rvList);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                OilInfo info = mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.btn_map:
                        new LocationUtil(getMActivity()).setLocationListener(new LocationUtil.LocationListener() {
                            @Override
                            public void LocationSuc(String lat, String lng, String addr) {
                                // Double.parseDouble throws NumberFormatException on a non-numeric
                                // location string; a failed fix does nothing, so no navigation
                                // starts.
                                double start_lat = Double.parseDouble(lat);
                                double start_lng = Double.parseDouble(lng);
                                NavigationUtil.toNav(getMActivity(), info.getSubmerName(), start_lat, start_lng, info.getLat(), info.getLng());
                            }

                            @Override
                            public void LocationFail() {

                            }
                        }).getLocation();
                        break;
                    case R.id.btn_refuel:
                        // strMoney is whatever the last successful balance query stored, or "0".
                        start(OilQrFragment.newInstance(info.getSubmerid(), info.getMerid(), strMoney));
                        break;
                }
            }
        });

        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // If this load fails, queryFailed steps page back so the same page is asked for
                // again next time.
                page++;
                queryList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                queryList();
            }
        });
    }

    @Override
    protected void initData() {
        // On failure the label shows 0, but strMoney keeps its earlier value.
        oilModel.queryBalance(new NoneCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                strMoney = data;
                tvMoney.setText(getMActivity().getResources().getString(R.string.money, data));
            }

            @Override
            public void onFail(int code, String msg) {
                tvMoney.setText(getMActivity().getResources().getString(R.string.money, "0"));
            }
        });

        // Both option lists are fetched up front; the menu's empty listener fetches either one
        // again if it is still empty when the menu asks.
        queryMreList();
        queryOil();
    }

    @OnClick({R.id.iv_back, R.id.tv_search})
    void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getMActivity().finish();
                break;
            case R.id.tv_search:
                hideSoftInput();

                // strSearch stays null until the first search and is sent as it is; an empty box
                // sends an empty string.
                strSearch = etSearch.getText().toString().trim();
                page = 1;
                queryList();
                break;
        }
    }

    /**
     * @Description 查询渠道
     */
    private void queryMreList() {
        oilModel.queryMreList(new NoneCallBack<List<ChannelInfo>>() {
            @Override
            public void onSuccess(List<ChannelInfo> data) {
                // A null or empty reply keeps whatever channels were loaded before.
                if (data == null || data.isEmpty()) {
                    return;
                }

                listChannel.clear();
                FilterBean bean;
                ChannelInfo info;
                for (int i = 0; i < data.size(); i++) {
                    info = data.get(i);
                    // The bean id is the reply index, and the channel's merid becomes the value
                    // stored in filterChannel.
                    bean = new FilterBean(i, info.getMerName(), info.getMerid());
                    listChannel.add(bean);
                }

                layoutFilter.updateData(1, 0, listChannel);
            }
        });
    }

    /**
     * @Description 查询油品
     */
    private void queryOil() {
        oilModel.queryOil(new NoneCallBack<List<OilTypeInfo>>() {
            @Override
            public void onSuccess(List<OilTypeInfo> data) {
                if (data == null || data.isEmpty()) {
                    return;
                }

                listOil.clear();
                OilTypeInfo oilTypeInfo;
                FilterBean bean;
                for (int i = 0; i < data.size(); i++) {
                    oilTypeInfo = data.get(i);

                    // Ids come from listOil.size(), so they match list positions. Each oil type
                    // adds a header bean with no value, then one bean per product whose value is
                    // its SKU code. Example: type A with two products and type B with one give 0
                    // A, 1 A1, 2 A2, 3 B, 4 B1.
                    bean = new FilterBean(listOil.size(), oilTypeInfo.getOilType());
                    listOil.add(bean);

                    OilTypeInfo.ResultListBean resultListBean;
                    // getResultList() must not be null, or this loop throws.
                    for (int j = 0; j < oilTypeInfo.getResultList().size(); j++) {
                        resultListBean = oilTypeInfo.getResultList().get(j);

                        bean = new FilterBean(listOil.size(), resultListBean.getProductName(), resultListBean.getSkuCode(), oilTypeInfo.getOilType());
                        listOil.add(bean);
                    }
                }
                // With more than one bean, position 1 is chosen, which is the first product when
                // the first type has any.
                if (listOil.size() > 1) {
                    layoutFilter.updateData(2, 1, listOil);

                    layoutFilter.setSelect(2, 1);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * @Description 查询油站列表
     */
    private void queryList() {
        // Nothing is requested until filterOil holds a value, and only a check on the oil menu
        // sets it; searches and refreshes before that return here.
        if (TextUtils.isEmpty(filterOil)) {
            return;
        }

        // Each query asks for a fresh location first. A failed fix ends the refresh or load-more as
        // a failed query does.
        new LocationUtil(getMActivity()).setLocationListener(new LocationUtil.LocationListener() {
            @Override
            public void LocationSuc(String lat, String lng, String addr) {
                // Float.parseFloat throws on a non-numeric location string.
                Float lat1 = Float.parseFloat(lat);
                Float lng1 = Float.parseFloat(lng);
                String type = "", value = "";
                // Preference beans from "loc" set type and all others set value, so with several
                // of one kind the last one wins; no preference leaves both empty.
                for (FilterBean bean : filterLike) {
                    if ("loc".equals(bean.getFrom())) {
                        type = bean.getValue();
                    } else {
                        value = bean.getValue();
                    }
                }

                oilModel.queryList(strSearch, lat1, lng1, filterSort, filterChannel, filterOil, type, value, page, pageSize, new NoneCallBack<List<OilInfo>>() {
                    @Override
                    public void onSuccess(List<OilInfo> data) {
                        initList(data, lat, lng);

                        // Page 1 ends a refresh, and any later page ends a load-more.
                        if (page == 1) layoutRefresh.finishRefresh();
                        else layoutRefresh.finishLoadMore();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        queryFailed(msg);
                    }
                });
            }

            @Override
            public void LocationFail() {
                queryFailed("定位失败");
            }
        }).getLocation();
    }

    /**
     * Shows why a query failed and ends its refresh or load-more.
     */
    private void queryFailed(String msg) {
        ToastUtil.show(msg);

        // Example: a failed load-more for page 3 sets page back to 2. layoutRefresh is
        // null-checked because unbind clears it, and this can run from a callback after that.
        if (page == 1) {
            if (layoutRefresh != null) {
                layoutRefresh.finishRefresh();
            }
        } else {
            page--;
            if (layoutRefresh != null) {
                layoutRefresh.finishLoadMore();
            }
        }
    }

    /**
     * Shows one page of results; lat and lng are the fix used for the query and reach the adapter
     * only with page 1.
     */
    private void initList(List<OilInfo> list, String lat, String lng) {
        // A null reply is treated as an empty page.
        if (list == null) {
            list = new ArrayList<>();
        }

        if (page == 1) {
            if (list.isEmpty()) {
                // An empty first page replaces the refresh content with the empty view. Non-empty
                // pages put the list back and go to the adapter.
                layoutRefresh.setRefreshContent(LayoutInflater.from(getMActivity()).inflate(R.layout.empty_view, null));
            } else {
                layoutRefresh.setRefreshContent(rvList);
                mAdapter.setData(lat, lng, list);
            }
        } else {
            // Later pages are appended, and notifyDataSetChanged redraws the whole list.
            mAdapter.addData(list);
            mAdapter.notifyDataSetChanged();
        }

        // A short page ends paging. Example: with pageSize 10, a page of 7 turns load-more off,
        // while a full page of 10 leaves it on, so the next load-more may return nothing.
        if (list.size() < pageSize) {
            layoutRefresh.setEnableLoadMore(false);
        } else {
            layoutRefresh.setEnableLoadMore(true);
        }
    }
}
