/*
 * Shows the activity_home_new layout and nothing more; the screen sets no listeners and sends no
 * requests.
 */
package com.galdarix.rrs.yici.ui;

import android.os.Bundle;

import com.galdarix.rrs.yici.R;

public class FindGoodsActivity extends MyBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new);
    }
}
