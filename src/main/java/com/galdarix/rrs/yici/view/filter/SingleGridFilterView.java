/*
 * Shows single-choice filter options as a three-column grid inside a white LinearLayout inflated
 * from filter_list. Callers chain setMenuIndex, setData and setOnFilterCheckListener, then call
 * build(), which creates the adapter over listFilter and wires up taps. setSelect and update need
 * build() to run first, because gridAdapter stays null until then. A tap or setSelect unchecks
 * every checked item and checks the chosen one. It then redraws the grid and reports the choice to
 * the listener as a one-item list tagged with menuIndex.
 */
package com.galdarix.rrs.yici.view.filter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.rrs.yici.R;

import java.util.ArrayList;
import java.util.List;

public class SingleGridFilterView extends LinearLayout {

	@BindView(R.id.rv_filter)
	RecyclerView rvFilter;
	int menuIndex;
	Context ctx;
	private List<FilterBean> listFilter = new ArrayList<>();
	FilterGridAdapter gridAdapter;
	private FilterCheckListener mOnFilterCheckListener;
	/**
	 * In setSelect and the tap handler this is set to the pos of the item that was checked before
	 * the new choice, not to the newly chosen item.
	 */
	int selPos = 0;

	public SingleGridFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SingleGridFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SingleGridFilterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	public SingleGridFilterView(Context ctx) {
		this(ctx, null);
		// ctx is set only in this constructor, and it is what build() hands to the
		// GridLayoutManager.
		this.ctx = ctx;
	}

	private void init(Context context) {
		setBackgroundColor(Color.WHITE);
		inflate(context, R.layout.filter_list, this);
		ButterKnife.bind(this, this);
	}

	public SingleGridFilterView setMenuIndex(int menuIndex) {
		this.menuIndex = menuIndex;
		return this;
	}

	public SingleGridFilterView setData(List<FilterBean> list) {
		// The list is cleared and refilled in place rather than replaced, so an adapter already
		// built on it sees the new items once update() runs.
		listFilter.clear();
		listFilter.addAll(list);
		return this;
	}

	public SingleGridFilterView setData(int selPos, List<FilterBean> list) {
		this.selPos = selPos;
		// The bean at selPos is checked in the caller's list before the copy, so selPos must be a
		// valid index of list. The same bean objects are then shared with the caller.
		list.get(this.selPos).setCheck(true);
		listFilter.clear();
		listFilter.addAll(list);
		return this;
	}

	public SingleGridFilterView setSelect(int position) {
		FilterBean bean = gridAdapter.getData().get(position);
		// Example: with A checked and C chosen, the loop unchecks A and stores A's pos in selPos,
		// then C is checked, leaving one checked item.
		for (FilterBean fb : gridAdapter.getData()) {
			if (fb.isCheck()) {
				selPos = fb.getPos();
				fb.setCheck(false);
			}
		}
		bean.setCheck(true);
		gridAdapter.notifyDataSetChanged();

		List<FilterBean> list = new ArrayList<>();
		list.add(bean);
		if (null != mOnFilterCheckListener) {
			mOnFilterCheckListener.onChecked(menuIndex, list);
		}
		return this;
	}

	public SingleGridFilterView reset() {
		// Only the check flags are cleared; nothing is redrawn until update() is called.
		for (FilterBean b : listFilter) {
			b.setCheck(false);
		}
		return this;
	}

	public void update() {
		gridAdapter.notifyDataSetChanged();
	}

	public SingleGridFilterView build() {
		GridLayoutManager manager = new GridLayoutManager(ctx, 3);
		rvFilter.setLayoutManager(manager);
		gridAdapter = new FilterGridAdapter(listFilter);
		gridAdapter.bindToRecyclerView(rvFilter);
		manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Ordinary items take one of the three columns. A title at position 0 fills row
				// one, and the next three items share row two.
				int span = 1;
				// a title item spans the full row
				if (listFilter.get(position).getItemType() == FilterGridAdapter.TYPE_TITLE) {
					span = 3;
				}
				return span;
			}
		});
		gridAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// Only taps on tv_item change the selection; taps on any other child id are
				// ignored.
				switch (view.getId()) {
					case R.id.tv_item:
						FilterBean bean = gridAdapter.getData().get(position);

						for (FilterBean fb : gridAdapter.getData()) {
							if (fb.isCheck()) {
								selPos = fb.getPos();
								fb.setCheck(false);
							}
						}
						bean.setCheck(true);
						gridAdapter.notifyDataSetChanged();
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

	public SingleGridFilterView setOnFilterCheckListener(FilterCheckListener listener) {
		mOnFilterCheckListener = listener;
		return this;
	}
}
