/*
 * When the splash ends, opens MainActivity and finishes itself so Back does not return to the
 * splash.
 */
package com.android.gemstone.sdk.online.proxy;

import android.content.Intent;

import com.android.gemstone.sdk.online.GemSplashActivity;
import com.seltedor.onego.MainActivity;

public class MyLauncherActivity extends GemSplashActivity {
  @Override
  public void splashEnd() {
    Intent intent = new Intent(this, MainActivity.class);
    startActivity(intent);
    finish();
  }
}
