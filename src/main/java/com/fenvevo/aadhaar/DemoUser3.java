/*
 * Runs a locked demo form that sends fixed personal details for one Aadhaar number to a server and
 * reports the outcome by speech and a dialog. onCreate finds the views, fills the spinners from
 * array resources, then presets and disables every input. The next button speaks a notice, shows a
 * progress dialog and starts a worker thread. That thread builds a comma-separated record, sends
 * it with NetworkHandler.sendXml and posts a message code with a result text to callBackHandler on
 * the UI thread. The date picker keeps its state in mYear, mMonth and mDay, shared by the picker
 * listeners and updateDisplay.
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Calendar;

public class DemoUser3 extends BaseActivity {

	/**
	 * The id passed to showDialog, matched in both onCreateDialog and onPrepareDialog.
	 */
	static final int DATE_DIALOG_ID = 1;

	private Spinner matchingStratergy;
	private EditText aadharNo;
	private EditText name;
	private EditText age;
	private EditText phoneNo;
	private EditText email;
	private Button capturebtn;
	private Button dob;
	private Spinner gender;
	private Spinner dobt;
	private byte[] biosTemplate = null;
	private Context context;
	/**
	 * Picker state shared by the date listeners and updateDisplay; mMonth is zero-based like
	 * Calendar.MONTH.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	public static boolean isDemoRun = false;
	public static boolean duplicateUUID = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.demo_user_information);
		context = this;
		aadharNo = (EditText) findViewById(R.id.uuid);
		name = (EditText) findViewById(R.id.first_name);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		matchingStratergy = (Spinner) findViewById(R.id.matchingstratergy);
		ArrayAdapter<CharSequence> msadapter = ArrayAdapter.createFromResource(context, R.array.matching,
				android.R.layout.simple_spinner_item);
		msadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		matchingStratergy.setAdapter(msadapter);

		gender = (Spinner) findViewById(R.id.gender);
		ArrayAdapter<CharSequence> genderadapter = ArrayAdapter.createFromResource(context, R.array.gender,
				android.R.layout.simple_spinner_item);
		genderadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gender.setAdapter(genderadapter);

		age = (EditText) findViewById(R.id.age);
		phoneNo = (EditText) findViewById(R.id.phone);

		dob = (Button) findViewById(R.id.dob_btn);
		dob.setOnClickListener(dobListener);

		dobt = (Spinner) findViewById(R.id.dobt);
		ArrayAdapter<CharSequence> dobtadapter = ArrayAdapter.createFromResource(context, R.array.dobt,
				android.R.layout.simple_spinner_item);
		dobtadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dobt.setAdapter(dobtadapter);
		
		email = (EditText) findViewById(R.id.email);
		capturebtn = (Button) findViewById(R.id.fingerprint_btn);
		// Must run after every view lookup above, because it writes to and disables each of these
		// views.
		setDemoRunFields();
		
		Button ok_Button = (Button) findViewById(R.id.next);
		ok_Button.setOnClickListener(OKListener);
	}

	/**
	 * Stores the chosen date and rewrites the button label, which the OK listener later reads as
	 * the birth date.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};
	
	// Handler message codes: 0 = error, 1 = success
	OnClickListener OKListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Speech and the progress dialog start on the UI thread before the worker starts. Each
			// later outcome path dismisses the dialog through callBackHandler.
			AuthenticateAadhar.speak("Authenticating with U I D A I Server Please Wait", TextToSpeech.QUEUE_FLUSH, null);
			DialogUtil.progressDialog(context, "Authenticating with UIDAI Server \nPlease Wait...");
			// The send and the wait for its reply happen here, off the UI thread. Results come
			// back only as messages to callBackHandler.
			Thread waitThread = new Thread() {
				@Override
				public void run() {
					try {
						String piData = "";
						// An empty number sends nothing and posts an error message at once.
						if (aadharNo.getText().toString().equalsIgnoreCase("")) {
							Message msg = callBackHandler.obtainMessage(0);
							Bundle bundle = new Bundle();
							bundle.putString("result", "Please enter valid aadhaar No");
							msg.setData(bundle);
							callBackHandler.sendMessage(msg);
						} else {

							// Builds fields in a fixed order: number, name, E or P, gender, age,
							// A/V/D, a placeholder, birth date, then four placeholders. An empty
							// value is written as the text null.
							piData = piData + aadharNo.getText().toString() + ",";
							if (name.getText().toString().equalsIgnoreCase(""))
								piData += "null,";
							else
								piData += name.getText().toString() + ",";

							// Only positions 0 and 1 append a field. Any other position appends
							// nothing.
							if (matchingStratergy.getSelectedItemPosition() == 0)
								piData += "E,";
							else if (matchingStratergy.getSelectedItemPosition() == 1)
								piData += "P,";
							
							// Uses the text of the selected gender entry, not its position.
							if (gender.getItemAtPosition(gender.getSelectedItemPosition()).toString()
									.equalsIgnoreCase(""))
								piData += "null,";
							else
								piData += gender.getItemAtPosition(gender.getSelectedItemPosition()) + ",";
							if (age.getText().toString().equalsIgnoreCase(""))
								piData += "null,";
							else
								piData += age.getText().toString() + ",";

							if (dobt.getSelectedItemPosition() == 0)
								piData += "A,";
							else if (dobt.getSelectedItemPosition() == 1)
								piData += "V,";
							else if (dobt.getSelectedItemPosition() == 2)
								piData += "D,";
							// Fixed placeholder between the date-type flag and the birth date.
							piData += "null,";
							// The button label Select Date means no date was picked, so null is
							// sent.
							if (dob.getText().toString().equalsIgnoreCase("Select Date"))
								piData += "null,";
							else
								piData += dob.getText().toString() + ",";
							// Four trailing placeholders close the record with no comma after the
							// last.
							piData += "null,";
							piData += "null,";
							piData += "null,";
							piData += "null";
							
							// With the preset form the record starts with the fixed number and
							// name, then E, the gender entry at position 1, 68 and A. After that
							// come null and 1943-07-30, followed by four null fields.
							String response = NetworkHandler.sendXml(piData, context);

							System.out.println("Response is :" + response);
							if (response == null) {
								AuthenticateAadhar.speak("Authentication Failed", TextToSpeech.QUEUE_FLUSH, null);
								Message msg = callBackHandler.obtainMessage(0);
								Bundle bundle = new Bundle();
								bundle.putString("result", "Authentication Failed !");
								msg.setData(bundle);
								callBackHandler.sendMessage(msg);
							} else {
								// Only a trimmed reply of exactly 0 counts as success (code 1).
								// Any other reply is parsed with new Integer, so a non-numeric
								// reply throws and reaches the General Error path below.
								if (response.trim().equalsIgnoreCase("0")) {
									AuthenticateAadhar.speak(Util.processReturnCode(new Integer(response.trim())), TextToSpeech.QUEUE_FLUSH, null);
									Message msg = callBackHandler.obtainMessage(1);
									Bundle bundle = new Bundle();
									bundle.putString("result", Util.processReturnCode(new Integer(response.trim())));
									msg.setData(bundle);
									callBackHandler.sendMessage(msg);
								} else {
									AuthenticateAadhar.speak(Util.processReturnCode(new Integer(response.trim())), TextToSpeech.QUEUE_FLUSH, null);
									Message msg = callBackHandler.obtainMessage(0);
									Bundle bundle = new Bundle();
									bundle.putString("result", Util.processReturnCode(new Integer(response.trim())));
									msg.setData(bundle);
									callBackHandler.sendMessage(msg);
								}
							}
						}
					} catch (Exception e) {
						// Any exception, including a failed reply parse, is spoken and reported as
						// code 0 so the progress dialog is still dismissed.
						AuthenticateAadhar.speak("General Error", TextToSpeech.QUEUE_FLUSH, null);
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
	OnClickListener exitListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	OnClickListener dobListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Seeds the picker with today and shows it on the button before opening the dialog.
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			updateDisplay();
			showDialog(DATE_DIALOG_ID);
		}
	};
	
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there, where
	 * dialogs may be shown.
	 */
	private final Handler callBackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The progress dialog must go before the status alert appears. On error the
				// activity stays open.
				DialogUtil.dismissDialog();
				DialogUtil.showAlert(context, "Authentication Status",
						aadharNo.getText().toString() + " : " + msg.getData().getString("result"), R.drawable.dicon1);
				break;
			case 1:
				DialogUtil.dismissDialog();
				try {
					// On success the alert's OK button closes the activity.
					AlertDialog alertDialog1 = new AlertDialog.Builder(context).create();
					alertDialog1.setTitle("Authentication Status");
					alertDialog1
							.setMessage(aadharNo.getText().toString() + " : " + msg.getData().getString("result"));
					alertDialog1.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
					alertDialog1.setIcon(R.drawable.dicon1);
					alertDialog1.show();
				} catch (WindowManager.BadTokenException e) {
					// Activity window is gone; the dialog cannot be shown
				}
				break;
			default:
				break;
			}
		}
	};
	OnClickListener backListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DATE_DIALOG_ID:
			// Built only on the first showDialog for this id and reused after that.
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		// Runs before every display, so a reused dialog shows the current mYear, mMonth and mDay.
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	private void updateDisplay() {
		// Adds one to the zero-based month: July is held as 6 and shown as 07, giving a yyyy-MM-dd
		// label.
		dob.setText(new StringBuilder().append(pad(mYear)).append("-").append(pad(mMonth + 1)).append("-")
				.append(pad(mDay)));
	}

	private static String pad(int c) {
		// Prefixes a zero below 10, so 7 gives 07 and 30 stays 30.
		return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
	}

	/**
	 * Presets every field and disables it, along with the capture and date buttons. Spinner
	 * position 0 yields E for matching and A for date type.
	 */
	private void setDemoRunFields() {		
		aadharNo.setText("999999990042");
		aadharNo.setEnabled(false);
		
		name.setText("Asha Verma");
		name.setEnabled(false);
		
		age.setText("68");
		age.setEnabled(false);
		
		phoneNo.setText("5550100000");
		phoneNo.setEnabled(false);
		
		dob.setText("1943-07-30");
		dob.setEnabled(false);
		
		email.setText("asha.verma@mail.example");
		email.setEnabled(false);
		
		capturebtn.setEnabled(false);
		
		matchingStratergy.setSelection(0);
		matchingStratergy.setEnabled(false);
		gender.setSelection(1);
		gender.setEnabled(false);
		dobt.setSelection(0);
		dobt.setEnabled(false);
	}
}
