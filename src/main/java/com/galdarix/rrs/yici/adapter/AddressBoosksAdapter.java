/*
 * Feeds an ExpandableListView from TruckStationParent groups and their TruckStation children.
 * Group rows are filled here from the parent's fields; each child row is drawn by a
 * LoadingAddressBoosListAdapter over that group's children, so children look as they do in the
 * flat list. Children cannot be selected.
 */
package com.galdarix.rrs.yici.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.bean.TruckStation;
import com.galdarix.rrs.yici.bean.TruckStationParent;

import java.util.List;

/**
 * Address book: one group per TruckStationParent (its title, contact, phone and street), its children below it,
 * each drawn as the flat address-book row (LoadingAddressBoosListAdapter).
 */
public class AddressBoosksAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<TruckStationParent> parents;

	public AddressBoosksAdapter(Context context, List<TruckStationParent> parents) {
		this.context = context;
		this.parents = parents;
	}

	@Override
	public int getGroupCount() {
		return parents.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every parent's getChildren() must be non-null, or counting and child lookups throw.
		return parents.get(groupPosition).getChildren().size();
	}

	@Override
	public TruckStationParent getGroup(int groupPosition) {
		return parents.get(groupPosition);
	}

	@Override
	public TruckStation getChild(int groupPosition, int childPosition) {
		return parents.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions; with hasStableIds false the list does not keep them tied to an item
		// after the data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A reused convertView is refilled below, so every field is set on each call.
			convertView = LayoutInflater.from(context).inflate(R.layout.address_books_group, null);
		}
		// The title is add3, a dash, name1 and the child count in full-width brackets: add3 "A",
		// name1 "B" and 3 children give "A-B（3）".
		TruckStationParent station = parents.get(groupPosition);
		((TextView) convertView.findViewById(R.id.address_books_group_name_tv)).setText(station.getAdd3() + "-"
				+ station.getName1() + "（" + station.getChildren().size() + "）");
		((TextView) convertView.findViewById(R.id.address_books_group_linkman_tv)).setText(station.getName());
		((TextView) convertView.findViewById(R.id.address_books_group_phone_num_tv)).setText(station.getTel());
		((TextView) convertView.findViewById(R.id.address_books_group_addr_tv)).setText(station.getStras());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// A new child adapter is made for each child row, only to call its getView with that row's
		// position.
		return new LoadingAddressBoosListAdapter(context, parents.get(groupPosition).getChildren())
				.getView(childPosition, convertView, parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
