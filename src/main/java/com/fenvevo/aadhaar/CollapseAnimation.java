package com.fenvevo.aadhaar;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Slides the content panel back over the menu; at the end the panel is closed back at 0.
 */
public class CollapseAnimation extends TranslateAnimation implements Animation.AnimationListener {
	private View slidingLayout;

	public CollapseAnimation(View layout, int width, int fromXType, float fromXValue,
			int toXType, float toXValue, int fromYType, float fromYValue, int toYType,
			float toYValue) {
		super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
		this.slidingLayout = layout;
		// The panel goes back to 0 before the slide, which starts from the open offset.
		placePanel(slidingLayout, 0);
		setDuration(400);
		setFillAfter(false);
		setAnimationListener(this);
		slidingLayout.startAnimation(this);
	}

	/**
	 * Moves the panel by offset pixels; its width stays the screen width set by BaseActivity.
	 */
	static void placePanel(View layout, int offset) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
		params.leftMargin = offset;
		params.rightMargin = -offset;
		layout.setLayoutParams(params);
		layout.clearAnimation();
	}

	public void onAnimationEnd(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
