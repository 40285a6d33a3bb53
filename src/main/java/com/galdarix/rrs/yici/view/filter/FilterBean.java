package com.galdarix.rrs.yici.view.filter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One entry of a filter panel: a group title (FilterGridAdapter.TYPE_TITLE) or a choice
 * (TYPE_CONTENT) with its value and, in the preference grid, the group it belongs to (from).
 */
public class FilterBean implements MultiItemEntity {

	private int pos;
	private String text;
	private String value;
	private String from;
	private boolean check;
	private int itemType;

	public FilterBean(int pos, String text) {
		this.pos = pos;
		this.text = text;
		this.itemType = FilterGridAdapter.TYPE_TITLE;
	}

	public FilterBean(int pos, String text, String value) {
		this(pos, text, value, null);
	}

	public FilterBean(int pos, String text, String value, String from) {
		this.pos = pos;
		this.text = text;
		this.value = value;
		this.from = from;
		this.itemType = FilterGridAdapter.TYPE_CONTENT;
	}

	public int getPos() {
		return pos;
	}

	public String getText() {
		return text;
	}

	public String getValue() {
		return value;
	}

	public String getFrom() {
		return from;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	@Override
	public int getItemType() {
		return itemType;
	}
}
