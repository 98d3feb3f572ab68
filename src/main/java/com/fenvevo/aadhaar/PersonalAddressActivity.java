/*
 * Screen for editing eleven address fields. onCreate fills each EditText from the static fields of
 * AuthenticateAadhar. The OK button writes each non-empty entry back to its field and builds
 * paData, a comma-separated string in a fixed field order. An empty entry appears in paData as the
 * word null and leaves its AuthenticateAadhar value unchanged, so it is not cleared there. The
 * activity then finishes, and paData stays in the static field for other code to read.
 */
package com.fenvevo.aadhaar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class PersonalAddressActivity extends Activity {
	private Context context;
	/**
	 * Rebuilt on each OK press as eleven values joined by ten commas, with no trailing comma; for
	 * example, care-of "X" with every other field empty gives
	 * "X,null,null,null,null,null,null,null,null,null,null".
	 */
	public static String paData;
	private EditText careOf,building,landMark,street,lacality;
	private EditText poName,villageTownCity,subDistrict,district,state,pinCode;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_address);
		context=this;
		careOf = (EditText) findViewById(R.id.care_of);
		building = (EditText) findViewById(R.id.building_name);
		landMark = (EditText) findViewById(R.id.land_mark);
		street = (EditText) findViewById(R.id.street_name);
		lacality = (EditText) findViewById(R.id.lacality_name);
		
		poName = (EditText) findViewById(R.id.po_name);
		villageTownCity = (EditText) findViewById(R.id.vtc_name);
		subDistrict = (EditText) findViewById(R.id.sub_district);
		district = (EditText) findViewById(R.id.district_name);
		state = (EditText) findViewById(R.id.state_name);
		pinCode = (EditText) findViewById(R.id.pin_code);
		
		// Shows the values saved by an earlier OK press, so reopening the screen keeps what was
		// entered.
		careOf.setText(AuthenticateAadhar.careOf);
		building.setText(AuthenticateAadhar.building);
		landMark.setText(AuthenticateAadhar.landMark);
		
		street.setText(AuthenticateAadhar.street);
		lacality.setText(AuthenticateAadhar.lacality);
		poName.setText(AuthenticateAadhar.poName);
		
		villageTownCity.setText(AuthenticateAadhar.vtc);
		subDistrict.setText(AuthenticateAadhar.subDistrict);
		district.setText(AuthenticateAadhar.district);
		state.setText(AuthenticateAadhar.state);
		pinCode.setText(AuthenticateAadhar.pinCode);
		ImageView ok_Button = (ImageView) findViewById(R.id.ok);
		ok_Button.setOnClickListener(OKListener);

		
	}

	View.OnClickListener OKListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Reset first, so each press rebuilds the string from scratch instead of appending
				// to the previous result.
				paData="";
				// Comparing with "" is only an emptiness test; whitespace-only input counts as a
				// value and is stored as typed.
				if(careOf.getText().toString().equalsIgnoreCase(""))
				{
				// The placeholder keeps every later value at the same comma position.
				paData+="null,";
				}else{
				AuthenticateAadhar.careOf=careOf.getText().toString();
				paData+=careOf.getText().toString()+",";
				}
				
				if(building.getText().toString().equalsIgnoreCase(""))
				{
				paData+="null,";
				}else{
					AuthenticateAadhar.building=building.getText().toString();
				paData+=building.getText().toString()+",";
				}

				if(landMark.getText().toString().equalsIgnoreCase(""))
				{
				paData+="null,";
				}else{
				AuthenticateAadhar.landMark=landMark.getText().toString();
				paData+=landMark.getText().toString()+",";
				}
				
				if(street.getText().toString().equalsIgnoreCase(""))
				{
				paData+="null,";
				}else{
				AuthenticateAadhar.street=street.getText().toString();
				paData+=street.getText().toString()+",";
				}
				
				if(lacality.getText().toString().equalsIgnoreCase(""))
				{
				paData+="null,";
				}else{
				AuthenticateAadhar.lacality=lacality.getText().toString();
				paData+=lacality.getText().toString()+",";
				}
				if(poName.getText().toString().equalsIgnoreCase(""))
				{
				paData+="null,";
				}else{
				AuthenticateAadhar.poName=poName.getText().toString();
				paData+=poName.getText().toString()+",";
				}
				
				if(villageTownCity.getText().toString().equalsIgnoreCase(""))
				{
				paData+="null,";
				}else{
					
				AuthenticateAadhar.vtc=villageTownCity.getText().toString();
				paData+=villageTownCity.getText().toString()+",";
				}
				
				if(subDistrict.getText().toString().equalsIgnoreCase(""))
				{
				paData+="null,";
				}else{
				AuthenticateAadhar.subDistrict=subDistrict.getText().toString();
				paData+=subDistrict.getText().toString()+",";
				}

				if(district.getText().toString().equalsIgnoreCase(""))
				{
				paData+="null,";
				}else{
				AuthenticateAadhar.district=district.getText().toString();
				paData+=district.getText().toString()+",";
				}
				
				if(state.getText().toString().equalsIgnoreCase(""))
				{
				paData+="null,";
				}else{
				AuthenticateAadhar.state=state.getText().toString();
				paData+=state.getText().toString()+",";
				}
				
				// The pin code is the last field, so neither branch adds a trailing comma.
				if(pinCode.getText().toString().equalsIgnoreCase(""))
				{
				paData+="null";
				}else{
				AuthenticateAadhar.pinCode=pinCode.getText().toString();
				paData+=pinCode.getText().toString();
				}
				
				System.out.println("paData length :"+paData.length());
				
				// Called only after the whole string is built; an exception skips it, so the
				// screen stays open and the error is only printed.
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
