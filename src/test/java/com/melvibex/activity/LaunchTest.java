/*
 * Tests how SplashActivity routes a launch. The first launch starts the subject-list download and
 * the intro, and the intro's finish button stores first=false and returns to Splash. Later
 * launches go to Register, Subscribe, Home or Verification depending on account state and the
 * server's reply. Without the write-storage permission Splash only requests permissions, and an
 * unreadable validation reply is retried after a delay rather than at once. Robolectric gives each
 * test a fresh application, so preferences and accounts set in one test do not reach another.
 */
package com.melvibex.activity;

import static com.melvibex.TestSupport.app;
import static com.melvibex.TestSupport.grantPermissions;
import static com.melvibex.TestSupport.nextStartedActivity;
import static com.melvibex.TestSupport.signIn;
import static com.melvibex.TestSupport.startedClass;
import static com.melvibex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.melvibex.R;
import com.melvibex.TestSupport;
import com.melvibex.service.DownloadService;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void firstLaunchStartsTheSubjectListSyncAndOpensTheIntro() {
        // Calling create() alone is enough here, because the service start and the intro intent
        // are already issued in onCreate.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();

        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), startedClass(service));
        assertEquals(DownloadService.EXTRA_DOWNLOAD_SUBJECT_LIST, service.getStringExtra(DownloadService.EXTRA_OPERATION));
        assertEquals(IntroActivity.class.getName(), startedClass(nextStartedActivity(splash)));
    }

    @Test
    public void introFinishStoresFirstFalseAndReturnsToSplash() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(4, intro.viewPager.getAdapter().getCount());

        intro.findViewById(R.id.finish_intro_btn).performClick();

        assertFalse(PreferenceManager.getDefaultSharedPreferences(intro).getBoolean("first", true));
        assertEquals(SplashActivity.class.getName(), startedClass(nextStartedActivity(intro)));
    }

    @Test
    public void validationSendsEachAnswerToItsScreen() throws Exception {
        // With no account on the phone, validation ends at registration. The same test then signs
        // in without a subscription and expects the subscribe screen.
        assertEquals(RegisterActivity.class.getName(), landsOn());

        signIn("912000001", false);
        assertEquals(SubscribeActivity.class.getName(), landsOn());
    }

    @Test
    public void anUnreadableReplyIsAskedAgainLaterNotAtOnce() throws Exception {
        // Only the next validate_user reply is garbled, so the retried request gets a proper
        // answer and, with no account, leads to RegisterActivity.
        AppServer.garbleNext("validate_user");
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("first", false).commit();
        grantPermissions();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Two seconds of the main looper, without its clock moving, hold no second request.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(nextStartedActivity(splash));

        final Intent[] next = new Intent[1];
        waitFor("the later request", () -> {
            // idleFor moves the looper clock forward three seconds per check, which lets a delayed
            // retry posted by SplashActivity run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return (next[0] = nextStartedActivity(splash)) != null;
        });
        assertEquals(RegisterActivity.class.getName(), startedClass(next[0]));
    }

    @Test
    public void aSubscribedAccountLandsHome() throws Exception {
        signIn("912000002", true);

        assertEquals(HomeActivity.class.getName(), landsOn());
    }

    @Test
    public void aPendingRegistrationOpensVerification() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("register_phone", "912000003").commit();

        assertEquals(VerificationActivity.class.getName(), landsOn());
    }

    @Test
    public void withoutTheWritePermissionSplashOnlyAsks() {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("first", false).commit();
        // Write-storage is the one permission left out, and first is false, so the intro path is
        // not taken either.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();

        // The request code is expected to be 1. The only started activity is the permission
        // request itself, and the second nextStartedActivity returning null shows that nothing
        // else was opened.
        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStartedActivity(splash).getAction());
        assertNull(nextStartedActivity(splash));
    }

    private String landsOn() throws Exception {
        // Every routing case starts past the intro with all three permissions granted, then runs
        // the full create-start-resume lifecycle before waiting for the first activity that Splash
        // starts.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("first", false).commit();
        grantPermissions();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        waitFor("splash to move on", () -> (next[0] = nextStartedActivity(splash)) != null);
        return startedClass(next[0]);
    }
}
