package com.veldato.apksender;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * The About screen: what the app is and what it does.
 */
public class AboutApplicationClass extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
