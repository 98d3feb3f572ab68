/*
 * Shows the about screen from its layout; ExitListener closes it when a view uses it.
 */
package com.fenvevo.aadhaar;

import android.os.Bundle;
import android.view.View;

public class AboutAadharActivity extends BaseActivity {

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.aboutaadhaar);

	}

	View.OnClickListener ExitListener = new View.OnClickListener() {
		public void onClick(View v) {
			AboutAadharActivity.this.finish();
		}
	};
}
