/*
 * Slides a content panel sideways to reveal a left or a right menu, and sets up an interstitial ad
 * that reports to this activity. onCreate measures the screen once and derives both panel offsets
 * from its width. onResume runs after a subclass has set its layout; it finds the panel and the
 * two menu buttons and wires their clicks. Each click flips a shared pair of flags, swaps the
 * fragment in the menu container and builds an expand or collapse animation whose fractions must
 * match the offsets derived in onCreate.
 */
package com.fenvevo.aadhaar;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

public class BaseActivity extends FragmentActivity implements AdListener {
	
	
	/**
	 * This offset is negative, so it points the opposite way from leftPanelWidth.
	 */
	private int rightPanelWidth;
	
	private int leftPanelWidth;
	
	private FrameLayout.LayoutParams contentPanelParameters;
	
	private ViewGroup contentPanel;
	
	private ImageView menuDrawer;
	
	 private ImageView menuRightDrawer;
	
	private DisplayMetrics metrics;
	
   protected boolean isMenuExpanded;
	
	protected boolean isRightMenuExpanded;
	
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	//Interstitial Ad
	
	protected InterstitialAd interstitialAd;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// For a 480-pixel-wide screen, leftPanelWidth = (int)(480*0.20) = 96 and rightPanelWidth =
		// (int)(480*-0.22) = (int)-105.6 = -105, because the cast truncates toward zero.
		metrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics); 
		leftPanelWidth =(int) ((metrics.widthPixels)*0.20);
		rightPanelWidth =(int) ((metrics.widthPixels)*-0.22);
		// *** IMPORTANT ***
		//use your appid.
						interstitialAd = new InterstitialAd(this, "YOUR_ADMOB_PUBLISHER_ID");
				
		// *** IMPORTANT ***
		// Set the ad listener to use this activity, so we can hook into
		// additional ad events.
				
		interstitialAd.setAdListener(this);
		
	
	
	}
	
	
	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		try
		{
			
			try{
				// findViewById returns a View, so this cast throws ClassCastException when the
				// layout uses a RelativeLayout for this id, and the catch retries with that type.
				contentPanel=(LinearLayout) findViewById(R.id.slidingPanel);
			}catch(Exception ex)
			{
				
				contentPanel=(RelativeLayout) findViewById(R.id.slidingPanel);	
			}

		  	contentPanelParameters =(FrameLayout.LayoutParams) contentPanel.getLayoutParams();
		  	
		  	// This pins the panel to the full measured screen width. The parent must be a
		  	// FrameLayout, or the cast above throws and the outer catch skips all listener setup.
		  	contentPanelParameters.width=metrics.widthPixels;
		  	contentPanel.setLayoutParams(contentPanelParameters);
			
				menuDrawer=(ImageView) findViewById(R.id.leftmenu);
                menuDrawer.setOnClickListener(new View.OnClickListener() {
					
					
					
					public void onClick(View v)
					{
						
						// Opening this menu clears the right flag, but no collapse runs for the
						// right menu, so the next right click goes straight to its expand branch.
						if(!isMenuExpanded)
						{
							isMenuExpanded = true;
							isRightMenuExpanded = false;
							FragmentManager fragmentManager = getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							// replace drops whatever fragment the menu container holds, so only
							// one menu's content is attached at a time.
							fragmentTransaction.replace(R.id.menuPanel,new LeftMenuFragment());
							fragmentTransaction.commit();
							
							// The 0.20 relative offset must stay in step with the 0.20 factor used
							// for leftPanelWidth.
							new ExpandAnimation(contentPanel, leftPanelWidth
									, Animation.RELATIVE_TO_SELF, 0.0f,
									Animation.RELATIVE_TO_SELF, 0.20f, Animation.ABSOLUTE, 0.0f,
									Animation.ABSOLUTE, 0.0f, true);
							
						}
						else
						{
							// The collapse runs from the 0.20 offset back to 0 and leaves the menu
							// fragment in place.
							isMenuExpanded = false;
							
							
							new CollapseAnimation(contentPanel, leftPanelWidth,
									Animation.RELATIVE_TO_SELF, 0.20f,
									Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f,
									Animation.ABSOLUTE, 0.0f);
						
						}
						
					}
				});
                
                menuRightDrawer=(ImageView) findViewById(R.id.rightmenu);
                menuRightDrawer.setOnClickListener(new View.OnClickListener() {
					 
					
					public void onClick(View v)
					{
						
						if(!isRightMenuExpanded)
						{
							isRightMenuExpanded = true;
							isMenuExpanded = false;
							FragmentManager fragmentManager = getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.replace(R.id.menuPanel,new RightMenuFragment());
							fragmentTransaction.commit();
							
							
							// The -0.22 offset must stay in step with the -0.22 factor used for
							// rightPanelWidth.
							new ExpandAnimation(contentPanel, rightPanelWidth,
									Animation.RELATIVE_TO_SELF, 0.0f,
									Animation.RELATIVE_TO_SELF, -0.22f, Animation.ABSOLUTE, 0.0f,
									Animation.ABSOLUTE, 0.0f, true);
						}
						else
						{
							isRightMenuExpanded = false;
							
							
							new CollapseAnimation(contentPanel, rightPanelWidth,
									Animation.RELATIVE_TO_SELF, -0.22f,
									Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f,
									Animation.ABSOLUTE, 0.0f);
						
						}
						
					}
				});
                
                
		}
		catch(Exception ex)
		{
			// Any exception above, such as a missing view or a wrong parent type, is only printed,
			// and the activity continues without drawer listeners.
			System.out.println("exception "+ex);
		}   
    }
	/**
	 * The ad callbacks are empty, so ad events reach this activity but cause no action unless a
	 * subclass overrides them.
	 */
	@Override
	public void onDismissScreen(Ad ad) {
		
	}
	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		
	}
	@Override
	public void onLeaveApplication(Ad ad) {
		
	}
	@Override
	public void onPresentScreen(Ad ad) {
		
	}
	@Override
	public void onReceiveAd(Ad ad) {
		
	}	
}
