/*
 * Adapts the game's proxy interfaces onto UCGameSdk. Requests go straight to the SDK, while
 * results come back as numbered events to the receiver field, which relays them to the callbacks
 * saved by the latest init, login, pay or quit call. initializeGameProxy must run first: it
 * creates the main-thread handler, saves the activity used for config reads, and registers the
 * receiver, which onDestroy unregisters. Pull-up data captured by onLauncherCreate is passed into
 * initialization, so that call has to come before initializeGameProxy on this instance.
 */
package com.android.gemstone.sdk.online.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.android.gemstone.sdk.online.GemGameEvent;
import com.android.gemstone.sdk.online.GemGameRole;
import com.android.gemstone.sdk.online.GemPayment;
import com.android.gemstone.sdk.online.GemResultCode;
import com.android.gemstone.sdk.online.core.callback.IExitProxyCallback;
import com.android.gemstone.sdk.online.core.callback.IInitProxyCallback;
import com.android.gemstone.sdk.online.core.callback.IPurchaseProxyCallback;
import com.android.gemstone.sdk.online.core.callback.IUserProxyCallback;
import com.android.gemstone.sdk.online.core.proxyable.IGemExitProxy;
import com.android.gemstone.sdk.online.core.proxyable.IGemGameProxy;
import com.android.gemstone.sdk.online.core.proxyable.IGemLauncherProxy;
import com.android.gemstone.sdk.online.core.proxyable.IGemPurchaseProxy;
import com.android.gemstone.sdk.online.core.proxyable.IGemSuspendWindowProxy;
import com.android.gemstone.sdk.online.core.proxyable.IGemUserProxy;
import com.android.gemstone.sdk.online.utils.ConfigReader;
import com.android.gemstone.sdk.online.utils.GemConstants;
import com.android.gemstone.sdk.online.utils.GemLog;

import java.util.HashMap;
import java.util.Map;

public class UcProxy implements IGemGameProxy, IGemUserProxy, IGemPurchaseProxy,
    IGemSuspendWindowProxy, IGemExitProxy, IGemLauncherProxy {

    private static final String TAG = "UcProxy";
    /**
     * Config key read through ConfigReader to get the payment notifyUrl.
     */
    private final String UC_CALLBACK_URL = "CALLBACK_URL";
    /**
     * Config key holding the game ID, which initialization parses with Integer.valueOf.
     */
    private final String UCGAME_ID = "UCGAME_ID";
    /**
     * Each callback is overwritten by the next call that supplies one and is read by the receiver
     * when the matching event arrives, so only the latest caller is notified.
     */
    private IInitProxyCallback mInitCallback;
    private IUserProxyCallback mUserProxyCallback;
    private IPurchaseProxyCallback mIPurchaseProxyCallback;
    private IExitProxyCallback mIExitProxyCallback;
    /**
     * Set when an activity brought to front is finished during init. Nothing in this class resets
     * it, so from then on every lifecycle hook on this instance returns early.
     */
    public boolean mRepeatCreate = false;
    /**
     * Activity from the latest init call, used by the pay-exit handler for config reads.
     */
    private Activity mActivity;
    /**
     * Main-looper handler through which several event handlers post, so their callbacks run on the
     * main thread.
     */
    private Handler handler;
    /**
     * Payment from the latest pay call, echoed back in the pay-exit result.
     */
    private GemPayment mGemPayment;
    /**
     * Pull-up data set by onLauncherCreate and sent to initSdk; it stays empty if onLauncherCreate
     * has not run.
     */
    private String mPullupInfo = "";
    /**
     * Init start time; the init-success handler logs the milliseconds elapsed since it.
     */
    private long startTimes;

    @Override
    public void initializeGameProxy(final Activity activity, final IInitProxyCallback initCallback) {
        /** 初始化是异步的，
         * 所以在初始化完成后回调
         * */
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startTimes = System.currentTimeMillis();
                Log.d("222", "initializeGameProxy"+startTimes);

                // Callback and activity are saved before the relaunch check, so even a finished
                // relaunch replaces the previous values.
                mInitCallback = initCallback;
                mActivity = activity;
                // Activity 被重新带到前台时不再重复初始化，直接关闭
                if((activity.getIntent().getFlags()&Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
                    // No SDK init happens on this path, so neither init callback method is ever
                    // called for it.
                    mRepeatCreate = true;
                    activity.finish();
                    Log.d("222", "mRepeatCreate");

                    return;
                }

                // Created before the receiver is registered, so any handler that posts finds it
                // set.
                handler = new Handler(Looper.getMainLooper());
                UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
                ParamInfo gameParamInfo = new ParamInfo();
                // The configured ID string is parsed to an int; a non-numeric value throws
                // NumberFormatException, which this runnable does not catch.
                gameParamInfo.setGameId(Integer.valueOf(
                        ConfigReader.getString(activity, UCGAME_ID)));

                // 设置游戏横竖屏
                int orientation = activity.getResources().getConfiguration().orientation;
                // Any orientation other than portrait, including undefined, is sent as landscape.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
                } else {
                    gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
                }

                SDKParams sdkParams = new SDKParams();
                sdkParams.put("gameParams", gameParamInfo); // 参数设置
                // Empty unless onLauncherCreate ran first. It can be null when the launch intent
                // had neither a data URI nor a data extra.
                sdkParams.put("pullup_info", mPullupInfo);
                // Initialization finishes through the receiver's init events. If initSdk throws,
                // the exception is only printed and nothing here calls the init callback.
                try {
                    UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
                    Log.d("222", "sdkParams");

                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
	@Override
	public void onPause(Activity activity) {
        // Every lifecycle hook returns early for a relaunched activity; apart from onDestroy, that
        // early return is the hook's only effect.
        if(mRepeatCreate){
            Log.i(TAG,"AppActivity:onPause is repeat activity!");
            return;
        }
	}

	@Override
	public void onResume(Activity activity) {
        if(mRepeatCreate){
            Log.i("onResume","is repeat activity!");
            return;
        }

	}
	
	@Override
	public void onDestroy(Activity activity) {
        if (mRepeatCreate) {
            Log.i(TAG,"onDestroy is repeat activity!");
            return;
        }
        // Skipped by the guard above when the init that would have registered the receiver ended
        // on the relaunch path instead.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
	}
	
	@Override
	public void onStop(Activity activity) {
        if(mRepeatCreate){
            Log.i(TAG,"onStop is repeat activity!");
            return;
        }
	}
	
	@Override
	public void onRestart(Activity activity) {
        if(mRepeatCreate){
            Log.i(TAG,"onStart is repeat activity!");
            return;
        }
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		 if(mRepeatCreate){
	            Log.i(TAG,"onNewIntent is repeat activity!");
	            return;
	        }
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		 if(mRepeatCreate){
	            Log.i(TAG,"onActivityResult is repeat activity!");
	            return;
	        }
	        
	}

  @Override
  public Map<String, String> getChannelParams() {
    // A new map on every call: CP is the literal "uc" and SP is an empty string.
    Map<String, String> pars = new HashMap<>();
    pars.put(GemConstants.CP, "uc");
    pars.put(GemConstants.SP, "");
    return pars;
  }

  @Override
    public void login(Activity activity, IUserProxyCallback callback) {
      GemLog.e(UcProxy.class, "uc login");
      // Stored so the receiver's login and logout events reach this caller; a later login replaces
      // it.
      mUserProxyCallback = callback;
        try {
            // The result comes back only as login events; if the call throws, the exception is
            // printed and no callback is made.
            UCGameSdk.defaultSdk().login(activity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logout(Activity activity, IUserProxyCallback callback) {
        try {
            // The callback argument is not stored; the logout event goes to the callback saved by
            // the last login.
            UCGameSdk.defaultSdk().logout(activity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean intoUserCenter(Activity activity) {
        // Always returns false without opening anything.
        return false;
    }

    @Override
    public void updateExtendData(Activity activity, GemGameEvent gemGameEvent, GemGameRole gemExtendData) {
        // A null role skips reporting entirely.
        if (gemExtendData != null) {
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("roleId", String.valueOf(gemExtendData.getRoleID()));
            sdkParams.put("roleName", gemExtendData.getRoleName());
            // The level is cast to long before being stored in the params.
            sdkParams.put("roleLevel", (long)gemExtendData.getRoleLevel());
            sdkParams.put("roleCTime", gemExtendData.getRoleCreateTime());
            sdkParams.put("zoneId", String.valueOf(gemExtendData.getZoneID()));
            sdkParams.put("zoneName", gemExtendData.getZoneName());
            // Params are built for every event, but only entering a server, levelling up and
            // creating a role submit them; for other events they are dropped.
            if (GemGameEvent.ENTER_SERVER.equals(gemGameEvent) ||
                    GemGameEvent.LEVEL_UP.equals(gemGameEvent) ||
                    GemGameEvent.ROLE_CREATE.equals(gemGameEvent)) {
                try {
                    // If submission throws, the exception is printed and the data is not sent
                    // again.
                    UCGameSdk.defaultSdk().submitRoleData(activity, sdkParams);
                    Log.d("222",
                            "上报参数：角色id："+ gemExtendData.getRoleID()+
                                    "角色名称："+gemExtendData.getRoleName()+","+
                                    "角色等级："+gemExtendData.getRoleLevel()+","+
                                    "角色创建时间："+gemExtendData.getRoleCreateTime()+","+
                                    "区分id："+gemExtendData.getZoneID()+","+
                                    "区服名称："+gemExtendData.getZoneName());

                } catch (AliNotInitException e) {
                    e.printStackTrace();
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void getRealNameAuthenticate(Activity activity, IUserProxyCallback callback) {
        if (callback != null) {
            // Answers at once with AUTHENTICATE_UNSUPPORT and makes no SDK call; a null callback
            // is ignored.
            callback.realNameAuthenticate(GemResultCode.AUTHENTICATE_UNSUPPORT);
        }
    }

    @Override
    public boolean isShowGameCenter() {
        // Always false.
        return false;
    }

    @Override
    public void pay(Activity activity, GemPayment gemPayment, GemGameRole role,
                    IPurchaseProxyCallback callback) {
        // Both are kept for the pay-exit event, which reports its outcome together with this
        // payment.
        mIPurchaseProxyCallback = callback;
        mGemPayment = gemPayment;
        SDKParams sdkParams = new SDKParams();
        // The server order ID is sent both as callbackInfo and as cpOrderId.
        sdkParams.put("callbackInfo", gemPayment.getServerOrderID());
        sdkParams.put("notifyUrl", ConfigReader.getString(activity, UC_CALLBACK_URL));
        // String.valueOf renders the yuan amount as text in Java's default number format.
        sdkParams.put("amount", String.valueOf(gemPayment.getAmountsByYuan()));
        sdkParams.put("cpOrderId", gemPayment.getServerOrderID());
        sdkParams.put("accountId", gemPayment.getLoginUser().getNickname());
        sdkParams.put("signType", "MD5");
        // The signature is read from the server order extra rather than computed here; only its
        // type is named above.
        sdkParams.put("sign", gemPayment.getServerOrderExtra().getSign());
        try {
            // Nothing is returned here; the outcome arrives through the order-creation and
            // pay-exit events.
            UCGameSdk.defaultSdk().pay(activity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void createSuspendWindow(Activity activity) {
      // Only logs; no window is created.
      GemLog.e(this.getClass(), "create windows");
    }

    @Override
    public void showSuspendWindow(Activity activity) {
      // Only logs; no window is shown.
      GemLog.e(this.getClass(), "show suspend windows");
    }

    /**
     * Hiding and destroying the window do nothing for this channel.
     */
    @Override
    public void hideSuspendWindow(Activity activity) {

    }

    @Override
    public void destorySuspendWindows(Activity activity) {

    }

    @Override
    public void quitGame(Activity activity, IExitProxyCallback exitCallback) {
        // Kept for the exit event, which reports onChannelExit; this class never calls onGameExit.
        mIExitProxyCallback = exitCallback;
        try {
            UCGameSdk.defaultSdk().exit(activity, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No-op, as are onRequestPermissionResult and onStart below.
     */
    @Override
    public void attachBaseContext(Context context) {

    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    SDKEventReceiver receiver = new SDKEventReceiver() {

        /**
         * 初始化成功回调
         */
        @Subscribe(event = 1)
        private void onInitSucc() {
            // Skipped when no init callback has been saved.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mInitCallback != null) {
                        Log.d("222", "时间:"+(System.currentTimeMillis()-startTimes)+"thread:"+Thread.currentThread().getName());
                        mInitCallback.sdkInitializedSuccess();
                    }

                }
            });
        }

        /**
         * 初始化失败回调
         */
        @Subscribe(event = 2)
        private void onInitFailed(final String data) {
            // The SDK's failure text is passed on unchanged.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mInitCallback != null) {
                        mInitCallback.sdkInitializedFailed(data);
                    }

                }
            });
        }

        /**
         * 登录成功回调
         */
        @Subscribe(event = 4)
        private void onLoginSucc(final String sid) {
            Log.d("222", "onLoginSucc");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mUserProxyCallback != null) {
                        // The SDK session ID goes through as sessionID, with an empty string as
                        // extra.
                        mUserProxyCallback.onLogin(GemResultCode.LOG_SUCCESS, sid, "");
                    }
                }
            });
        }

        /**
         * 登录失败回调
         */
        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
            // Called directly rather than posted; reports LOG_ERROR_CHANNEL_LOG_FAILED with null
            // session and extra, and the SDK's description is dropped.
            if (mUserProxyCallback != null) {
                mUserProxyCallback.onLogin(GemResultCode.LOG_ERROR_CHANNEL_LOG_FAILED, null, null);
            }
        }

        /**
         * 创建订单成功后回调
         */
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            // Only logs; the purchase callback is not called when an order is created.
            if (orderInfo != null) {
                String textMsg = orderInfo.getOrderAmount() + "," + orderInfo.getOrderId() + "," + orderInfo.getPayWay();
                Log.d(TAG, "订单已生成，获取支付结果请留意服务端回调" + textMsg);
            }
            Log.i(TAG, "pay create succ");
        }

        /**
         * 用户退出充值界面回调，参数中携带相应的订单信息
         */
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            // Without order info, no result is reported.
            if (orderInfo != null) {
                String textMsg = orderInfo.getOrderAmount() + "," + orderInfo.getOrderId() + "," + orderInfo.getPayWay();
                Log.d(TAG, "支付界面关闭" + textMsg);

                if (mIPurchaseProxyCallback != null) {

                    // When the configured JS_DT_GAME_ID equals "gamegsol035", closing the pay UI
                    // is reported as PAY_SUCCESS; otherwise it is reported as PAY_UI_CLOSE. Both
                    // results carry the payment from the latest pay call.
                    if ("gamegsol035".equals(ConfigReader.getString(mActivity, "JS_DT_GAME_ID"))) {
                        mIPurchaseProxyCallback.onPurchaseResult(GemResultCode.PAY_SUCCESS, mGemPayment);
                    } else {
                        mIPurchaseProxyCallback.onPurchaseResult(GemResultCode.PAY_UI_CLOSE, mGemPayment);
                    }

                }
            }
            Log.i(TAG, "pay exit");
        }

        /**
         * 注销成功回调
         */
        @Subscribe(event = 13)
        private void onLogoutSucc() {
            // Goes to the callback stored by login, whichever caller asked for the logout.
            if (mUserProxyCallback != null) {
                mUserProxyCallback.onLogout();
            }
        }

        /**
         * 注销失败回调
         */
        @Subscribe(event = 14)
        private void onLogoutFailed() {
        }

        /**
         * 退出游戏SDK退出界面回调
         */
        @Subscribe(event = 15)
        private void onExit(String desc) {
            // Reports onChannelExit; the SDK's description is not passed on.
            if (mIExitProxyCallback != null) {
                mIExitProxyCallback.onChannelExit();
            }
        }

        /**
         * 取消退出回调
         */
        @Subscribe(event = 16)
        private void onExitCanceled(String desc) {
        }
    };

  @Override
  public void onLauncherCreate(Activity activity, Bundle savedInstanceState) {
    // Pull-up data for initSdk comes from the launch intent: the data URI first, then the data
    // string extra when the URI is null or empty.
    Intent intent = activity.getIntent();
    mPullupInfo = intent.getDataString();
    // TextUtils.isEmpty treats null and "" alike; if the extra is also missing, mPullupInfo ends
    // up null.
    if (TextUtils.isEmpty(mPullupInfo)) {
      mPullupInfo = intent.getStringExtra("data");
    }
    Log.d("222", "pullupInfo:"+mPullupInfo);
  }

  /**
   * New intents are ignored, so pull-up data comes only from the launcher's first intent.
   */
  @Override
  public void onLauncherNewIntent(Intent intent) {

  }
}
