package com.fenvevo.aadhaar;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides the content panel aside by panelWidth (negative to the left) so the menu in menuPanel
 * shows beside it; when keepOpen is set the panel stays where the slide left it.
 */
public class ExpandAnimation extends TranslateAnimation implements Animation.AnimationListener {
	private View slidingLayout;
	private int panelWidth;
	private boolean keepOpen;

	public ExpandAnimation(View layout, int width, int fromXType, float fromXValue, int toXType,
			float toXValue, int fromYType, float fromYValue, int toYType, float toYValue,
			boolean keepOpen) {
		super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
		this.slidingLayout = layout;
		this.panelWidth = width;
		this.keepOpen = keepOpen;
		// The slide starts from the closed place, also when the other menu was open.
		CollapseAnimation.placePanel(slidingLayout, 0);
		setDuration(400);
		setFillAfter(false);
		setAnimationListener(this);
		slidingLayout.startAnimation(this);
	}

	public void onAnimationEnd(Animation animation) {
		if (keepOpen)
			CollapseAnimation.placePanel(slidingLayout, panelWidth);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
