package com.dorrovel.android;

import android.content.Intent;
import android.widget.TextView;

import com.dorrovel.android.activity.InterstitialActivity;
import com.dorrovel.android.activity.NavigationActivity;
import com.dorrovel.android.activity.SplashActivity;
import com.dorrovel.android.fragment.LocalFragment;
import com.salemwebnetwork.allpassnewsletter.NewsletterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launch path, in the start's sandbox: the ads library keeps a worker looper that
 * Robolectric quits after the first test of a sandbox that loads an ad, and the interstitial's
 * failure comes through it.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Test
    public void launcherReachesTheLocalRadioTabThroughTheFailedInterstitial() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent interstitial = shadowOf(splash).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), interstitial.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // No network here: the ad's load fails (message 102), which opens the main screen.
        InterstitialActivity ad = Robolectric.buildActivity(InterstitialActivity.class, interstitial).setup().get();
        AppTestRunner.idleUntil(() -> shadowOf(ad).peekNextStartedActivity() != null);
        assertEquals(NavigationActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());

        NavigationActivity main = AppTestRunner.openMain();
        assertEquals(NewsletterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppTestRunner.shown(main) instanceof LocalFragment);
        assertEquals("Local Radio", ((TextView) main.findViewById(R.id.tab_header)).getText().toString());

        // The newsletter is offered on the first start only.
        NavigationActivity again = AppTestRunner.openMain();
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
