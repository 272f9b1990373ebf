/*
 * Splash screen that opens a main activity found by class name when the inherited splash flow
 * ends, then closes itself.
 */
package com.sdk.quick;

import android.content.Intent;
import android.os.Bundle;

import com.android.gemstone.sdk.online.GemSplashActivity;

public class SplashActivity extends GemSplashActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void splashEnd() {
		// 开启主Activity
		Class<?> mainActivityClass;
		try {
			// Resolved by name at run time, so a missing class fails here, not at compile time.
			mainActivityClass = Class.forName("com.seltedor.onego.MainActivity");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			
			// Without that class the splash still closes and no activity is started.
			finish();
			return;
		}

		Intent intent = new Intent(this, mainActivityClass);
		startActivity(intent);
		finish();
	}
	
}
