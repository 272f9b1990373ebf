/*
 * Runs a web-page game client behind a login SDK. onCreate configures the WebView and silently
 * preloads the portal page; a successful SDK login then reloads it, visible, with a nonce, the
 * channel and the login credentials. Each page start arms a one-shot 15-second Timer whose task
 * posts to mHandler, which swaps in the local error page if progress is still under 100. Page
 * script reaches native code through Js2JavaInterfaceApp for channel, clipboard, screenshots,
 * account storage, role reporting and payment. Activity lifecycle calls are forwarded to Lksdk,
 * and onStart/onStop report visibility to the page.
 */
package com.seltedor.onego;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elrerex.cyzhs.aligames.BuildConfig;
import com.seltedor.sdk.Lksdk;
import com.seltedor.sdk.LksdkListener;
import com.seltedor.sdk.QGsdk;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.json.JSONStringer;

public class MainActivity extends Activity{

    private WebView webView;
    private WaitingDialog mDialog;
    private Button loginBtn;
    /**
     * Loaded both by onReceivedError and by the timeout path; isLoadingErrorPage is set just
     * before, so the waiting dialog stays hidden over it.
     */
    private String mErrorUrl = "file:///android_asset/website_open_error.html";
    /**
     * DEFAULT_CHANNEL is a static constant, so it already has its value when this instance field
     * is built even though it is declared below. The query marker contains "ytjloadonly", which
     * onPageFinished looks for.
     */
    private String preloadUrl = "https://portal.example/www/redirect.php?channel="+DEFAULT_CHANNEL+"&lytjloadonly=1";
    /**
     * Has no query string of its own: startWeb appends "?rnd=..." directly.
     */
    private String mUrl = "https://portal.example/www/redirect.php";//底包
    /**
     * Milliseconds from a page start until the watchdog checks load progress.
     */
    private final int TIMEOUT = 15000;
    /**
     * Message codes handled by mHandler; TIMER_RUN comes from the Timer thread, TIMEOUT_ERROR from
     * mHandler itself.
     */
    private final int TIMEOUT_ERROR = 1001;
    private final int TIMER_RUN = 1002;
    private final int LOADING_NOT_FINISH = 1003;
    /**
     * At most one live watchdog: every page start or finish cancels the previous Timer before
     * anything else.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * True while the error page is showing; showDialog returns early then, and webhtml clears it
     * before each deliberate load.
     */
    private boolean isLoadingErrorPage= false;
    /**
     * Expected in "a_b" form; getChannel turns "10028_1" into "10028,1,102".
     */
    private String mChannel;
    private static final String DEFAULT_CHANNEL = "10028_1";

    /**
     * Copy of the capture-consent result, kept because the storage-permission prompt answers later
     * in onRequestPermissionsResult.
     */
    private Intent captureData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getID("activity_main","layout"));
        loginBtn = findViewById(getID("btn_login","id"));
        loginBtn.setVisibility(View.GONE);
        loginBtn.setOnClickListener(new View.OnClickListener() {//登录按钮点击
            @Override
            public void onClick(View view) {
                // Blocks repeat taps while a login is pending; the login listener makes the button
                // clickable again on failure.
                loginBtn.setClickable(false);
                login();
            }
        });
        initLogin(savedInstanceState);//SDK初始化
        startMain();//WebView设置
        startPreLoadWeb();//WebView加载页面
    }

    private int getID(String name, String type) {
        // Resolves a resource by name and type at runtime; getIdentifier returns 0 when no such
        // resource exists.
        return getApplicationContext().getResources().getIdentifier(name,type,getPackageName());
    }

    /**
     * The init listener is registered before QGsdk.init so its result can't be missed.
     * Lksdk.onCreate receives the saved state whatever the result is, but the login button appears
     * only on an exact match of the success text.
     */
    private void initLogin(final Bundle savedInstanceState) {
        Lksdk.getInstance().init(this);
        QGsdk.getInstance().setLkInitListener(new LksdkListener() {
            @Override
            public void onResult(Object arg) {
                Lksdk.getInstance().onCreate(savedInstanceState);
                // The SDK result is expected to be a String; any other type would throw
                // ClassCastException here.
                String result = (String)arg;
                if("初始化成功".equals(result)) {
                    loginBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        QGsdk.getInstance().init(this);
    }

    /**
     * A fresh listener is set before every login call. A result starting with the success prefix
     * hides the button and loads the game page; anything else shows the button again and
     * re-enables it.
     */
    private void login() {
        QGsdk.getInstance().setLkLoginListener(new LksdkListener() {
            @Override
            public void onResult(Object arg) {
                String result = (String)arg;
                if(result.startsWith("登录成功")) {
                    loginBtn.setVisibility(View.GONE);
                    startWeb();
                }else {
                    loginBtn.setClickable(true);
                    loginBtn.setVisibility(View.VISIBLE);
                }
            }


        });
        QGsdk.getInstance().login();
    }

    /**
     * 起始界面初始化
     */
    private void startMain() {
        // Lets the transparent WebView background (set in initWebView) show what lies behind the
        // window content.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);//translucent

        initPicView();
        // Reads the "channel" value through ChannelUtils; TextUtils.isEmpty covers both null and
        // "", and either falls back to DEFAULT_CHANNEL.
        mChannel = ChannelUtils.getChannelFromApk(this, "channel");
        if(TextUtils.isEmpty(mChannel)) {
            mChannel = DEFAULT_CHANNEL;
        }

        initWebView();
    }

	/**
	 * 显示等待对话框
	 */	
	public void showDialog() {
        // Called repeatedly by onPageStarted and onProgressChanged. The dialog is created lazily
        // once and shown only when not already showing, so repeated calls do nothing extra.
        // setWindowBackground runs after show.
        if(isLoadingErrorPage) {
            return;
        }
		if (mDialog == null) {
			mDialog = new WaitingDialog(this);
		}
		
		if (!mDialog.isShowing()) {
			mDialog.show();
			mDialog.setWindowBackground();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		Lksdk.getInstance().onResume();
        Log.d("appsdk","MainActivity onResume");
	}

    @Override
    protected void onPause() {
        super.onPause();
        Lksdk.getInstance().onPause();
        Log.d("appsdk","MainActivity onPause");
    }

    @Override
	protected void onRestart() {
		super.onRestart();
		Lksdk.getInstance().onRestart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Lksdk.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Lksdk.getInstance().onStart();
        Log.d("appsdk","MainActivity onStart");
        // onCreate has already assigned webView by the time onStart runs, so the page can be told
        // it became visible (1); onStop sends 0.
        visibilitychange(1);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Lksdk.getInstance().onStop();
        Log.d("appsdk","MainActivity onStop");
        visibilitychange(0);
	}
	
    @Override
	protected void onDestroy() {
		super.onDestroy();
		Lksdk.getInstance().onDestroy();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		Lksdk.getInstance().attachBaseContext(newBase);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Lksdk.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handed to Lksdk and reported as handled (true) without calling super, so
		// it never triggers the default finish; other keys keep the normal behaviour.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 捕捉返回事件
			Lksdk.getInstance().onKeyDown(keyCode, event);
		}else {
			flag = super.onKeyDown(keyCode, event); 
		}
		
		
		return flag;
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Request code 1 belongs to the consent intent started by screenCapture; a null data
        // intent skips capture. Without write permission, capture waits for the permission answer,
        // which also uses code 1. Lksdk sees every result.
        if(requestCode==1&&data!=null)
        {
            captureData = new Intent(data);
            String[] PERMISSIONS = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

            int permission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,PERMISSIONS,1);
            }
            else {
                doScreenCapture(data);
            }
        }
		Lksdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes the capture with the intent saved in onActivityResult; an empty grantResults (a
        // cancelled prompt) stops it.
        if(requestCode==1&&grantResults.length>0)
        {
            doScreenCapture(captureData);
        }
    }

    @SuppressLint("NewApi")
    private void doScreenCapture(Intent data){
        final MediaProjection mMediaProjection;
        MediaProjectionManager mMediaProjectionManager = (MediaProjectionManager)this.getSystemService
                (Context.MEDIA_PROJECTION_SERVICE);
        mMediaProjection = mMediaProjectionManager.getMediaProjection(RESULT_OK, data);
        WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        int mWidth = dm.widthPixels;
        int mHeight = dm.heightPixels;
        final ImageReader mImageReader = ImageReader.newInstance(mWidth, mHeight, PixelFormat.RGBA_8888, 1);
        final VirtualDisplay mVirtualDisplay = mMediaProjection.createVirtualDisplay
                ("screen-mirror", mWidth, mHeight, Resources.getSystem().getDisplayMetrics().densityDpi,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Image image = mImageReader.acquireLatestImage();
                Bitmap bitmap = null;
                // No frame arrived within the delay: every capture resource is released and the
                // page gets saveCallback(0).
                if(image==null)
                {
                    mVirtualDisplay.release();
                    mImageReader.close();
                    mMediaProjection.stop();
                    screenCaptureCallback(0);
                }
                else {
                    int width = image.getWidth();
                    int height = image.getHeight();
                    final Image.Plane[] planes = image.getPlanes();
                    final ByteBuffer buffer = planes[0].getBuffer();
                    //每个像素的间距
                    int pixelStride = planes[0].getPixelStride();
                    //总的间距
                    int rowStride = planes[0].getRowStride();
                    // Rows can be wider than the image. For example, width 1080, pixelStride 4,
                    // rowStride 4352 gives 4352 - 4320 = 32 padding bytes, or 8 extra pixels, so
                    // the bitmap is 1088 wide and matches the buffer layout for
                    // copyPixelsFromBuffer. The second createBitmap then crops back to 1080.
                    int rowPadding = rowStride - pixelStride * width;
                    bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(buffer);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);

                    // Saved in a folder under the external storage root; mkdir's return value is
                    // not checked, so a failed mkdir shows up later as a failed write.
                    File appDir = new File(Environment.getExternalStorageDirectory(), "lieyantianjiang");
                    if (!appDir.exists()) {
                        appDir.mkdir();
                    }
                    // Millisecond timestamp names keep successive screenshots apart.
                    String fileName = (new Date()).getTime() + ".jpg";
                    File file = new File(appDir, fileName);
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Adds a copy to the system gallery. Only this path shows the success
                        // toast and sends saveCallback(1); a FileNotFoundException shows the
                        // failure toast and sends no callback to the page.
                        MediaStore.Images.Media.insertImage(getContentResolver(),
                                file.getAbsolutePath(), fileName, null);
                        Toast.makeText(MainActivity.this, "截图成功", Toast.LENGTH_SHORT).show();
                        screenCaptureCallback(1);
                    } catch (FileNotFoundException e) {
                        Toast.makeText(MainActivity.this, "截图失败", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                    // Frame, virtual display, reader and projection are released on the success
                    // path too, so the next request starts from a fresh projection.
                    image.close();
                    mVirtualDisplay.release();
                    mImageReader.close();
                    mMediaProjection.stop();
                }
            }
        }, 300);
    }

	
	/**
	 * 取消加载对话框
	 */
	public void closeDialog() {
		// Safe to call before any dialog has been created.
		if (mDialog!= null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
	
    private void initPicView() {
        // layoutPic is the account-card view that saveAccountPic fills in and saveBitmap renders.
        layoutPic = findViewById(getID("layout_pic","id"));
    }
	
	/**
	 * 初始化webview
	 */
    @SuppressLint("SetJavaScriptEnabled")
    private synchronized void initWebView() {
		if (null == webView) {
			webView = findViewById(getID("webView","id"));
            // Remote debugging of page content follows the debug flag of the imported BuildConfig.
            WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
			webView.setBackgroundColor(Color.TRANSPARENT);//重置为空
            // Page script sees the bridge as window.Js2JavaInterface; on API 17 and above only
            // methods annotated with @JavascriptInterface are callable.
            webView.addJavascriptInterface(new Js2JavaInterfaceApp(), "Js2JavaInterface");

			WebSettings webSetting = webView.getSettings();
	        webSetting.setJavaScriptEnabled(true);//启用或禁用WebView中的JavaScript      
	        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);      
	        webSetting.setAllowFileAccess(true);      
	        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);      
	        webSetting.setSupportZoom(true);      
	        webSetting.setBuiltInZoomControls(true);         
	        webSetting.setUseWideViewPort(true);      
	        webSetting.setSupportMultipleWindows(true);   
            webSetting.setLoadWithOverviewMode(true);
	        webSetting.setAppCacheEnabled(true);  //启用或禁用应用程序缓存      
	        webSetting.setDatabaseEnabled(true); //启用或禁用HTML5的数据库设备API     
	        webSetting.setDomStorageEnabled(true); //启用或禁用HTML5提供的DOM存储API功能        
	        webSetting.setAllowContentAccess(true); //启用或禁用WebView访问内容URL
	        webSetting.setLoadsImagesAutomatically(true); //设置的WebSettings对象，如果页面中包含图片，那么这些图片会被自动地加载      
	        // The app cache has no size cap.
	        webSetting.setAppCacheMaxSize(Long.MAX_VALUE); //设置应用程序缓存的最大尺寸
	        webSetting.setAllowFileAccess(true); //启用或禁用WebView内文件访问的HTML5文件系统API
	        webSetting.setBlockNetworkImage(false); //阻塞网络图像加载
	        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);	// 优先级越高，越早被设置
	        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
	        webSetting.setSaveFormData(false);//设置是否应保存表单数据
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	            webSetting.setPluginState(WebSettings.PluginState.ON);
	        }

	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	            // Pages loaded from file URLs, such as the local error page, may not read other
	            // file URLs or other origins.
	            webSetting.setAllowFileAccessFromFileURLs(false);
	            webSetting.setAllowUniversalAccessFromFileURLs(false);
	        }
            //android5以上需要设置 来允许https内部访问http资源
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // An https page may still load http subresources in this mode.
                webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webView.setVerticalScrollBarEnabled(false);
            webView.requestFocus(View.FOCUS_DOWN);
	        webView.setWebViewClient(new WebViewClient(){
	        	
	            // Stops the failing load before replacing it. The flag is set before loadUrl
	            // because the error page's own onPageStarted calls showDialog.
	            @Override
	            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	                // 页面加载错误时显示出错页面
	                view.stopLoading();
                    isLoadingErrorPage = true;
	                Log.d("MainActivity","load errorurl");
	                view.loadUrl(mErrorUrl);
	            }
	        	
	            @Override
	            public void onPageStarted(WebView view, String url, Bitmap favicon) {
	                // Redirects start a page again, so each start shows the dialog and replaces
	                // the watchdog.
	                showDialog();
                    //重定向时页面会再次开始，先取消上一个定时器
                    if(mTimer!=null) {
                        mTimer.cancel();
                        mTimer.purge();
                    }
                    //定时器开启
                    mTimer = new Timer();
                    mTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // TimerTask runs on the Timer's own thread, which must not touch the
                            // WebView, so it hands the check to mHandler on the main thread.
                            Message msg = new Message();
                            msg.what = TIMER_RUN;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // One-shot: fires once after TIMEOUT unless cancelled by a later start or
                    // finish.
                    mTimer.schedule(mTimerTask, TIMEOUT);
	            }

	            @Override
	            public void onPageFinished(WebView view, String url) {
                    // A finished page cancels the pending watchdog so the timeout check never runs
                    // for it.
                    if(mTimer!=null) {
                        mTimer.cancel();
                        mTimer.purge();
                    }
                    //开启硬加速
                    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

	            	closeDialog();
                    // Recognises the preload page by its query marker; only a log line results.
                    if (url!=null&&url.contains("ytjloadonly")) {
                        Log.d("appsdk","ytjloadonly");
                    }
                    Log.d("appsdk","onPageFinished");
	            }
	        });

	        webView.setWebChromeClient(new WebChromeClient(){

	        	@Override
	        	public void onProgressChanged(WebView view, int newProgress) {
	        		// Progress below 100 keeps the dialog up; reaching 100 closes it even if
	        		// onPageFinished has not fired yet.
	        		if(newProgress < 100){
	        			// 页面未加载完之前显示等待对话框
	        			showDialog();       
	        		}
	        		else {
	        			closeDialog();
	        		}
	        	}
	        });

		}
		
	}



    /**
     * Loads the real game page. 130 random bits give up to 33 hex digits as a per-load rnd value,
     * followed by channel, plat=102, and uid, userName and token from QGsdk, each escaped with
     * Uri.encode. Called after login, from the page's reload(), and on LOADING_NOT_FINISH.
     */
    private void startWeb() {
        Log.d("appsdk", "startWeb");
        if(webView == null) initWebView();
        webView.setVisibility(View.VISIBLE);
        //add random string
        SecureRandom random = new SecureRandom();
        String randNum = new BigInteger(130, random).toString(16);
        String finalUrl = mUrl+"?rnd="+randNum+"&channel="+mChannel+"&plat=102";
        finalUrl = finalUrl+"&uid="+Uri.encode(QGsdk.getInstance().getLoginUid())+"&userName="+Uri.encode(QGsdk.getInstance().getLoginName())+"&token="+Uri.encode(QGsdk.getInstance().getLoginToken());
        Log.d("sgppl", "mUrl = " + mUrl);
        webhtml(finalUrl);
    }

    private void startPreLoadWeb(){
        Log.d("appsdk", "startPreLoadingWeb");
        if(webView == null) initWebView();
        // The preloaded page stays invisible until startWeb shows the WebView.
        webView.setVisibility(View.INVISIBLE);
        webhtml(preloadUrl);
    }

    private void webhtml(String url) {
        try {
            Log.i("MainActivity","webhtml");

            // Clearing the flag before each deliberate load lets the waiting dialog show again for
            // this load.
            isLoadingErrorPage = false;
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("MainActivity","webhtml");
        }
    }

    /**
     * Built during activity construction on the main thread, so messages are handled there and
     * WebView calls are allowed.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TIMEOUT_ERROR) {
                closeDialog();
                isLoadingErrorPage = true;
                webView.loadUrl(mErrorUrl);
            }
            if (msg.what == TIMER_RUN) {
                System.out.println("======> mWebView.getProgress()="
                        + webView.getProgress());
                // At the deadline, progress under 100 means a stalled load: TIMEOUT_ERROR is
                // queued and handled on a later pass, where the error page replaces the page.
                if (webView.getProgress() < 100) {
                    Message msg1 = new Message();
                    msg1.what = TIMEOUT_ERROR;
                    mHandler.sendMessage(msg1);
                    if(mTimer!=null) {
                        mTimer.cancel();
                        mTimer.purge();
                    }
                }
                if (webView.getProgress() == 100) {
                    System.out.println("======> 未超时");
                    if(mTimer!=null) {
                        mTimer.cancel();
                        mTimer.purge();
                    }
                }
            }
            if(msg.what == LOADING_NOT_FINISH){
                startWeb();
            }
        }

    };
    @SuppressLint("NewApi")
    private void screenCaptureCallback(final int success) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript("javascript:saveCallback("+success+")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                } else {
                    webView.loadUrl("javascript:saveCallback("+success+")");
                }
            }});
    }
    /**
     * Bridge methods run on a WebView background thread, so anything that touches views is posted
     * with runOnUiThread.
     */
    public class Js2JavaInterfaceApp {

        private String TAG = "Js2JavaInterface";

        @JavascriptInterface
        public String getPlatformID() {
            // Fixed platform id; the page cannot change it.
            return "and";
        }

        @JavascriptInterface
        public void reload() {
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startWeb();
                }});
        }
        @JavascriptInterface
        public String getChannel() {
            // Only underscores are replaced: "10028_1" becomes "10028,1,102". An empty mChannel
            // would give "10001,1,102", but startMain always assigns a value first.
            String channel;
            if(TextUtils.isEmpty(mChannel)) {
                channel = "10001,1,"+"102";
            }else{
                //渠道上报
                String final_channel = mChannel.replace('_',',');
                System.out.println("final_channel="+final_channel+","+"102");
                channel = final_channel+','+"102";
            }

            return channel;
        }

        @JavascriptInterface
        public void copyToClipboard(String content) {
            copy(MainActivity.this, content);
        }

        @JavascriptInterface
        public void saveScreenShoot() {
            // Capture works only above API 19; on older devices the call does nothing and the page
            // never gets a saveCallback.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
                screenCapture();
        }

        @JavascriptInterface
        public void writeAccount(String argJson){
            Log.d(TAG,"writeAccount");

            try {
                JSONObject jsonObject = new JSONObject(argJson);
                String account = jsonObject.getString("account");
                String password = jsonObject.getString("password");
                AccountUtils.writeData(MainActivity.this,account,password);
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }

        @JavascriptInterface
        public String readAccount() {
            Log.d(TAG,"readAccount");
            String[] account = AccountUtils.readData(MainActivity.this);
            if(account!=null && account.length>1 ){
                JSONStringer jsonStringer = new JSONStringer();
                try{
				    jsonStringer.object();
				    jsonStringer.key("account");
				    jsonStringer.value(account[0]);
				    jsonStringer.key("password");
				    jsonStringer.value(account[1]);
				    jsonStringer.endObject();
					return jsonStringer.toString();
                }catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
            return "";
        }

        @JavascriptInterface
        public void saveAccountPic(String argJson){
            Log.d(TAG,"saveAccountPic");
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layoutPic.setVisibility(View.VISIBLE);
                    layoutPic.setDrawingCacheEnabled(true);
                    try {
                        JSONObject jsonObject = new JSONObject(argJson);
                        String account = jsonObject.getString("account");
                        String password = jsonObject.getString("password");
                        String gameName = jsonObject.getString("gameName");

                        TextView tvUser = findViewById(getID("tv_user","id"));
                        TextView tvPwd = findViewById(getID("tv_pwd","id"));
                        TextView tvTips = findViewById(getID("tv_account_tips","id"));
                        tvUser.setText(account);
                        tvPwd.setText(password);
                        String format = MainActivity.this.getString(getID("save_account_tips","string"));
                        tvTips.setText(Html.fromHtml(String.format(format,gameName)));
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    //等到下一次draw执行时再保存图片
                    layoutPic.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
                        @Override
                        public void onDraw() {
                            // A listener cannot be removed during draw dispatch, so removal and
                            // saving are posted to run afterwards; this saves exactly once, and
                            // only while the card is still visible.
                            final ViewTreeObserver.OnDrawListener drawn = this;
                            //onDraw中不能移除监听，移除和保存放到draw之后，只保存一次
                            layoutPic.post(new Runnable() {
                                @Override
                                public void run() {
                                    layoutPic.getViewTreeObserver().removeOnDrawListener(drawn);
                                    if (layoutPic.getVisibility() == View.VISIBLE) saveBitmap();
                                }
                            });
                        }
                    });

                }});
        }
        /**
         游戏登录后需要上报角色信息：
         gameRoleID									游戏角色id
         gameRoleName								游戏角色名字
         serverName									游戏服务器的名字
         serverId										游戏服务器id
         userRoleLevel								用户角色等级，如果没有传空
         isCreated					    			是否创建角色
         */
        @JavascriptInterface
        public void login(final String gameRoleID, final String gameRoleName, final String serverName, final String serverId,final String userRoleLevel,final String isCreated) {
            // Parameters are passed in the SDK's order, with serverId before serverName, which
            // differs from this method's own parameter order.
            QGsdk.getInstance().setGameRoleInfo(gameRoleID,gameRoleName,serverId,serverName,userRoleLevel,isCreated);
        }

        @JavascriptInterface
        public void channelPay(final String productName, final String count, final String productDescription, final String ext, final String gameOrderId,final String amount,final String rate,final String gameMonney,final String productId) {
            // The pay result listener is empty, so payment results are not sent back to the page.
            QGsdk.getInstance().setLkPayListener(new LksdkListener() {
                @Override
                public void onResult(Object arg) {
                }
            });
            QGsdk.getInstance().pay(productName,count,productDescription,ext,gameOrderId,amount,rate,gameMonney,productId);
        }
    };


    /**
     * A null activity or empty content logs a message and returns. Otherwise the text is placed on
     * the clipboard with the label "text" on the UI thread, followed by a short toast.
     */
    private void copy(final Activity activity, final String content){
        Log.d("MainActivity","copyToClipboard(),activity="+activity+",content="+content);
        if(activity == null) {
            Log.d("MainActivity","复制到粘贴板失败，参数有误");
            return;
        }
        if(TextUtils.isEmpty(content)) {
            Log.d("MainActivity","复制到粘贴板失败，参数有误");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager mClipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("text", content);
                mClipboardManager.setPrimaryClip(mClipData);
                Toast.makeText(activity.getApplicationContext(), "已复制到粘贴板", Toast.LENGTH_SHORT).show();
            }});
    }

    @SuppressLint("NewApi")
    private void screenCapture(){
        // Opens the system consent screen; request code 1 routes the answer to onActivityResult's
        // capture branch.
        MediaProjectionManager mMediaProjectionManager = (MediaProjectionManager)this.getSystemService
                (Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), 1);
    }

    @SuppressLint("NewApi")
    private void visibilitychange(final int flag){
        runOnUiThread(new Runnable() {
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript("javascript:visibilitychange("+flag+")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                } else {
                    webView.loadUrl("javascript:visibilitychange("+flag+")");
                }
            }
        });
    }

    /**
     * Assigned in initPicView; the bridge's saveAccountPic and saveBitmap rely on it.
     */
    private View layoutPic;
    private void saveBitmap() {
        // Copies the drawing cache so the saved image is unaffected by later redraws.
        Bitmap bitmap = Bitmap.createBitmap(layoutPic.getDrawingCache());
        File appDir = new File(Environment.getExternalStorageDirectory(),"xiongdibaye");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Fixed file name: each save overwrites the previous card file, although insertImage adds
        // a new gallery entry every time.
        String fileName = "temp_account.jpg";
        File file = new File(appDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        // Hides the card whatever the save outcome, which also stops the draw-time check in
        // saveAccountPic from saving again.
        layoutPic.setVisibility(View.GONE);

    }

 }
