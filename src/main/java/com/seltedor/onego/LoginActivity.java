/*
 * A launcher-style screen that shows its layout, hides the login and pay buttons, and on every
 * resume opens MainActivity and finishes itself. Resources are looked up by name at runtime
 * through getID. The other helpers chain the SDK flow. init hands this activity to Lksdk and QGsdk
 * and calls login once QGsdk reports its init-success message. requestPermission asks for a fixed
 * set of permissions and then either opens MainActivity a second after they are granted or
 * finishes on denial.
 */
package com.seltedor.onego;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.seltedor.sdk.Lksdk;
import com.seltedor.sdk.LksdkListener;
import com.seltedor.sdk.PermissionHelper;
import com.seltedor.sdk.PermissionListener;
import com.seltedor.sdk.QGsdk;

import java.util.List;

public class LoginActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d("appsdk", "LoginActivity  onCreate");
        super.onCreate(savedInstanceState);
        setContentView(getID("actvity_login", "layout"));
        initView();

    }

    /**
     * getIdentifier yields 0 when no resource of that name and type exists in this package. A
     * misspelled name therefore makes setContentView or the later button lookups fail.
     */
    private int getID(String name, String type) {
        return getApplicationContext().getResources().getIdentifier(name, type,
                getPackageName());
    }

    /**
     * The listener has to be set before QGsdk.init, because init starts the Gem initialisation
     * whose callbacks read it. The comparison matches the exact string sent from QGsdk's
     * initSuccess, so the failure message never starts login.
     */
    private void init() {
        Lksdk.getInstance().init(this);
        QGsdk.getInstance().setLkInitListener(new LksdkListener() {
            @Override
            public void onResult(Object msg) {
                String result = (String) msg;
                if ("初始化成功".equals(result)){
                    login();
                }
            }
        });
        QGsdk.getInstance().init(this);
    }

    /**
     * Runs after onCreate and on every return to the foreground, so this activity is replaced by
     * MainActivity right away each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startMain();
    }

    /**
     * Registers the listener before calling login, since QGsdk's user callback reports into it.
     * The prefix checked here is the one QGsdk sends after both a successful login and a
     * successful account switch.
     */
    private void login() {
        QGsdk.getInstance().setLkLoginListener(new LksdkListener() {
            @Override
            public void onResult(Object msg) {
                String result = (String) msg;
                if (result.startsWith("登录成功")) {
                }
            }
        });
        QGsdk.getInstance().login();
    }

    private void initView() {
        Button loginButton = findViewById(getID("btn_login", "id"));
        Button payButton = findViewById(getID("btn_pay", "id"));

         loginButton.setVisibility(View.GONE);
         payButton.setVisibility(View.GONE);
    }

    private void startMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * On API 23 and above the helper routes the request through its fragment; below that it calls
     * onGranted straight away. The delayed start uses a Handler bound to the calling thread, so
     * this must run on a thread with a Looper. On denial, only the first denied permission appears
     * in the toast before the activity finishes.
     */
    private void requestPermission(){
        String[] permissionArray = {
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.SYSTEM_ALERT_WINDOW,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.CHANGE_NETWORK_STATE
        };

        PermissionHelper permissionHelper = new PermissionHelper(this);
        permissionHelper.requestPermissions(permissionArray, new PermissionListener() {
            @Override
            public void onGranted() {
                Log.d("MainActivity", "onGranted: " );
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startMain();
                    }
                },1000);

            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                Log.d("MainActivity", "onDenied: " );
                Toast.makeText(LoginActivity.this,"拒绝了权限"+deniedPermission.get(0),Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onShouldShowRationale(List<String> deniedPermission) {
                    Log.d("MainActivity", "onShouldShowRationale: " );
            }
        });
    }
}
