/*
 * Stand-in for XPopup's OnConfirmListener: called when the user taps the confirm button, because no registry
 * serves XPopup.
 */
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
	void onConfirm();
}
