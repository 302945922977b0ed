/*
 * Collects a phone number and posts it as JSON to the register endpoint through a MelvibexServer
 * loader. On a status of "true" it stores the number and moves to VerificationActivity. Each tap
 * restarts the loader, so onCreateLoader reads the field afresh; a failure leaves the screen open
 * with an error message.
 */
package com.melvibex.activity;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the phone number to the server, which texts a code; the number is kept under
 * register_phone until VerificationActivity checks that code.
 */
public class RegisterActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<JSONObject> {

    private EditText phone;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setSupportActionBar((Toolbar) findViewById(R.id.register_toolbar));
        setTitle("تسجيل رقم الهاتف");

        phone = (EditText) findViewById(R.id.register_phone);
        message = (TextView) findViewById(R.id.register_message);
        findViewById(R.id.register_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message.setText("");
                // restartLoader replaces the previous request so that the current field text is
                // used, and forceLoad asks the loader to run now.
                getSupportLoaderManager().restartLoader(1, null, RegisterActivity.this).forceLoad();
            }
        });
    }

    @Override
    public Loader<JSONObject> onCreateLoader(int id, Bundle args) {
        JSONObject data = new JSONObject();
        try {
            // The number is trimmed here and again when it is stored, so the number saved for
            // verification matches the one sent; for example, " 0912 " becomes "0912" in both
            // places.
            data.put("phone", phone.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new MelvibexServer(this, "https://appserver.example/api/register", data);
    }

    @Override
    public void onLoadFinished(Loader<JSONObject> loader, JSONObject jsonObject) {
        // optString returns an empty string when status is missing, and only the exact string
        // "true" counts as success. The number is read again from the field here, and finish keeps
        // back navigation from returning to this screen.
        if ("true".equals(jsonObject.optString("status"))) {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString("register_phone", phone.getText().toString().trim()).commit();
            startActivity(new Intent(this, VerificationActivity.class));
            finish();
        } else {
            message.setText("تعذر تسجيل الرقم، تأكد منه وحاول مجددا");
        }
    }

    @Override
    public void onLoaderReset(Loader<JSONObject> loader) {

    }
}
