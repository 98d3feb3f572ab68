/*
 * Connects to an external Bluetooth device through the com.dk.android.impress library, records the
 * outcome in the shared AuthenticateAadhar.connected flag and then finishes. Control runs as a
 * chain of activity results. onCreate checks the adapter, and an enable request comes back as
 * REQUEST_ENABLE_BT. The device picker then comes back as REQUEST_CONNECT_DEVICE with an address,
 * and the library's BluetoothActivity comes back as REQUEST_INITIALIZE with a status code. On
 * success the library's device handler is stored in a static field and given mHandler, so later
 * link events still reach this class. Most failure paths show a toast and finish the activity.
 */
package com.fenvevo.aadhaar;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dk.android.impress.BluetoothActivity;
import com.dk.android.impress.BluetoothDeviceHandler;

public class ConnectActivity extends Activity {
	
	public static final String BARCODESCANNERMODULE = "BarCode Scanner";

	public static final String PRIMARYSMARTCARDMODULE = "Primary SmartCard";

	public static final String SECONDARYSMARTCARDMODULE = "Secondary SmartCard";

	public static final String PRINTERMODULE = "";

	public static final String MAGCARDMODULE = "Magnetic Card";

	public static final String FPSMODULE = "FPS";

	public static final String SERIALPORTMODULE = "Serial Port";

	public static final String GPSMODULE = "GPS";

	public static final String DEVICE_NAME = "device_name";

	public static final String TOAST = "toast";

	/**
	 * This is the request code for the library's BluetoothActivity. Its value 0 is distinct from 1
	 * and 2 below, and onActivityResult checks it first.
	 */
	public static final int REQUEST_INITIALIZE = 0;

	// Intent request codes

	private static final int REQUEST_CONNECT_DEVICE = 1;

	private static final int REQUEST_ENABLE_BT = 2;

	/**
	 * These public static fields stay set after this activity finishes.
	 */
	public static BluetoothAdapter mBluetoothAdapter = null;

	public static BluetoothDevice connectedBluetoothDevice = null;

	public static BluetoothDeviceHandler bluetoothDeviceHandler = null;

	/**
	 * These codes are defined here for mHandler and share the msg.what space with the library's
	 * BluetoothActivity codes.
	 */
	public static final int MESSAGE_NOT_CONNECTED = 7;
	public static final int MESSAGE_CONNECTION_LOST = 8;
	public static final int MESSAGE_CONNECTION_FAILED = 9;

	public static String peripherals = "";
	private final String RESULT = "result";

	private Context context = null;

	private ProgressBar progressBar = null;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.connect);
		context = ConnectActivity.this;
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		progressBar.setVisibility(View.VISIBLE);
		StartBluetooth(); // Turn on adapter if not auto on
	}

	/**
	 * This handler receives events from the library's device handler once setHandler runs in
	 * onActivityResult. Every error code clears the connected flag, shows the text stored under
	 * the TOAST key and finishes.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// connection and device error messages from the device handler
			case MESSAGE_NOT_CONNECTED:
			case MESSAGE_CONNECTION_LOST:
			case MESSAGE_CONNECTION_FAILED:
			case BluetoothActivity.MESSAGE_NO_INTERNET_CONNECTION:
			case BluetoothActivity.MESSAGE_GENERAL_ERROR:
			case 13:
			case BluetoothActivity.MESSAGE_DEVICE_NOT_SUPPORTED:
				AuthenticateAadhar.connected = false;

				DialogUtil.dismissDialog();
				Toast toast = Toast.makeText(getApplicationContext(),
						msg.getData().getString(TOAST), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				finish();
				break;
			// connected
			case BluetoothActivity.MESSAGE_CONNECTED:
				handleConnectionSuccess();
				break;
			}
		}

	};

	/**
	 * Both mHandler and the REQUEST_INITIALIZE result path call this, so either connect signal
	 * marks the link as up in the same way.
	 */
	private void handleConnectionSuccess() {
		System.out.println("Client : inside case connected");
		AuthenticateAadhar.connected = true;
		
		try{
			// The calling thread pauses for one second before the progress bar is hidden; an
			// interruption is ignored and the method carries on.
			Thread.sleep(1000);
			}catch(Exception ex)
			{
				
			}

		progressBar.setVisibility(View.GONE);

		Toast toast1 = Toast.makeText(getApplicationContext(), "Connected to Impress Successfully",
				Toast.LENGTH_SHORT);
		toast1.setGravity(Gravity.CENTER, 0, 0);
		toast1.show();

		finish();

		return;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This is cleared on every result, so within this method only the MESSAGE_CONNECTED branch
		// sets it back to true.
		AuthenticateAadhar.connected = false;
		// Library results are handled here, and the method returns at the end of this block, so
		// these codes never reach the request-code switch below.
		if (requestCode == REQUEST_INITIALIZE) {

			DialogUtil.dismissDialog();
			// result codes returned by the library's BluetoothActivity
			switch (resultCode) {
			case BluetoothActivity.DEVICE_NOT_FOUND:
				DialogUtil.showToast(context, "Device Not found");
				finish();
				break;

			case BluetoothActivity.BTADAPTER_NOT_AVAILABLE:
				DialogUtil.showToast(context, "Bluetooth is not available");
				finish();

				break;
			// Unlike the other failures, this branch does not call finish(), so the activity stays
			// open with its progress bar still visible.
			case BluetoothActivity.ENABLE_BT_FAILED:
				DialogUtil.showToast(context, "Bluetooth enable failed");
				break;
			case BluetoothActivity.MESSAGE_EXPIRED:
				DialogUtil.showToast(context, "Library has expired");
				finish();
				break;
			case BluetoothActivity.MESSAGE_CONNECTION_FAILED:
				DialogUtil.showToast(context, "Connection to impress failed");
				finish();
				break;
			case BluetoothActivity.MESSAGE_NO_INTERNET_CONNECTION:
				DialogUtil.showToast(context,"Unable to check Internet connection Or No Internet Connection");
				finish();
				break;
			case BluetoothActivity.MESSAGE_GENERAL_ERROR:
				DialogUtil.showToast(context, "General error during connection");
				finish();
				break;
			case BluetoothActivity.MESSAGE_CONNECTED:

				// The handler is fetched and given mHandler before handleConnectionSuccess calls
				// finish(), so later link events from the device are posted to mHandler.
				bluetoothDeviceHandler = BluetoothActivity
						.getBluetoothDeviceHandler();
				bluetoothDeviceHandler.setHandler(mHandler);

				handleConnectionSuccess();
				return;
			case BluetoothActivity.MESSAGE_DEVICE_NOT_SUPPORTED:
				DialogUtil.showToast(context, "Device Not supported");
				finish();
				break;
			case BluetoothActivity.ERROR_READING_CONFIG_FILE:
				DialogUtil.showToast(context, "Error reading the config file from res/raw directory");
				finish();
				break;
			default:
				finish();
				break;
			}

			return;
		}

		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE:
			// When DeviceListActivity returns with a device to connect
			if (resultCode == Activity.RESULT_OK) {
				// Get the device MAC address
				String address = data.getExtras().getString(
						DeviceListActivity.EXTRA_DEVICE_ADDRESS);
				// The library gets the address as IMPRESS_NAME, plus the raw config resource id
				// and the licence key. Its result returns under REQUEST_INITIALIZE.
				Intent bluetoothActivityIntent = new Intent(
						getApplicationContext(), BluetoothActivity.class);
				bluetoothActivityIntent.putExtra("IMPRESS_NAME", address);
				bluetoothActivityIntent.putExtra("API_CONFIG_FILE_ID",
						R.raw.impressapiconfig_fenvevo);
				bluetoothActivityIntent.putExtra("LICENSE_KEY",
						"YOUR_LIBRARY_LICENSE_KEY");
				// DialogUtil.dismissDialog closes this dialog when the library result or an error
				// message arrives.
				DialogUtil
						.progressDialog(context,
								"Connecting Device...\nPlease Wait...");
				startActivityForResult(bluetoothActivityIntent,
						REQUEST_INITIALIZE);
			} else {
				finish();
				break;
			}
			break;
		case REQUEST_ENABLE_BT:
			// When the request to enable Bluetooth returns
			if (resultCode == Activity.RESULT_OK) {
				DialogUtil.showToast(context, "Bluetooth is now enabled");
				startBluetoothService();
			} else {
				// User did not enable Bluetooth or an error occurred
				DialogUtil.showToast(context,getString(R.string.bt_not_enabled_leaving));
				finish();
			}
		}
	}

	/**
	 * There are three outcomes. No adapter ends the activity. A disabled adapter asks the user to
	 * enable it and resumes in onActivityResult. An enabled adapter goes straight to the device
	 * picker.
	 */
	private void StartBluetooth() {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			Toast.makeText(getApplicationContext(), "Bluetooth is not available",
					Toast.LENGTH_LONG).show();

			finish();
		} else if (!mBluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
		} else {
			if (mBluetoothAdapter.isEnabled())
				startBluetoothService();
		}

	}

	/**
	 * The address chosen in DeviceListActivity returns through onActivityResult under
	 * REQUEST_CONNECT_DEVICE.
	 */
	private void startBluetoothService() {

		Intent serverIntent = new Intent(getApplicationContext(),
				DeviceListActivity.class);

		startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);

	}

}
