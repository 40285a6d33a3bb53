/*
 * Reuses TxtActivity's layout and back button, then overwrites both texts after super.onCreate has
 * set the agreement ones.
 */
package com.galdarix.rrs.yici.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;

/**
 * 使用帮助: the help text, shown on TxtActivity's screen.
 */
public class ProblemActivity extends TxtActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.txt_title)).setText(R.string.help_title);
		((TextView) findViewById(R.id.txt_content)).setText(R.string.help_text);
	}
}
