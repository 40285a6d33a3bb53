/*
 * Hosts OilFragment as the root fragment in the activity_fragment container.
 */
package com.galdarix.rrs.yici.oil.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galdarix.rrs.base.BaseActivity;
import com.galdarix.rrs.yici.R;

public class OilActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        // Adds the fragment only on first creation. After recreation the restored fragment is
        // already in the container, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.container, OilFragment.newInstance());
        }
    }
}
