// Stand-in for the fingerprint device library's sensor (com.dk.android.impress), not a rebuilt
// device: the template on the sensor is the content of the file named by the system property
// impress.sensor.file, so a test or a try can put a finger there.
package com.dk.android.impress;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

public class FPS {
	public static final String SENSOR_FILE_PROPERTY = "impress.sensor.file";
	private final BluetoothDeviceHandler handler;
	private int returnCode = 0;
	private String returnMsg = "";

	public FPS(BluetoothDeviceHandler handler) {
		this.handler = handler;
	}

	public void enterFPSMode() {
	}

	public void exitFPSMode() {
	}

	/**
	 * Returns the template on the sensor, or null with the return code and message set.
	 */
	public byte[] captureFP() {
		if (handler == null)
			return fail(-1, "Device not connected");
		try {
			byte[] template = Files.readAllBytes(new File(System.getProperty(SENSOR_FILE_PROPERTY, "")).toPath());
			if (template.length == 0)
				return fail(-2, "No finger on the sensor");
			returnCode = 0;
			returnMsg = "Capture successful";
			return template;
		} catch (Exception e) {
			return fail(-2, "No finger on the sensor");
		}
	}

	/**
	 * Returns the 1-based index of the stored template equal to the given one, 0 when none is,
	 * or -3 when there is nothing to match.
	 */
	public int matchFP(byte[] template, Vector templates) {
		if (template == null || templates == null) {
			fail(-3, "Invalid template");
			return -3;
		}
		returnCode = 0;
		returnMsg = "Match done";
		for (int i = 0; i < templates.size(); i++) {
			if (Arrays.equals(template, (byte[]) templates.elementAt(i)))
				return i + 1;
		}
		return 0;
	}

	private byte[] fail(int code, String message) {
		returnCode = code;
		returnMsg = message;
		return null;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public String getReturnMsgStr() {
		return returnMsg;
	}
}
