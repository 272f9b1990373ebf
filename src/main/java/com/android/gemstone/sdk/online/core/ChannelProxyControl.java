/*
 * Dispatches the SDK's calls to whichever proxyable interfaces the channel proxy implements. Each
 * call fetches the proxy from ChannelProxyFactory afresh, tests it against one interface and
 * either forwards the call or does nothing, so a channel implements only the parts it needs. Only
 * pay and quitGame still answer their callback when the interface is missing, and getChannelParams
 * then gives an empty map. initialize must run before getAppContext returns anything.
 */
package com.android.gemstone.sdk.online.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.android.gemstone.sdk.online.GemGameEvent;
import com.android.gemstone.sdk.online.GemGameRole;
import com.android.gemstone.sdk.online.GemPayment;
import com.android.gemstone.sdk.online.GemResultCode;
import com.android.gemstone.sdk.online.core.callback.IExitProxyCallback;
import com.android.gemstone.sdk.online.core.callback.IInitProxyCallback;
import com.android.gemstone.sdk.online.core.callback.IPurchaseProxyCallback;
import com.android.gemstone.sdk.online.core.callback.IUserProxyCallback;
import com.android.gemstone.sdk.online.core.proxyable.IGemApplicationProxy;
import com.android.gemstone.sdk.online.core.proxyable.IGemConfigurationProxy;
import com.android.gemstone.sdk.online.core.proxyable.IGemCreateProxy;
import com.android.gemstone.sdk.online.core.proxyable.IGemExitProxy;
import com.android.gemstone.sdk.online.core.proxyable.IGemGameProxy;
import com.android.gemstone.sdk.online.core.proxyable.IGemLauncherProxy;
import com.android.gemstone.sdk.online.core.proxyable.IGemPurchaseProxy;
import com.android.gemstone.sdk.online.core.proxyable.IGemUserProxy;
import com.android.gemstone.sdk.online.utils.GemLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands each call to the proxyable interface that the channel proxy implements; a call whose
 * interface the proxy does not implement is skipped.
 */
public final class ChannelProxyControl {
    /**
     * Created lazily by getProxyControl and shared by every caller, including GemOnlineApi.
     */
    private static ChannelProxyControl proxyControl;
    /**
     * Null until initialize runs; GemOnlineApi reads it to fetch its configuration during token
     * exchange.
     */
    private Context mAppContext;

    private ChannelProxyControl() {
    }

    /**
     * Synchronized so concurrent first calls still make a single instance.
     */
    public static synchronized ChannelProxyControl getProxyControl() {
        if (proxyControl == null) {
            proxyControl = new ChannelProxyControl();
        }
        return proxyControl;
    }

    public void initialize(Context context) {
        mAppContext = context;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    /**
     * isInstance and cast keep the lookup free of unchecked casts; a null proxy also fails
     * isInstance, so having no channel at all gives null and a debug log just like a proxy lacking
     * the interface.
     */
    private <T> T proxy(Class<T> proxyable) {
        Object channelProxy = ChannelProxyFactory.getChannelProxy();
        if (proxyable.isInstance(channelProxy)) {
            return proxyable.cast(channelProxy);
        }
        GemLog.d(ChannelProxyControl.class, "channel proxy is not " + proxyable.getSimpleName());
        return null;
    }

    /**
     * Goes to IGemGameProxy, the same interface as the activity lifecycle calls.
     */
    public void attachBaseContext(Context context) {
        IGemGameProxy game = proxy(IGemGameProxy.class);
        if (game != null) game.attachBaseContext(context);
    }

    /**
     * Application start and end reach only channels that implement IGemApplicationProxy.
     */
    public void createGemApplication(Application application) {
        IGemApplicationProxy app = proxy(IGemApplicationProxy.class);
        if (app != null) app.onApplicationCreate(application);
    }

    public void terminateGemApplication(Application application) {
        IGemApplicationProxy app = proxy(IGemApplicationProxy.class);
        if (app != null) app.onTerminate(application);
    }

    /**
     * Launcher calls use their own interface, so a channel may ignore the launcher activity.
     */
    public void onLauncherCreate(Activity activity, Bundle savedInstanceState) {
        IGemLauncherProxy launcher = proxy(IGemLauncherProxy.class);
        if (launcher != null) launcher.onLauncherCreate(activity, savedInstanceState);
    }

    public void onLauncherNewIntent(Intent intent) {
        IGemLauncherProxy launcher = proxy(IGemLauncherProxy.class);
        if (launcher != null) launcher.onLauncherNewIntent(intent);
    }

    /**
     * Initialisation lives on IGemGameProxy; the callback goes to the channel unchanged.
     */
    public void initializeGameProxy(Activity activity, IInitProxyCallback callback) {
        IGemGameProxy game = proxy(IGemGameProxy.class);
        if (game != null) game.initializeGameProxy(activity, callback);
    }

    /**
     * A fresh empty map stands in for a missing game proxy, so callers can call get on it and
     * receive null rather than fail.
     */
    public Map<String, String> getChannelParams() {
        IGemGameProxy game = proxy(IGemGameProxy.class);
        return game != null ? game.getChannelParams() : new HashMap<String, String>();
    }

    /**
     * onCreate uses IGemCreateProxy, not IGemGameProxy, so a game proxy alone does not see
     * activity creation.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        IGemCreateProxy create = proxy(IGemCreateProxy.class);
        if (create != null) create.onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        IGemGameProxy game = proxy(IGemGameProxy.class);
        if (game != null) game.onStart(activity);
    }

    public void onResume(Activity activity) {
        IGemGameProxy game = proxy(IGemGameProxy.class);
        if (game != null) game.onResume(activity);
    }

    public void onPause(Activity activity) {
        IGemGameProxy game = proxy(IGemGameProxy.class);
        if (game != null) game.onPause(activity);
    }

    public void onStop(Activity activity) {
        IGemGameProxy game = proxy(IGemGameProxy.class);
        if (game != null) game.onStop(activity);
    }

    public void onRestart(Activity activity) {
        IGemGameProxy game = proxy(IGemGameProxy.class);
        if (game != null) game.onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        IGemGameProxy game = proxy(IGemGameProxy.class);
        if (game != null) game.onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        IGemGameProxy game = proxy(IGemGameProxy.class);
        if (game != null) game.onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        IGemGameProxy game = proxy(IGemGameProxy.class);
        if (game != null) game.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Configuration changes need IGemConfigurationProxy of their own.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        IGemConfigurationProxy configuration = proxy(IGemConfigurationProxy.class);
        if (configuration != null) configuration.onConfigurationChanged(activity, newConfig);
    }

    /**
     * Login, logout and updateExtendData all need IGemUserProxy; without it none of them runs.
     */
    public void login(Activity activity, IUserProxyCallback callback) {
        IGemUserProxy user = proxy(IGemUserProxy.class);
        if (user != null) user.login(activity, callback);
    }

    public void logout(Activity activity, IUserProxyCallback callback) {
        IGemUserProxy user = proxy(IGemUserProxy.class);
        if (user != null) user.logout(activity, callback);
    }

    public void updateExtendData(Activity activity, GemGameEvent event, GemGameRole role) {
        IGemUserProxy user = proxy(IGemUserProxy.class);
        if (user != null) user.updateExtendData(activity, event, role);
    }

    /**
     * Unlike most calls here, a missing IGemPurchaseProxy still answers, with
     * PAY_ERROR_CHANNEL_UNKNOWN and the unchanged payment, so the game hears back even then.
     */
    public void pay(Activity activity, GemPayment payment, GemGameRole role, IPurchaseProxyCallback callback) {
        IGemPurchaseProxy purchase = proxy(IGemPurchaseProxy.class);
        if (purchase != null) {
            purchase.pay(activity, payment, role, callback);
        } else {
            callback.onPurchaseResult(GemResultCode.PAY_ERROR_CHANNEL_UNKNOWN, payment);
        }
    }

    /**
     * A channel without an exit of its own leaves the exit to the game.
     */
    public void quitGame(Activity activity, IExitProxyCallback callback) {
        IGemExitProxy exit = proxy(IGemExitProxy.class);
        if (exit != null) {
            exit.quitGame(activity, callback);
        } else {
            callback.onGameExit();
        }
    }
}
