package com.dk.android.impress;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

/**
 * Short-lived activity: onCreate reads the extras, onResume connects, and the outcome goes back to
 * the caller as the result code.
 */
public class BluetoothActivity extends Activity {

	/**
	 * Message types sent from the BluetoothService Handler
	 */
	public static final String MESSAGE_HANDLER = "MESSAGE_HANDLER";
	
	/*
	 * Bundle key names
	 */
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
	public static final String LICENSE_FILE_ASSETS = "LICENSE_FILE_ASSETS";
	public static final String LICENSE_KEY = "LICENSE_KEY";
	
	public static final String API_CONFIG_FILE_ID = "API_CONFIG_FILE_ID";
	
	/*
	 * Artifacts for Impress
	 */
	public static final String BLUETOOTH_DEVICE_HANDLER = "BLUETOOTH_DEVICE_HANDLER";
	public static final String IMPRESS_NAME = "IMPRESS_NAME";
	
	// Intent request codes.
	private static final int REQUEST_ENABLE_BT = 0;
	
	/* 
	 * Error Codes
	 */
	public static final int DEVICE_NOT_FOUND = 1;
	/**
	 * These are returned as activity result codes, so they must stay distinct and clear of
	 * RESULT_OK (-1) and RESULT_CANCELED (0).
	 */
	public static final int BTADAPTER_NOT_AVAILABLE = 2;
	public static final int ENABLE_BT_FAILED = 3;
	public static final int MESSAGE_EXPIRED = 6;
	public static final int MESSAGE_NOT_CONNECTED = 7;
	public static final int MESSAGE_CONNECTION_LOST = 8;
	public static final int MESSAGE_CONNECTION_FAILED = 9;
	public static final int MESSAGE_NO_INTERNET_CONNECTION = 10;
	public static final int MESSAGE_GENERAL_ERROR = 11;
	public static final int ERROR_READING_CONFIG_FILE = 15;
	public static final int MESSAGE_CONNECTED = 12;
	public static final int MESSAGE_DEVICE_NOT_SUPPORTED = 14;

	/* 
	 * Member object for the bluetooth services
	 */
	private static BluetoothDeviceHandler bluetoothDeviceHandler = null;

	Context mContext;
	private String impressName;
	private int configFileId = 0;
	private String licensceFileExternal;
	private String license;

	private Button button = null;

	// Local Bluetooth adapter
	private BluetoothAdapter mAdapter;

	// Remote Impress device
	private BluetoothDevice mDevice = null;
	private boolean deviceFound = false;
	
	
	/**
	 * Reads the device address, config file id, license file and license key
	 * from the intent extras and looks up the remote device.
	 * On failure the activity finishes with MESSAGE_GENERAL_ERROR.
	 */

	@Override   //since we are overriding a default action
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		Intent myIntent = getIntent(); // gets the previously created intent
			mContext = this;
		
		// Cleared so getBluetoothDeviceHandler returns null until connectToImpress builds a new
		// handler.
		bluetoothDeviceHandler = null;

		// Get local Bluetooth adapter
		mAdapter = BluetoothAdapter.getDefaultAdapter();
		
		try {
			impressName = myIntent.getExtras().getString(IMPRESS_NAME);
			// A failure here is swallowed and leaves configFileId at 0, which selects the
			// license-file path below.
			try{
				configFileId = myIntent.getExtras().getInt(API_CONFIG_FILE_ID);
			} catch (Exception e) {
			}
			
			System.out.println("configFileId " + configFileId);
			if(configFileId == 0){
				licensceFileExternal = myIntent.getExtras().getString(LICENSE_FILE_ASSETS);
				System.out.println("licensceFileExternal " + licensceFileExternal);
			}
			license = myIntent.getExtras().getString(LICENSE_KEY);
				
			// impressName must be a Bluetooth hardware address. A malformed one, missing extras or
			// a device with no adapter all land in the catch below.
			mDevice = mAdapter.getRemoteDevice(impressName);
			
		} catch (Exception e) {
			System.out.println("exception " + e);
			Intent resultIntent = new Intent();
			setResult(MESSAGE_GENERAL_ERROR, resultIntent);
			// Finishing inside onCreate means onResume is not reached, so no connect is attempted.
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		connectToImpress();
		
	} 

	public static BluetoothDeviceHandler getBluetoothDeviceHandler() {
		return bluetoothDeviceHandler;
	}
	

	private void connectToImpress() {
		
		Intent resultIntent = new Intent();

		/*
		 * For initializing the value in Bluetooth Activity and not in get Bluetooth Service Method
		 */
		
		bluetoothDeviceHandler = new BluetoothDeviceHandler(getApplicationContext());
		// Logs only whether a key was given, not the key itself.
		System.out.println("licence " + (license != null ? "provided" : "null"));
		System.out.println("licensceFileExternal " + licensceFileExternal);
		int result = bluetoothDeviceHandler.connect(mDevice,
				license,
				configFileId,
				licensceFileExternal);
		
		// Whatever connect returns becomes the result code the caller sees.
		setResult(result, resultIntent);
		
		finish();
	}

}
