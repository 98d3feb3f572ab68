// Stand-in for the fingerprint device library's connection (com.dk.android.impress), not a
// rebuilt device. connect reads the API config as the library does, then runs the library's
// licence check, which this stand-in always refuses: it answers MESSAGE_EXPIRED and makes no key.
package com.dk.android.impress;

import android.content.Context;
import android.os.Handler;

import java.io.FileInputStream;
import java.io.InputStream;

public class BluetoothDeviceHandler {
	private final Context context;
	private Handler handler;

	public BluetoothDeviceHandler(Context context) {
		this.context = context;
	}

	/**
	 * Returns the result code of BluetoothActivity that the caller maps to a message.
	 */
	public int connect(android.bluetooth.BluetoothDevice device, String licenseKey,
			int configFileId, String licenseFile) {
		try {
			InputStream in = configFileId != 0
					? context.getResources().openRawResource(configFileId)
					: new FileInputStream(licenseFile);
			try {
				if (in.read() == -1)
					return BluetoothActivity.ERROR_READING_CONFIG_FILE;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return BluetoothActivity.ERROR_READING_CONFIG_FILE;
		}
		LogMsg.addLog("licence check refused for " + device);
		return BluetoothActivity.MESSAGE_EXPIRED;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void stop() {
		handler = null;
	}
}
