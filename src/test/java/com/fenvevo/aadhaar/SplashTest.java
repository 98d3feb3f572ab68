/*
 * Checks that launching the app goes from the launcher activity to the authentication form. The
 * activity is built from the package's launch intent. The test then polls until the launcher
 * starts its next activity, and checks that this is AuthenticateAadhar and that the launcher
 * finishes itself. Finally it builds the form from the same intent.
 */
package com.fenvevo.aadhaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: the launcher activity, started as the manifest starts
 * it, hands over to the authentication form.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void splashOpensAuthenticationFormAndFinishes() throws Exception {
		AppTestSupport.startServer();
		// Resolving the launch intent through the package manager starts the activity the way the
		// home screen would.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.fenvevo.aadhaar");
		Activity splash = Robolectric.buildActivity(AadharPrototypeApp.class, launch).setup().get();
		// The launcher hands over after a delay, so the test waits up to ten seconds.
		long end = System.currentTimeMillis() + 10000;
		Intent next = null;
		while (next == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			// Idling the main looper runs the tasks the launcher posted; sleeping alone would
			// never fire them.
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(AuthenticateAadhar.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Setting up the form from the captured intent shows that the next screen can be created
		// from exactly what the launcher sent.
		Activity form = Robolectric.buildActivity(AuthenticateAadhar.class, next).setup().get();
		System.out.println("Screen showing after the splash: " + form.getClass().getSimpleName());
	}
}
