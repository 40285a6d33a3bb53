/*
 * Stand-in for Fragmentation's SupportFragment: start() puts a fragment over this one in the same container (added,
 * this one hidden, on the back stack), pop() goes back, hideSoftInput() closes the keyboard, all with real support
 * FragmentManager transactions, because no registry here serves me.yokeyword:fragmentation.
 */
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SupportFragment extends Fragment implements ISupportFragment {

	public void start(ISupportFragment toFragment) {
		Fragment fragment = (Fragment) toFragment;
		String tag = fragment.getClass().getName();
		FragmentManager fm = getFragmentManager();
		Fragmentation.commit(fm, fm.beginTransaction()
				.add(getId(), fragment, tag)
				.hide(this)
				.addToBackStack(tag));
	}

	public void pop() {
		getFragmentManager().popBackStack();
	}

	public void hideSoftInput() {
		Activity activity = getActivity();
		View view = activity != null ? activity.getCurrentFocus() : null;
		if (view == null) {
			view = getView();
		}
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
