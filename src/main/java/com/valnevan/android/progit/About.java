package com.valnevan.android.progit;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the about page asset, opened from the settings' about item.
 */
public class About extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		((WebView) findViewById(R.id.web_view)).loadUrl("file:///android_asset/about.html");
	}
}
