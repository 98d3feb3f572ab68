/*
 * Drives the authentication form under Robolectric against the local server that AppTestSupport
 * starts. It checks the server's answers to demographic data and the two address screens, whose
 * static strings go into the request. It also covers the date button, both sliding menus and what
 * their items start, spoken feedback, and the rating prompt. setUp builds a fresh form for each
 * test. awaitAlert runs the main looper while worker threads finish, so each answer arrives as an
 * alert message. Static values such as LeftMenuFragment.AUDIO and the server setting live on
 * across tests in the same JVM.
 */
package com.fenvevo.aadhaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Demographic authentication with the address screens, the menus, the about screens and the
 * rating prompt, through the authentication form.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticateAadharTest {
	private AuthenticateAadhar form;

	@Before
	public void setUp() throws Exception {
		// The server starts once per JVM, but this call sets the server property again each time.
		// That undoes the dead-port setting that the first test leaves behind.
		AppTestSupport.startServer();
		// Audio must be off before the form is built; the sound test depends on it starting off.
		LeftMenuFragment.AUDIO = false;
		form = Robolectric.buildActivity(AuthenticateAadhar.class).setup().get();
	}

	/**
	 * Fills the number and name fields, clicks next, and returns the message of the first alert
	 * that appears. The alert already showing is passed along, so an old answer is not returned.
	 */
	private String submit(String number, String name) throws InterruptedException {
		((EditText) form.findViewById(R.id.uuid)).setText(number);
		((EditText) form.findViewById(R.id.first_name)).setText(name);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		form.findViewById(R.id.next).performClick();
		return AppTestSupport.awaitAlert(before);
	}

	/**
	 * Robolectric only records started intents, so this checks the target class and builds that
	 * activity from the same intent, extras included.
	 */
	private <T extends Activity> T openStarted(Activity from, Class<T> type) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup().get();
	}

	@Test
	public void demographicAuthenticationAnswersWithTheServersCode() throws Exception {
		// The log is captured before any submit, so the checks below cover everything printed
		// while the number and name were sent.
		ByteArrayOutputStream log = AppTestSupport.captureLog();
		assertTrue(submit("999999990034", "Meera Nair").endsWith("Authentication Success !"));
		assertFalse(log.toString().contains("999999990034"));
		assertFalse(log.toString().contains("Meera Nair"));
		// One extra letter in the name turns success into a basic-attribute mismatch.
		assertTrue(submit("999999990034", "Meera Nairr").endsWith("Basic attributes of demographic data did not match !"));
		assertTrue(submit("000000000000", "").contains("Data is not registered or staging is not done"));
		// An 11-digit number is answered with the validation message.
		assertTrue(submit("99999999003", "Meera Nair").endsWith("Please enter valid aadhaar Number"));
		// Nothing listens on port 1 of the loopback address, so the request fails and the
		// no-response message shows.
		System.setProperty(NetworkHandler.SERVER_SETTING, "http://127.0.0.1:1");
		assertTrue(submit("999999990034", "Meera Nair").contains("No response From server"));
	}

	@Test
	public void personalAddressIsSentAfterPA() throws Exception {
		form.findViewById(R.id.pa).performClick();
		PersonalAddressActivity pa = openStarted(form, PersonalAddressActivity.class);
		((EditText) pa.findViewById(R.id.street_name)).setText("MG Road");
		((EditText) pa.findViewById(R.id.state_name)).setText("Karnataka");
		((EditText) pa.findViewById(R.id.pin_code)).setText("560038");
		pa.findViewById(R.id.ok).performClick();
		assertTrue(pa.isFinishing());
		// paData joins 11 fields with commas, and untouched fields appear as "null". The street is
		// fourth, the state tenth and the pin last.
		assertEquals("null,null,null,MG Road,null,null,null,null,null,Karnataka,560038", PersonalAddressActivity.paData);
		assertTrue(submit("999999990034", "").endsWith("Authentication Success !"));

		form.findViewById(R.id.na).performClick();
		form.findViewById(R.id.pa).performClick();
		pa = openStarted(form, PersonalAddressActivity.class);
		// The reopened screen still shows the earlier street and state, so only the pin changes in
		// the second request.
		assertEquals("MG Road", ((EditText) pa.findViewById(R.id.street_name)).getText().toString());
		assertEquals("Karnataka", ((EditText) pa.findViewById(R.id.state_name)).getText().toString());
		((EditText) pa.findViewById(R.id.pin_code)).setText("560001");
		pa.findViewById(R.id.ok).performClick();
		assertEquals("null,null,null,MG Road,null,null,null,null,null,Karnataka,560001", PersonalAddressActivity.paData);
		// The changed pin makes the server report an address mismatch while the number stays the
		// same.
		assertTrue(submit("999999990034", "").endsWith("Address attributes of demographic data did not match !"));
	}

	@Test
	public void fullAddressNeedsAMatchValueForPartial() throws Exception {
		form.findViewById(R.id.pfa).performClick();
		PersonalFullAddressActivity pfa = openStarted(form, PersonalFullAddressActivity.class);
		((Spinner) pfa.findViewById(R.id.matchingstratergy)).setSelection(1);
		((EditText) pfa.findViewById(R.id.full_address)).setText("Flat 4B Lake View, MG Road, Indiranagar, Bengaluru");
		pfa.findViewById(R.id.ok).performClick();
		assertEquals("Please enter Matching Value", AppTestSupport.awaitAlert(null));
		assertFalse(pfa.isFinishing());

		((EditText) pfa.findViewById(R.id.pfa_match_value)).setText("40");
		pfa.findViewById(R.id.ok).performClick();
		assertTrue(pfa.isFinishing());
		// pfaData is the strategy letter, then the match value, then the full address, joined by
		// commas.
		assertEquals("P,40,Flat 4B Lake View, MG Road, Indiranagar, Bengaluru", PersonalFullAddressActivity.pfaData);
		assertTrue(submit("999999990034", "Meera Nair").endsWith("Authentication Success !"));
	}

	@Test
	public void dateOfBirthChangesOnlyWhenADateIsSet() {
		Button dob = (Button) form.findViewById(R.id.dob_btn);
		dob.performClick();
		// The test keeps this dialog and uses it after the next click too. This assumes the same
		// dialog object is shown again, with its picker still holding the chosen year.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.cancel();
		assertEquals("Select Date", dob.getText().toString());

		dob.performClick();
		picker.updateDate(1989, Calendar.NOVEMBER, 2);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button text is set in posted work, so the looper runs before the text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1989-11-02", dob.getText().toString());
		dob.performClick();
		assertEquals(1989, picker.getDatePicker().getYear());
		picker.cancel();
		assertEquals("1989-11-02", dob.getText().toString());
	}

	@Test
	public void leftMenuSlidesOpenAndItsItemsOpenTheirScreens() throws Exception {
		// The params object is kept so the margin can be read again after each slide.
		FrameLayout.LayoutParams panel = (FrameLayout.LayoutParams) form.findViewById(R.id.slidingPanel).getLayoutParams();
		form.findViewById(R.id.leftmenu).performClick();
		// Idling one second outlasts the 400 ms slide, so onAnimationEnd has already placed the
		// panel. For example, a 1080-pixel-wide screen gives a margin of 216.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals((int) (form.getResources().getDisplayMetrics().widthPixels * 0.20), panel.leftMargin);

		// The screens and the menu items are paired by index.
		Class<?>[] screens = { AuthenticateAadharBio.class, BFDActivity.class, DemoUsersActivity.class,
				AboutActivity.class, AboutAadharActivity.class };
		int[] items = { R.id.biometric1, R.id.bfd1, R.id.testusers1, R.id.about1, R.id.aboutaadhaar1 };
		for (int i = 0; i < items.length; i++) {
			form.findViewById(items[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		}
		form.findViewById(R.id.share1).performClick();
		// The share item starts a chooser; the ACTION_SEND intent sits inside it under
		// EXTRA_INTENT.
		Intent share = shadowOf(form).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());

		form.findViewById(R.id.about1).performClick();
		assertShowsText(openStarted(form, AboutActivity.class), R.string.About);
		form.findViewById(R.id.aboutaadhaar1).performClick();
		assertShowsText(openStarted(form, AboutAadharActivity.class), R.string.AboutAadhaar);
		form.findViewById(R.id.leftmenu).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A second click on the left menu collapses the panel back to margin 0.
		assertEquals(0, panel.leftMargin);
	}

	/**
	 * Passes when exactly one view in the screen's window shows the string.
	 */
	private static void assertShowsText(Activity screen, int text) {
		ArrayList<View> found = new ArrayList<View>();
		screen.getWindow().getDecorView().findViewsWithText(found, screen.getText(text), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
	}

	@Test
	public void soundIconTogglesSpokenFeedback() throws Exception {
		form.findViewById(R.id.leftmenu).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// mTts is static, so its shadow can be read without a handle to the form.
		ShadowTextToSpeech tts = shadowOf(AuthenticateAadhar.mTts);
		// "123" brings up the validation alert. With audio off, nothing is spoken.
		submit("123", "");
		assertNull(tts.getLastSpokenText());
		// The audio checkbox in the open left menu sets AUDIO, after which the same alert text is
		// spoken.
		form.findViewById(R.id.checkbox_audio1).performClick();
		assertTrue(LeftMenuFragment.AUDIO);
		submit("123", "");
		assertEquals("Please enter valid aadhaar Number", tts.getLastSpokenText());
	}

	@Test
	public void rightMenuItemsLoadTheirPageInTheWebView() throws Exception {
		form.findViewById(R.id.rightmenu).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		form.findViewById(R.id.downloadimageview).performClick();
		SocialMediaActivity page = openStarted(form, SocialMediaActivity.class);
		assertEquals("https://eaadhaar.uidai.gov.in",
				shadowOf((android.webkit.WebView) page.findViewById(R.id.welcomewebview)).getLastLoadedUrl());
		page.findViewById(R.id.close).performClick();
		assertTrue(page.isFinishing());
		form.findViewById(R.id.cardstatusimageview).performClick();
		page = openStarted(form, SocialMediaActivity.class);
		assertEquals("https://resident.uidai.gov.in/check-aadhaar-status",
				shadowOf((android.webkit.WebView) page.findViewById(R.id.welcomewebview)).getLastLoadedUrl());
	}

	@Test
	public void ratingPromptShowsOnlyAfterFiveLaunchesAndTwoDays() {
		// The form from setUp counts as launch 1, so these builds bring the count to five. No
		// prompt shows yet, because the first launch is still recent.
		for (int launch = 2; launch <= 5; launch++)
			Robolectric.buildActivity(AuthenticateAadhar.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Moving first_launch three days back in the "apprater" preferences lets the sixth launch
		// show the prompt.
		form.getSharedPreferences("apprater", Activity.MODE_PRIVATE).edit()
				.putLong("first_launch", System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000).commit();
		Robolectric.buildActivity(AuthenticateAadhar.class).setup();
		assertEquals("Rate this app", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
