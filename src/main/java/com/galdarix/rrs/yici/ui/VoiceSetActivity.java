/*
 * Settings screen with one switch that shows and stores the sound flag in shared preferences.
 * initView loads the stored value into the switch, and every change of the switch is written back
 * at once.
 */
package com.galdarix.rrs.yici.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.widget.SwitchButton;

public class VoiceSetActivity extends MyBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Button back_btn;
    private SwitchButton switch_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_set);
        initView();
    }

    private void initView() {
        back_btn = (Button) findViewById(R.id.kaiguan_back_btn);
        switch_btn = (SwitchButton) findViewById(R.id.kaiguan_switch_btn);
        back_btn.setOnClickListener(this);
        switch_btn.setOnCheckedChangeListener(this);
        // The stored flag is read on each creation, so the switch always opens in its saved state.
        boolean flag = SharedPreferencesUtils.getSoundFlag(getApplicationContext());
        switch_btn.setChecked(flag);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kaiguan_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each toggle is saved immediately, so leaving the screen by any route keeps the last
        // choice without a separate save step.
        SharedPreferencesUtils.setSoundFlag(getApplicationContext(), isChecked);
    }
}
