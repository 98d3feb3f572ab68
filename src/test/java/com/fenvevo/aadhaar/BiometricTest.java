/*
 * Tests biometric authentication and best finger detection with templates held in temp files. A
 * template is either picked through a content chooser or read by the device sensor from the file
 * named in a system property. Device tests skip connecting by setting
 * ConnectActivity.bluetoothDeviceHandler and AuthenticateAadhar.connected directly, and setUp
 * clears both so each test starts disconnected. The connect test follows the real chain of
 * results: the enable request, then the device list, then the device library's activity, whose
 * result ends the flow. Captured logs show that the number and the templates are never printed,
 * either raw or as hex.
 */
package com.fenvevo.aadhaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dk.android.impress.BluetoothActivity;
import com.dk.android.impress.BluetoothDeviceHandler;
import com.dk.android.impress.FPS;
import com.dk.android.impress.HexString;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/**
 * Biometric authentication, best finger detection, device connection and capture on the device,
 * from behind the licence check.
 */
@RunWith(RobolectricTestRunner.class)
public class BiometricTest {
	/**
	 * RIGHT_INDEX is the template that authenticates 999999990034 below, and LEFT_THUMB tops the
	 * best-finger ranking.
	 */
	private static final String LEFT_THUMB = "FMR-LT-8c41e0a7b35d92f6c0e1a4b7d3f58e20c9a1b6d4";
	private static final String RIGHT_INDEX = "FMR-RI-9e2c4a6b8d0f13579b1d3f5a7c9e0b2d4f6a8c1e";

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServer();
		// These static fields outlive a test in the same JVM, so they are reset here.
		ConnectActivity.bluetoothDeviceHandler = null;
		AuthenticateAadhar.connected = false;
	}

	private static File templateFile(String template) throws Exception {
		// The file holds the template bytes and is removed when the JVM exits.
		File file = File.createTempFile("template", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), template.getBytes());
		return file;
	}

	/**
	 * Connects the device as the test's own setup, behind the licence check that the device library
	 * refuses, with the sensor reading the template.
	 */
	private static void connectDeviceWithSensorTemplate(String template) throws Exception {
		// The handler is built on the application context, and the flag is set so the screens act
		// as after a real connection.
		ConnectActivity.bluetoothDeviceHandler = new BluetoothDeviceHandler(RuntimeEnvironment.getApplication());
		AuthenticateAadhar.connected = true;
		// The sensor reads the file at this path; the duplicate test later empties the property so
		// a capture fails.
		System.setProperty(FPS.SENSOR_FILE_PROPERTY, templateFile(template).getPath());
	}

	/** Clicks the view, then picks the template file in the chooser it opens. */
	private static String pickTemplate(Activity screen, int view, String template) throws Exception {
		screen.findViewById(view).performClick();
		// The click opens a chooser for a result, and the ACTION_GET_CONTENT intent is wrapped
		// inside it. The result carries the file's URI.
		IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
		Intent content = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(templateFile(template))));
		// Only the best-finger screen reports a file read with an alert, so for other screens this
		// returns null without waiting.
		return screen instanceof BFDActivity ? AppTestSupport.awaitAlert(before) : null;
	}

	private static String submit(Activity screen, int numberField, String number) throws Exception {
		((EditText) screen.findViewById(numberField)).setText(number);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		screen.findViewById(R.id.next).performClick();
		return AppTestSupport.awaitAlert(before);
	}

	@Test
	public void biometricAuthenticationSendsTheTemplateFromAFile() throws Exception {
		AuthenticateAadharBio bio = Robolectric.buildActivity(AuthenticateAadharBio.class).setup().get();
		ByteArrayOutputStream log = AppTestSupport.captureLog();
		pickTemplate(bio, R.id.fps_capture, RIGHT_INDEX);
		assertTrue(submit(bio, R.id.uuid, "999999990034").endsWith("Authentication Success !"));
		assertFalse(log.toString().contains("999999990034"));
		assertFalse(log.toString().contains(RIGHT_INDEX));
		// The hex form is checked as well, since a template could be logged encoded.
		assertFalse(log.toString().contains(HexString.bufferToHex(RIGHT_INDEX.getBytes())));
		// The XX template does not match the resident, so the same number now gets a biometric
		// mismatch.
		pickTemplate(bio, R.id.fps_capture, "FMR-XX-0000000000000000000000000000000000000000");
		assertTrue(submit(bio, R.id.uuid, "999999990034").endsWith("Biometric data did not match !"));
	}

	@Test
	public void bestFingerDetectionRanksTheFingersFromFiles() throws Exception {
		BFDActivity bfd = Robolectric.buildActivity(BFDActivity.class).setup().get();
		// Submitting before any finger is captured gives the capture-first message.
		assertEquals("Please Capture Finger prints first", submit(bfd, R.id.aadharid, "999999990034"));
		assertEquals("Finger Print reading from file Success", pickTemplate(bfd, R.id.leftthumb, LEFT_THUMB));
		ImageView leftThumb = (ImageView) bfd.findViewById(R.id.leftthumb);
		// A captured finger's image changes to the gone drawable.
		assertEquals(R.drawable.gone, shadowOf(leftThumb.getDrawable()).getCreatedFromResId());
		// RIGHT_INDEX with its last four characters changed still ranks second, after LEFT_THUMB.
		// The XX right thumb is not among the ranks listed.
		pickTemplate(bfd, R.id.rightindex, RIGHT_INDEX.replace("8c1e", "0000"));
		pickTemplate(bfd, R.id.rightthumb, "FMR-XX-0000000000000000000000000000000000000000");
		assertTrue(submit(bfd, R.id.aadharid, "999999990034")
				.endsWith("the Best Fingers and rank-\nLEFT_THUMB - rank 1\nRIGHT_INDEX - rank 2\n"));
		assertTrue(submit(bfd, R.id.aadharid, "999999990019").startsWith("Resident needs to re-enrol"));
		assertTrue(submit(bfd, R.id.aadharid, "000000000000").startsWith("Data is not registered"));
	}

	@Test
	public void connectFlowEndsInTheLicenceRefusal() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// The adapter is disabled so ConnectActivity first asks to enable it. The single bonded
		// device becomes the first row of the list.
		shadowOf(adapter).setEnabled(false);
		BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:AA:BB");
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		BFDActivity bfd = Robolectric.buildActivity(BFDActivity.class).setup().get();
		bfd.findViewById(R.id.online).performClick();
		bfd.findViewById(R.id.connect).performClick();
		ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class,
				shadowOf(bfd).getNextStartedActivity()).setup().get();

		IntentForResult enable = shadowOf(connect).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
		shadowOf(connect).receiveResult(enable.intent, Activity.RESULT_OK, null);

		IntentForResult list = shadowOf(connect).getNextStartedActivityForResult();
		DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class, list.intent).setup().get();
		ListView paired = (ListView) devices.findViewById(R.id.paired_devices);
		// Idling lets the list lay out its rows, so getChildAt(0) returns the device row.
		shadowOf(Looper.getMainLooper()).idle();
		paired.performItemClick(paired.getChildAt(0), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(devices).getResultCode());
		assertEquals("00:11:22:33:AA:BB",
				shadowOf(devices).getResultIntent().getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
		shadowOf(connect).receiveResult(list.intent, Activity.RESULT_OK, shadowOf(devices).getResultIntent());

		IntentForResult connecting = shadowOf(connect).getNextStartedActivityForResult();
		BluetoothActivity library = Robolectric.buildActivity(BluetoothActivity.class, connecting.intent).setup().get();
		// The library's activity finishes with MESSAGE_EXPIRED. Fed back to ConnectActivity, that
		// result shows the toast, finishes the screen and leaves the form disconnected.
		assertEquals(BluetoothActivity.MESSAGE_EXPIRED, shadowOf(library).getResultCode());
		shadowOf(connect).receiveResult(connecting.intent, shadowOf(library).getResultCode(), null);
		assertEquals("Library has expired", ShadowToast.getTextOfLatestToast());
		assertTrue(connect.isFinishing());
		assertEquals(false, AuthenticateAadhar.connected);
	}

	@Test
	public void deviceCaptureStoresAFingerAndRejectsADuplicate() throws Exception {
		connectDeviceWithSensorTemplate(LEFT_THUMB);
		BFDActivity bfd = Robolectric.buildActivity(BFDActivity.class).setup().get();
		// Switching to online makes a finger click capture from the sensor instead of opening the
		// chooser.
		bfd.findViewById(R.id.online).performClick();

		bfd.findViewById(R.id.leftthumb).performClick();
		assertEquals("Capture Successful!", AppTestSupport.awaitAlert(ShadowAlertDialog.getLatestAlertDialog()));
		ImageView leftThumb = (ImageView) bfd.findViewById(R.id.leftthumb);
		assertEquals(R.drawable.gone, shadowOf(leftThumb.getDrawable()).getCreatedFromResId());

		// The sensor reads the same template again, so a second finger is refused as a duplicate
		// of the one stored.
		bfd.findViewById(R.id.leftindex).performClick();
		assertEquals("Duplicate with LEFT_THUMB", AppTestSupport.awaitAlert(ShadowAlertDialog.getLatestAlertDialog()));

		// An empty path makes the sensor read fail, which gives the failure alert.
		System.setProperty(FPS.SENSOR_FILE_PROPERTY, "");
		bfd.findViewById(R.id.rightthumb).performClick();
		assertEquals("Capture Failed !", AppTestSupport.awaitAlert(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void biometricCaptureOnTheDeviceIsSent() throws Exception {
		connectDeviceWithSensorTemplate(RIGHT_INDEX);
		AuthenticateAadharBio bio = Robolectric.buildActivity(AuthenticateAadharBio.class).setup().get();
		bio.findViewById(R.id.online).performClick();
		// The finger captured on the device is what the next submit sends.
		bio.findViewById(R.id.fps_capture).performClick();
		assertTrue(AppTestSupport.awaitAlert(null).endsWith("Captured Finger Print Successfully"));
		assertTrue(submit(bio, R.id.uuid, "999999990034").endsWith("Authentication Success !"));
	}
}
