/*
 * Builds an identity-authentication request from a 12-character number, optional demographic
 * fields, a fingerprint template and an address choice. It joins these into one comma-separated
 * record and sends it from a worker thread. The template comes from a chosen file in offline mode
 * or from a Bluetooth fingerprint reader in online mode, and the type radio group swaps the
 * capture button's listener between the two. The worker thread, the capture task and the capture
 * timeout all post numbered messages to callBackHandler, which shows the matching alert on the UI
 * thread. Address details live in static fields here and in the two address activities, and are
 * cleared after a code-5 result.
 */
package com.fenvevo.aadhaar;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.dk.android.impress.FPS;
import com.dk.android.impress.HexString;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class AuthenticateAadharBio extends  BaseActivity implements AdListener{
	private Context context;
	private Button connect,fpsCapture,dob;
	private EditText aadharNo,name, age, phoneNo, email;
	private Spinner dobt, pos, gender, matchingStratergy;
	private RadioButton na;
	private RadioGroup address, type;
	public static boolean isDemoRun=false;
	static final int DATE_DIALOG_ID = 1;
    private int mYear,mMonth ,mDay;
    private Timer timer;
	private TimerTask task;
	/**
	 * Holds the fingerprint template as bytes. It stays null until a file is read or a capture
	 * succeeds. OKListener sends its hex form, or "null,null" when it is null.
	 */
	private byte	biosTemplate[]=null;
	private FPS	fps=null;
    /**
     * Capture timeout in milliseconds, so 25000 gives the reader 25 seconds before timeOutTask
     * reports failure.
     */
    private long TimeOut=25000;
    
	/**
	 * Address parts kept in static fields so they outlive this activity instance. exitListener and
	 * the code-5 dialog clear all of them together.
	 */
	public static String
	careOf = "",
	building="",
	landMark="",
	street="",
	lacality="",
	poName="",
	vtc="",
	subDistrict="",
	district="",
	state="",
	pinCode="";
	
	/**
	 * Reset to 0 and "" alongside the address fields, so they follow the same lifetime.
	 */
	public static int pfaMatchingStratergy=0;
	public static String pfaMatchValue="";
	public static String fullAddress = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aadharbioauthenticate);
		context = this;
		aadharNo = (EditText) findViewById(R.id.uuid);
		name = (EditText) findViewById(R.id.first_name);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		matchingStratergy = (Spinner) findViewById(R.id.matchingstratergy);
		ArrayAdapter<CharSequence> msadapter = ArrayAdapter.createFromResource(
				context, R.array.matching,
				android.R.layout.simple_spinner_item);
		msadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		matchingStratergy.setAdapter(msadapter);

		age = (EditText) findViewById(R.id.age);
		gender = (Spinner) findViewById(R.id.gender);
		ArrayAdapter<CharSequence> genderadapter = ArrayAdapter
				.createFromResource(context, R.array.gender,
						android.R.layout.simple_spinner_item);
		genderadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gender.setAdapter(genderadapter);
		connect = (Button) findViewById(R.id.connect);
		fpsCapture = (Button)findViewById(R.id.fps_capture);
		// Starts in file mode: the connect button is hidden and capture opens the file chooser
		// until the online option is picked.
		connect.setVisibility(View.GONE);
		fpsCapture.setOnClickListener(fpsFileListener);
		type = (RadioGroup) findViewById(R.id.type);
		type.setOnCheckedChangeListener(fpsChangedListener);
		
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
		// dobt position 3 is the one OKListener sends as "null", so by default no date-of-birth
		// type is sent.
		gender.setSelection(3);
		dobt.setSelection(3);
		email = (EditText) findViewById(R.id.email);
		address = (RadioGroup) findViewById(R.id.radiogroup);
		address.setOnCheckedChangeListener(radiogroupListener);
		na = (RadioButton) findViewById(R.id.na);
		Button ok_Button = (Button) findViewById(R.id.next);
		ok_Button.setOnClickListener(OKListener);
		
		AdRequest adRequest = new AdRequest();
		// Loads an ad up front so that isReady can be true by the time a later step tries to show
		// one.
		interstitialAd.loadAd(adRequest);
	}
	
	/**
	 * Stores the picked date and rewrites the dob button label, which OKListener later reads back
	 * as the date of birth.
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
	/**
	 * ONClickListener OK listener used while clicking on the ok button
	 */
	View.OnClickListener OKListener = new View.OnClickListener() {

		public void onClick(View v) {
			AuthenticateAadhar.speak("Authenticating with U I D A I Server Please Wait",0,null);
			DialogUtil.progressDialog(context,
					"Authenticating with UIDAI Server \nPlease Wait...");
			// Runs the request off the UI thread because the network call blocks. The outcome
			// reaches the screen only through callBackHandler messages.
			Thread waitThread = new Thread() {
				public void run() {
					try {
						
						// Fields go in a fixed order, with "null" marking an empty field. For
						// number 123412341234, everything else empty, strategy position 0, dobt
						// position 3, no template and "na" checked, the record is
						// "123412341234,null,E,null,null,null,null,null,null,null,null,null".
						String piData = "";

						// A number that is empty or not exactly 12 characters after trimming skips
						// the request and posts message 0 asking for a valid number.
						if (!aadharNo.getText().toString().equalsIgnoreCase("")
								&& aadharNo.getText().toString().trim().length() == 12) {
								piData += aadharNo.getText().toString().trim()+",";
							
							if(name.getText().toString().equalsIgnoreCase(""))
								piData +="null,";
							else 
								piData += name.getText().toString()+",";

							// Positions 0 and 1 map to the codes E and P.
							if (matchingStratergy.getSelectedItemPosition() == 0)
								piData +="E,";
							else if (matchingStratergy
									.getSelectedItemPosition() == 1)
								piData +="P,";

							// Compares the spinner's item text, not its position. The item
							// "Default" becomes "null" and any other item is sent as shown.
							if (gender.getItemAtPosition(
									gender.getSelectedItemPosition())
									.toString().equalsIgnoreCase("Default"))
								piData+="null,";
							else
								piData +=gender.getItemAtPosition(
										gender.getSelectedItemPosition())
										.toString()+",";

							if(age.getText().toString().equalsIgnoreCase(""))
								piData += "null,";
							else
								piData +=age.getText().toString()+",";
							
							if (dobt.getSelectedItemPosition() == 0) 
								piData +="A,";
							else if (dobt.getSelectedItemPosition() == 1)
								piData +="V,";
							else if (dobt.getSelectedItemPosition() == 2)
								piData +="D,";
							else if (dobt.getSelectedItemPosition() == 3)
								piData +="null,";
							
							if (phoneNo.getText().toString()
									.equalsIgnoreCase(""))
								piData += "null,";
							else
								piData += phoneNo.getText().toString()+",";
							
							// The button label itself holds the date. "Select Date" is its
							// untouched text, and updateDisplay replaces it with the picked value.
							if (dob.getText().toString().equalsIgnoreCase("Select Date"))
								piData += "null,";
							else
								piData += dob.getText().toString()+",";
							
							if (email.getText().toString()
									.equalsIgnoreCase(""))
								piData += "null,";
							else
								piData += email.getText().toString()+",";

							// Either branch adds two fields, the hex template plus the fixed
							// "UNKNOWN" or two nulls, so the following fields keep their
							// positions.
							if (biosTemplate!=null) 
							{
								piData +=HexString.bufferToHex(biosTemplate)+",";
								piData +="UNKNOWN,";
							}
							else
								piData +="null,null,";


							//Personal Address
							int selectId = address.getCheckedRadioButtonId();
							// The address section comes last and adds no trailing comma. PA and
							// PFA append the static data prepared by their activities after the
							// tag, and "na" adds a single "null".
							if (selectId == R.id.pa) {

								piData +="PA,"+PersonalAddressActivity.paData;
							}
							else if (selectId == R.id.pfa) {
								piData +="PFA,"+PersonalFullAddressActivity.pfaData;
							}
							else if (selectId == R.id.na) 
							{
								piData +="null";
							}
								
							System.out.println("piData length :"+piData.length());

							// A null reply is treated as no server response and reported through
							// message 4.
							String response = NetworkHandler.sendXml(piData,context);

							System.out.println("Response is :"+response);

							if(response==null){
								AuthenticateAadhar.speak("Authentication Failed",0,null);
								Message msg = callBackHandler.obtainMessage(4);
								Bundle bundle = new Bundle();
								bundle.putString("result","Authentication Failed! No response From server Check your internet connection");
								msg.setData(bundle);
								callBackHandler.sendMessage(msg);
							}else if(response.trim().equalsIgnoreCase("0")){
								AuthenticateAadhar.speak(Util.processReturnCode(new Integer(response.trim())),0,null);
								Message msg = callBackHandler.obtainMessage(5);
								Bundle bundle = new Bundle();
								bundle.putString("result",Util.processReturnCode(new Integer(response.trim())));
								msg.setData(bundle);
								callBackHandler.sendMessage(msg);
							}else if(response.trim().equalsIgnoreCase("998")){
								AuthenticateAadhar.speak(Util.processReturnCode(new Integer(response.trim())),0,null);
								Message msg = callBackHandler.obtainMessage(5);
								Bundle bundle = new Bundle();
								bundle.putString("result",Util.processReturnCode(new Integer(response.trim()))+"\n Click the below link for registering with UIDAI test server" +
										"\n http://developer.uidai.gov.in/site/node/21");
								msg.setData(bundle);
								callBackHandler.sendMessage(msg);
							}else{	
								// A reply that is not an integer makes new Integer throw a
								// NumberFormatException, which lands in the catch below and is
								// shown as a network error.
								AuthenticateAadhar.speak(Util.processReturnCode(new Integer(response.trim())),0,null);
								Message msg = callBackHandler.obtainMessage(4);
								Bundle bundle = new Bundle();
								bundle.putString("result","Error No: "+response+" "+Util.processReturnCode(new Integer(response.trim())));
								msg.setData(bundle);
								callBackHandler.sendMessage(msg);
							}
							
						} else {
							AuthenticateAadhar.speak("Please enter valid aadhaar Number",0,null);
							Message msg = callBackHandler.obtainMessage(0);
							Bundle bundle = new Bundle();
							bundle.putString("result","Please enter valid aadhaar Number");
							msg.setData(bundle);
							callBackHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						AuthenticateAadhar.speak("Error Check Network",0,null);
						Message msg = callBackHandler.obtainMessage(0);
						Bundle bundle = new Bundle();
						bundle.putString("result","Error Check Network");
						msg.setData(bundle);
						callBackHandler.sendMessage(msg);
						System.out.println("EXc="+e);
				}
			 } 
			};
			waitThread.start();
		}
	};
	
	/**
	 * Clears every shared address value before finishing, so the next authentication does not
	 * reuse an old address.
	 */
	View.OnClickListener exitListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			careOf = "";
			building="";
			landMark="";
			street="";
			lacality="";
			poName="";
			vtc="";
			subDistrict="";
			district="";
			state="";
			pinCode="";
			pfaMatchingStratergy=0;
			pfaMatchValue="";
			fullAddress="";
			finish();
		}
	};
	
	View.OnClickListener dobListener = new View.OnClickListener()
	 {
		   public void onClick(View v)
		   {
			   // Starts the picker at today until a date is set; the label changes only when one is.
			   if (dob.getText().toString().equalsIgnoreCase("Select Date")) {
			   final Calendar c = Calendar.getInstance();
		        mYear = c.get(Calendar.YEAR);
		        mMonth = c.get(Calendar.MONTH);
		        mDay = c.get(Calendar.DAY_OF_MONTH);
			   }
		   // showDialog builds the picker once through onCreateDialog. Later openings reuse it,
		   // and onPrepareDialog then loads the current mYear, mMonth and mDay into it.
		   showDialog(DATE_DIALOG_ID);
		   }
		};

	@Override
    protected void onDestroy() {
    	// Stops and drops the shared Bluetooth handler and marks the device disconnected, so a
    	// later screen must connect again. Exceptions here are ignored so that super.onDestroy
    	// still runs.
    	try{
    	if(ConnectActivity.bluetoothDeviceHandler!=null){
    	ConnectActivity.bluetoothDeviceHandler.stop();
    	ConnectActivity.bluetoothDeviceHandler=null;
    	AuthenticateAadhar.connected=false;
    	}
    	}catch (Exception e) {
		}
    	super.onDestroy();
    }
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		 switch (id) {
	        case DATE_DIALOG_ID:
	            // Uses the fields set by dobListener as the initial date. Unknown ids return null.
	            dialog =new DatePickerDialog(this, mDateSetListener,mYear, mMonth, mDay);
	            break;
	        default:
	        	dialog =null;  
		}
		return dialog;
	}
	
	@Override
		protected void onPrepareDialog(int id, Dialog dialog) {
		 switch (id) {
	        case DATE_DIALOG_ID:
	            ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
	            break;
	        }
		}
	
	 	/**
	 	 * Writes year-month-day with two-digit month and day. The month gets 1 added because
	 	 * picker months start at 0, so mMonth 0 prints as "01".
	 	 */
	 	private void updateDisplay() {
	    dob.setText(
	    new StringBuilder()
	    .append(pad(mYear))
	    .append("-")
	    .append(pad(mMonth + 1))
	    .append("-")
	    .append(pad(mDay)));
		}

    	private static String pad(int c) {
    		// Left-pads values below 10 with one zero: pad(7) gives "07" and pad(12) gives "12".
    		return (c >= 10) ? String.valueOf(c) : "0" + String.valueOf(c);
    	}
    	
    	/**
    	 * Request code that lets onActivityResult recognise the file chooser's reply.
    	 */
    	private static final int FILE_CHOOSER = 5;
    	private static final String CHOOSER_TITLE="Select a file";
   
    	@Override
    	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    		switch (requestCode) {
    		case FILE_CHOOSER:
    			// Only a successful pick is read. A cancelled chooser leaves any earlier template
    			// untouched.
    			if(resultCode==RESULT_OK){
    				Uri uri = data.getData();
    				String fileData = "";
    				InputStream istream;
    				try {
    					istream = context.getContentResolver().openInputStream(uri);
    					InputStreamReader  isreader = new InputStreamReader(istream);
    					BufferedReader myReader = new BufferedReader(isreader);
    					try {
    						String line;
    						while((line = myReader.readLine()) != null) {
    							// Lines are joined without separators, so a file with lines "AB"
    							// and "CD" gives "ABCD".
    							fileData += line;
    						}
    						System.out.println("file data length "+fileData.length());
    						 // Stores the text's bytes in the platform default charset. These
    						 // bytes are what OKListener later hex-encodes.
    						 biosTemplate= fileData.getBytes();
    					} catch (IOException e) {
    						e.printStackTrace();
    					} finally {
    						myReader.close();
    					}
    				} catch (FileNotFoundException e) {
    					e.printStackTrace();
    				}
    				catch(Exception e){
    					e.printStackTrace();
    				}
    			}
    			break;
    		}
    		// After any activity result, a ready ad is shown and a fresh one is requested so the
    		// next check can succeed.
    		if (interstitialAd.isReady()) {
    			interstitialAd.show();
    			AdRequest adRequest = new AdRequest();
    			interstitialAd.loadAd(adRequest);
    		}
    		super.onActivityResult(requestCode, resultCode, data);
    	}
    	
    	 View.OnClickListener backListener = new View.OnClickListener() {
 			
 			public void onClick(View v) 
 			{
 				finish();	
 			}
 		};
 		/***********************************************************************************************************
 		 * 
 		 	CALL BACK HANDLER METHOD START
 		 * 
 		 * ********************************************************************************************************/
 		
 		private final Handler  callBackHandler = new Handler() 
 		{
 			@Override
 			public void handleMessage(Message msg) {
 				// Codes 0 to 3 show a plain status alert. Code 0 is used for input, network and
 				// timeout errors, and code 3 for capture results. Each branch first dismisses any
 				// progress dialog.
 				switch (msg.what) {
 				case 0: 
 				case 1:
 				case 2: 
 				case 3:
 				{
 					DialogUtil.dismissDialog();
 					DialogUtil.showAlert(context, "Status",aadharNo.getText().toString()+"   "+msg.getData().getString("result"),R.drawable.aadhar);
 				}
 				break;
 				// Code 4 carries failed or unmatched results. Its OK button only offers an ad and
 				// keeps the entered address.
 				case 4:
 				{
 					DialogUtil.dismissDialog();
 					AlertDialog alertDialog = new AlertDialog.Builder(context).create();
 					alertDialog.setTitle("Authentication Status");
 					alertDialog.setMessage(aadharNo.getText().toString()+"   "+msg.getData().getString("result"));
 					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK",new DialogInterface.OnClickListener()
 					{
 						public void onClick(DialogInterface dialog, int which)
 						{
 			    			if (interstitialAd.isReady()) {

 			    		    	interstitialAd.show();
								AdRequest adRequest = new AdRequest();
								interstitialAd.loadAd(adRequest);
			    			}
 						}
 					});
 					alertDialog.setIcon(R.drawable.aadhar);
 					alertDialog.show();
 				}	
 				break;
 				// Code 5 carries the "0" and "998" replies. Pressing OK clears all address state
 				// for a fresh request.
 				case 5:
 				{
 					DialogUtil.dismissDialog();
 					AlertDialog alertDialog = new AlertDialog.Builder(context).create();
 					alertDialog.setTitle("Authentication Status");
 					alertDialog.setMessage(aadharNo.getText().toString()+"   "+msg.getData().getString("result"));
 					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK",new DialogInterface.OnClickListener() 
 					{
 						public void onClick(DialogInterface dialog, int which) 
 						{
 							//Reset address values
 							careOf = "";
 							building="";
 							landMark="";
 							street="";
 							lacality="";
 							poName="";
 							vtc="";
 							subDistrict="";
 							district="";
 							state="";
 							pinCode="";
 							pfaMatchingStratergy=0;
 							pfaMatchValue="";
 							fullAddress="";
 							// Checking "na" reselects no address. radiogroupListener starts no
 							// activity for this choice.
 							na.setChecked(true);
 			    			if (interstitialAd.isReady()) {
 			    		    	interstitialAd.show();
								AdRequest adRequest = new AdRequest();
								interstitialAd.loadAd(adRequest);
			    			}
 						}
 					});
 					alertDialog.setIcon(R.drawable.aadhar);
 					alertDialog.show();
 				}	
 				break;
 				default:
 				break;
 				}

 			}
 		};
 		/***********************************************************************************************************
 		 * 
 		 	CALL BACK HANDLER METHOD END
 		 * 
 		 * ********************************************************************************************************/
 		private class CaptureFingerPrintTask extends AsyncTask<Void,  Integer, Void>
 		{
 			@Override
 			protected void onPreExecute() {
 				super.onPreExecute();
 				DialogUtil.progressDialog(context, "Please Keep finger on FPS");
 			}
     		@Override
 			protected Void doInBackground(Void... params) {
     			
 				// Clears the old template first, so a capture that returns nothing is reported as
 				// a failure instead of keeping a stale print.
 				biosTemplate = null;
 				// The order matters: enter capture mode, arm the timeout, block on captureFP, then
 				// disarm and leave capture mode. The timer covers a reader that never answers.
 				fps = new FPS(ConnectActivity.bluetoothDeviceHandler);
 				if(fps!=null){
 				fps.enterFPSMode();
 				startTimer();
 				biosTemplate = fps.captureFP();
 				cancelTimer();
 				fps.exitFPSMode();
 				}
 				return null;
 			}
 			@Override
 			protected void onProgressUpdate(Integer... values) {
 				super.onProgressUpdate(values);
 			}
 			@Override
 			protected void onPostExecute(Void result) {
 				super.onPostExecute(result);
 				// Runs on the UI thread after capture and reports success or failure through
 				// message 3. Its own dismissDialog call follows the handler's.
 				if(biosTemplate!=null)
     			{
     				AuthenticateAadhar.speak("Captured Finger Print Successfully",0,null);
     				Message msg = callBackHandler.obtainMessage(3);
     				Bundle bundle = new Bundle();
     				bundle.putString("result", "Captured Finger Print Successfully");
     				msg.setData(bundle);
     				callBackHandler.sendMessage(msg);
     			}
     			else
     			{
     				// Calling cancelTimer a second time has no effect, because it checks timer for
     				// null and clears both fields.
     				cancelTimer();
     				AuthenticateAadhar.speak("Capture Finger Print Failed! Please Try Again",0,null);
     				Message msg = callBackHandler.obtainMessage(3);
     				Bundle bundle = new Bundle();
     				bundle.putString("result", "Capture Finger Print Failed! Please Try Again");
     				msg.setData(bundle);
     				callBackHandler.sendMessage(msg);
     			}
 				DialogUtil.dismissDialog();
 			}	
 		}
 		
 		/**
 		 * Offline points the capture button at the file chooser and hides connect. Online shows
 		 * connect and points capture at the device reader.
 		 */
 		RadioGroup.OnCheckedChangeListener fpsChangedListener = new RadioGroup.OnCheckedChangeListener() {
 			public void onCheckedChanged(RadioGroup buttonView,
 					int selected) {
 				int selectId = type.getCheckedRadioButtonId();
 				if (selectId == R.id.offline) {
 					connect.setVisibility(View.GONE);
 					fpsCapture.setOnClickListener(fpsFileListener);
 				} else if (selectId == R.id.online) {
 					connect.setVisibility(View.VISIBLE);
 					connect.setOnClickListener(ConnectListener);
 					fpsCapture.setOnClickListener(fpsListener);
 					if (interstitialAd.isReady()) {
 				    	interstitialAd.show();
						AdRequest adRequest = new AdRequest();
						interstitialAd.loadAd(adRequest);
 					}
 				}
 			}
 		};
 		
 		/**
 		 * Opens the address screen for PA or PFA. That screen fills the static data OKListener
 		 * appends. Selecting "na" opens nothing.
 		 */
 		RadioGroup.OnCheckedChangeListener radiogroupListener = new RadioGroup.OnCheckedChangeListener() {
 			public void onCheckedChanged(RadioGroup buttonView,
 					int selected) {
 				int selectId = address.getCheckedRadioButtonId();
 				if (selectId == R.id.pa) {
 					startActivity(new Intent(getApplicationContext(), PersonalAddressActivity.class));
 				} 
 				else if (selectId == R.id.pfa) 
 				{
 					startActivity(new Intent(getApplicationContext(), PersonalFullAddressActivity.class));
 				}
 			}
 		};
 		
 		/**
 		 * Opens ConnectActivity only when AuthenticateAadhar.connected is false. Otherwise it
 		 * shows a toast.
 		 */
 		View.OnClickListener ConnectListener = new View.OnClickListener() {
 			
 			public void onClick(View v) {
 				if(AuthenticateAadhar.connected){

 					Toast toast = Toast.makeText(context, "Device Already Connected",
 							Toast.LENGTH_SHORT);
 					toast.setGravity(Gravity.CENTER, 0, 0);
 					toast.show();
 				}
 				else{
 					startActivity(new Intent(context,ConnectActivity.class));	
 				}
 			}
 		};
 		
 		/**
 		 * The chosen file's reply arrives in onActivityResult under FILE_CHOOSER.
 		 */
 		View.OnClickListener fpsFileListener = new View.OnClickListener() {
 			public void onClick(View v) 
 			{
 				AuthenticateAadhar.speak("Please choose the finger print file",0,null);
 				Intent intent= Intent.createChooser(FileUtils.createGetContentIntent(),CHOOSER_TITLE);
 				startActivityForResult(intent, FILE_CHOOSER);
 			}
 		};
 		
 		/**
 		 * Captures only when a device is connected. CaptureFingerPrintTask then does the blocking
 		 * read in the background.
 		 */
 		View.OnClickListener fpsListener = new View.OnClickListener() {
 			
 			public void onClick(View v) {
 				if(AuthenticateAadhar.connected){
 					new CaptureFingerPrintTask().execute();
 				}
 				else{
 					Toast toast = Toast.makeText(context, "Device Not Connected",
 							Toast.LENGTH_SHORT);
 					toast.setGravity(Gravity.CENTER, 0, 0);
 					toast.show();
 				}
 			}
 		};
 		
    	/**
    	 * Builds a fresh task on each call because a TimerTask cannot be scheduled twice. When it
    	 * fires it clears the timer, closes the progress dialog and posts message 0.
    	 */
    	public TimerTask timeOutTask(){

    		TimerTask timer = new TimerTask() {
    			@Override
    			public void run() {
    				System.out.println("No response from device timer task called");
    				cancelTimer();
    				DialogUtil.dismissDialog();
    				Message msg = callBackHandler.obtainMessage(0);
    				Bundle bundle = new Bundle();
    				bundle.putString("result", "Fps Capture failed! Check Device and Try Again!");
    				msg.setData(bundle);
    				callBackHandler.sendMessage(msg);
    			}
    		};
    		return timer;	
    	}

    	/**
    	 * Schedules a single run of the timeout task TimeOut milliseconds after the capture
    	 * starts. Any exception is only printed.
    	 */
    	private void startTimer(){
    		try{
 			timer = new Timer();
 			task = timeOutTask();
 			timer.schedule(task,TimeOut);
    		}
    		catch (Exception e) {
    			System.out.println("excetion in start timer"+e);
 			}
 		}
 		/**
 		 * Cancels pending timeout work and clears both fields. This is safe to call when nothing
 		 * is scheduled.
 		 */
 		private void cancelTimer(){
 			try{
 				if(timer!=null){
 					System.out.println("Timer canceled");
 					timer.cancel();
 					}
 				task=null;
 				timer=null;
 			}
 			catch (Exception e) {
    			System.out.println("excetion in cancel timer"+e);
 			}

 		}
}
