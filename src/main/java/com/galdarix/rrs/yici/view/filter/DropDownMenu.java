package com.galdarix.rrs.yici.view.filter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.common.DensityUtil;

import java.util.List;

/**
 * A strip of menu tabs over a content view. The content is the child declared in the layout; the
 * panels come from the MenuAdapter, one per menu, and open over the content (behind them a dim
 * mask that closes the menu). Tapping a tab opens its panel, tapping it again closes it.
 */
public class DropDownMenu extends LinearLayout {

	/**
	 * Asked before a panel opens; true means the panel has nothing to show and stays shut.
	 */
	public interface OnFilterEmptyListener {
		boolean isEmpty(int menuIndex);
	}

	private final LinearLayout tabs;
	private final FrameLayout panels;
	private final View mask;
	private MenuAdapter menuAdapter;
	private OnFilterEmptyListener onFilterEmptyListener;
	private int openIndex = -1;

	public DropDownMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		tabs = new LinearLayout(context);
		tabs.setBackgroundColor(Color.WHITE);
		panels = new FrameLayout(context);
		mask = new View(context);
		mask.setBackgroundColor(0x88000000);
		mask.setVisibility(GONE);
		mask.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View content = findViewById(R.id.mFilterContentView);
		removeView(content);
		addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp(getContext(), 44)));
		FrameLayout body = new FrameLayout(getContext());
		body.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		body.addView(mask, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		body.addView(panels, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	/**
	 * Builds one tab per menu and every panel at once (hidden), so selections made before a panel
	 * was opened reach it.
	 */
	public void setMenuAdapter(MenuAdapter adapter) {
		menuAdapter = adapter;
		tabs.removeAllViews();
		panels.removeAllViews();
		for (int i = 0; i < adapter.getMenuCount(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setTextColor(getResources().getColor(R.color.c323233));
			tab.setText(adapter.getMenuTitle(i));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (openIndex == index) {
						close();
					} else if (onFilterEmptyListener == null || !onFilterEmptyListener.isEmpty(index)) {
						open(index);
					}
				}
			});
			tabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

			View panel = adapter.getView(i, panels);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.bottomMargin = adapter.getBottomMargin(i);
			panel.setVisibility(GONE);
			panels.addView(panel, i, lp);
		}
	}

	private void open(int index) {
		for (int i = 0; i < panels.getChildCount(); i++) {
			panels.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
			((TextView) tabs.getChildAt(i)).setTextColor(getResources().getColor(i == index ? R.color.rrs_color : R.color.c323233));
		}
		mask.setVisibility(VISIBLE);
		openIndex = index;
	}

	public void close() {
		for (int i = 0; i < panels.getChildCount(); i++) {
			panels.getChildAt(i).setVisibility(GONE);
			((TextView) tabs.getChildAt(i)).setTextColor(getResources().getColor(R.color.c323233));
		}
		mask.setVisibility(GONE);
		openIndex = -1;
	}

	public void setPositionIndicatorText(int index, String text) {
		((TextView) tabs.getChildAt(index)).setText(text);
	}

	public void setSelect(int index, int position) {
		menuAdapter.update(index, position);
	}

	public void updateData(int index, int position, List<FilterBean> list) {
		menuAdapter.update(index, position, list);
	}

	public void setOnFilterEmptyListener(OnFilterEmptyListener listener) {
		onFilterEmptyListener = listener;
	}
}
