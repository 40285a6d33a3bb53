/*
 * Stand-in for Fragmentation's SupportActivity: an AppCompatActivity that loads its root fragment with a real
 * support FragmentManager transaction, because no registry here serves me.yokeyword:fragmentation.
 * Back presses pop the fragments started on top of the root (FragmentActivity's own behaviour).
 */
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

	public void loadRootFragment(int containerId, ISupportFragment toFragment) {
		Fragment fragment = (Fragment) toFragment;
		FragmentManager fm = getSupportFragmentManager();
		Fragmentation.commit(fm, fm.beginTransaction().add(containerId, fragment, fragment.getClass().getName()));
	}
}
