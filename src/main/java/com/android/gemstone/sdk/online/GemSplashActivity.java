/*
 * An abstract launcher activity that shows full-screen splash images from assets one after
 * another, then calls the subclass's splashEnd. onCreate picks an asset folder by orientation,
 * sorts its names and queues one Splash per entry. playSplash takes the head of the queue and
 * decodes it on a worker thread. The view is then added on the UI thread with a fade-in/fade-out
 * animation, and the end of that animation calls playSplash again, so only one splash runs at a
 * time. Creation and new intents are also forwarded to ChannelProxyControl.
 */
package com.android.gemstone.sdk.online;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.gemstone.sdk.online.core.ChannelProxyControl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class GemSplashActivity extends Activity {
    /**
     * Each loaded splash view is stacked in here; none are removed, so earlier images stay beneath
     * later ones.
     */
    private FrameLayout container;
    private SplashQueue splashQueue;

    private interface SplashLoadCallback {
        void onLoadDone(ImageView imageView);
    }

    /**
     * One queued splash, holding an asset path relative to the assets root such as
     * "splash/portrait/01.png".
     */
    private class Splash {
        private String path;

        private Splash(String path) {
            this.path = path;
        }

        /**
         * Opening and decoding run on a new worker thread. The callback is invoked on that thread,
         * so it must not touch views directly. It isn't invoked when the asset can't be opened.
         */
        private void loadImage(final SplashLoadCallback callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        InputStream inputStream = getAssets().open(path);
                        if (inputStream != null) {
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                            // The view is only built here; it is attached to the container on the
                            // UI thread by the queue's callback.
                            final ImageView im = new ImageView(GemSplashActivity.this);
                            im.setScaleType(ImageView.ScaleType.FIT_XY);
                            im.setImageBitmap(bitmap);
                            callback.onLoadDone(im);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // An asset that can't be opened (such as a subfolder) is skipped, so the
                        // queue goes on to the next splash or to splashEnd.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                splashQueue.playSplash();
                            }
                        });
                    }
                }
            }).start();

        }
    }

    private class SplashQueue {
        /**
         * Holds splashes in sorted name order; playSplash consumes them from the front.
         */
        private LinkedList<Splash> splashLinkedList = new LinkedList<Splash>();

        /**
         * Hops to the UI thread because loadImage calls this from its worker thread and views must
         * be changed on the main thread.
         */
        private SplashLoadCallback callback = new SplashLoadCallback() {
            @Override
            public void onLoadDone(final ImageView imageView) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        container.addView(imageView);
                        imageView.startAnimation(buildAnimation());
                    }
                });
            }
        };

        private void addSplash(Splash splash) {
            splashLinkedList.add(splash);
        }

        /**
         * Only ever called on the UI thread (from onCreate, animation end, or runOnUiThread), so
         * the list is not shared across threads. An empty queue goes straight to splashEnd.
         */
        private void playSplash() {
            Iterator<Splash> splashIterator = splashLinkedList.iterator();
            if (splashIterator.hasNext()) {
                Splash splash = splashIterator.next();
                splash.loadImage(callback);
                splashIterator.remove();
            } else {
                splashEnd();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, or Android throws, so it
        // precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        super.onCreate(savedInstanceState);
        ChannelProxyControl.getProxyControl().onLauncherCreate(this, savedInstanceState);
        FrameLayout.LayoutParams containerParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        containerParam.gravity = Gravity.CENTER;
        container = new FrameLayout(this);
        container.setBackgroundColor(Color.WHITE);
        setContentView(container);
        splashQueue = new SplashQueue();
        String[] files;
        String path = "";
        try {
            // Portrait uses splash/portrait, and every other orientation uses splash.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                files = getAssets().list("splash/portrait");
                path = "splash/portrait/";
            }else{
                files = getAssets().list("splash");
                Log.d("222","length:"+files.length);
                path = "splash/";
            }
            if (files != null && files.length > 0) {
                // Sorting is by string, so "1.png", "10.png", "2.png" play in that order; names
                // decide the sequence.
                Arrays.sort(files);
                for (String file : files) {
                    // Listing "splash" also returns the "portrait" subfolder, which is not an
                    // image and is skipped here.
                    if(!"portrait".equals(file)){
                        Log.d("222",file);
                        splashQueue.addSplash(new Splash(path + file));
                    }
                }
            }
        } catch (IOException e) {
            // If listing fails, the queue stays empty and the playSplash call below goes straight
            // to splashEnd.
            e.printStackTrace();
        }

        splashQueue.playSplash();
    }

    private AnimationSet buildAnimation() {

        // Passing true shares the accelerate-decelerate interpolator across both fades. The image
        // fades in over 0–500 ms, then fades out from 1500 to 2000 ms.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);// 透明度动画(淡入)
        fade.setDuration(500);
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);// 透明度动画(淡出)
        fadeOut.setStartOffset(1500);
        fadeOut.setDuration(500);
        animationSet.addAnimation(fade);
        animationSet.addAnimation(fadeOut);
        // Keeps the finished image at zero alpha instead of snapping back to fully visible.
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains to the next splash, or to splashEnd, once this image has faded out.
                splashQueue.playSplash();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        return animationSet;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes relaunch intents to the channel proxy while the splash is showing.
        ChannelProxyControl.getProxyControl().onLauncherNewIntent(intent);
    }

    /**
     * Invoked on the UI thread once the queue is empty, which happens directly from onCreate when
     * no splash assets are found.
     */
    public abstract void splashEnd();


}
