/*
 * Application subclass that forwards its base-context attach, creation and termination to the
 * shared ChannelProxyControl. The forwarding sits in public helper methods, so an app with its own
 * Application class can call them from its matching callbacks.
 */
package com.android.gemstone.sdk.online.proxy;

import android.app.Application;
import android.content.Context;

import com.android.gemstone.sdk.online.core.ChannelProxyControl;
import com.android.gemstone.sdk.online.utils.GemLog;

public class GemOnlineApplication extends Application {

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    attachGemContext(base);
  }

  public void attachGemContext(Context context) {
    ChannelProxyControl proxyControl = ChannelProxyControl.getProxyControl();
    // initialize runs before attachBaseContext, so the control is set up with the context before
    // the context is forwarded.
    proxyControl.initialize(context);
    GemLog.d(GemOnlineApplication.class, "attachBaseContext");
    proxyControl.attachBaseContext(context);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    createGemApplication(this);
  }

  public void createGemApplication(Application application) {
    GemLog.d(GemOnlineApplication.class, "Application onApplicationCreate");
    ChannelProxyControl proxyControl = ChannelProxyControl.getProxyControl();
    proxyControl.createGemApplication(application);
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    terminateGemApplication(this);
  }

  public void terminateGemApplication(Application application) {
    GemLog.d(GemOnlineApplication.class, "Application onTerminate");
    ChannelProxyControl proxyControl = ChannelProxyControl.getProxyControl();
    proxyControl.terminateGemApplication(application);
  }
}
