package com.fenvevo.aadhaar;

import android.os.Bundle;

/**
 * Static about screen of the app.
 */
public class AboutActivity extends BaseActivity {

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.about);
	}
}
