/*
 * Shows one title and one body text chosen by the int extra "key". A missing key defaults to 1,
 * and any value other than 2 gives the agreement texts. Subclasses may overwrite both views after
 * super.onCreate.
 */
package com.galdarix.rrs.yici.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;

/**
 * Shows one of the app's texts: extra "key" 1 is the user agreement, 2 the privacy policy.
 */
public class TxtActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txt);
        // For example, key 3 or no key at all shows the agreement; only 2 shows the privacy texts.
        boolean privacy = getIntent().getIntExtra("key", 1) == 2;
        ((TextView) findViewById(R.id.txt_title)).setText(privacy ? R.string.privacy_title : R.string.agreement_title);
        ((TextView) findViewById(R.id.txt_content)).setText(privacy ? R.string.privacy_text : R.string.agreement_text);
        findViewById(R.id.txt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
