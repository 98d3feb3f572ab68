/*
 * Side menu fragment that inflates its layout, then on each resume finds its buttons through the
 * host activity's view hierarchy and wires them. The audio button flips the static AUDIO flag and
 * swaps its icon. Navigation buttons start other screens; except for demo, they finish the host
 * afterwards unless the host is AuthenticateAadhar, so that screen is the one kept below the new
 * one. The share button opens a plain-text chooser.
 */
package com.fenvevo.aadhaar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class LeftMenuFragment extends Fragment{
	private ImageView demo,bio,audio,bfd,testuser,about,aboutaadhaar,share;
	/**
	 * Static, so the choice stays for the process lifetime and is shared by every screen hosting
	 * this menu. True means spoken feedback is on.
	 */
	public static boolean  AUDIO=false;
	private DisplayMetrics metrics;
	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.leftmenu, container, false);
	}
	@Override
	public void onResume() {
		super.onResume();

		// Looked up through getActivity() rather than this fragment's view, and redone on every
		// resume, so listeners are rebound each time the host returns.
		audio=(ImageView)getActivity().findViewById(R.id.checkbox_audio1);	

		// The icon follows AUDIO on every resume: true shows soundoff, false shows soundon.
		if(AUDIO)
		{
			audio.setBackgroundResource(R.drawable.soundoff);
		}
		else
		{
			audio.setBackgroundResource(R.drawable.soundon);
		}

		audio.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Each tap inverts AUDIO and switches the icon to match.
				if(AUDIO)
				{
					AUDIO=false;

					audio.setBackgroundResource(R.drawable.soundon);
				}
				else
				{
					
					 AUDIO=true;
						audio.setBackgroundResource(R.drawable.soundoff);
				}							
			}
		});	

		// A view id missing from the host layout gives null and a NullPointerException at
		// setOnClickListener; it is caught and printed, leaving the buttons after it unwired.
		try{
			metrics = new DisplayMetrics();
			context=getActivity();
			getActivity().getWindowManager()
					.getDefaultDisplay().getMetrics(metrics);
			demo=(ImageView)getActivity().findViewById(R.id.demographic1);	
			bio=(ImageView)getActivity().findViewById(R.id.biometric1);	
			bfd=(ImageView)getActivity().findViewById(R.id.bfd1);

			testuser=(ImageView)getActivity().findViewById(R.id.testusers1);
			 about=(ImageView)getActivity().findViewById(R.id.about1);
			aboutaadhaar=(ImageView)getActivity().findViewById(R.id.aboutaadhaar1);
			share=(ImageView)getActivity().findViewById(R.id.share1);
			
			demo.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Starts the main screen only when the host is some other screen, and unlike
					// the other buttons never finishes the host.
					if(getActivity().getClass()!=AuthenticateAadhar.class){
						startActivity(new Intent(context,AuthenticateAadhar.class));							
					}

				}
			});

			bio.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// From any host other than AuthenticateAadhar the host is finished after
					// starting the new screen; from AuthenticateAadhar it stays open below.
					if(getActivity().getClass()!=AuthenticateAadhar.class){
						startActivity(new Intent(context,AuthenticateAadharBio.class));
						getActivity().finish();
					}else{
						startActivity(new Intent(context,AuthenticateAadharBio.class));

					}

				}
			});

			bfd.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if(getActivity().getClass()!=AuthenticateAadhar.class){
						startActivity(new Intent(context,BFDActivity.class));
						getActivity().finish();
					}else{						
						startActivity(new Intent(context,BFDActivity.class));

					}

				}
			});

			testuser.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if(getActivity().getClass()!=AuthenticateAadhar.class){
						startActivity(new Intent(context,DemoUsersActivity.class));	
						getActivity().finish();
					}
					else
					{
						startActivity(new Intent(context,DemoUsersActivity.class));
					}

				}
			});

			
			about.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if(getActivity().getClass()!=AuthenticateAadhar.class){
						startActivity(new Intent(context,AboutActivity.class));	
						getActivity().finish();
					}
					else
					{
						startActivity(new Intent(context,AboutActivity.class));
					}

				}
			});

			aboutaadhaar.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if(getActivity().getClass()!=AuthenticateAadhar.class){
						startActivity(new Intent(context,AboutAadharActivity.class));
						getActivity().finish();
					}else{
						startActivity(new Intent(context,AboutAadharActivity.class));

					}

				}
			});
		
			
			// Builds an ACTION_SEND intent with a subject and a recommendation text containing the
			// store link; any failure, such as no app to pick, is swallowed.
			share.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					try{
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT, "Aadhaar Authentication and BFD");
						String sAux = "\nLet me recommend this App for Aadhaar Authentication and BFD\n\n";
						sAux = sAux + "https://play.google.com/store/apps/details?id=com.fenvevo.aadhaar";
						i.putExtra(Intent.EXTRA_TEXT, sAux);
						startActivity(Intent.createChooser(i, "choose one"));
					}catch(Exception e){

					}

				}
			});

			
	
		}catch(Exception e) 
		{
			System.out.println("exception  "+e); 
		}

	}
	

	

}
