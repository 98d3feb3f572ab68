/*
 * Displays one web page in a WebView, with a progress bar while pages load and a close image that
 * finishes the activity. The address comes from the "url" string extra of the starting intent,
 * which RightMenuFragment sets. All setup after setContentView runs in one try block, so an intent
 * without extras or a missing view stops setup quietly and leaves the layout unconfigured.
 */
package com.fenvevo.aadhaar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class SocialMediaActivity extends Activity {
	
	private Context context;
	private ImageView close;
	private String url;
	private ProgressBar progressBar;
	private WebView welcomewebview;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the window feature request fails once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.socialmedia);
		context=this;
		try {
			 Intent tempIntent = getIntent();
			 url = tempIntent.getExtras().getString("url");
			 progressBar=(ProgressBar)findViewById(R.id.progressbar);
			 close = (ImageView)findViewById(R.id.close);
			 close.setOnClickListener(closeListener);
			 welcomewebview = (WebView) findViewById(R.id.welcomewebview);
			 welcomewebview.getSettings().setJavaScriptEnabled(true);
			 
				// With a client set, followed links load inside this WebView. The progress bar is
				// shown on each page start and hidden on each finish, including redirects.
				welcomewebview.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageStarted(WebView view, String url,
							Bitmap favicon) {
						try {
							super.onPageStarted(view, url, favicon);
			
							progressBar.setVisibility(View.VISIBLE);
						} catch (Exception e) {
						}
					}
			
					@Override
					public void onPageFinished(WebView view, String url) {
						try {
							super.onPageFinished(view, url);
			
							progressBar.setVisibility(View.GONE);
						} catch (Exception e) {
						}
					}
			
					@Override
					public void onReceivedError(WebView view, int errorCode,
							String description, String failingUrl) {
			
					}
			
				});
				
					welcomewebview.setScrollbarFadingEnabled(true);
				welcomewebview.setInitialScale(100);
				welcomewebview.getSettings().setBuiltInZoomControls(true);
				welcomewebview.loadUrl(url);
				// Shown at once so the bar is visible before onPageStarted first fires.
				progressBar.setVisibility(View.VISIBLE);
		}catch (Exception e) {}
	}
	
	/**
	 * Field initializers run before onCreate, so this listener already exists when onCreate
	 * attaches it to the close image.
	 */
	private android.view.View.OnClickListener closeListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
		// Ends this activity and returns to the screen that started it.
		finish();
			
		}
	};
	
	
	public void searchTask(String tag) {
		
	}
	
	public void setIsExpanded(final boolean isExpanded) {
		
		
	}
}
