/*
 * Second step of sign-up: reads the number saved by RegisterActivity, posts it with the typed code
 * to the verify endpoint, and on success turns the reply's auth_token into an account before
 * handing over to SplashActivity. The order in onLoadFinished matters: the account exists and the
 * pending number is cleared before SplashActivity starts.
 */
package com.melvibex.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvibex.R;
import com.melvibex.service.MelvibexServer;
import com.melvibex.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the texted code for the pending register_phone. On success the server's auth_token becomes
 * the password of the only "com.melvibex" account, named by the phone, and SplashActivity validates.
 */
public class VerificationActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<JSONObject> {

    private EditText code;
    private TextView message;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        setSupportActionBar((Toolbar) findViewById(R.id.verification_toolbar));
        setTitle("تأكيد رقم الهاتف");

        // Read once at creation. With no pending registration the default is an empty string,
        // which is then sent as the phone.
        phone = PreferenceManager.getDefaultSharedPreferences(this).getString("register_phone", "");
        code = (EditText) findViewById(R.id.verification_code);
        message = (TextView) findViewById(R.id.verification_message);
        findViewById(R.id.verification_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message.setText("");
                getSupportLoaderManager().restartLoader(1, null, VerificationActivity.this).forceLoad();
            }
        });
    }

    @Override
    public Loader<JSONObject> onCreateLoader(int id, Bundle args) {
        JSONObject data = new JSONObject();
        try {
            data.put("phone", phone);
            data.put("code", code.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new MelvibexServer(this, "https://appserver.example/api/verify", data);
    }

    @Override
    public void onLoadFinished(Loader<JSONObject> loader, JSONObject jsonObject) {
        if ("true".equals(jsonObject.optString("status"))) {
            // Util.deleteAccount is called before the add. addAccountExplicitly returns false,
            // without changing anything, when an account with the same name and type already
            // exists.
            Util.deleteAccount(this);
            AccountManager.get(this).addAccountExplicitly(new Account(phone, "com.melvibex"),
                    jsonObject.optString("auth_token"), null);
            // Clearing register_phone matters because SplashActivity sends the user back to this
            // screen while it is set, as LaunchTest's pending-registration case shows.
            PreferenceManager.getDefaultSharedPreferences(this).edit().remove("register_phone").commit();
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        } else {
            // Any reply without status "true", including one with no status at all, shows this
            // message and leaves the code field for another try.
            message.setText("رمز التأكيد غير صحيح");
        }
    }

    @Override
    public void onLoaderReset(Loader<JSONObject> loader) {

    }
}
