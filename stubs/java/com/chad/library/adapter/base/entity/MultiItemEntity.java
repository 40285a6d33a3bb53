/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity: the item type an item reports to
 * BaseMultiItemQuickAdapter, because no registry serves the 2.x library (only 3.x/4.x, in other packages).
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
	int getItemType();
}
