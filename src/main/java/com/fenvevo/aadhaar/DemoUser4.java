/*
 * Shows one fixed demo identity in a locked form and, when the next button is pressed, sends it
 * for Aadhaar demographic authentication without blocking the UI thread. onCreate binds the views
 * and fills the spinners from array resources, then setDemoRunFields presets and disables every
 * input. OKListener speaks a notice, shows a progress dialog and starts a worker thread, which
 * builds a comma-separated PI record from the fields, passes it to NetworkHandler.sendXml and
 * posts the outcome to callBackHandler. callBackHandler dismisses the progress dialog and shows
 * the result. mYear, mMonth and mDay are shared by dobListener, the dialog callbacks and
 * mDateSetListener.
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

public class DemoUser4 extends BaseActivity {

	private EditText aadharNo,name,age,phoneNo,email;
	private Button capturebtn,dob;
	private Spinner matchingStratergy,gender,dobt;	
	private byte[] biosTemplate = null;	
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog and onPrepareDialog; any other
	 * id gets no dialog.
	 */
	static final int DATE_DIALOG_ID = 1;
	private int mYear;
	/**
	 * Zero-based, as Calendar and DatePicker report it; updateDisplay adds one before showing it.
	 */
	private int mMonth;
	private int mDay;

	/**
	 * Static, so these flags are shared by every instance for the whole process lifetime.
	 */
	public static  boolean isDemoRun=false;
	public static boolean duplicateUUID=false;
	private Context context;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.demo_user_information);
		// Kept so the anonymous listeners and the handler can pass this activity to dialogs and to
		// NetworkHandler.
		context=this;
		
		aadharNo=(EditText)findViewById(R.id.uuid);
		name=(EditText)findViewById(R.id.first_name);

		
		// Keeps the soft keyboard closed when the screen opens, since every field is preset.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		matchingStratergy=(Spinner)findViewById(R.id.matchingstratergy);
		// Position 0 of this spinner is sent as E and position 1 as P by OKListener.
		ArrayAdapter<CharSequence> msadapter =
				ArrayAdapter.createFromResource(context, R.array.matching,android.R.layout.simple_spinner_item);
		msadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		matchingStratergy.setAdapter(msadapter);

		gender=(Spinner)findViewById(R.id.gender);
		ArrayAdapter<CharSequence> genderadapter =
				ArrayAdapter.createFromResource(context, R.array.gender,android.R.layout.simple_spinner_item);
		genderadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gender.setAdapter(genderadapter);



		age=(EditText)findViewById(R.id.age);

		phoneNo=(EditText)findViewById(R.id.phone);


		dob=(Button)findViewById(R.id.dob_btn);
		dob.setOnClickListener(dobListener);

		dobt=(Spinner)findViewById(R.id.dobt);

		// Position 0 is sent as A, 1 as V and 2 as D by OKListener.
		ArrayAdapter<CharSequence> dobtadapter =
				ArrayAdapter.createFromResource(context, R.array.dobt,android.R.layout.simple_spinner_item);
		dobtadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dobt.setAdapter(dobtadapter);	


		email=(EditText)findViewById(R.id.email);

		capturebtn=(Button)findViewById(R.id.fingerprint_btn);

		// Must run after every findViewById above, because it writes to and disables each of those
		// views; it also overrides the spinner selections to position 0.
		setDemoRunFields();	

		Button ok_Button = (Button) findViewById(R.id.next);
		ok_Button.setOnClickListener(OKListener);



	}


	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		switch (id) {
		case DATE_DIALOG_ID: 
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		default:
			break;
		}
		return dialog;
	}
	
	@Override
    protected void onPrepareDialog(int id, Dialog d) {
        switch (id) {
        case DATE_DIALOG_ID:
            ((DatePickerDialog) d).updateDate(mYear, mMonth, mDay);
            break;
        }
    }  
	
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};
	
	/**
	 * Writes year, month plus one and day, each through pad and joined by hyphens; a zero-based
	 * month of 4 is shown as 05.
	 */
	private void updateDisplay() {
		dob.setText(new StringBuilder()
		.append(pad(mYear)).append("-")
		.append(pad(mMonth + 1)).append("-")
		.append(pad(mDay)));
	}	

	/**
	 * Adds a leading zero below 10, so 5 becomes "05" while 12 stays "12".
	 */
	private static String pad(int c) {
		return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
	}




	View.OnClickListener OKListener = new View.OnClickListener() {
		@SuppressWarnings({ "rawtypes", "unused", "unchecked" })
		public void onClick(View v) {
			// Speech and the progress dialog start on the UI thread before the worker begins;
			// every path of the worker ends in a handler message that dismisses the dialog.
			AuthenticateAadhar.speak("Authenticating with U I D A I Server Please Wait", TextToSpeech.QUEUE_FLUSH, null);
			DialogUtil.progressDialog(context ,"Authenticating with UIDAI Server \nPlease Wait...");
			Thread waitThread = new Thread() {

				public void run() {
					try {
						String piData="";

						// Builds a comma separated PI record; absent values are sent as "null"
						if((aadharNo).getText().toString().equalsIgnoreCase(""))
						{
							// An empty number stops before any network call; what 0 makes the
							// handler show this text and keep the screen open.
							Message msg = callBackHandler.obtainMessage(0);
							Bundle b = new Bundle();
							b.putString("result", "Please enter valid aadhaar No");
							msg.setData(b);
							callBackHandler.sendMessage(msg);	
							return;
							
						}
						else
						{
							piData=piData+(aadharNo).getText().toString()+",";					
						}
									
                        if(name.getText().toString().equalsIgnoreCase("")){
                        	piData=piData+"null,";

                        }else{
                        	piData=piData+name.getText().toString()+",";                    	

                        }


						// MS is mandatory field
						if(matchingStratergy.getSelectedItemPosition()==0){
							// Only positions 0 and 1 append a code; any other position appends
							// nothing, so no field is added at this place.
							piData=piData+"E,";

						}else if(matchingStratergy.getSelectedItemPosition()==1){
							piData=piData+"P,";

						}
						
						    // Gender is sent as the selected item's text, not as its position.
						    if(gender.getItemAtPosition(gender.getSelectedItemPosition()).toString().equalsIgnoreCase("")){
						    	piData=piData+"null,";

	                        }else{
	                        	piData=piData+gender.getItemAtPosition(gender.getSelectedItemPosition()).toString()+",";
	                        }


						if(age.getText().toString().equalsIgnoreCase("") ){
							piData=piData+"null,";
						}else{
							piData=piData+age.getText().toString()+",";

						}
					
						
						if(dobt.getSelectedItemPosition()==0){
							piData=piData+"A,";
						}
						else if(dobt.getSelectedItemPosition()==1){
							piData=piData+"V,";
						}
						else if(dobt.getSelectedItemPosition()==2){
							piData=piData+"D,";
						}
				
						
						piData=piData+"null,";////lname empty for now

						// The button's placeholder text counts as no date; otherwise its
						// yyyy-MM-dd text from updateDisplay is sent.
						if(dob.getText().toString().equalsIgnoreCase("Select Date") ){
							piData=piData+"null,";					
						}else{
							piData=piData+dob.getText().toString()+",";
						}


						////lm empty for now no such requirment
						piData=piData+"null,";

						////mv empty....
						piData=piData+"null,null,null";

						// With every branch taken the record has twelve fields: number, name,
						// matching code, gender, age, DOB type code, a null, the date, then four
						// nulls.
						System.out.println("Pi data length :" +piData.length());

						// Blocks this worker thread until the server answers; a null result is
						// treated as failure.
						String response=NetworkHandler.sendXml(piData,context);
						System.out.println("Response is :"+response);
						if (response == null){
							AuthenticateAadhar.speak("Authentication Failed",TextToSpeech.QUEUE_FLUSH,null);

							Message msg = callBackHandler.obtainMessage(0);
							Bundle b = new Bundle();
							b.putString("result", "Authentication Failed !");
							msg.setData(b);
							callBackHandler.sendMessage(msg);	
							return;
						} 
						else if (response.trim().equalsIgnoreCase("0")) {
							AuthenticateAadhar.speak(Util.processReturnCode(new Integer(response.trim()).intValue()), TextToSpeech.QUEUE_FLUSH, null);
							Message msg = callBackHandler.obtainMessage(1);
							Bundle b = new Bundle();
							b.putString("result", Util.processReturnCode(new Integer(response.trim()).intValue()));
							msg.setData(b);
							callBackHandler.sendMessage(msg);	
							return;
						} 
						else {							
							// Any other reply is parsed as an integer; non-numeric text throws
							// NumberFormatException and lands in the catch below as General Error.
							AuthenticateAadhar.speak(Util.processReturnCode(new Integer(response.trim()).intValue()), TextToSpeech.QUEUE_FLUSH, null);
							Message msg = callBackHandler.obtainMessage(0);
							Bundle b = new Bundle();
							b.putString("result", Util.processReturnCode(new Integer(response.trim()).intValue()));
							msg.setData(b);
							callBackHandler.sendMessage(msg);	
						}					
					} 

					catch (Exception excp) {
						// Any exception while building, sending or parsing is reported as General
						// Error with what 0.
						AuthenticateAadhar.speak("General Error", TextToSpeech.QUEUE_FLUSH, null);
						Message msg = callBackHandler.obtainMessage(0);
						Bundle b = new Bundle();
						b.putString("result", "General Error!");
						msg.setData(b);
						callBackHandler.sendMessage(msg);	
						
						System.out.println("EXc="+excp);
					}

				}
			};
			waitThread.start();

		}
	};

	/**
	 * Closes this activity and returns to the screen below it.
	 */
	View.OnClickListener exitListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
			
		}

	};



	/**
	 * Each click resets the fields to today and overwrites the button text before the picker
	 * opens, so the picker starts on the current date rather than the last chosen one.
	 */
	View.OnClickListener dobListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Process to get Current Date
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			updateDisplay();
			showDialog(DATE_DIALOG_ID);
		}

	};
	
	/**
	 * Created during field initialisation on the UI thread, so handleMessage runs there and may
	 * touch views; what 0 shows the result and keeps the screen, what 1 shows it with an OK that
	 * finishes the activity.
	 */
	private final Handler callBackHandler = new Handler() {
		@Override
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:				
				DialogUtil.dismissDialog();
				DialogUtil.showAlert(context,"Authentication Status",aadharNo.getText().toString()+" : "+msg.getData().getString("result"),R.drawable.dicon1);	
				break;


			case 1: DialogUtil.dismissDialog();
			// BadTokenException is thrown when the activity's window is gone by the time the reply
			// arrives; the alert is then skipped.
			try
			{
			AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setTitle("Authentication Status");
			alertDialog.setMessage(aadharNo.getText().toString()+" : "+msg.getData().getString("result"));

			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});

			alertDialog.setIcon(R.drawable.dicon1);
			alertDialog.show();

			}catch(WindowManager.BadTokenException ex)
			{

			}

			break;

			default:
				break;

			}
		}
	};
	
	View.OnClickListener backListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
			
		}
				
	};
	
	/**
	 * Every input is preset and disabled, so each request carries the same values; each spinner is
	 * set to position 0, giving matching code E, DOB type A and the first gender item.
	 */
	private void setDemoRunFields(){
		aadharNo.setText("999999990026");
		aadharNo.setEnabled(false);

		name.setText("Ravi Sharma");
		name.setEnabled(false);

		age.setText("33");
		age.setEnabled(false);

		phoneNo.setText("5550100004");
		phoneNo.setEnabled(false);

		dob.setText("1978-05-04");
		dob.setEnabled(false);

		email.setText("user4@mail.example");
		email.setEnabled(false);

		capturebtn.setEnabled(false);

		matchingStratergy.setSelection(0);
		matchingStratergy.setEnabled(false);

		gender.setSelection(0);
		gender.setEnabled(false);

		dobt.setSelection(0);
		dobt.setEnabled(false);



	}
}
