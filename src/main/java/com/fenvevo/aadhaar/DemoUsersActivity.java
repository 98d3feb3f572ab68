/*
 * Lists four demo users as images, each opening its own DemoUser screen when tapped, and shows an
 * interstitial ad once it has loaded. interstitialAd and onReceiveAd come from BaseActivity, since
 * neither is declared here.
 */
package com.fenvevo.aadhaar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.ads.Ad;
import com.google.ads.AdRequest;

public class DemoUsersActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle icicle)
	{

		super.onCreate(icicle);
		setContentView(R.layout.demousers);
		ImageView user1=(ImageView)findViewById(R.id.user1);
		ImageView user2=(ImageView)findViewById(R.id.user2);
        ImageView user3=(ImageView)findViewById(R.id.user3);
        ImageView user4=(ImageView)findViewById(R.id.user4);
        
        
        user1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				 startActivity(new Intent(getApplicationContext(),DemoUser1.class));
				
			}
		});
        
        user2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				 startActivity(new Intent(getApplicationContext(),DemoUser2.class));
				
			}
		});
        
        user3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				 startActivity(new Intent(getApplicationContext(),DemoUser3.class));
				
			}
		});
        
        user4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				 startActivity(new Intent(getApplicationContext(),DemoUser4.class));
				
			}
		});
        
        
    	// Only starts loading; the ad is displayed later in onReceiveAd when it arrives.
    	AdRequest adRequest = new AdRequest();
		interstitialAd.loadAd(adRequest);
	}



	@Override
	public void onReceiveAd(Ad ad) {
		// Compared by identity so only the interstitial triggers a show.
		if (ad == interstitialAd) {
			interstitialAd.show();
		}			
	}

}
