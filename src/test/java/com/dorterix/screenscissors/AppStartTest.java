/*
 * Resolves the launcher intent, starts its activity through resume and checks that it is
 * SplashActivity. It then steps the main looper to pin the splash delay at exactly 1500 ms:
 * nothing is started at 1499 ms, and at 1500 ms the next activity is started and the splash
 * finishes. That started intent is then set up to confirm that MainActivity opens.
 */
package com.dorterix.screenscissors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start, as the launcher does it: the README's start command runs this test. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsSplashThenMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Not setup(): its visible() step moves the clock on by a frame after the delay is posted.
        Activity splash = Robolectric.buildActivity(launcher, launch).create().start().resume().get();
        System.out.println("Started: " + splash.getClass().getSimpleName());
        assertEquals(SplashActivity.class, launcher);

        // Idling 1499 ms and then 1 ms fails the test if the delay moves by even a millisecond in
        // either direction.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499));
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // Unlike the peek above, this takes the intent off the queue.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(splash.isFinishing());

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        System.out.println("Reached: " + main.getClass().getSimpleName());
    }
}
