/*
 * Collects up to ten fingerprint templates for one Aadhaar number and sends them to a server for
 * best-finger detection, then shows the ranking the server returns. Two ten-slot lists share an
 * index: fingerPrints holds template bytes and fingerPosition holds the finger label, and slot i
 * belongs to finger number i+1, from the left thumb at 0 to the right little finger at 9. In file
 * mode (isImpressUsed false), tapping a finger opens a file chooser, and onActivityResult fills
 * the slot recorded in FINGER_NUMBER and FINGER_POSITION. In device mode, a worker thread runs
 * captureUnique, which checks the new print against the stored ones before keeping it. Results
 * reach the UI thread as Messages on three Handlers: one marks a captured finger, one shows the
 * ranking, and one shows errors.
 */
package com.fenvevo.aadhaar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dk.android.impress.FPS;
import com.dk.android.impress.HexString;
import com.dk.android.impress.LogMsg;
import com.google.ads.AdRequest;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Class to perform BFD operations
 */
public class BFDActivity extends BaseActivity {


	/**
	 * Submit accepts only text exactly 12 characters long.
	 */
	private EditText aadharId;
	/**
	 * Each finger's image doubles as its capture button, and its picture changes once that
	 * finger's slot is filled.
	 */
	private ImageView leftThumb, leftIndex, leftMiddle, leftRing, leftLittle;
	private ImageView rightThumb, rightIndex, rightMiddle, rightRing, rightLittle;
	private Button connect;
	/**
	 * Bundle key under which every Message in this class carries its text to the handlers.
	 */
	private final String RESULT = "result";
	private Context context;
	/**
	 * Rebuilt on each submit, it gathers the rank fields of a successful response, one per line.
	 */
	private StringBuffer ranks;
	private DisplayMetrics metrics;
	private int rightPanelWidth;
	private static int leftPanelWidth;
	/**
	 * One-shot timeout that is armed only around the blocking device capture; startTimer replaces
	 * it and cancelTimer clears it.
	 */
	private Timer timer;
	private TimerTask task;
	/**
	 * The constructor argument only reserves capacity, so onCreate adds ten nulls; without them,
	 * set(i) in the listeners would throw IndexOutOfBoundsException.
	 */
	private ArrayList fingerPrints = new ArrayList(10);
	/**
	 * Rebuilt on every capture from the non-empty slots, in slot order, with the matching labels
	 * in vectorPostion. The two stay parallel so that an index from the matcher points to the
	 * right label.
	 */
	private Vector fingersForMatchFP = new Vector();
	private Vector vectorPostion = new Vector();
	/**
	 * Submit payload, as items of the form "label,hex%" for each filled slot.
	 */
	private StringBuffer bfdData = null;
	private RadioGroup type;
	private RadioButton offline, online;
	/**
	 * Label per slot, where "" marks an empty slot; submit skips any slot whose label is "".
	 */
	private  ArrayList fingerPosition = new ArrayList();
	/**
	 * In milliseconds, so 30000 gives a capture 30 seconds before the timeout task reports
	 * failure.
	 */
	private long TimeOut = 30000;
	/**
	 * Starts false, so taps open the file chooser until the online radio button switches to device
	 * capture.
	 */
	private boolean isImpressUsed = false;
	private FPS fps = null;
	/**
	 * The chooser result carries only the request code, so each listener stores its finger number
	 * and label here before starting the chooser, and onActivityResult reads them back.
	 */
	private int FINGER_NUMBER =1;
	private String FINGER_POSITION = "";
	LinearLayout.LayoutParams headerPanelParameters;
	LinearLayout.LayoutParams listViewParameters;
	FrameLayout.LayoutParams slidingPanelParameters;
	FrameLayout.LayoutParams menuPanelParameters;
	private static boolean isExpanded;
	private ImageView menuLeftButton;
	private static final String CHOOSER_TITLE = "Select a file";
	/**
	 * Request code that onActivityResult matches to recognise a file-chooser result.
	 */
	private static final int FILE_CHOOSER = 5;
	private StringBuffer sb;
	
	/**
	 * These labels go into fingerPosition, go to the server as the first part of each item, and
	 * name the finger in the duplicate message.
	 */
	private static final String LEFT_THUMB = "LEFT_THUMB", LEFT_INDEX = "LEFT_INDEX", LEFT_MIDDLE = "LEFT_MIDDLE", LEFT_RING = "LEFT_RING", LEFT_LITTLE = "LEFT_LITTLE";
	private static final String RIGHT_THUMB = "RIGHT_THUMB", RIGHT_INDEX = "RIGHT_INDEX", RIGHT_MIDDLE = "RIGHT_MIDDLE", RIGHT_RING = "RIGHT_RING", RIGHT_LITTLE = "RIGHT_LITTLE";

	/**
	 * Sets up the screen: it measures the display, pre-fills the ten slots, wires each finger
	 * image and the submit button, and starts loading an interstitial ad.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bfd);

		context = this;
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Derived from the screen width. For example, 720 pixels gives rightPanelWidth -432 and
		// leftPanelWidth 432.
		rightPanelWidth = (int) ((metrics.widthPixels)*-0.6);
		leftPanelWidth = (int) ((metrics.widthPixels)*0.6);
		// Keeps the soft keyboard hidden when the screen opens, even though a text field is
		// present.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		vectorPostion = new Vector(); // fp positions
		// Gives both lists ten real elements ("" and null) so that index-based set calls work from
		// the first tap.
		for (int i=0;i<10;i++)
		{
			fingerPosition.add("");
			fingerPrints.add(null);
		}
		// The button with id next starts the submit flow.
		Button ok = (Button) this.findViewById(R.id.next);
		ok.setOnClickListener(SubmitListener);

		bfdData = new StringBuffer();
		aadharId = (EditText) this.findViewById(R.id.aadharid);
		leftThumb = (ImageView) this.findViewById(R.id.leftthumb);
		leftIndex = (ImageView) this.findViewById(R.id.leftindex);
		leftMiddle = (ImageView) this.findViewById(R.id.leftmiddle);
		leftRing = (ImageView) this.findViewById(R.id.leftring);
		leftLittle = (ImageView) this.findViewById(R.id.leftlittle);

		rightThumb = (ImageView) this.findViewById(R.id.rightthumb);
		rightIndex = (ImageView) this.findViewById(R.id.rightindex);
		rightMiddle = (ImageView) this.findViewById(R.id.rightmiddle);
		rightRing = (ImageView) this.findViewById(R.id.rightring);
		rightLittle = (ImageView) this.findViewById(R.id.rightlittle);

		leftThumb.setOnClickListener(leftThumbListener);
		leftIndex.setOnClickListener(leftIndexListener);
		leftMiddle.setOnClickListener(leftMiddleListener);
		leftRing.setOnClickListener(leftRingListener);
		leftLittle.setOnClickListener(leftLittleListener);

		rightThumb.setOnClickListener(rightThumbListener);
		rightIndex.setOnClickListener(rightIndexListener);
		rightMiddle.setOnClickListener(rightMiddleListener);
		rightLittle.setOnClickListener(rightLittleListener);
		rightRing.setOnClickListener(rightRingListener);


		connect = (Button) this.findViewById(R.id.connect);
		type = (RadioGroup) this.findViewById(R.id.type);
		offline = (RadioButton) this.findViewById(R.id.offline);
		online = (RadioButton) this.findViewById(R.id.online);
		// Device capture is used only after this listener sees the online button checked; until
		// then isImpressUsed stays false.
		type.setOnCheckedChangeListener(fpsChangedListener);
		// Loading the ad early lets the result dialogs show it as soon as OK is pressed.
		AdRequest adRequest = new AdRequest();
		interstitialAd.loadAd(adRequest);
		
		
	}

	/**
	 * Stops the Bluetooth handler that ConnectActivity keeps in a static field, clears that field
	 * and resets the connected flag, so no later screen sees a stale device. Any exception is
	 * ignored so that super.onDestroy still runs.
	 */
	@Override
	protected void onDestroy() {
		try{
			if(ConnectActivity.bluetoothDeviceHandler != null)
			{
				ConnectActivity.bluetoothDeviceHandler.stop();
				ConnectActivity.bluetoothDeviceHandler=null;
				AuthenticateAadhar.connected=false;
			}
		}catch (Exception e) {
		}
		
		super.onDestroy();
	}


	/**
	 * Validates the number, packs the filled slots and sends them on a worker thread; every
	 * outcome comes back as a Message.
	 */
	OnClickListener SubmitListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// A fresh buffer on each tap stops rankings from earlier submits from piling up.
			ranks = new StringBuffer();
			// The length test alone decides here; for example "1234" has length 4 and gets the
			// error, while any 12 characters pass.
			if (aadharId.getText().toString().equalsIgnoreCase("") || !(aadharId.getText().toString().length()==12)) {
				AuthenticateAadhar.speak("Please enter valid aadhaar Number", TextToSpeech.QUEUE_FLUSH, null);
				Message msg = callBackHandler.obtainMessage(0);
				Bundle b = new Bundle();
				b.putString(RESULT, "Please enter valid aadhaar Number");
				msg.setData(b);
				callBackHandler.sendMessage(msg);
			} else {
				AuthenticateAadhar.speak("Sending Finger Prints to aadhaar server for B F D please wait", TextToSpeech.QUEUE_FLUSH, null);
				bfdData = new StringBuffer();
				// For example, with slots 0 and 6 filled the payload reads "LEFT_THUMB,<hex of
				// slot 0>%RIGHT_INDEX,<hex of slot 6>%".
				for(int i=0;i<fingerPosition.size();i++)
				{	
					if(!(fingerPosition.get(i).toString().equals("")))
					{
						bfdData.append((fingerPosition.get(i)));
						bfdData.append(",");
						bfdData.append(HexString.bufferToHex((byte[]) (fingerPrints.get(i))));
						bfdData.append("%");
					}
				}
				// If no slot has a label, nothing was appended, so the user is asked to capture
				// first.
				if (bfdData.toString().equalsIgnoreCase(""))
				{
					Message msg = callBackHandler.obtainMessage(0);
					Bundle b = new Bundle();
					b.putString(RESULT, "Please Capture Finger prints first");
					msg.setData(b);
					callBackHandler.sendMessage(msg);
				}
				else{
					// The progress dialog opens on the UI thread, and the worker closes it after
					// posting its result.
					DialogUtil.progressDialog(context, "Sending FingerPrints to aadhaar server for BFD...");

					// The network call blocks, so it runs off the UI thread; views are touched
					// only through the handlers.
					new Thread() {
						public void run() {
							// The final message is the 12-character number, then "%", then the
							// packed items.
							String data = aadharId.getText().toString() + "%"
									+ bfdData.toString();

							// A null reply is treated as a network failure.
							String response = NetworkHandler.sendBFDXml(data,
									context);
							String responseSplitted[] = null;
							if (response != null) {
								responseSplitted = response.split("%");
							}

							if (response == null) {
								Message msg = callBackHandler
										.obtainMessage(4);
								Bundle b = new Bundle();
								b.putString(RESULT, "BFD Failed ! Please Check Your Newtwork Connection.");
								msg.setData(b);
								callBackHandler.sendMessage(msg);
								
							} else if (responseSplitted[0].equalsIgnoreCase("null")
									&& responseSplitted[1].equalsIgnoreCase("00")) {

								// Success means field 0 is "null" and field 1 is "00"; the ranks
								// are fields 3 up to the one before the last. For example,
								// "null%00%x%LEFT_THUMB-1%RIGHT_INDEX-2%end" splits into six
								// fields, so i runs over 3 and 4 and gives two rank lines.
								for (int i = 3; i < responseSplitted.length-1; i++) {
									ranks.append(responseSplitted[i] + "\n");
								}
								// Message 0 on the success handler opens the ranking dialog.
								Message msg = callBackHandlerSuccess
										.obtainMessage(0);
								Bundle b = new Bundle();
								b.putString(RESULT, "The BFD was Successful " + "\n"
										+ "the Best Fingers and rank-" + "\n"
										+ ranks.toString());

								msg.setData(b);
								callBackHandlerSuccess.sendMessage(msg);
							} else {
								// Any other reply shows field 2 as the reason, followed by a fixed
								// list of possible causes.
								Message msg = callBackHandler
										.obtainMessage(4);
								Bundle b = new Bundle();
								b.putString(
										RESULT,
										(responseSplitted[2])
												+ "\n Reasons could be:\nNo Network connection\nAadhaar number not registered in the test server\nAny other failure");
								msg.setData(b);
								callBackHandler.sendMessage(msg);
							}
							// Closes the progress dialog once the result message has been posted.
							DialogUtil.dismissDialog();
						}
					}.start();
				}
			}
		}
	};

	/**
	 * Drops both finger lists and the match list, then closes the screen.
	 */
	OnClickListener BackListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			fingerPosition = null;
			fingerPrints = null;
			fingersForMatchFP = null;
			finish();
		}
	};


	/**
	 * Sleeps for the given time in milliseconds
	 */
	private void delay(long time) {
		// An interrupt is ignored, so the sleep just ends early.
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {

		}
	}


	/**
	 * All ten finger listeners follow the same pattern, with slot = finger number - 1; this one
	 * uses slot 0 and finger 1.
	 */
	OnClickListener leftThumbListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// There are three paths: file mode opens the chooser, device mode captures when
			// connected, and otherwise the user sees "Device Not Connected".
			if (!isImpressUsed) {
				AuthenticateAadhar.speak("Please choose the finger print file", TextToSpeech.QUEUE_FLUSH, null);
				// The slot is cleared before the chooser opens, so onActivityResult can tell a
				// failed read by the slot still being null.
				fingerPrints.set(0, null);
				fingerPosition.set(0, "");
				FINGER_NUMBER =1;
				FINGER_POSITION= LEFT_THUMB;
				Intent intent = Intent.createChooser(FileUtils.createGetContentIntent(), CHOOSER_TITLE);
				startActivityForResult(intent, FILE_CHOOSER);
			} 

			else if (AuthenticateAadhar.connected) {
				// A 200 ms vibration prompts the user to place the finger.
				Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(200);
				DialogUtil.progressDialog(context, "Please Keep Left Thumb finger on FPS...");
				AuthenticateAadhar.speak("Please Keep Left Thumb finger on F P S", TextToSpeech.QUEUE_FLUSH, null);
				// Capture blocks on the device, so it runs on its own thread. The slot is cleared
				// first because captureUnique matches against every stored print, and an old print
				// of this same finger would otherwise be reported as a duplicate of itself.
				new Thread() {
					public void run() {
						fingerPrints.set(0, null);
						fingerPosition.set(0, "");
						captureUnique(1,LEFT_THUMB);
						// The dialog closes after every capture outcome, since captureUnique
						// catches its own exceptions.
						DialogUtil.dismissDialog();

					}
				}.start();
			} else {
				Toast toast = Toast.makeText(context, "Device Not Connected",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}
	};

	/**
	 * Left index finger: slot 1, finger number 2.
	 */
	OnClickListener leftIndexListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!isImpressUsed) {
				AuthenticateAadhar.speak("Please choose the finger print file", TextToSpeech.QUEUE_FLUSH, null);
				fingerPrints.set(1, null);
				fingerPosition.set(1, "");
				FINGER_NUMBER =2;
				FINGER_POSITION= LEFT_INDEX;
				Intent intent = Intent.createChooser(FileUtils.createGetContentIntent(), CHOOSER_TITLE);
				startActivityForResult(intent, FILE_CHOOSER);
			} 
			else if (AuthenticateAadhar.connected) {
				Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(200);
				DialogUtil.progressDialog(context, "Please Keep Left Index finger on FPS...");
				AuthenticateAadhar.speak("Please Keep Left Index finger on F P S", TextToSpeech.QUEUE_FLUSH, null);
				new Thread() {
					public void run() {
						fingerPrints.set(1, null);
						fingerPosition.set(1, "");
						captureUnique(2,LEFT_INDEX);
						DialogUtil.dismissDialog();

					}
				}.start();
			} else {
				Toast toast = Toast.makeText(context, "Device Not Connected",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	};

	/**
	 * Left middle finger: slot 2, finger number 3.
	 */
	OnClickListener leftMiddleListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			if (!isImpressUsed) {
				AuthenticateAadhar.speak("Please choose the finger print file", TextToSpeech.QUEUE_FLUSH, null);
				fingerPrints.set(2, null);
				fingerPosition.set(2, "");
				FINGER_NUMBER =3;
				FINGER_POSITION= LEFT_MIDDLE;
				Intent intent = Intent.createChooser(FileUtils.createGetContentIntent(), CHOOSER_TITLE);
				startActivityForResult(intent, FILE_CHOOSER);
			} 
			else if (AuthenticateAadhar.connected) {
				Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(200);
				DialogUtil.progressDialog(context, "Please Keep Left Middle finger on FPS...");
				AuthenticateAadhar.speak("Please Keep Left Middle finger on F P S", TextToSpeech.QUEUE_FLUSH, null);
				new Thread() {
					public void run() {
						fingerPrints.set(2, null);
						fingerPosition.set(2, "");
						captureUnique(3,LEFT_MIDDLE);
						DialogUtil.dismissDialog();

					}
				}.start();
			} else {
				Toast toast = Toast.makeText(context, "Device Not Connected",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	};

	/**
	 * Left ring finger: slot 3, finger number 4.
	 */
	OnClickListener leftRingListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!isImpressUsed) {
				AuthenticateAadhar.speak("Please choose the finger print file", TextToSpeech.QUEUE_FLUSH, null);
				fingerPrints.set(3, null);
				fingerPosition.set(3, "");
				FINGER_NUMBER =4;
				FINGER_POSITION= LEFT_RING;
				Intent intent = Intent.createChooser(FileUtils.createGetContentIntent(), CHOOSER_TITLE);
				startActivityForResult(intent, FILE_CHOOSER);
			} 
			else if (AuthenticateAadhar.connected) {
				Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(200);
				DialogUtil.progressDialog(context, "Please Keep Left Ring finger on FPS...");
				AuthenticateAadhar.speak("Please Keep Left Ring finger on F P S", TextToSpeech.QUEUE_FLUSH, null);
				new Thread() {
					public void run() {
						fingerPrints.set(3, null);
						fingerPosition.set(3, "");
						captureUnique(4,LEFT_RING);
						DialogUtil.dismissDialog();

					}
				}.start();
			} else {
				Toast toast = Toast.makeText(context, "Device Not Connected",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}
	};

	/**
	 * Left little finger: slot 4, finger number 5.
	 */
	OnClickListener leftLittleListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!isImpressUsed) {
				AuthenticateAadhar.speak("Please choose the finger print file", TextToSpeech.QUEUE_FLUSH, null);
				fingerPrints.set(4, null);
				fingerPosition.set(4, "");
				FINGER_NUMBER =5;
				FINGER_POSITION= LEFT_LITTLE;
				Intent intent = Intent.createChooser(FileUtils.createGetContentIntent(), CHOOSER_TITLE);
				startActivityForResult(intent, FILE_CHOOSER);
			} 
			else if (AuthenticateAadhar.connected) {
				Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(200);
				DialogUtil.progressDialog(context, "Please Keep Left Little finger on FPS...");
				AuthenticateAadhar.speak("Please Keep Left Little finger on F P S", TextToSpeech.QUEUE_FLUSH, null);
				new Thread() {
					public void run() {
						fingerPrints.set(4, null);
						fingerPosition.set(4, "");
						captureUnique(5,LEFT_LITTLE);
						DialogUtil.dismissDialog();

					}
				}.start();
			} else {
				Toast toast = Toast.makeText(context, "Device Not Connected",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	};

	/**
	 * Right thumb: slot 5, finger number 6.
	 */
	OnClickListener rightThumbListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!isImpressUsed) {
				AuthenticateAadhar.speak("Please choose the finger print file", TextToSpeech.QUEUE_FLUSH, null);
				fingerPrints.set(5, null);
				fingerPosition.set(5, "");
				FINGER_NUMBER =6;
				FINGER_POSITION= RIGHT_THUMB;
				Intent intent = Intent.createChooser(FileUtils.createGetContentIntent(), CHOOSER_TITLE);
				startActivityForResult(intent, FILE_CHOOSER);
			} 
			else if (AuthenticateAadhar.connected) {
				Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(200);
				DialogUtil.progressDialog(context, "Please Keep Right Thumb finger on FPS...");
				AuthenticateAadhar.speak("Please Keep Right Thumb finger on F P S", TextToSpeech.QUEUE_FLUSH, null);
				new Thread() {
					public void run() {
						fingerPrints.set(5, null);
						fingerPosition.set(5, "");
						captureUnique(6,RIGHT_THUMB);
						DialogUtil.dismissDialog();

					}
				}.start();
			} else {
				Toast toast = Toast.makeText(context, "Device Not Connected",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}
	};

	/**
	 * Right index finger: slot 6, finger number 7.
	 */
	OnClickListener rightIndexListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!isImpressUsed) {
				AuthenticateAadhar.speak("Please choose the finger print file", TextToSpeech.QUEUE_FLUSH, null);
				fingerPrints.set(6, null);
				fingerPosition.set(6, "");
				FINGER_NUMBER =7;
				FINGER_POSITION= RIGHT_INDEX;
				Intent intent = Intent.createChooser(FileUtils.createGetContentIntent(), CHOOSER_TITLE);
				startActivityForResult(intent, FILE_CHOOSER);
			} 
			else if (AuthenticateAadhar.connected) {
				Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(200);
				DialogUtil.progressDialog(context, "Please Keep Right Index finger on FPS...");
				AuthenticateAadhar.speak("Please Keep Right Index finger on F P S", TextToSpeech.QUEUE_FLUSH, null);
				new Thread() {
					public void run() {
						fingerPrints.set(6, null);
						fingerPosition.set(6, "");
						captureUnique(7,RIGHT_INDEX);
						DialogUtil.dismissDialog();

					}
				}.start();
			} else {
				Toast toast = Toast.makeText(context, "Device Not Connected",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}
	};

	/**
	 * Right middle finger: slot 7, finger number 8.
	 */
	OnClickListener rightMiddleListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!isImpressUsed) {
				AuthenticateAadhar.speak("Please choose the finger print file", TextToSpeech.QUEUE_FLUSH, null);
				fingerPrints.set(7, null);
				fingerPosition.set(7, "");
				FINGER_NUMBER =8;
				FINGER_POSITION= RIGHT_MIDDLE;
				Intent intent = Intent.createChooser(FileUtils.createGetContentIntent(), CHOOSER_TITLE);
				startActivityForResult(intent, FILE_CHOOSER);
			} 
			else if (AuthenticateAadhar.connected) {
				Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(200);
				DialogUtil.progressDialog(context, "Please Keep Right Middle finger on FPS...");
				AuthenticateAadhar.speak("Please Keep Right Middle finger on F P S", TextToSpeech.QUEUE_FLUSH, null);
				new Thread() {
					public void run() {
						fingerPrints.set(7, null);
						fingerPosition.set(7, "");
						captureUnique(8,RIGHT_MIDDLE);
						DialogUtil.dismissDialog();

					}
				}.start();
			} else {
				Toast toast = Toast.makeText(context, "Device Not Connected",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	};

	/**
	 * Right ring finger: slot 8, finger number 9.
	 */
	OnClickListener rightRingListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!isImpressUsed) {
				AuthenticateAadhar.speak("Please choose the finger print file", TextToSpeech.QUEUE_FLUSH, null);
				fingerPrints.set(8, null);
				fingerPosition.set(8, "");
				FINGER_NUMBER =9;
				FINGER_POSITION= RIGHT_RING;
				Intent intent = Intent.createChooser(FileUtils.createGetContentIntent(), CHOOSER_TITLE);
				startActivityForResult(intent, FILE_CHOOSER);
			} 
			else if (AuthenticateAadhar.connected) {
				Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(200);
				DialogUtil.progressDialog(context, "Please Keep Right Ring finger on FPS...");
				AuthenticateAadhar.speak("Please Keep Right Ring finger on F P S", TextToSpeech.QUEUE_FLUSH, null);
				new Thread() {
					public void run() {
						fingerPrints.set(8, null);
						fingerPosition.set(8, "");
						captureUnique(9,RIGHT_RING);
						DialogUtil.dismissDialog();

					}
				}.start();
			} else {
				Toast toast = Toast.makeText(context, "Device Not Connected",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}
	};

	/**
	 * Right little finger: slot 9, finger number 10.
	 */
	OnClickListener rightLittleListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!isImpressUsed) {
				AuthenticateAadhar.speak("Please choose the finger print file", TextToSpeech.QUEUE_FLUSH, null);
				fingerPrints.set(9, null);
				fingerPosition.set(9, "");
				FINGER_NUMBER =10;
				FINGER_POSITION= RIGHT_LITTLE;
				Intent intent = Intent.createChooser(FileUtils.createGetContentIntent(), CHOOSER_TITLE);
				startActivityForResult(intent, FILE_CHOOSER);
			} 
			else if (AuthenticateAadhar.connected) {
				Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(200);
				DialogUtil.progressDialog(context, "Please Keep Right Little finger on FPS...");
				AuthenticateAadhar.speak("Please Keep Right Little finger on F P S", TextToSpeech.QUEUE_FLUSH, null);
				new Thread() {
					public void run() {
						fingerPrints.set(9, null);
						fingerPosition.set(9, "");
						captureUnique(10,RIGHT_LITTLE);
						DialogUtil.dismissDialog();

					}
				}.start();
			} else {
				Toast toast = Toast.makeText(context, "Device Not Connected",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	};


	/**
	 * Runs on a worker thread. It enters device mode, captures under the timeout, compares the
	 * print with the stored prints and stores it only if it is unique. It returns true only when
	 * the print is stored, and it reports every outcome through a handler message.
	 */
	private boolean captureUnique(int fingerNo,String finger) {
		if (AuthenticateAadhar.connected) {
			try {
				// A new FPS object wraps the shared Bluetooth handler for each capture; finally
				// uses it to leave device mode.
				fps = new FPS(ConnectActivity.bluetoothDeviceHandler);
				fps.enterFPSMode();
				System.out.println("Finger NO " + fingerNo);
				// The timer is armed just before the blocking capture; if no print comes within
				// TimeOut, the task posts a failure.
				startTimer();
				byte[] bestFinger = fps.captureFP();
				cancelTimer();
				// A null capture stores nothing, so the slot the listener cleared stays empty.
				if (bestFinger == null) {

					Message msg = callBackHandler
							.obtainMessage(0);
					Bundle b = new Bundle();
					b.putString(RESULT, "Capture Failed !");
					msg.setData(b);
					callBackHandler.sendMessage(msg);
				} else {

					delay(2000);
					// For example, with slots 0 and 6 filled this gives fingersForMatchFP [print0,
					// print6] and vectorPostion [LEFT_THUMB, RIGHT_INDEX].
					fingersForMatchFP = new Vector();
					vectorPostion = new Vector();
					for (int i = 0; i < 10; i++) {

						if (fingerPrints.get(i) != null) {
							fingersForMatchFP
									.add((byte[]) (fingerPrints.get(i)));
							vectorPostion.add((fingerPosition.get(i))
									.toString());
						}
					}

					// The matcher runs only when at least one print is stored; the first print is
					// stored without a comparison.
					if (fingersForMatchFP.size() >= 1) { 
						System.out.println("No of Finger Prints "
								+ fingerPrints.size());
						// The code reads ret this way: 0 means no match, a positive value is the
						// 1-based position of the matching stored print, and a negative value is a
						// device error.
						int ret = fps.matchFP(bestFinger, fingersForMatchFP);
						System.out.println("ret for match fp "+ret);
						if (ret == 0) {
							System.out.println("captures successfully MFP");
							// The print goes into slot fingerNo - 1; for example finger 7 goes to
							// slot 6. The message's what value is fingerNo, which picks the image
							// to update.
							fingerPrints.set(fingerNo - 1, bestFinger);
							fingerPosition.set(fingerNo - 1,finger);
							System.out.println("FInger NO : "+fingerNo);
							// The accepted template is written to LogMsg as hex, together with its
							// finger number.
							LogMsg.addLog("******\nFinger NO : "+fingerNo+"\n Template "+HexString.bufferToHex(bestFinger));
							LogMsg.addLog("******");
							Message msg = callBackHandlerCaptureSuccess
									.obtainMessage(fingerNo);
							Bundle b = new Bundle();
							b.putString(RESULT, "Capture Successful!");
							msg.setData(b);
							callBackHandlerCaptureSuccess.sendMessage(msg);
							return true;
						} else if (ret > 0) { // duplicate
							System.out.println("Duplicate finger");
							cancelTimer();
							Message msg = callBackHandler.obtainMessage(0);
							Bundle b = new Bundle();
							b.putString(RESULT, "Duplicate with "
									+ vectorPostion.get(ret - 1).toString());
							msg.setData(b);
							callBackHandler.sendMessage(msg);
							return false;
						} else {// error in device
							// The device's return message and code go only to standard output; the
							// user sees "Capture Failed !".
							cancelTimer();
							System.out.println("match fp failed "
									+ fps.getReturnMsgStr() + "return code "
									+ fps.getReturnCode());
							Message msg = callBackHandler
									.obtainMessage(0);
							Bundle b = new Bundle();
							b.putString(RESULT, "Capture Failed !");
							msg.setData(b);
							callBackHandler.sendMessage(msg);
							return false;
						}
					}
					else {
						// The first stored print needs no check because there is nothing to
						// compare it with.
						System.out.println("captures successfully");
						fingerPrints.set(fingerNo - 1, bestFinger);
						fingerPosition.set(fingerNo - 1, finger);
						Message msg = callBackHandlerCaptureSuccess
								.obtainMessage(fingerNo);
						Bundle b = new Bundle();
						b.putString(RESULT, "Capture Successful!");
						msg.setData(b);
						callBackHandlerCaptureSuccess.sendMessage(msg);

						return true;
					}

				}
			} catch (Exception e) {
				// Any exception, including one from the device calls, ends as "Capture Failed !"
				// with the timer cancelled.
				cancelTimer();
				Message msg = callBackHandler.obtainMessage(0);
				Bundle b = new Bundle();
				b.putString(RESULT, "Capture Failed !");
				msg.setData(b);
				callBackHandler.sendMessage(msg);
				return false;
			} finally {
				// The finally block also runs before each return in the try, so device mode is
				// always left once fps exists.
				if (fps != null) {
					fps.exitFPSMode();
				}
			}
		} else {
			// This branch is reached only if the device drops between the listener's check and
			// this call.
			Toast toast = Toast.makeText(context, "Device Not Connected",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		return false;
	}

	/**
	 * Each call makes a new Timer and schedules the one-shot task after TimeOut milliseconds.
	 */
	private void startTimer() {
		try {
			timer = new Timer();
			task = timeOutTask();
			timer.schedule(task, TimeOut);
		} catch (Exception e) {
			System.out.println("excetion in start timer" + e);
		}
	}

	/**
	 * After this both fields are null, so a second call, from a branch or from the timeout task
	 * itself, skips the cancel.
	 */
	private void cancelTimer() {
		try {
			if (timer != null) {
				System.out.println("Timer canceled");
				timer.cancel();
			}
			task = null;
			timer = null;
		} catch (Exception e) {
			System.out.println("excetion in cancel timer" + e);
		}
	}

	/**
	 * The task runs on the Timer's own thread, so it reaches the UI through callBackHandler; it
	 * does not stop a capture that is still blocked.
	 */
	public TimerTask timeOutTask(){
		TimerTask timer = new TimerTask() {
			@Override
			public void run() {
				System.out.println("No response from device timer task called");
				cancelTimer();
				DialogUtil.dismissDialog();
				Message msg = callBackHandler.obtainMessage(0);
				Bundle b = new Bundle();
				b.putString(RESULT, "Fps Capture failed! Check Device and Try Again!");
				msg.setData(b);
				callBackHandler.sendMessage(msg);
			}
		};
		return timer;
	}
	
	/**
	 * CallBackHandler - Success
	 *
	 */
	private final Handler callBackHandlerCaptureSuccess = new Handler() {

		// The what value is a finger number from 1 to 10. Speech depends on the mode, then the
		// matching image is set clickable and changed. Left and right share one picture per
		// finger, so what 2 and what 7 both use gtwo. Other values only speak.
		public void handleMessage(Message msg) {
					System.out.println("msg what "+msg.what);


			if (isImpressUsed) {
				AuthenticateAadhar.speak("Capture Successful", TextToSpeech.QUEUE_FLUSH, null);
			} else {
				AuthenticateAadhar.speak("Finger Print File Upload Successful", TextToSpeech.QUEUE_FLUSH, null);
			}
			switch (msg.what) {


			case 1:
				try {
					System.out.println("inside case 1");
					DialogUtil.showAlert(context, "Result", msg.getData()
							.getString(RESULT), R.drawable.aadhar);
					leftThumb.setClickable(true);
					leftThumb.setImageResource(R.drawable.gone);
				} catch (Exception e) {
					
				}
				break;

			case 2:
				try {
					System.out.println("inside case 2");
					DialogUtil.showAlert(context, "Result", msg.getData()
							.getString(RESULT), R.drawable.aadhar);
					leftIndex.setClickable(true);
					leftIndex.setImageResource(R.drawable.gtwo);
				} catch (Exception e) {
					
				}
				break;

			case 3:
				try {
					System.out.println("inside case 3");
					DialogUtil.showAlert(context, "Result", msg.getData()
							.getString(RESULT), R.drawable.aadhar);
					leftMiddle.setClickable(true);
					leftMiddle.setImageResource(R.drawable.gthree);
				} catch (Exception e) {
					
				}
				break;

			case 4:
				try {
					System.out.println("inside case 4");
					DialogUtil.showAlert(context, "Result", msg.getData()
							.getString(RESULT), R.drawable.aadhar);
					leftRing.setClickable(true);
					leftRing.setImageResource(R.drawable.gfour);
				} catch (Exception e) {
					
				}
				break;

			case 5:
				try {
					DialogUtil.showAlert(context, "Result", msg.getData()
							.getString(RESULT), R.drawable.aadhar);
					leftLittle.setClickable(true);
					leftLittle.setImageResource(R.drawable.gfive);
				} catch (Exception e) {
					
				}
				break;

			case 6:
				try {
					System.out.println("inside case 6");
					DialogUtil.showAlert(context, "Result", msg.getData()
							.getString(RESULT), R.drawable.aadhar);
					rightThumb.setClickable(true);
					rightThumb.setImageResource(R.drawable.gone);
				} catch (Exception e) {
					
				}
				break;		

			case 7:
				try {
					DialogUtil.showAlert(context, "Result", msg.getData()
							.getString(RESULT), R.drawable.aadhar);
					rightIndex.setClickable(true);
					rightIndex.setImageResource(R.drawable.gtwo);
				} catch (Exception e) {
					
				}
				break;		

			case 8:
				try {
					DialogUtil.showAlert(context, "Result", msg.getData()
							.getString(RESULT), R.drawable.aadhar);
					rightMiddle.setClickable(true);
					rightMiddle.setImageResource(R.drawable.gthree);
				} catch (Exception e) {
					
				}
				break;		

			case 9:
				try {
					DialogUtil.showAlert(context, "Result", msg.getData()
							.getString(RESULT), R.drawable.aadhar);
					rightRing.setClickable(true);
					rightRing.setImageResource(R.drawable.gfour);
				} catch (Exception e) {
					
				}
				break;			

			case 10:
				try {
					DialogUtil.showAlert(context, "Result", msg.getData()
							.getString(RESULT), R.drawable.aadhar);
					rightLittle.setClickable(true);
					rightLittle.setImageResource(R.drawable.gfive);
				} catch (Exception e) {
					
				}
				break;			

			default:
				// Do Nothing
				break;
			}
		}
	};

	/**
	 * Call back handler for BFD - Success
	 * 
	 */
	private final Handler callBackHandlerSuccess = new Handler() {

		// Only what 0 is handled: it shows the ranking in a dialog built on the writedataauto
		// layout.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					AlertDialog.Builder b1 = new AlertDialog.Builder(context);
					LayoutInflater vi = LayoutInflater.from(context);
					View v = vi.inflate(R.layout.writedataauto, null);
					b1.setView(v);
					b1.setTitle("Result");
					b1.setMessage(msg.getData().getString(RESULT));
					b1.setIcon(R.drawable.aadhar);
					// OK shows the interstitial if one is loaded, then starts loading the next
					// one.
					b1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							if (interstitialAd.isReady()) {
								interstitialAd.show();
								AdRequest adRequest = new AdRequest();
								interstitialAd.loadAd(adRequest);
							}
						}
					});
					b1.create();
					b1.show();
				} catch (Exception e) {
				}
				break;

			default:
				// Do Nothing
			}
		}
	};
	/*
	 * Call back handler for errors and results
	 *  
	 */
	private final Handler callBackHandler = new Handler() {

		// What 0 speaks and shows the text, what 1 shows it under a duplicate title, what 2 offers
		// Re-print and Cancel buttons with empty actions, and what 4 speaks and shows an ad-backed
		// OK dialog. This class sends only 0 and 4.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					AuthenticateAadhar.speak(msg.getData().getString(RESULT), TextToSpeech.QUEUE_FLUSH, null);
					DialogUtil.showAlert(context, "result",
							msg.getData().getString(RESULT), R.drawable.aadhar);
				} catch (Exception e) {

				}
				break;

			case 1:
				try {
					AuthenticateAadhar.speak(msg.getData().getString(RESULT), TextToSpeech.QUEUE_FLUSH, null);
					DialogUtil.showAlert(context, "Duplicate Finger", msg
							.getData().getString(RESULT), R.drawable.aadhar);
				} catch (Exception e) {

				}
				break;

			case 2:
				try {
					AlertDialog.Builder b1 = new AlertDialog.Builder(context);
					LayoutInflater vi = LayoutInflater.from(context);
					View v = vi.inflate(R.layout.writedataauto, null);
					b1.setView(v);
					b1.setTitle("Result");
					b1.setMessage(msg.getData().getString(RESULT));
					b1.setIcon(R.drawable.aadhar);
					b1.setPositiveButton("Re-print",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							});
					b1.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									
								}
							});
					b1.create();
					b1.show();
				} catch (Exception e) {

				}
				break;
			case 4:
				try {
					// Used for submit failures, so the text is read aloud before the dialog opens.
					AuthenticateAadhar.speak(msg.getData().getString(RESULT), TextToSpeech.QUEUE_FLUSH, null);
					AlertDialog alertDialog;
					alertDialog = new AlertDialog.Builder(context).create();
					alertDialog.setTitle("Result");
					alertDialog.setMessage(msg.getData().getString(RESULT));
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							if (interstitialAd.isReady()) {
								interstitialAd.show();
								AdRequest adRequest = new AdRequest();
								interstitialAd.loadAd(adRequest);
							}
						}
					});
					alertDialog.setIcon(R.drawable.aadhar);
					alertDialog.show();
				} catch (Exception e) {

				}
				break;

			default:
				// Do Nothing
				break;
			}
		}
	};



	/**
	 * oncheck change listener for fps
	 */

	RadioGroup.OnCheckedChangeListener fpsChangedListener = new RadioGroup.OnCheckedChangeListener() {
		// The checked id is read back from the group itself; for example online sets device mode
		// and shows the connect button, and offline hides it.
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int checked = type.getCheckedRadioButtonId();
			switch (checked) {
			case R.id.offline:
				isImpressUsed = false;
				connect.setVisibility(View.GONE);
				break;
			case R.id.online:
				isImpressUsed = true;
				connect.setVisibility(View.VISIBLE);
				// The connect button is wired only in online mode; while offline it stays hidden.
				connect.setOnClickListener(ConnectListener);
				if (interstitialAd.isReady()) {
					interstitialAd.show();
					AdRequest adRequest = new AdRequest();
					interstitialAd.loadAd(adRequest);
				}
				break;
			}
		}
	};

	OnClickListener ConnectListener = new OnClickListener() {

		// Starts ConnectActivity only when no device is connected; otherwise it shows a toast.
		public void onClick(View v) {
			if (AuthenticateAadhar.connected) {
				Toast toast = Toast.makeText(context, "Device Already Connected",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				
				startActivity(new Intent(context, ConnectActivity.class));
			}
		}
	};
	/**
	 * Handles file-chooser results by filling the slot recorded in FINGER_NUMBER and
	 * FINGER_POSITION.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode)
		{
		case FILE_CHOOSER:
			// A cancelled chooser leaves the slot that the listener already cleared; a failed read
			// says so.
			if(resultCode == Activity.RESULT_OK)
			{
				// The chosen document's Uri is opened through the content resolver, so any
				// provider the chooser offers can supply the file.
				Uri uri = data.getData();
				String fileData = "";
				BufferedReader myReader = null;
				try {
					InputStream istream = getContentResolver().openInputStream(uri);
					InputStreamReader isreader = new InputStreamReader(istream);
					myReader = new BufferedReader(isreader);
					String aDataRow = "";
					// readLine drops line breaks, so a file holding "AB\nCD" becomes "ABCD".
					while((aDataRow = myReader.readLine())!= null)
						fileData += aDataRow;
					System.out.println("file data length "+fileData.length());
					// The file's text is stored as bytes in the platform default charset, without
					// any decoding.
					byte[] biosTemplate = fileData.getBytes();
					// For example, a tap on the right index finger set FINGER_NUMBER to 7, so the
					// bytes go to slot 6 with the label RIGHT_INDEX.
					fingerPrints.set(FINGER_NUMBER-1, biosTemplate);
					fingerPosition.set(FINGER_NUMBER-1,FINGER_POSITION);
					Message msg = callBackHandlerCaptureSuccess
							.obtainMessage(FINGER_NUMBER);
					Bundle b = new Bundle();
					b.putString(RESULT, "Finger Print reading from file Success");
					msg.setData(b);
					callBackHandlerCaptureSuccess.sendMessage(msg);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// myReader stays null when the open fails, so only a reader that was made gets closed.
					if (myReader != null)
						try {
							myReader.close();
						} catch (Exception e) {
						}
				}
				// The listener cleared this slot, so a slot still empty means the file could not be read.
				if (fingerPrints.get(FINGER_NUMBER-1) == null) {
					Message msg = callBackHandler.obtainMessage(0);
					Bundle b = new Bundle();
					b.putString(RESULT, "Finger Print reading from file Failed");
					msg.setData(b);
					callBackHandler.sendMessage(msg);
				}
			}
			break;
		}
		// Other request codes go straight to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
