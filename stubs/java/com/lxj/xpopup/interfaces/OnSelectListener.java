/*
 * Stand-in for XPopup's OnSelectListener: called with the row the user taps in a list popup, because no registry
 * serves XPopup.
 */
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
	void onSelect(int position, String text);
}
