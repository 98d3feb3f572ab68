/*
 * Opens each of the four demo residents from the demo users screen and authenticates it against
 * the local server. The class of each started screen is read from its intent, so one loop covers
 * screens of different types. Next is clicked without any typing, so each screen must arrive with
 * its number already filled in and locked.
 */
package com.fenvevo.aadhaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Each demo resident opens with its locked fields and authenticates.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoUsersTest {

	@Test
	public void eachDemoResidentAuthenticates() throws Exception {
		AppTestSupport.startServer();
		DemoUsersActivity users = Robolectric.buildActivity(DemoUsersActivity.class).setup().get();
		// The pictures and the expected numbers are paired by index.
		int[] pictures = { R.id.user1, R.id.user2, R.id.user3, R.id.user4 };
		String[] numbers = { "999999990019", "999999990057", "999999990042", "999999990026" };
		for (int i = 0; i < pictures.length; i++) {
			users.findViewById(pictures[i]).performClick();
			Intent started = shadowOf(users).getNextStartedActivity();
			Activity user = Robolectric.buildActivity(
					Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
					.setup().get();
			assertFalse(user.findViewById(R.id.uuid).isEnabled());
			user.findViewById(R.id.next).performClick();
			// The alert message is the resident's number joined to the success text.
			assertEquals(numbers[i] + " : Authentication Success !",
					AppTestSupport.awaitAlert(ShadowAlertDialog.getLatestAlertDialog()));
		}
	}
}
