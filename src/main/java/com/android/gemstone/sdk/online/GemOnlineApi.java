/*
 * Runs the game's login and payment through the channel proxy and the game's own servers. A
 * successful channel login hands its session id to exchangeToken, and the server's answer becomes
 * loginUser and reaches the callback of the latest login call. pay needs that loginUser and asks
 * the order server for an order id before calling the channel. initializeGemOnlineApi and logout
 * clear loginUser, and the lifecycle methods pass straight through.
 */
package com.android.gemstone.sdk.online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.gemstone.sdk.online.core.ChannelProxyControl;
import com.android.gemstone.sdk.online.core.callback.IExitProxyCallback;
import com.android.gemstone.sdk.online.core.callback.IInitProxyCallback;
import com.android.gemstone.sdk.online.core.callback.IPurchaseProxyCallback;
import com.android.gemstone.sdk.online.core.callback.IUserProxyCallback;
import com.android.gemstone.sdk.online.utils.BaseJsonParse;
import com.android.gemstone.sdk.online.utils.ConfigReader;
import com.android.gemstone.sdk.online.utils.GemConstants;
import com.android.gemstone.sdk.online.utils.GemLog;
import com.android.gemstone.sdk.online.utils.HttpConnectionHelper;
import com.android.gemstone.sdk.online.utils.OrderExtraJsonParse;
import com.android.gemstone.sdk.online.utils.OrderJsonParse;
import com.android.gemstone.sdk.online.utils.UserJsonParse;
import com.android.gemstone.sdk.online.utils.WebAccessThread;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's entry to the channel SDK. It reaches the channel proxy through ChannelProxyControl,
 * exchanges the channel's session for the game's token and asks the game's server for orders.
 */
public class GemOnlineApi {
    /**
     * Created on the first getInstance call and kept for the whole process, so loginUser and
     * userStateCallback live as long as the app.
     */
    private static GemOnlineApi instance;
    /**
     * Set only by a successful token exchange; cleared by initializeGemOnlineApi and by the
     * channel's logout, and pay refuses to run while it is null.
     */
    private GemUser loginUser;
    /**
     * Replaced by every login call; userProxyCallback forwards the channel's login, logout and
     * real-name answers to whichever callback was stored last.
     */
    private GemUserStateCallback userStateCallback;

    private GemOnlineApi() {
    }

    public static synchronized GemOnlineApi getInstance() {
        if (instance == null) {
            instance = new GemOnlineApi();
        }
        return instance;
    }

    private ChannelProxyControl control() {
        return ChannelProxyControl.getProxyControl();
    }

    public void initializeGemOnlineApi(Activity activity, final GemInitCallback callback) {
        // A fresh initialisation forgets the previous user, so pay answers PAY_ERROR_INVALID_USER
        // until the next login finishes its token exchange.
        loginUser = null;
        control().initializeGameProxy(activity, new IInitProxyCallback() {
            @Override
            public void sdkInitializedSuccess() {
                callback.initSuccess();
            }

            @Override
            public void sdkInitializedFailed(String msg) {
                GemLog.w(GemOnlineApi.class, "init failed: " + msg);
                callback.initFailed();
            }
        });
    }

    public void login(final Activity activity, GemUserStateCallback callback) {
        // Stored before the channel is asked, because the channel's answer arrives through
        // userProxyCallback, which reads this field.
        userStateCallback = callback;
        control().login(activity, userProxyCallback);
    }

    /**
     * Shared by login and logout, so a logout started here also reaches onLogout and clears
     * loginUser.
     */
    private final IUserProxyCallback userProxyCallback = new IUserProxyCallback() {
        @Override
        public void onLogin(GemResultCode resultCode, String sessionID, String extra) {
            // Only a successful channel login goes on to the server; any other code reaches the
            // game at once with a null user and the channel's own result code.
            if (GemResultCode.LOG_SUCCESS.equals(resultCode)) {
                exchangeToken(sessionID, extra);
            } else {
                userStateCallback.onUserLogin(null, resultCode);
            }
        }

        @Override
        public void onLogout() {
            // Cleared before the game hears of the logout, so a pay started from onUserLogout
            // already fails with PAY_ERROR_INVALID_USER.
            loginUser = null;
            userStateCallback.onUserLogout();
        }

        @Override
        public void realNameAuthenticate(GemResultCode resultCode) {
            userStateCallback.realNameAuthenticate(resultCode);
        }
    };

    /**
     * Off the main thread: the channel's session id and the channel's identity go to the game's
     * login server, which answers the game's user.
     */
    private void exchangeToken(String sessionID, String extra) {
        // Null unless ChannelProxyControl.initialize ran first; ConfigReader reads the game's
        // settings through it.
        Context context = control().getAppContext();
        Map<String, String> channelParams = control().getChannelParams();
        Map<String, Object> params = new HashMap<>();
        params.put("sid", sessionID);
        params.put("extra", extra);
        // CP and SP come from the channel proxy; without a game proxy the map is empty and both
        // values are null.
        params.put(GemConstants.CP, channelParams.get(GemConstants.CP));
        params.put(GemConstants.SP, channelParams.get(GemConstants.SP));
        params.put(GemConstants.GEM_KEY, ConfigReader.getString(context, GemConstants.GEM_KEY));
        params.put(GemConstants.CHANNEL_ID, ConfigReader.getString(context, GemConstants.CHANNEL_ID));
        params.put(GemConstants.SITE_NAME, ConfigReader.getString(context, GemConstants.SITE_NAME));
        new WebAccessThread(GemConstants.EXCHANGE_TOKEN_URL, true, new WebAccessThread.WebAccessResponse() {
            @Override
            public void onResponse(HttpConnectionHelper.ConnectResult result) {
                // A missing body, as when the connection fails, counts as a failure without being
                // parsed.
                BaseJsonParse.JsonBean<GemUser> user = result.getResult() == null ? null
                        : new UserJsonParse().parseJson(result.getResult());
                // Success needs errno 0 and a bean; a non-JSON body parses to null, and a data
                // object that fills no GemUser field leaves the bean null, and both end in
                // LOG_ERROR_EXCHANGE_TOKEN.
                if (user != null && user.getErrno() == 0 && user.getBean() != null) {
                    loginUser = user.getBean();
                    userStateCallback.onUserLogin(loginUser, GemResultCode.LOG_SUCCESS);
                } else {
                    GemLog.w(GemOnlineApi.class, "exchange token failed, response code " + result.getResponseCode());
                    userStateCallback.onUserLogin(null, GemResultCode.LOG_ERROR_EXCHANGE_TOKEN);
                }
            }
        }).executeSafe(params);
    }

    public void updateExtendData(Activity activity, GemGameEvent event, GemGameRole role) {
        control().updateExtendData(activity, event, role);
    }

    /**
     * The payment gets the logged-in user, then an order from the game's order server, and only
     * then goes to the channel.
     */
    public void pay(final Activity activity, final GemPayment payment, final GemGameRole role, final GemPurchaseCallback callback) {
        final IPurchaseProxyCallback purchaseCallback = new IPurchaseProxyCallback() {
            @Override
            public void onPurchaseResult(GemResultCode resultCode, GemPayment payment) {
                callback.payResult(resultCode, payment);
            }
        };
        // Checked before any network traffic, so a logged-out game gets its error at once on the
        // calling thread.
        if (loginUser == null) {
            purchaseCallback.onPurchaseResult(GemResultCode.PAY_ERROR_INVALID_USER, payment);
            return;
        }
        // Attached before payMentInfo so the order request carries the user's uid and token.
        payment.setLoginUser(loginUser);
        Map<String, Object> params = new HashMap<>();
        params.put("payment", payment.payMentInfo());
        String orderUrl = ConfigReader.getString(activity, GemConstants.ORDER_URL);
        new WebAccessThread(orderUrl, true, new WebAccessThread.WebAccessResponse() {
            @Override
            public void onResponse(HttpConnectionHelper.ConnectResult result) {
                BaseJsonParse.JsonBean<OrderJsonParse.OrderBean> order = result.getResult() == null ? null
                        : new OrderJsonParse().parseJson(result.getResult());
                // A missing body, a parse failure, a nonzero errno, no bean or an empty order id
                // each stop the payment here, before the channel sees it.
                if (order == null || order.getErrno() != 0 || order.getBean() == null
                        || TextUtils.isEmpty(order.getBean().getGemOrderID())) {
                    GemLog.w(GemOnlineApi.class, "get order failed, response code " + result.getResponseCode());
                    purchaseCallback.onPurchaseResult(GemResultCode.PAY_ERROR_GET_ORDERID, payment);
                    return;
                }
                payment.setServerOrderID(order.getBean().getGemOrderID());
                // The same body is parsed again for its extra fields; a data object with none of
                // them gives a null extra.
                payment.setServerOrderExtra(new OrderExtraJsonParse().parseJson(result.getResult()).getBean());
                control().pay(activity, payment, role, purchaseCallback);
            }
        }).executeSafe(params);
    }

    public void logout(Activity activity) {
        control().logout(activity, userProxyCallback);
    }

    public void quitGame(Activity activity, final GemGameExitCallback callback) {
        // Wraps the game's callback; when the channel has no exit of its own, ChannelProxyControl
        // calls onGameExit directly.
        control().quitGame(activity, new IExitProxyCallback() {
            @Override
            public void onGameExit() {
                callback.onGameExit();
            }

            @Override
            public void onChannelExit() {
                callback.onChannelExit();
            }
        });
    }

    /**
     * This and the lifecycle methods below pass straight through; ChannelProxyControl skips each
     * one the channel proxy does not implement.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        control().onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        control().onStart(activity);
    }

    public void onResume(Activity activity) {
        control().onResume(activity);
    }

    public void onPause(Activity activity) {
        control().onPause(activity);
    }

    public void onStop(Activity activity) {
        control().onStop(activity);
    }

    public void onRestart(Activity activity) {
        control().onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        control().onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        control().onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        control().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void attachBaseContext(Context newBase) {
        control().attachBaseContext(newBase);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        control().onConfigurationChanged(activity, newConfig);
    }
}
