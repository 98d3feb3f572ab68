/*
 * Collects an identity number and optional demographic fields, joins them into one comma-separated
 * string, and sends it through NetworkHandler.sendXml on a worker thread. The worker reports each
 * outcome as a Message to callBackHandler, carrying a what code and a result text. callBackHandler
 * runs on the main thread, dismisses the progress dialog and shows an alert. Progress and results
 * are also spoken through a shared static TextToSpeech when LeftMenuFragment.AUDIO is set. The
 * address choice opens one of two address screens, and the public static address fields are
 * class-level state that is cleared after a what-5 reply.
 */
package com.fenvevo.aadhaar;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.dk.android.impress.HexString;
import com.google.ads.AdRequest;

import im.delight.apprater.AppRater;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class AuthenticateAadhar extends BaseActivity implements
		TextToSpeech.OnInitListener
{
	/**
	 * Id passed to showDialog, so that onCreateDialog and onPrepareDialog build and refresh the
	 * date picker.
	 */
	static final int DATE_DIALOG_ID = 1;
	private Button dob;
	/**
	 * When non-null, its hex form and the pos selection fill two request fields; when null, both
	 * of those fields are sent as null.
	 */
	private byte[] biosTemplate = null;
	private EditText aadharNo;
	private EditText name;

	private Context context;
	private Spinner gender;
	private EditText age;
	private Spinner dobt;
	private EditText phoneNo;
	private EditText email;
	private RadioButton na;
	private RadioGroup address;
	
	private Spinner pos;
	
	
	 /**
	  * Static so that the static speak method can reach it; it is created in onCreate with this
	  * activity as its init listener.
	  */
	 public static TextToSpeech mTts;
	/**
	 * Date shown by the picker; the month is zero-based, as Calendar and DatePicker use it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private Spinner matchingStratergy;
	public static boolean isDemoRun=false;

	/**
	 * Address parts held at class level; they are cleared together with pfaMatchingStratergy,
	 * pfaMatchValue and fullAddress when the user confirms a what-5 alert.
	 */
	public static String careOf="";
	public static String building="";
	public static String landMark="";
	public static String street="";
	public static String lacality="";
	public static String poName="";
	public static String vtc="";
	public static String subDistrict="";
	public static String district="";
	public static String state="";
	public static String pinCode="";

	public static int pfaMatchingStratergy=0;
	public static String pfaMatchValue="";
	public static String fullAddress="";
	public static boolean connected=false;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aadharauthenticate);

		context = this;
		
		// Keeps the keyboard hidden when the form opens.
		getWindow().setSoftInputMode(
				  WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		aadharNo = (EditText) findViewById(R.id.uuid);
		name = (EditText) findViewById(R.id.first_name);

		

		//tts
		mTts = new TextToSpeech(this, this);
		// Position 0 of this spinner sends E and position 1 sends P as the matching field.
		matchingStratergy = (Spinner) findViewById(R.id.matchingstratergy);
		ArrayAdapter<CharSequence> msadapter = ArrayAdapter
				.createFromResource(context, R.array.matching,
						android.R.layout.simple_spinner_item);
		msadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		matchingStratergy.setAdapter(msadapter);

		gender = (Spinner) findViewById(R.id.gender);
		ArrayAdapter<CharSequence> genderadapter = ArrayAdapter
				.createFromResource(context, R.array.gender,
						android.R.layout.simple_spinner_item);
		genderadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gender.setAdapter(genderadapter);
		age = (EditText) findViewById(R.id.age);

		phoneNo = (EditText) findViewById(R.id.phone);
		dob = (Button) findViewById(R.id.dob_btn);
		dob.setOnClickListener(dobListener);
		dobt = (Spinner) findViewById(R.id.dobt);
		ArrayAdapter<CharSequence> dobtadapter = ArrayAdapter
				.createFromResource(context, R.array.dobt,
						android.R.layout.simple_spinner_item);
		dobtadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dobt.setAdapter(dobtadapter);

		// dobt at position 3 maps to a null field in the request; gender is sent as null only when
		// its item text is Default.
		gender.setSelection(3);
		dobt.setSelection(3);

		email = (EditText) findViewById(R.id.email);
		
		address = (RadioGroup) findViewById(R.id.radiogroup);
		// Picking pa or pfa opens the matching address screen at once.
		address.setOnCheckedChangeListener(radiogroupListener );
		// Capture our button from layout
        na = (RadioButton)findViewById(R.id.na);
        
		// Capture our button from layout
		Button ok_Button = (Button) findViewById(R.id.next);
		// Rating prompt with thresholds of 2 days and 5 launches, set before show() is asked to
		// decide.
		AppRater appRater = new AppRater(AuthenticateAadhar.this);
		appRater.setDaysBeforePrompt(2);
		appRater.setLaunchesBeforePrompt(5);
		appRater.show();
		
		
		ok_Button.setOnClickListener(OKListener);
		/**
		 * Interstitial AD
		 */
 		AdRequest adRequest = new AdRequest();
		// Loads the first interstitial so that one may be ready when OK is pressed on a result
		// alert; each ad shown is followed by a new load.
		interstitialAd.loadAd(adRequest);
		
	}
	protected void onDestroy() {
		// Stops any speech in progress and releases the engine before the activity goes.
		if (mTts != null) {
			mTts.stop();
			mTts.shutdown();
		}

		super.onDestroy();
		finish();
	}

	RadioGroup.OnCheckedChangeListener radiogroupListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup buttonView, int isChecked) {

			// Reads the group's current id rather than the callback argument; choosing na starts
			// nothing.
			int selectedId = address.getCheckedRadioButtonId();

	        // find which radio button is selected
	        if(selectedId == R.id.pa) {
	        System.out.println("radio button 1 pressed");	            
			 Intent pa = new Intent(getApplicationContext(), PersonalAddressActivity.class);
			 startActivity(pa);
	        } else if(selectedId == R.id.pfa) {
	            System.out.println("radio button 2 pressed");
	            Intent pfa = new Intent(getApplicationContext(), PersonalFullAddressActivity.class);
	            startActivity(pfa);
	        }
		}

	};
	
	
	View.OnClickListener OKListener = new View.OnClickListener() {
		public void onClick(View v) {
			
			// Spoken and shown on the main thread before the worker starts, so the progress dialog
			// is up while the request runs.
			AuthenticateAadhar.speak("Authenticating with U I D A I Server Please Wait", TextToSpeech.QUEUE_FLUSH, null);
			//Show a Progress Dialog
			DialogUtil.progressDialog(context, "Authenticating with UIDAI Server \nPlease Wait...");

			// The network call runs off the main thread; its results come back only through
			// callBackHandler.
			Thread waitThread = new Thread() {
				public void run() {
					try {
						String piData = "";
						// Only 12 characters after trimming are accepted: " 1234 " trims to 4 and
						// is rejected with what 0, so no request is sent.
						if (aadharNo.getText().toString().equalsIgnoreCase("") ||  aadharNo.getText().toString().trim().length() !=12 ) {
							AuthenticateAadhar.speak("Please enter valid aadhaar Number", TextToSpeech.QUEUE_FLUSH, null);

							Message msg = callBackHandler.obtainMessage(0);
							Bundle b = new Bundle();
							b.putString("result",
									"Please enter valid aadhaar Number");
							msg.setData(b);
							callBackHandler.sendMessage(msg);
						} else {
							
							// Field order is number, name, matching code, gender, age, dob type,
							// phone, dob, email, template hex, pos, then the address tag and data,
							// and each empty input becomes the text null. For example,
							// 123456789012 with E, a Default gender, dobt at 3, na checked and
							// everything else empty gives
							// 123456789012,null,E,null,null,null,null,null,null,null,null,null.
							piData += aadharNo.getText().toString().trim() + ",";
							if (name.getText().toString().equalsIgnoreCase(""))
							{
								piData += "null,";
							}
							else 
							{
								piData += name.getText().toString() + ",";
							}
							
							if (matchingStratergy.getSelectedItemPosition() == 0)
							{
								piData += "E" + ",";
							} else if (matchingStratergy
									.getSelectedItemPosition() == 1) 
							{
								piData += "P" + ",";
							} 
							
							// Gender is sent as the item's own text unless that text is Default.
							if (gender.getItemAtPosition(
									gender.getSelectedItemPosition()).toString()
									.equalsIgnoreCase("Default")) {
								piData += "null"+ ",";
							} else {
								piData += gender.getItemAtPosition(
										gender.getSelectedItemPosition())
										.toString() + ",";
							}

							if (age.getText().toString().equalsIgnoreCase("")) 
							{
								piData += "null,";
							} 
							else
							{
								piData += age.getText().toString() + ",";
							}
							// Positions 0 to 3 map to A, V, D and null.
							if (dobt.getSelectedItemPosition() == 0) {
								piData += "A" + ",";
							} else if (dobt.getSelectedItemPosition() == 1) {
								piData += "V" + ",";
							} else if (dobt.getSelectedItemPosition() == 2) {
								piData += "D" + ",";
							} else if (dobt.getSelectedItemPosition() == 3) {
								piData += "null" + ",";
							}

							if (phoneNo.getText().toString()
									.equalsIgnoreCase("")) {
								piData += "null" + ",";
							} else {
								piData += phoneNo.getText().toString() + ",";
							}
							// Select Date stays as the button text until a date is picked, so it
							// means no birth date; otherwise the padded year-month-day text from
							// updateDisplay is sent.
							if (dob.getText().toString()
									.equalsIgnoreCase("Select Date")) {
								piData += "null,";
							} else {
								piData += dob.getText().toString() + ",";
							}
							if (email.getText().toString()
									.equalsIgnoreCase("")) {
								piData += "null,";
							} else {
								piData += email.getText().toString() + ",";
							}
							if (biosTemplate != null) {
								piData += HexString.bufferToHex(biosTemplate)
										+ ",";
								piData += pos.getSelectedItem().toString()
										+ ",";
							} else {
								piData += "null"+ ",";
								piData += "null" + ",";
							}

				
							
							// The address tag is followed directly by the data from the chosen
							// address screen, with no trailing comma; na sends a single null.
							int selectedId = address.getCheckedRadioButtonId();

					        // find which radio button is selected
					        if(selectedId == R.id.pa) {
					        	piData+="PA,"+PersonalAddressActivity.paData;
					        	
					        } else if(selectedId == R.id.pfa) {
					        	piData+="PFA,"+	
			                   PersonalFullAddressActivity.pfaData;

					        } else if(selectedId == R.id.na) {
					        	piData+="null";
					        }
							
							System.out.println("piData length :" + piData.length());
							//******************************************Send Request********************************************************//
							String response = NetworkHandler.sendXml(piData,
									context); // Send XML request for processing
							//******************************************Print Response********************************************************//
							System.out.println("Response is :" + response);
							// A null reply becomes what 4; any other reply is trimmed and parsed
							// as an integer, so a reply that is not a number throws and is
							// reported by the catch as a network error.
							if (response==null) {
								
								AuthenticateAadhar.speak("Authentication Failed", TextToSpeech.QUEUE_FLUSH, null);
								Message msg = callBackHandler.obtainMessage(4);
								Bundle b = new Bundle();
								b.putString(
										"result",
										"Authentication Failed! No response From server Check your internet connection");
								msg.setData(b);
								callBackHandler.sendMessage(msg);
							}
							else if (response.trim().equalsIgnoreCase("0")) {
								
								// Reply 0 goes to what 5, whose OK also clears the stored address;
								// Util.processReturnCode supplies the text that is spoken and
								// shown.
								AuthenticateAadhar.speak(Util.processReturnCode(new Integer(response.trim()).intValue()), TextToSpeech.QUEUE_FLUSH, null);
								
								Message msg = callBackHandler.obtainMessage(5);
								Bundle b = new Bundle();
								b.putString(
										"result",
										Util.processReturnCode(new Integer(response.trim()).intValue()));
								msg.setData(b);
								callBackHandler.sendMessage(msg);
							}
							else if (response.trim().equalsIgnoreCase("998")) {
								
								// Reply 998 also uses what 5, with registration text appended to
								// the message.
								AuthenticateAadhar.speak(Util.processReturnCode(new Integer(response.trim()).intValue()), TextToSpeech.QUEUE_FLUSH, null);
								
								Message msg = callBackHandler.obtainMessage(5);
								Bundle b = new Bundle();
								b.putString(
										"result",
										Util.processReturnCode(new Integer(response.trim()).intValue())+"\n Click the below link for registering with UIDAI test server"+"\n http://developer.uidai.gov.in/site/node/21");
								msg.setData(b);
								callBackHandler.sendMessage(msg);
							}else {
							
								// Any other code goes to what 4 and is shown with its raw reply
								// after Error No.
								AuthenticateAadhar.speak(Util.processReturnCode(new Integer(response.trim()).intValue()), TextToSpeech.QUEUE_FLUSH, null);
								Message msg = callBackHandler.obtainMessage(4);
								Bundle b = new Bundle();
								b.putString(
										"result",
										"Error No: "+response+" "+Util.processReturnCode(new Integer(response.trim()).intValue()));
								msg.setData(b);
								callBackHandler.sendMessage(msg);
							

							}
						}

					} catch (Exception e) {
						// Any exception, including a failed parse of the reply, is reported as
						// what 0 with a fixed message.
						AuthenticateAadhar.speak("Error Check Network", TextToSpeech.QUEUE_FLUSH, null);
						
						Message msg = callBackHandler.obtainMessage(0);
						Bundle b = new Bundle();
						b.putString("result",
								"Error Check Network");
						msg.setData(b);
						callBackHandler.sendMessage(msg);

						System.out.println("EXc=" + e);
					}
				}
			};
			waitThread.start();

		}
	};

	View.OnClickListener backListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	View.OnClickListener dobListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The picker opens at today until a date is set; the button changes only when one is.
			if (dob.getText().toString().equalsIgnoreCase("Select Date")) {
				final Calendar c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);
			}
			showDialog(DATE_DIALOG_ID);
		}
	};

	/**
	 * Stores the picked date so later opens of the picker start from it, then writes the date to
	 * the button.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {

		// Called once per id by the managed dialog system; later showDialog calls reuse that
		// dialog.
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);

		}

		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs before each showing, so a reused picker moves to the current mYear, mMonth and
		// mDay.
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;

		}
	}

	/**
	 * Updates the date the dob button shows.
	 */
	private void updateDisplay() {
		// The month is stored zero-based, so one is added here; month 0 shows as 01 after pad.
		dob.setText(new StringBuilder()
				.append(pad(mYear))
				.append("-")
				.append(pad(mMonth + 1))
				.append("-")
				.append(pad(mDay)));

	}

	/**
	 * Left-pads one-digit values with a zero: 7 becomes 07, and 12 stays 12.
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}
	@Override
	public void onInit(int status) {
		// The language is set to US English only when the engine starts; a failure or a missing
		// language only shows a toast, and speak still calls the engine.
		if (status == TextToSpeech.SUCCESS) {
			int result = mTts.setLanguage(Locale.US);

			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				// Language data is missing or the language is not supported.
				Toast popup = Toast.makeText(getApplicationContext(),
						"Language is not available", Toast.LENGTH_SHORT);
				popup.setGravity(Gravity.CENTER, 0, 0);
				popup.show();

			}

		} else {
			// Initialization failed.
			Toast popup = Toast.makeText(getApplicationContext(),
					"Could not initialize TextToSpeech", Toast.LENGTH_SHORT);
			popup.setGravity(Gravity.CENTER, 0, 0);
			popup.show();
		}

	}

	/**
	 * Static so that the worker thread can call it; does nothing unless LeftMenuFragment.AUDIO is
	 * true.
	 */
	public static void speak(String message, int q, HashMap<String, String> speakParameters)
	{
		if(LeftMenuFragment.AUDIO)
			mTts.speak(message, q, speakParameters);
	}

	/**
	 * Built in a field initializer while the activity is created on the main thread, so the
	 * default constructor ties it to the main looper and handleMessage can touch views.
	 */
	private final Handler callBackHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Codes 0 to 3 share one plain status alert; 0 is used for input and network errors.
			case 0:
			case 1:

			case 2:
			case 3:
				DialogUtil.dismissDialog();
				DialogUtil.showAlert(
						context,
						"Status",
						aadharNo.getText().toString()
								+ "   "
								+ msg.getData().getString("result"),
						R.drawable.aadhar);
				break;

			// OK on a what-4 alert shows the interstitial only when it is ready, then starts
			// loading the next one.
			case 4:
				
				DialogUtil.dismissDialog();
				
				
				AlertDialog alertDialog = new AlertDialog.Builder(context).create();
				alertDialog.setTitle("Authentication Status");
				alertDialog.setMessage(aadharNo.getText().toString()
						+ "   "
						+ msg.getData().getString("result"));

				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int which) {
					  
					  if(interstitialAd.isReady())
							{
								interstitialAd.show();
						 		AdRequest adRequest = new AdRequest();
								interstitialAd.loadAd(adRequest);
							}
				    return;
				  }
				}); 
				alertDialog.setIcon(R.drawable.aadhar);
				alertDialog.show();

				break;
			case 5:
				
				DialogUtil.dismissDialog();
				
				
				AlertDialog alertDialog1 = new AlertDialog.Builder(context).create();
				alertDialog1.setTitle("Authentication Status");
				alertDialog1.setMessage(aadharNo.getText().toString()
						+ "   "
						+ msg.getData().getString("result"));

				alertDialog1.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
				  // OK on a what-5 alert resets the static address state and checks na, so the
				  // next request sends no address unless one is chosen again.
				  public void onClick(DialogInterface dialog, int which) {
					  AuthenticateAadhar.careOf="";
					  AuthenticateAadhar.building="";
					  AuthenticateAadhar.landMark="";
					  AuthenticateAadhar.street="";
					  AuthenticateAadhar.lacality="";
					  AuthenticateAadhar.poName="";
					  AuthenticateAadhar.vtc="";
					  AuthenticateAadhar.subDistrict="";
					  AuthenticateAadhar.district="";
					  AuthenticateAadhar.state="";
					  AuthenticateAadhar.pinCode="";
					  AuthenticateAadhar.pfaMatchingStratergy=0;
					  AuthenticateAadhar.pfaMatchValue="";
					  AuthenticateAadhar.fullAddress="";
					  // Checking na also fires radiogroupListener, which starts nothing for na.
					  na.setChecked(true);
					  if(interstitialAd.isReady())
						{
							interstitialAd.show();
					 		AdRequest adRequest = new AdRequest();
							interstitialAd.loadAd(adRequest);
						}
				   return;
				  }
				}); 
				alertDialog1.setIcon(R.drawable.aadhar);
				alertDialog1.show();

				break;
			default:
				break;
			}
		}

	};

}
