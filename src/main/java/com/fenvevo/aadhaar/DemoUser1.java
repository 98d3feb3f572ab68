/*
 * Runs a fixed-data authentication screen: the demographic form opens prefilled and locked, and
 * the OK button sends it for authentication. On OK, a background thread joins the field values
 * into one comma-separated string and passes it to NetworkHandler.sendXml. It speaks the outcome
 * and posts it to callBackHandler, which closes the progress dialog and shows the result in an
 * alert on the main thread. The date button fills the date fields with today, and the managed date
 * dialog reads and writes those same fields.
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

public class DemoUser1 extends BaseActivity{
	
	private EditText aadharNo; 
	private EditText name;
	private EditText age;
	private EditText phoneNo;
	private Button dob;
	private Spinner dobt;
	private EditText email;
	private Spinner matchingStratergy;
	private Spinner gender;
	private Context context; 
	
	/**
	 * Id that showDialog, onCreateDialog and onPrepareDialog use to refer to the date picker.
	 */
	static final int DATE_DIALOG_ID = 1;
	
	/**
	 * Date the picker shows and updateDisplay formats; mMonth is zero-based, as Calendar uses.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	private byte[] biosTemplate =null;
	
	/**
	 * Stores the picked date in the shared fields, then rewrites the date button text from them.
	 */
	private DatePickerDialog.OnDateSetListener  mDateSetListener =
        new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, 
                                  int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                updateDisplay();
            }
        };
	
        public static boolean isDemoRun = false;
        public static boolean duplicateUUID = false; 
    private Button capturebtn;
    
	/**
	 * Binds each spinner to its string-array resource before setDemoRunFields runs, because that
	 * method selects spinner positions, which need the adapters.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_user_information);
		context  = this; 
		aadharNo = (EditText) findViewById(R.id.uuid);
		name = (EditText) findViewById(R.id.first_name);
        // Keeps the soft keyboard hidden when the screen opens, since every text field is then
        // disabled.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        matchingStratergy = (Spinner) findViewById(R.id.matchingstratergy);
		ArrayAdapter<CharSequence> msadapter = ArrayAdapter
				.createFromResource(context, R.array.matching,
						android.R.layout.simple_spinner_item);
		msadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		matchingStratergy.setAdapter(msadapter);
		
        gender = (Spinner) findViewById(R.id.gender);
		ArrayAdapter<CharSequence> genderadapter = ArrayAdapter
				.createFromResource(context, R.array.gender,
						android.R.layout.simple_spinner_item);
		genderadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gender.setAdapter(genderadapter);
		
		age = (EditText) findViewById(R.id.age);
		phoneNo = (EditText) findViewById(R.id.phone);
		dob = (Button) findViewById(R.id.dob_btn);
		dob.setOnClickListener(dobListener);
		dobt = (Spinner) findViewById(R.id.dobt);

		ArrayAdapter<CharSequence> dobtadapter = ArrayAdapter
				.createFromResource(context, R.array.dobt,
						android.R.layout.simple_spinner_item);
		dobtadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dobt.setAdapter(dobtadapter);

		email = (EditText) findViewById(R.id.email);
        capturebtn = (Button) findViewById(R.id.fingerprint_btn);
		// Must follow every findViewById above, or the field setters would hit null views.
		setDemoRunFields();
		Button ok_Button = (Button) findViewById(R.id.next);
		ok_Button.setOnClickListener(OKListener);
	}
	
	/**
	 * Fills every input and disables it, so the request below is always built from these fixed
	 * values; spinner positions 0, 0 and 1 choose E, the first gender entry and V.
	 */
	private void setDemoRunFields(){
		aadharNo.setText("999999990019");
		aadharNo.setEnabled(false);
		aadharNo.setClickable(false);
		aadharNo.setSelected(false);
		name.setText("Ravi Verma");
		name.setEnabled(false);		
		age.setText("43");
		age.setEnabled(false);
		age.setClickable(false);
		phoneNo.setText("5550100000");
		phoneNo.setEnabled(false);		
		dob.setText("1968-05-13");
		dob.setEnabled(false);		
		email.setText("demo.user@mail.example");
		email.setEnabled(false);	
		capturebtn.setEnabled(false);
		matchingStratergy.setSelection(0);
		matchingStratergy.setEnabled(false);
		gender.setSelection(0);
		gender.setEnabled(false);
		dobt.setSelection(1);
		dobt.setEnabled(false);
	}

	/**
	 * Shows a spoken prompt and a progress dialog, then does the network call off the main thread;
	 * each result leaves as a Message whose what value picks the alert style.
	 */
	View.OnClickListener OKListener = new View.OnClickListener() {
		public void onClick(View v) {
			AuthenticateAadhar.speak("Authenticating with U I D A I Server Please Wait", TextToSpeech.QUEUE_FLUSH, null);

			DialogUtil.progressDialog(context,"Authenticating with UIDAI Server \nPlease Wait...");
		    Thread waitThread = new Thread(){
				public void run(){
		    try {								
				
								String piData ="";
				
				// An empty number sends the failure path at once and skips the network call.
				if (aadharNo.getText().toString().equalsIgnoreCase("")) {
							AuthenticateAadhar.speak("Please enter valid aadhaar no", TextToSpeech.QUEUE_FLUSH, null);

					Message msg = callBackHandler.obtainMessage(0);
					Bundle bundle = new Bundle();
					bundle.putString("result", "Please enter valid aadhaar No");
					msg.setData(bundle);
					callBackHandler.sendMessage(msg);
				} else {
								// Fields go in a fixed order, with "null" for blanks; with the
								// demo values the string has twelve fields: number, name, E,
								// gender, age, V, null, date, email and three trailing nulls.
								piData += aadharNo.getText().toString() + ",";
					if (name.getText().toString().equalsIgnoreCase(""))
									piData+="null,";
					else
									piData+= name.getText().toString() + ",";
								if (matchingStratergy.getSelectedItemPosition() == 0) {
									piData+= "E,";
								} else if (matchingStratergy.getSelectedItemPosition() == 1) {
									piData+= "P,";
							}
					
								if (gender.getItemAtPosition(gender.getSelectedItemPosition()).toString()
									.equalsIgnoreCase(""))
									piData+= "null,";
					else
									piData+= gender.getItemAtPosition(gender.getSelectedItemPosition())
											.toString() + ",";
					
					if (age.getText().toString().equalsIgnoreCase(""))
									piData+= "null,";
					else
									piData+= age.getText().toString() + ",";
					
							if (dobt.getSelectedItemPosition() == 0)
									piData+= "A,";
							else if (dobt.getSelectedItemPosition() == 1)
									piData+= "V,";
							else if (dobt.getSelectedItemPosition() == 2)
									piData+= "D,";
								// Comes after the date-type letter on every path, so that letter
								// is always followed by a null field.
								piData+= "null,";
					
								// "Select Date" is the button text taken to mean no date was
								// picked.
								if (dob.getText().toString()
									.equalsIgnoreCase("Select Date"))
									piData+= "null,";
					else
									piData+= dob.getText().toString() + ",";
					
					
					if (email.getText().toString().equalsIgnoreCase(""))
									piData+= "null,";
					else
									piData+= email.getText().toString() + ",";
								piData+= "null,null,null";
					String response = NetworkHandler.sendXml(piData,context);
					System.out.println("Response is :" +response);
					// A null response gives a what=0 failure alert; the string "0" gives what=1,
					// whose alert closes the screen; any other string is parsed as an integer
					// return code.
					if (response == null) {

									AuthenticateAadhar.speak("Authentication Failed", TextToSpeech.QUEUE_FLUSH, null);
									Message msg = callBackHandler.obtainMessage(0);
									Bundle bundle = new Bundle();
									bundle.putString("result", "Authentication Failed !");
									msg.setData(bundle);
									callBackHandler.sendMessage(msg);

									
					} else if ((response.trim()).equalsIgnoreCase("0")) {

									AuthenticateAadhar.speak(Util.processReturnCode(new Integer(response.trim())),TextToSpeech.QUEUE_FLUSH, null);
									Message msg = callBackHandler.obtainMessage(1);
									Bundle bundle = new Bundle();
									bundle.putString("result", Util.processReturnCode(new Integer(response.trim())));
									msg.setData(bundle);
									callBackHandler.sendMessage(msg);
									
					} else {

									// A response that is not a number throws NumberFormatException
									// here, which the catch below turns into the "General Error!"
									// alert.
									AuthenticateAadhar.speak(Util.processReturnCode(new Integer(response.trim())),TextToSpeech.QUEUE_FLUSH, null);
									Message msg = callBackHandler.obtainMessage(0);
									Bundle bundle = new Bundle();
									bundle.putString("result", Util.processReturnCode(new Integer(response.trim())));
									msg.setData(bundle);
									callBackHandler.sendMessage(msg);
									
								}
							}
				
			} catch (Exception e) {
							AuthenticateAadhar.speak("General Error",TextToSpeech.QUEUE_FLUSH, null);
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
	 * Resets the picker to today and writes that date to the button before the dialog opens, so
	 * the button shows today even if the dialog is cancelled.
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

	/**
	 * Called once per id by showDialog; later calls reuse the created dialog, which is why
	 * onPrepareDialog resets its date.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
        case DATE_DIALOG_ID:
            return new DatePickerDialog(this,
                        mDateSetListener,
                        mYear, mMonth, mDay);
    }
    return null;
}
/**
 * Pushes the current fields into the reused dialog each time it is shown.
 */
@Override
protected void onPrepareDialog(int id, Dialog dialog) {
    switch (id) {
    case DATE_DIALOG_ID:
        ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
        break;
    }
}
 /**
  * Created with the activity on the main thread, so handleMessage runs there and may touch views
  * and dialogs posted from the worker thread.
  */
 private final Handler callBackHandler = new Handler() {

        public void handleMessage(Message msg) {
        	switch (msg.what) {
            case 0:
            	DialogUtil.dismissDialog();
                DialogUtil.showAlert(context,"Authentication Status", aadharNo.getText().toString()+" : "+msg.getData().getString("result"),R.drawable.dicon1);
				break;
			case 1:
				DialogUtil.dismissDialog();
				// A BadTokenException here means the activity window is gone; it is caught and the
				// alert is simply not shown.
				try{
					AlertDialog alertDialog = new AlertDialog.Builder(context).create();
					alertDialog.setTitle("Authentication Status");
					alertDialog.setMessage(aadharNo.getText().toString()+" : "+msg.getData().getString("result"));
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"OK",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
											finish();
											
										}
									});
					alertDialog.setIcon(R.drawable.dicon1);
					alertDialog.show();
				}catch (WindowManager.BadTokenException e) {
							}
				
				break;
			}
        }
    };

	/**
	 * Writes yyyy-MM-dd with month plus one, e.g. mYear 2020, mMonth 4, mDay 7 gives "2020-05-07".
	 */
	private void updateDisplay() {
        dob.setText(
            new StringBuilder()
                    // Month is 0 based so add 1
                    .append(pad(mYear)).append("-")
                    .append(pad(mMonth + 1)).append("-")
                    .append(pad(mDay)));
    }
	
	/**
	 * Adds a leading zero only below 10, so 5 gives "05" and 12 gives "12".
	 */
	private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }	
	/**
	 * Ends this activity when attached to a view, like exitListener above.
	 */
	View.OnClickListener backListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	

	

	
}
