/*
 * Robolectric tests of sign-in: registering a phone, verifying it with the server's code, and the
 * resulting system account and auth token. Other tests cover refusal of an empty phone or a wrong
 * code, the account authenticator's two entry points, and a subscribe attempt that starts nothing.
 * The phone number passes from the register screen to the verification screen through default
 * shared preferences, and the verification test relies on that hand-off.
 */
package com.melvibex.activity;

import static com.melvibex.TestSupport.app;
import static com.melvibex.TestSupport.nextStartedActivity;
import static com.melvibex.TestSupport.signIn;
import static com.melvibex.TestSupport.startedClass;
import static com.melvibex.TestSupport.text;
import static com.melvibex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.melvibex.R;
import com.melvibex.TestSupport;
import com.melvibex.util.MelvibexAuthenticator;
import com.melvibex.util.Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void registerThenVerifyLeavesAnAccountHoldingTheToken() throws Exception {
        signIn("911000000", true);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.register_phone)).setText("912345678");
        register.findViewById(R.id.register_btn).performClick();
        // A one-element array lets the lambda store the intent it finds, since a lambda may only
        // capture effectively final locals.
        final Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the first non-null intent, which the assertion
        // on the next line reads.
        waitFor("registration", () -> (next[0] = nextStartedActivity(register)) != null);
        assertEquals(VerificationActivity.class.getName(), startedClass(next[0]));
        // The register screen saves the phone under "register_phone", and the verification screen
        // reads it from there.
        assertEquals("912345678", PreferenceManager.getDefaultSharedPreferences(app()).getString("register_phone", ""));

        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class, next[0]).setup().get();
        ((EditText) verification.findViewById(R.id.verification_code)).setText(AppServer.codeFor("912345678"));
        verification.findViewById(R.id.verification_btn).performClick();
        waitFor("verification", () -> (next[0] = nextStartedActivity(verification)) != null);

        // A successful verification returns to SplashActivity and leaves four results: the account
        // number, one account of type com.melvibex, a non-empty token, and the saved phone
        // cleared.
        assertEquals(SplashActivity.class.getName(), startedClass(next[0]));
        assertEquals("912345678", Util.getAccountNumber(app()));
        assertEquals(1, AccountManager.get(app()).getAccountsByType("com.melvibex").length);
        assertTrue(Util.getAuthToken(app()).length() > 0);
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app()).getString("register_phone", ""));
    }

    @Test
    public void anEmptyPhoneIsRefusedOnTheScreen() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.register_btn).performClick();

        // The refusal appears only as message text; the null next intent shows that no screen was
        // started.
        waitFor("refusal", () -> !text(register.getWindow().getDecorView(), R.id.register_message).isEmpty());
        assertNull(nextStartedActivity(register));
    }

    @Test
    public void aWrongCodeLeavesNoAccount() throws Exception {
        // commit() writes synchronously, so the phone is in place before the activity reads it.
        // The activity is built without an intent, so preferences are its only source for the
        // number.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("register_phone", "912111111").commit();
        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class).setup().get();
        ((EditText) verification.findViewById(R.id.verification_code)).setText("0");
        verification.findViewById(R.id.verification_btn).performClick();

        waitFor("refusal", () -> !text(verification.getWindow().getDecorView(), R.id.verification_message).isEmpty());
        assertEquals(0, AccountManager.get(app()).getAccountsByType("com.melvibex").length);
        assertNull(nextStartedActivity(verification));
    }

    @Test
    public void addingAnAccountFromTheSystemLeadsToRegistration() throws Exception {
        // With every other argument null, addAccount still returns a bundle holding an intent
        // under KEY_INTENT.
        Bundle result = new MelvibexAuthenticator(app()).addAccount(null, "com.melvibex", null, null, null);

        Intent intent = result.getParcelable(AccountManager.KEY_INTENT);
        assertEquals(RegisterActivity.class.getName(), startedClass(intent));
    }

    @Test
    public void theAuthTokenIsTheAccountsPassword() throws Exception {
        // signIn returns the token, which is compared with what the authenticator reports for the
        // only account of the type.
        String token = signIn("912222222", false);

        Bundle result = new MelvibexAuthenticator(app()).getAuthToken(null,
                AccountManager.get(app()).getAccountsByType("com.melvibex")[0], "com.melvibex", null);

        assertEquals(token, result.getString(AccountManager.KEY_AUTHTOKEN));
    }

    @Test
    public void subscribingAgainstTheBillingStandInStaysUnpaid() throws Exception {
        signIn("912333333", false);
        SubscribeActivity subscribe = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        subscribe.findViewById(R.id.subscribe_btn).performClick();

        // Any non-empty message counts as the billing answer. The null next intent shows the
        // subscribe screen stayed put.
        waitFor("billing answer", () -> !text(subscribe.getWindow().getDecorView(), R.id.subscribe_message).isEmpty());
        assertNull(nextStartedActivity(subscribe));
    }
}
