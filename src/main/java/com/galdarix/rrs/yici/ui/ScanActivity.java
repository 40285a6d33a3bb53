package com.galdarix.rrs.yici.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galdarix.rrs.yici.R;

/**
 * The device-code scanner: the code is typed here in place of the camera, and handed back as
 * result 1001 with the String extra "barCode".
 */
public class ScanActivity extends MyBaseActivity implements View.OnClickListener {

	private EditText codeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);
		codeEdit = (EditText) findViewById(R.id.scan_code_edit);
		findViewById(R.id.scan_back_btn).setOnClickListener(this);
		findViewById(R.id.scan_ok_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.scan_back_btn) {
			finish();
			return;
		}
		String code = codeEdit.getText().toString().trim();
		if (code.isEmpty()) {
			Toast.makeText(this, R.string.scan_hint, Toast.LENGTH_SHORT).show();
			return;
		}
		setResult(1001, new Intent().putExtra("barCode", code));
		finish();
	}
}
