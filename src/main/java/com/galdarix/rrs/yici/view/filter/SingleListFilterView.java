/*
 * Shows single-choice filter options as a vertical list with inset dividers, inside a white
 * LinearLayout inflated from filter_list. Callers chain setMenuIndex, setData and
 * setOnFilterCheckListener, then call build(). build() sets up the layout, the dividers, the
 * adapter over listFilter and the tap handling. setSelect and update need build() to run first,
 * because listAdapter stays null until then. A tap on tv_single or a call to setSelect unchecks
 * every checked item and checks the chosen one. It then redraws the list and reports the choice to
 * the listener as a one-item list with menuIndex.
 */
package com.galdarix.rrs.yici.view.filter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.view.WrapContentLinearLayoutManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SingleListFilterView extends LinearLayout {

	@BindView(R.id.rv_filter)
	RecyclerView rvFilter;
	/**
	 * This value is passed back with every onChecked call, so one listener can tell which menu
	 * fired.
	 */
	int menuIndex;
	Context ctx;
	private List<FilterBean> listFilter = new ArrayList<>();
	FilterListAdapter listAdapter;
	private FilterCheckListener mOnFilterCheckListener;
	/**
	 * Selecting sets this to the pos of the previously checked item, not the new one.
	 */
	int selPos = 0;

	public SingleListFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SingleListFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SingleListFilterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	public SingleListFilterView(Context ctx) {
		this(ctx, null);
		// ctx is stored only here; build() reads getContext() instead.
		this.ctx = ctx;
	}

	private void init(Context context) {
		setBackgroundColor(Color.WHITE);
		inflate(context, R.layout.filter_list, this);
		ButterKnife.bind(this, this);
	}

	public SingleListFilterView setMenuIndex(int menuIndex) {
		this.menuIndex = menuIndex;
		return this;
	}

	public SingleListFilterView setData(List<FilterBean> list) {
		// The list is refilled in place, so an adapter already built on it shows the new items
		// after update().
		listFilter.clear();
		listFilter.addAll(list);
		return this;
	}

	public SingleListFilterView setData(int selPos, List<FilterBean> list) {
		this.selPos = selPos;
		// selPos must be a valid index of list. The bean is checked on the caller's object, which
		// the view then shares.
		list.get(this.selPos).setCheck(true);
		listFilter.clear();
		listFilter.addAll(list);
		return this;
	}

	public SingleListFilterView setSelect(int position) {
		FilterBean bean = listAdapter.getData().get(position);

		// Example: with B checked and D chosen, B is unchecked and its pos stored, then D is
		// checked, leaving exactly one checked item.
		for (FilterBean fb : listAdapter.getData()) {
			if (fb.isCheck()) {
				selPos = fb.getPos();
				fb.setCheck(false);
			}
		}
		bean.setCheck(true);
		listAdapter.notifyDataSetChanged();

		List<FilterBean> list = new ArrayList<>();
		list.add(bean);
		if (null != mOnFilterCheckListener) {
			mOnFilterCheckListener.onChecked(menuIndex, list);
		}
		return this;
	}

	public SingleListFilterView reset() {
		// Only the flags change; call update() to redraw.
		for (FilterBean b : listFilter) {
			b.setCheck(false);
		}
		return this;
	}

	public void update() {
		listAdapter.notifyDataSetChanged();
	}

	public SingleListFilterView build() {
		rvFilter.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
		// Each divider is drawn in the line color, starts dp_15 from the left edge and runs to the
		// right edge.
		rvFilter.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
				.color(getContext().getResources().getColor(R.color.line))
				.marginProvider(new HorizontalDividerItemDecoration.MarginProvider() {
					@Override
					public int dividerLeftMargin(int position, RecyclerView parent) {
						return getContext().getResources().getDimensionPixelOffset(R.dimen.dp_15);
					}

					@Override
					public int dividerRightMargin(int position, RecyclerView parent) {
						return 0;
					}
				}).build());
		listAdapter = new FilterListAdapter(listFilter);
		listAdapter.bindToRecyclerView(rvFilter);
		listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				switch (view.getId()) {
					// Only the tv_single child changes the selection; any other child id is
					// ignored.
					case R.id.tv_single:
						FilterBean bean = listAdapter.getData().get(position);

						for (FilterBean fb : listAdapter.getData()) {
							if (fb.isCheck()) {
								selPos = fb.getPos();
								fb.setCheck(false);
							}
						}
						bean.setCheck(true);
						listAdapter.notifyDataSetChanged();

						List<FilterBean> list = new ArrayList<>();
						list.add(bean);
						if (null != mOnFilterCheckListener) {
							mOnFilterCheckListener.onChecked(menuIndex, list);
						}
						break;
				}
			}
		});
		return this;
	}

	public SingleListFilterView setOnFilterCheckListener(FilterCheckListener listener) {
		mOnFilterCheckListener = listener;
		return this;
	}
}
