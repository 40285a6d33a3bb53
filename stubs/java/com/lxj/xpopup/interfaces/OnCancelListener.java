/*
 * Stand-in for XPopup's OnCancelListener: called when the user taps the cancel button, because no registry serves
 * XPopup.
 */
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
	void onCancel();
}
