/*
 * Builds the demo-resident authentication screen: it fills the form with fixed demo values,
 * disables every input, and sends the form to the server when the next button is pressed. The
 * click handler joins the form values into one comma-separated record on a background thread,
 * passes it to NetworkHandler.sendXml and turns the reply into a spoken status and a Message.
 * callBackHandler receives that Message on the thread that built the activity, closes the progress
 * dialog and shows the result. A date picker, driven by the shared mYear, mMonth and mDay fields,
 * can set the date-of-birth button text.
 */
package com.fenvevo.aadhaar;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Calendar;

public class DemoUser2 extends BaseActivity  {

	public static boolean isDemoRun = false;
	public static boolean duplicateUUID = false;

	static final int DATE_DIALOG_ID = 1;

	private Button capturebtn;
	private Spinner dobt;
	private Spinner gender;
	private Spinner matchingStratergy;
	private Button dob;

	private EditText aadharNo, name, age, phoneNo, email;
	private int mYear;
	private int mMonth;
	private int mDay;

	private byte[] biosTemplate = null;
	private Context context;

	/**
	 * Stores the picked date in the shared fields and then redraws the button, so its text and the
	 * next picker prefill agree.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	/**
	 * Speaks and shows a progress dialog first; the network call and record building then run off
	 * the calling thread, and every path ends by posting one Message to callBackHandler.
	 */
	View.OnClickListener OKListener = new View.OnClickListener() {
		public void onClick(View v) {
			AuthenticateAadhar.speak("Authenticating with U I D A I Server Please Wait", TextToSpeech.QUEUE_FLUSH,null);
			DialogUtil.progressDialog(context, "Authenticating with UIDAI Server \nPlease Wait...");
			Thread waitThread = new Thread() {
				@Override
				public void run() {
					try {
						String piData = "";
						// An empty number sends a what=0 message at once, without contacting the
						// server.
						if (aadharNo.getText().toString().equalsIgnoreCase("")) {
							Message msg = callBackHandler.obtainMessage(0);
							Bundle bundle = new Bundle();
							bundle.putString("result", "Please enter valid aadhaar No");
							msg.setData(bundle);
							callBackHandler.sendMessage(msg);
						} else {
							// Fields are added in a fixed order, each followed by a comma, and an
							// empty text field becomes the literal "null". With the demo values
							// the record reads "999999990057,Demo Resident,E,<first gender
							// entry>,26,A,null,1985-07-08,null,null,null,null".
							piData = piData + aadharNo.getText().toString() + ",";
							if (!(name.getText().toString().equalsIgnoreCase(""))) {
								piData= piData+ name.getText().toString() + ",";
							}else
							{
								piData += "null,";
							}
							// Only spinner positions 0 and 1 map to a code, E and P; any other
							// position adds no field at all.
							if (matchingStratergy.getSelectedItemPosition() == 0) {
								piData= piData + "E,";
							} else if (matchingStratergy.getSelectedItemPosition() == 1) {
								piData= piData+  "P,";
							}
							// Uses the selected entry's own text from R.array.gender rather than a
							// code.
							if (!(gender.getItemAtPosition(gender.getSelectedItemPosition()).toString().equalsIgnoreCase(""))) {
								piData = piData+ gender.getItemAtPosition(gender.getSelectedItemPosition()).toString() + ",";
							}
							else{
								piData += "null,";
							}
							if (!(age.getText().toString().equalsIgnoreCase(""))) {
								piData= piData+ age.getText().toString() + ",";
							}
							else{
								piData += "null,";
							}
							// Positions 0, 1 and 2 map to A, V and D in that order.
							if (dobt.getSelectedItemPosition() == 0) {
								piData= piData+ "A,";
							} else if (dobt.getSelectedItemPosition() == 1) {
								piData= piData+  "V,";
							} else if (dobt.getSelectedItemPosition() == 2) {
								piData= piData+  "D,";
							}
							piData += "null,";
							// "Select Date" is treated as the button's no-date text, so it is sent
							// as "null" instead of as a date.
							if (!(dob.getText().toString().equalsIgnoreCase("Select Date"))) {
								piData= piData + dob.getText().toString() + ",";
							}
							else{
								piData = piData+"null,";
							}
							piData += "null,";
							// Trailing placeholders fill out the record's remaining fixed
							// positions.
							piData =piData + "null,null,null";
							String response = NetworkHandler.sendXml(piData, context);
							System.out.println("Response is :" + response);
							// A null reply is reported as a failure with what=0.
							if (response == null ) {
								AuthenticateAadhar.speak("Authentication Failed", TextToSpeech.QUEUE_FLUSH,null);
								Message msg = callBackHandler.obtainMessage(0);
								Bundle bundle = new Bundle();
								bundle.putString("result", "Authentication Failed !");
								msg.setData(bundle);
								callBackHandler.sendMessage(msg);
							
							} else {
								// Only a trimmed reply of exactly "0" posts what=1, the success
								// dialog; any other number is translated by Util.processReturnCode
								// and posted as what=0. A reply that is not a number makes new
								// Integer throw, so the catch below handles it.
								if((response.trim()).equalsIgnoreCase("0")){
									AuthenticateAadhar.speak(Util.processReturnCode(new Integer(response.trim())), TextToSpeech.QUEUE_FLUSH,null);
									Message msg = callBackHandler.obtainMessage(1);
									Bundle bundle = new Bundle();
									bundle.putString("result", Util.processReturnCode(new Integer(response.trim())));
									msg.setData(bundle);
									callBackHandler.sendMessage(msg);
									
								}else{
									AuthenticateAadhar.speak(Util.processReturnCode(new Integer(response.trim())), TextToSpeech.QUEUE_FLUSH,null);
									Message msg = callBackHandler.obtainMessage(0);
									Bundle bundle = new Bundle();
									bundle.putString("result", Util.processReturnCode(new Integer(response.trim())));
									msg.setData(bundle);
									callBackHandler.sendMessage(msg);
								}
							}
						}
					} catch (Exception e) {
						// Any exception in the record building or network call ends here, so the
						// progress dialog is still closed by a what=0 message.
						AuthenticateAadhar.speak("General Error", TextToSpeech.QUEUE_FLUSH,null);
						Message msg = callBackHandler.obtainMessage(0);
						Bundle bundle = new Bundle();
						bundle.putString("result", "General Error!");
						msg.setData(bundle);
						callBackHandler.sendMessage(msg);
						System.out.println("EXc=" + e);
					}

				}

			};
			waitThread.start();
		}

	};

	View.OnClickListener exitListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Resets the picker to today and writes today's date on the button before showing the dialog.
	 * The button gets no clicks while setDemoRunFields keeps it disabled.
	 */
	View.OnClickListener dobListener = new View.OnClickListener() {
		public void onClick(View v) {
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			updateDisplay();
			showDialog(DATE_DIALOG_ID);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_user_information);
		context = this;
		// Find widgets
		aadharNo = (EditText) findViewById(R.id.uuid);
		name = (EditText) findViewById(R.id.first_name);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		matchingStratergy = (Spinner) findViewById(R.id.matchingstratergy);
		ArrayAdapter<CharSequence> msadapter =
		ArrayAdapter.createFromResource( context, R.array.matching,
		android.R.layout.simple_spinner_item );
		msadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		matchingStratergy.setAdapter(msadapter);

		gender = (Spinner) findViewById(R.id.gender);
		ArrayAdapter<CharSequence> genderadapter =
		ArrayAdapter.createFromResource( context, R.array.gender,
		android.R.layout.simple_spinner_item );
		genderadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gender.setAdapter(genderadapter);

		age = (EditText) findViewById(R.id.age);

		phoneNo = (EditText) findViewById(R.id.phone);

		dob = (Button) findViewById(R.id.dob_btn);
		dob.setOnClickListener(dobListener);
		
		dobt = (Spinner) findViewById(R.id.dobt);
		ArrayAdapter<CharSequence> dobtadapter =
		ArrayAdapter.createFromResource( context, R.array.dobt,
		android.R.layout.simple_spinner_item );
		dobtadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dobt.setAdapter(dobtadapter);
		
		email = (EditText) findViewById(R.id.email);
		

		capturebtn = (Button) findViewById(R.id.fingerprint_btn);
		
		
		// Must run after every findViewById above, since it writes to each widget and would hit a
		// null reference if called earlier.
		setDemoRunFields();

		Button ok_Button = (Button) findViewById(R.id.next);
		ok_Button.setOnClickListener(OKListener);

	}

	/**
	 * showDialog creates the dialog only once through this method; any other id yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
		}
		return null;
	}

	/**
	 * Runs before each showing of the cached dialog, so it reopens at the current mYear, mMonth
	 * and mDay instead of the date it was created with.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	// updates the date shown on the date button
	private void updateDisplay() {
		// Writes the date as yyyy-MM-dd; for example, year 1985, month index 6 and day 8 give
		// "1985-07-08".
		dob.setText(new StringBuilder()
				// Month is 0 based so add 1
				.append(pad(mYear)).append("-").append(pad(mMonth + 1)).append("-").append(pad(mDay)));
	}

	/**
	 * Adds a leading zero below 10, for example 7 gives "07" while 12 stays "12".
	 */
	private static String pad(int c) {
		return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
	}

	/**
	 * Fixed demo values are written, and each widget is then disabled so the user cannot change
	 * the record that gets sent. Index 0 is selected in all three spinners, giving the codes E and
	 * A.
	 */
	private void setDemoRunFields() {
		aadharNo.setText("999999990057");
		aadharNo.setEnabled(false);
		
		name.setText("Demo Resident");
		name.setEnabled(false);
		
		age.setText("26");
		age.setEnabled(false);
		
		phoneNo.setText("5550100123");
		phoneNo.setEnabled(false);
		
		dob.setText("1985-07-08");
		dob.setEnabled(false);
	
		email.setText("demo.resident@mail.example");
		email.setEnabled(false);
		
		capturebtn.setEnabled(false);
		
		matchingStratergy.setSelection(0);
		matchingStratergy.setEnabled(false);
		
		gender.setSelection(0);
		gender.setEnabled(false);
		
		dobt.setSelection(0);
		dobt.setEnabled(false);
		
		
	}

	/**
	 * Built as an instance field, so it is bound to the looper of the thread that creates the
	 * activity, and handleMessage runs there rather than on the worker thread.
	 */
	final private Handler callBackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Failures and non-zero codes use the shared DialogUtil alert, and the screen stays
			// open.
			case 0:
				DialogUtil.dismissDialog();
				DialogUtil.showAlert(context, "Authentication Status", aadharNo.getText().toString() + " : " + msg.getData().getString("result"),
				R.drawable.dicon1);
				break;
			// Success shows a dialog whose OK button closes this activity.
			case 1: {
				DialogUtil.dismissDialog();
				// A BadTokenException, raised when the activity window is no longer valid, is
				// caught and ignored, so no alert is shown.
				try {
					AlertDialog alertDialog1 = new AlertDialog.Builder(context).create();
					// Setting Dialog Title
					alertDialog1.setTitle("Authentication Status");
					// Setting Dialog Message
					alertDialog1.setMessage(aadharNo.getText().toString() + " : " + msg.getData().getString("result"));
					alertDialog1.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
					alertDialog1.setIcon(R.drawable.dicon1);
					// Showing Alert Message
					alertDialog1.show();
				} catch (WindowManager.BadTokenException e) {

				}
			}
				break;
			}
		}
	};

	View.OnClickListener backListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

}
