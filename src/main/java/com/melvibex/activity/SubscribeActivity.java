/*
 * Sends the stored auth token to the subscribe endpoint through a MelvibexServer loader when the
 * button is tapped. A status of "true" opens HomeActivity and closes this screen; anything else
 * shows a retry message. Each tap restarts loader 1, so a failed attempt can be repeated.
 */
package com.melvibex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.melvibex.R;
import com.melvibex.service.MelvibexServer;
import com.melvibex.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shown when validate_user says the account has no subscription. Only a subscription that the
 * server confirms opens HomeActivity.
 */
public class SubscribeActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<JSONObject> {

    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        setSupportActionBar((Toolbar) findViewById(R.id.subscribe_toolbar));
        setTitle("الاشتراك");

        message = (TextView) findViewById(R.id.subscribe_message);
        findViewById(R.id.subscribe_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message.setText("");
                getSupportLoaderManager().restartLoader(1, null, SubscribeActivity.this).forceLoad();
            }
        });
    }

    @Override
    public Loader<JSONObject> onCreateLoader(int id, Bundle args) {
        JSONObject data = new JSONObject();
        try {
            // Util.getAuthToken is called each time the loader is created, so the token sent is
            // the one held when the button is pressed, not when the screen opened.
            data.put("auth_token", Util.getAuthToken(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new MelvibexServer(this, "https://appserver.example/api/subscribe", data);
    }

    @Override
    public void onLoadFinished(Loader<JSONObject> loader, JSONObject jsonObject) {
        // Only the exact string "true" counts as success; a missing status reads as empty through
        // optString and falls to the message. finish drops this screen so that back from
        // HomeActivity does not return to it.
        if ("true".equals(jsonObject.optString("status"))) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            message.setText("لم تتم عملية الاشتراك، حاول مجددا");
        }
    }

    @Override
    public void onLoaderReset(Loader<JSONObject> loader) {

    }
}
