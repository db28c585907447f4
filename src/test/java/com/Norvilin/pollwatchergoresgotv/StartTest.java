/*
 * Checks the launch path: the package's launcher intent targets Splash, which starts Login no
 * sooner than 4.5 seconds after setup and then finishes itself, and a Splash recreated after an
 * earlier one was left mid-wait starts Login only once.
 */
package com.Norvilin.pollwatchergoresgotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherSplashOpensLoginAfterItsWait() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.Norvilin.pollwatchergoresgotv");
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        // Timed from after setup returns, so the assert below bounds Splash's wait from its
        // creation on.
        long started = System.currentTimeMillis();
        assertEquals(Login.class.getName(), Ui.next(splash).getComponent().getClassName());
        assertEquals(true, System.currentTimeMillis() - started >= 4500);
        Ui.until(splash::isFinishing);
    }

    @Test
    public void aSplashLeftOrRecreatedDuringItsWaitOpensLoginOnce() {
        ActivityController<Splash> left = Robolectric.buildActivity(Splash.class).setup();
        // The first Splash is backed out of and destroyed before its wait ends.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        Activity splash = Robolectric.buildActivity(Splash.class).setup().recreate().get();

        assertEquals(Login.class.getName(), Ui.next(splash).getComponent().getClassName());
        // Ui.next consumed the Login intent, so a null after 500 ms of looper running means no
        // second start.
        Ui.settle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
