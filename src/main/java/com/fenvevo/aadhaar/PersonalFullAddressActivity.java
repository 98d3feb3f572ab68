/*
 * Screen for a full address with a matching strategy. onCreate restores the spinner position,
 * match value and address from AuthenticateAadhar, and OK saves them back and builds pfaData from
 * a strategy letter, a match value and the address, separated by commas. When spinner position 1
 * is chosen, a match value is required. Without one, an alert is shown through callBackHandler and
 * the screen stays open.
 */
package com.fenvevo.aadhaar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

public class PersonalFullAddressActivity extends Activity {
	private Context context;
	public static String pfaData;
	private EditText matchValue, address;
	private Spinner matchingStratergy;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_full_address);
		context = this;
		matchingStratergy = (Spinner) findViewById(R.id.matchingstratergy);
		ArrayAdapter<CharSequence> msadapter = ArrayAdapter
				.createFromResource(context, R.array.matching,
						android.R.layout.simple_spinner_item);
		msadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		matchingStratergy.setAdapter(msadapter);

		matchValue = (EditText) findViewById(R.id.pfa_match_value);
		address = (EditText) findViewById(R.id.full_address);

		matchingStratergy
				.setSelection(AuthenticateAadhar.pfaMatchingStratergy);
		// Both saved strings must be non-null here, since equalsIgnoreCase is called on them
		// directly.
		if (!AuthenticateAadhar.pfaMatchValue.equalsIgnoreCase(""))
			matchValue.setText(AuthenticateAadhar.pfaMatchValue);
		if (!AuthenticateAadhar.fullAddress.equalsIgnoreCase(""))
			address.setText(AuthenticateAadhar.fullAddress);

		ImageView ok_Button = (ImageView) findViewById(R.id.ok);
		ok_Button.setOnClickListener(OKListener);

	}

	/**
	 * A message with what 0 shows the string stored under "result" in a Status alert; other codes
	 * are ignored.
	 */
	private final Handler callBackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				DialogUtil.showAlert(context, "Status", msg.getData().getString(
						"result"), R.drawable.aadhar);
				break;
			}
		}
	};

	View.OnClickListener OKListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				pfaData = "";
				AuthenticateAadhar.pfaMatchingStratergy = matchingStratergy
						.getSelectedItemPosition();
				// Position 0 adds "E," and position 1 adds "P,"; any other position adds no
				// letter.
				if (matchingStratergy.getSelectedItemPosition() == 0) {
					pfaData += "E,";
				} else if (matchingStratergy.getSelectedItemPosition() == 1) {
					pfaData += "P,";
				}

				// Saved even when empty, unlike the address below.
				AuthenticateAadhar.pfaMatchValue = matchValue.getText()
						.toString();
				// For example, position 1 with match value "80" and address "X" gives "P,80,X",
				// while position 0 with the same address gives "E,null,X".
				if (matchingStratergy.getSelectedItemPosition() == 1) {
					if (matchValue.getText().toString().equalsIgnoreCase("")) {
						Message msg = callBackHandler.obtainMessage(0);
						Bundle bundle = new Bundle();
						bundle.putString("result", "Please enter Matching Value");
						msg.setData(bundle);
						callBackHandler.sendMessage(msg);
						// Returns before finish(), leaving pfaData as just "P," until the next
						// press rebuilds it.
						return;
					}else{
						pfaData += matchValue.getText().toString()+",";
					}
				} else {
					pfaData += "null,";
				}
				
				if (address.getText().toString().equalsIgnoreCase("")) {
					// An empty address leaves fullAddress unchanged and ends the string with
					// "null,".
					pfaData += "null,";
				} else {
					AuthenticateAadhar.fullAddress=address.getText().toString();
					pfaData += address.getText().toString();
				}
				
				System.out.println("pfaData length :" + pfaData.length());

				finish();
			} catch (Exception e) {
				System.out.println("EXc=" + e);
			}

		}
	};

	View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

}
