/*
 * Shows the welcome screen, starting two entrance animations on the logo images. A background
 * thread sleeps in steps, then opens AuthenticateAadhar and closes this screen. A second thread
 * counts progress up with half-second sleeps, then posts a runnable through handler.
 * DrawableGradient is a top-to-bottom linear rectangle gradient with rounded corners, and its
 * alpha can be set from a transparency percentage.
 */
package com.fenvevo.aadhaar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class AadharPrototypeApp extends Activity {
	/**
	 * Written only by the progress thread; progressStatus takes the value of progress after each
	 * step.
	 */
	private int progress = 0;
	private int progressStatus = 0;
	private Handler handler = new Handler();

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		final ImageView image = (ImageView) findViewById(R.id.android_logo);
		final Animation slideCenterLeft = AnimationUtils.loadAnimation(this,
				R.anim.push_left_in);
		image.startAnimation(slideCenterLeft);
		final ImageView impressImage = (ImageView) findViewById(R.id.welcome_impress);
		final Animation slideRightCenter = AnimationUtils.loadAnimation(this,
				R.anim.slide_right);
		impressImage.startAnimation(slideRightCenter);

		final Animation am = AnimationUtils.loadAnimation(this,
				R.anim.hyperspace_zoom);
		am.reset();

		new Thread(new Runnable() {
			public void run() {
				// Each pass sleeps 500 ms and adds one, so the loop ends after ten passes, about
				// five seconds.
				while (progressStatus < 10) {
					progressStatus = progressWait();
				}
				handler.post(new Runnable() {
					public void run() {
					}
				});
			}

			// Sleep briefly, then advance the progress counter
			private int progressWait() {
				// An interrupted sleep only prints its trace and still advances progress, so the
				// loop still ends.
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return ++progress;
			}
		}).start();

		Thread welcomeThread = new Thread() {
			int wait = 0;

			public void run() {
				try {
					super.run();
					// wait grows by 100 per 200 ms sleep, so 13 passes (about 2.6 seconds) run
					// before the next screen opens.
					while (wait < 1300) {
						sleep(200);
						wait += 100;
					}
				} catch (Exception e) {
					System.out.println("EXc=" + e);
				} finally {

					// In finally, so the next screen opens and this one closes even when the
					// sleeps end in an exception.
					Intent i = new Intent(getApplicationContext(),
							AuthenticateAadhar.class);

					startActivity(i);

					finish();
				}
			}
		};
		welcomeThread.start();
	}

	public class DrawableGradient extends GradientDrawable {

		DrawableGradient(int[] colors, int cornerRad) {

			// Colors run top to bottom; shape, gradient type and corner radius are applied to this
			// drawable after it is built.
			super(Orientation.TOP_BOTTOM, colors);
			try {

				// Set the shape of the background to be
				// a rectangle.

				this.setShape(GradientDrawable.RECTANGLE);

				this.setGradientType(GradientDrawable.LINEAR_GRADIENT);

				this.setCornerRadius(cornerRad);

			} catch (Exception e) {

				e.printStackTrace();

			}
		}

		public DrawableGradient SetTransparency(int percentTransparency) {

			// Percentage by which to make the background
			// gradient transparent.

			int transparencyChangeValue = 255 - (percentTransparency * 255) / 100; // new value for alpha

			// Alpha is 255 minus the percent of 255, using integer division: 40 gives 255 - 102 =
			// 153, 0 keeps 255, and 100 gives 0.
			this.setAlpha(transparencyChangeValue);

			return this;

		}

	}
}
