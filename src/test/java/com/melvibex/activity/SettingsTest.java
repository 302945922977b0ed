/*
 * Robolectric tests of navigation from the home toolbar menu to the settings, about, account and
 * downloads screens, and of the account screen's details and its unsubscribe button. Menu items
 * and preferences are checked only through the class of the next started intent, which Robolectric
 * records instead of launching. Each target screen is therefore built separately afterwards, when
 * its own content needs checking.
 */
package com.melvibex.activity;

import static com.melvibex.TestSupport.nextStartedActivity;
import static com.melvibex.TestSupport.signIn;
import static com.melvibex.TestSupport.startedClass;
import static com.melvibex.TestSupport.text;
import static com.melvibex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.melvibex.R;
import com.melvibex.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void theAboutItemOpensSettingsWhosePreferencesOpenTheirScreens() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.about, 0);
        assertEquals(SettingsActivity.class.getName(), startedClass(nextStartedActivity(home)));

        // Built without the recorded intent, because the settings screen needs no extras from it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        // Preferences are found by their keys, "about" and "account", in the fragment hosted in
        // the settings container.
        fragment.findPreference("about").performClick();
        assertEquals(AboutActivity.class.getName(), startedClass(nextStartedActivity(settings)));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The about screen's text is read from the window's decor view rather than through
        // findViewById on the activity.
        assertEquals("الإصدار 1.0", text(about.getWindow().getDecorView(), R.id.about_version));
        fragment.findPreference("account").performClick();
        assertEquals(AccountActivity.class.getName(), startedClass(nextStartedActivity(settings)));
    }

    @Test
    public void theOtherMenuItemOpensDownloads() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.downloads, 0);
        assertEquals(DownloadActivity.class.getName(), startedClass(nextStartedActivity(home)));
    }

    @Test
    public void theAccountShowsPhoneAndExpiryAndUnsubscribes() throws Exception {
        signIn("914000000", true);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        View screen = account.getWindow().getDecorView();
        Button button = (Button) account.findViewById(R.id.account_unsub);
        // The hidden progress bar marks that the server's account reply has arrived. Reading the
        // fields earlier would see empty text.
        waitFor("the account info", () -> account.findViewById(R.id.account_progress_bar).getVisibility() == View.GONE);

        // The stored nine-digit number is shown with the +249 prefix added.
        assertEquals("+249914000000", text(screen, R.id.account_phone_number));
        // The expected date comes from the test's own clock, so the server's expiry must fall one
        // year after the same day.
        assertEquals(String.valueOf(java.time.LocalDate.now().plusYears(1)), text(screen, R.id.account_expire_date));
        // The label must match exactly, including its trailing space.
        assertEquals("إلغاء اشتراك ", button.getText().toString());

        button.performClick();
        // After unsubscribing, the same button is expected to show the subscribe label, with a
        // space on each side.
        waitFor("the unsubscription", () -> button.getText().toString().equals(" اشتراك "));
    }
}
