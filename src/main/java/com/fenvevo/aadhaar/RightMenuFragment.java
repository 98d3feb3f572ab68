/*
 * Shows a side menu of three image buttons, each opening SocialMediaActivity with a fixed web
 * address passed under the "url" extra. onCreateView only inflates the layout. The buttons are
 * looked up and wired in onResume through the host activity rather than this fragment's own view,
 * so the rightmenu views must already be attached to the activity by then. Any failure while
 * wiring is caught and printed, and buttons after the failing step stay unwired.
 */
package com.fenvevo.aadhaar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

public class RightMenuFragment extends Fragment {
	
	private DisplayMetrics metrics;
	private ImageView checkstatus;
	private ImageView search;
	private ImageView download;
	/**
	 * Host activity, stored in onResume so the click handlers can build their intents from it.
	 */
	private Context context;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rightmenu, container, false);
        return view;
	}

	/**
	 * Runs on every resume, so the listeners are set again each time and replace the earlier ones.
	 */
	public void onResume() {
		super.onResume();
		try {
			metrics = new DisplayMetrics();
			context=getActivity();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// An ID not found in the activity gives null, and the setOnClickListener call below
			// then throws into the catch.
			checkstatus = (ImageView) getActivity().findViewById(R.id.cardstatusimageview);
			search = (ImageView) getActivity().findViewById(R.id.searchimageview);
			download = (ImageView) getActivity().findViewById(R.id.downloadimageview);
			checkstatus.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// The "url" key must match the extra SocialMediaActivity reads in onCreate.
					Intent webViewIntent = new Intent(context, SocialMediaActivity.class);
					webViewIntent.putExtra("url", "https://resident.uidai.gov.in/check-aadhaar-status");
					startActivity(webViewIntent);
				}
			});
			
			search.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent webViewIntent = new Intent(context, SocialMediaActivity.class);
					webViewIntent.putExtra("url", "https://appointments.uidai.gov.in/easearch.aspx");
					startActivity(webViewIntent);
				}
			});
			
			download.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent webViewIntent = new Intent(context, SocialMediaActivity.class);
					webViewIntent.putExtra("url", "https://eaadhaar.uidai.gov.in");
					startActivity(webViewIntent);
				}
			});
			
	} catch (Exception e) {
		System.out.println("exception  " +  e);
	}
	}
}
