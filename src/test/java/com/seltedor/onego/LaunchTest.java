/*
 * Checks how the app starts. The application class and the proxy's app context must be set once
 * Robolectric builds the application. The splash screen plays to its end and opens MainActivity,
 * which then shows the login button. playSplash serves both launcher screens: it advances the main
 * looper in 100 ms steps until the screen has started another activity.
 */
package com.seltedor.onego;

import static com.seltedor.onego.TestSupport.idleUntil;
import static com.seltedor.onego.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.gemstone.sdk.online.core.ChannelProxyControl;
import com.android.gemstone.sdk.online.proxy.MyLauncherActivity;
import com.sdk.quick.GameApplication;
import com.sdk.quick.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Plays the splash placeholder to its end and answers the activity it opens.
     */
    private static Intent playSplash(Activity splash) throws Exception {
        idleUntil(() -> {
            // Advancing the clock, not just idling, lets the splash screen's delayed posts run;
            // idleUntil's 10 second wall-clock limit stops a splash screen that never opens
            // anything.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        assertTrue(splash.isFinishing());
        // The loop only peeks, which leaves the intent in place; get takes it out for the caller.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launcherPlaysSplashThenMainActivityShowsLogin() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertNotNull(ChannelProxyControl.getProxyControl().getAppContext());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = playSplash(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity is built from the splash screen's own intent, so any extras it carries
        // reach the activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(main, "btn_login").getVisibility());
    }

    @Test
    public void myLauncherActivityOpensMainActivity() throws Exception {
        MyLauncherActivity launcher = Robolectric.buildActivity(MyLauncherActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), playSplash(launcher).getComponent().getClassName());
    }
}
