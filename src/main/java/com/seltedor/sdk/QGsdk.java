/*
 * A singleton wrapper around GemOnlineApi that turns its callbacks into string messages on five
 * replaceable LksdkListener slots: init, login, logout, pay and exit. init must run first. It
 * stores the Activity every later Gem call uses, installs mIActivityListener into Lksdk so
 * forwarded lifecycle events reach the Gem SDK, and then starts initialisation. Login results
 * cache uid, nickname and token for the getters. setGameRoleInfo builds the GemGameRole that pay
 * sends with each order. Logout and failed logins loop back into login, and Back leads to
 * exitGame.
 */
package com.seltedor.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.android.gemstone.sdk.online.GemGameEvent;
import com.android.gemstone.sdk.online.GemGameExitCallback;
import com.android.gemstone.sdk.online.GemGameRole;
import com.android.gemstone.sdk.online.GemInitCallback;
import com.android.gemstone.sdk.online.GemOnlineApi;
import com.android.gemstone.sdk.online.GemPayment;
import com.android.gemstone.sdk.online.GemPurchaseCallback;
import com.android.gemstone.sdk.online.GemResultCode;
import com.android.gemstone.sdk.online.GemUser;
import com.android.gemstone.sdk.online.GemUserStateCallback;

public class QGsdk {
    private static QGsdk instance;
    private boolean inited = false;
    /**
     * Built by setGameRoleInfo and passed as-is by pay, so it is still null if pay runs before any
     * role info is set.
     */
    private GemGameRole role;
    private String serverId;
    private String serverName;
    private String gameRoleId;
    private String gameRoleName;
    /**
     * The Activity handed to every Gem call and to the exit dialog; replaced by init and
     * refreshContext.
     */
    private Activity activity;

    /**
     * The init, login and pay listeners are called without a null check, so each must be set
     * before its operation's callback fires. Logout and exit are checked and may stay unset.
     */
    private LksdkListener mPayListener;
    private LksdkListener mLoginListener;
    private LksdkListener mLogoutListener;
    private LksdkListener mExitListener;
    private LksdkListener mInitListener;

    /**
     * Filled on a successful login or account switch; null before that, and not cleared on logout.
     */
    private String loginToken;
    private String loginUid;
    private String loginUserName;

    public void setLkInitListener(LksdkListener initListener) {
        this.mInitListener = initListener;
    }

    public void setLkPayListener(LksdkListener payListener) {
        this.mPayListener = payListener;
    }

    public void setLkLoginListener(LksdkListener loginListener) {
        this.mLoginListener = loginListener;
    }

    public void setLkLogoutListener(LksdkListener logoutListener) {
        this.mLogoutListener = logoutListener;
    }

    public void setLkExitListener(LksdkListener exitListener) {
        this.mExitListener = exitListener;
    }

    public String getLoginName(){
        return loginUserName;
    }

    public String getLoginUid(){
        return loginUid;
    }

    public String getLoginToken(){
        return loginToken;
    }

    /**
     * Created lazily without locking, so the first call is expected from a single thread.
     */
    public static QGsdk getInstance() {
        if (instance == null) {
            instance = new QGsdk();
        }
        return instance;
    }

    /**
     * The activity must be stored before initSdk passes it to GemOnlineApi. The Lksdk callback is
     * installed before initialisation starts.
     */
    public void init(Activity activity) {
        this.activity = activity;
        Lksdk.getInstance().setActivityCallback(mIActivityListener);
        initSdk();
    }

    /**
     * For when a different Activity takes over: repoints Gem calls and lifecycle forwarding to it
     * without initialising again.
     */
    public void refreshContext(Activity activity){
        this.activity = activity;
        Lksdk.getInstance().setActivityCallback(mIActivityListener);
    }

    /**
     * These two strings are what init listeners compare against; LoginActivity starts login only
     * on the exact success string.
     */
    private void initSdk() {
        Log.d("appsdk", "quicksdk init");
        GemOnlineApi.getInstance().initializeGemOnlineApi(activity, new GemInitCallback() {
            @Override
            public void initSuccess() {
                Log.d("appsdk", "初始化成功");
                mInitListener.onResult("初始化成功");
                inited = true;
            }

            @Override
            public void initFailed() {
                Log.d("appsdk", "初始化失败:");
                mInitListener.onResult("初始化失败:");
            }
        });
    }

    /**
     * The outcome arrives later through userCallback rather than as a return value.
     */
    public void login() {
        Log.d("appsdk", "quicksdk login");
        GemOnlineApi.getInstance().login(activity, userCallback);
    }

    /**
     * All numeric arguments are parsed with Integer.parseInt. A non-numeric or out-of-int-range
     * role_id, serverId or userRoleLevel therefore throws NumberFormatException before anything is
     * sent. A fresh current-time timestamp goes into the role on each call. When isCreated equals
     * "1", the SDK receives a role-create event followed by an enter-server event. Any other
     * value, including null, sends only enter-server.
     */
    public void setGameRoleInfo(String role_id, String role_name, String serverId, String serverName, String userRoleLevel, String isCreated) {
        Log.d("appsdk", "quicksdk setGameRoleInfo");
        this.serverId = serverId;
        this.serverName = serverName;
        this.gameRoleId = role_id;
        this.gameRoleName = role_name;
        role = new GemGameRole("泡打三国", Integer.parseInt(role_id), role_name, System.currentTimeMillis(), "无");
        Log.d("appsdk", "serverId = " + serverId);
        Log.d("appsdk", "serverName = " + serverName);
        role.setZoneInfo(Integer.parseInt(serverId), serverName);
        role.setRoleDynamicInfo(Integer.parseInt(userRoleLevel), 0, 0, 0, 0);
        //如果角色创建，需要上传
        Log.d("appsdk", "isCreated = " + isCreated);
        if ("1".equals(isCreated)) {
            GemOnlineApi.getInstance().updateExtendData(activity, GemGameEvent.ROLE_CREATE, role);
            GemOnlineApi.getInstance().updateExtendData(activity, GemGameEvent.ENTER_SERVER, role);
        } else {
            //进入游戏服务器上传
            GemOnlineApi.getInstance().updateExtendData(activity, GemGameEvent.ENTER_SERVER, role);
        }
    }

    /**
     * count, amount, rate and gameMonney are parsed from strings, so a bad value throws
     * NumberFormatException before the Gem pay call. amount goes to setAmountByCent, so "600"
     * means 6.00 of the currency unit. The result arrives asynchronously: PAY_SUCCESS sends the
     * success message to the pay listener, and any other code sends "fail".
     */
    public void pay(String productName, String count, String productDescription, String ext, String gameOrderId, String amount, String rate, String gameMonney, String productId) {
        Log.d("appsdk", "quicksdk pay");
        GemPayment payment = new GemPayment();
        payment.setProductName(productName);
        payment.setCount(Integer.parseInt(count));
        payment.setDescription(productDescription);
        payment.setExtendsData(ext);
        payment.setGameOrderID(gameOrderId);
        payment.setAmountByCent(Integer.parseInt(amount));
        payment.setGameMoneyName("元宝");
        payment.setRate(Integer.parseInt(rate));
        payment.setGameMoney(Integer.parseInt(gameMonney));
        payment.setProductID(productId);
        GemOnlineApi.getInstance().pay(activity, payment, role, new GemPurchaseCallback() {

            @Override
            public void payResult(GemResultCode resultCode, GemPayment payment) {
                if (GemResultCode.PAY_SUCCESS.equals(resultCode)) {
                    Log.d("appsdk", "支付成功");
                    mPayListener.onResult("支付成功");
                } else {
                    Log.d("appsdk", "支付失败");
                    mPayListener.onResult("fail");
                }
            }
        });
    }

    /**
     * One callback serves login, account switch and logout. Success and switch both cache uid,
     * nickname and token, then send the same message beginning with the prefix LoginActivity
     * checks for. A failed switch calls logout, whose onUserLogout then calls login again. Any
     * other result reports failure and calls login again at once, so every failure reopens the
     * login flow.
     */
    private GemUserStateCallback userCallback = new GemUserStateCallback() {
        @Override
        public void onUserLogin(GemUser loginUser, GemResultCode resultCode) {
            if (resultCode.equals(GemResultCode.LOG_SUCCESS)) {
                Log.d("appsdk", "登录成功");
                // Concatenating with an empty string turns the uid into a String whatever its
                // declared type.
                loginUid = loginUser.getUid() + "";
                loginUserName = loginUser.getNickname();
                loginToken = loginUser.getGamegs_token();
                mLoginListener.onResult(
                        "登录成功 , 用户名:" + loginUserName +
                        ", userid:" + loginUid +
                        ",token:"+loginToken);

            } else if (resultCode.equals(GemResultCode.SWITCH_SUCCESS)) {
                Log.d("appsdk", "切换账号成功");
                loginUid = loginUser.getUid() + "";
                loginUserName = loginUser.getNickname();
                loginToken = loginUser.getGamegs_token();
                mLoginListener.onResult(
                        "登录成功 , 用户名:" + loginUserName +
                        ", userid:" + loginUid +
                        ",token:"+loginToken
                );
            } else if (GemResultCode.SWIICH_FAILED.equals(resultCode)) {
                Log.d("appsdk", "切换账号失败");
                logout();
            }else {
                Log.d("appsdk", "登录失败");
                mLoginListener.onResult("登录失败");
                login();
            }
        }

        @Override
        public void realNameAuthenticate(GemResultCode resultCode) {

        }

        @Override
        public void onUserLogout() {
            // The logout listener is optional here, but login is restarted in every case, so every
            // logout leads back to the login flow.
            Log.d("appsdk", "注销成功");
            if(mLogoutListener != null){
                mLogoutListener.onResult("注销成功");
            }
            login();
        }
    };

    /**
     * Completion is reported through userCallback.onUserLogout, which then starts login again.
     */
    public void logout() {
        Log.d("appsdk", "quicksdk logout");
        GemOnlineApi.getInstance().logout(activity);
    }

    /**
     * onGameExit shows a confirmation dialog on the stored activity and exits only on the positive
     * button; onChannelExit exits immediately. Both exit paths notify the optional exit listener
     * first, then finish the activity and kill the process.
     */
    public void exitGame() {
        Log.d("appsdk", "quicksdk exitGame");
        GemOnlineApi.getInstance().quitGame(activity, new GemGameExitCallback() {

            @Override
            public void onGameExit() {
                new AlertDialog.Builder(activity).setTitle("退出")
                        .setMessage("是否退出游戏?")
                        .setPositiveButton(
                                "退出", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        Log.d("appsdk", "退出成功");
                                        if(mExitListener != null){
                                            mExitListener.onResult("退出成功");
                                        }
                                        activity.finish();
                                        // Killing this app's own process ends all of its
                                        // components right after finish is requested, so the exit
                                        // listener is the last code given a chance to run.
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                    }
                                }
                        ).setNegativeButton(
                        "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }
                ).show();

            }

            @Override
            public void onChannelExit() {
                Log.d("appsdk", "退出成功");
                if(mExitListener != null){
                    mExitListener.onResult("退出成功");
                }
                activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }


    /**
     * Installed into Lksdk by init and refreshContext. Each event is passed to GemOnlineApi
     * together with the stored activity, except attachBaseContext, which passes along the context
     * it receives.
     */
    private IActivityListener mIActivityListener = new IActivityListener() {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            GemOnlineApi.getInstance().onCreate(activity, savedInstanceState);
        }

        @Override
        public void onPause() {
            GemOnlineApi.getInstance().onPause(activity);
        }

        @Override
        public void onResume() {
            GemOnlineApi.getInstance().onResume(activity);
        }

        @Override
        public void onRestart() {
            GemOnlineApi.getInstance().onRestart(activity);
        }

        // Back is handled in onKeyDown instead, which opens the exit flow.
        @Override
        public void onBackPressed() {

        }

        @Override
        public void onNewIntent(Intent newIntent) {
            GemOnlineApi.getInstance().onNewIntent(activity, newIntent);
        }

        @Override
        public void onStart() {
            GemOnlineApi.getInstance().onStart(activity);
        }

        @Override
        public void onStop() {
            GemOnlineApi.getInstance().onStop(activity);
        }

        @Override
        public void onDestroy() {
            GemOnlineApi.getInstance().onDestroy(activity);
        }

        @Override
        public void attachBaseContext(Context newBase) {
            GemOnlineApi.getInstance().attachBaseContext(newBase);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            GemOnlineApi.getInstance().onConfigurationChanged(activity, newConfig);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            GemOnlineApi.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        }

        // Returns true for every key, so any caller that returns this from Activity.onKeyDown
        // consumes all key presses, not only Back.
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if(keyCode == KeyEvent.KEYCODE_BACK){
                exitGame();
            }
            return true;
        }
    };

}
