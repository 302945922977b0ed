package com.melvibex;

import static com.melvibex.TestSupport.nextStartedActivity;
import static com.melvibex.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;

import com.melvibex.activity.IntroActivity;
import com.melvibex.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: runs the app from SplashActivity under Robolectric against the
 * server stand-in, as on a new phone, and prints each screen it lands on. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        TestSupport.grantPermissions();
        Intent next = land(Robolectric.buildActivity(SplashActivity.class).setup().get());
        if (next.getComponent().getClassName().equals(IntroActivity.class.getName())) {
            IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
            intro.findViewById(R.id.finish_intro_btn).performClick();
            land(intro);
            land(Robolectric.buildActivity(SplashActivity.class).setup().get());
        }
    }

    private static Intent land(Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor("the next screen", () -> (next[0] = nextStartedActivity(from)) != null);
        System.out.println("START: " + from.getClass().getSimpleName() + " -> "
                + next[0].getComponent().getShortClassName());
        return next[0];
    }
}
