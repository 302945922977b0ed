/*
 * Shows the account's phone number and subscription expiry, and lets the user change the
 * subscription. onCreate fills the phone field locally, then runs loader 1, which posts the auth
 * token to the account-info endpoint. The button runs loader 2, which posts the same token to the
 * unsubscribe endpoint. Both results land in onLoadFinished: the expiry is written only for loader
 * 1, while the button label comes from the "sub" field for either.
 */
package com.melvibex.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvibex.R;
import com.melvibex.service.MelvibexServer;
import com.melvibex.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<JSONObject> {

    TextView phone;
    TextView expire;
    Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account);

        Toolbar toolbar = (Toolbar) findViewById(R.id.account_toolbar);

        toolbar.setNavigationIcon(R.drawable.right_caret);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.WHITE);

        setSupportActionBar(toolbar);

        phone = (TextView) findViewById(R.id.account_phone_number);
        expire = (TextView) findViewById(R.id.account_expire_date);
        button = (Button) findViewById(R.id.account_unsub);
        // Each click restarts loader 2, so a second tap replaces an unsubscribe request still in
        // flight instead of queueing another.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unsub();
            }
        });

        // Util.getAccountNumber may throw; any exception falls back to a fixed placeholder label
        // instead of the prefixed number.
        try {
            phone.setText("+249" + Util.getAccountNumber(this));
        } catch (Exception e) {
            phone.setText("رقم الهاتف");
        }

        // restartLoader replaces any earlier loader with id 1, and forceLoad starts the request at
        // once.
        getSupportLoaderManager()
                .restartLoader(1, null, this)
                .forceLoad();
    }

    private void unsub() {
        getSupportLoaderManager()
                .restartLoader(2, null, this)
                .forceLoad();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

    @Override
    public Loader<JSONObject> onCreateLoader(int id, Bundle args) {

        // The progress bar is shown here and hidden only at the end of onLoadFinished.
        findViewById(R.id.account_progress_bar).setVisibility(View.VISIBLE);

        JSONObject object = new JSONObject();

        try {
            // A missing token does not stop the request: a JSONException is only printed, and any
            // other exception only reveals the expiry container early.
            object.put("auth_token", Util.getAuthToken(this));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            findViewById(R.id.account_expire_date_container).setVisibility(View.VISIBLE);
        }

        // Id 1 selects the account-info endpoint; every other id, here only 2, selects
        // unsubscribe.
        if (id == 1) {
            return new MelvibexServer(this, "https://app-service.example/api/account_info", object);
        }

        return new MelvibexServer(this, "https://app-service.example/api/unsubscribe", object);
    }

    @Override
    public void onLoadFinished(Loader<JSONObject> loader, JSONObject jsonObject) {

        try {
            // Enabled first and disabled again in the catch, so a null response or a missing
            // "expire_date" or "sub" key leaves the button disabled.
            button.setEnabled(true);
            if (loader.getId() == 1) {
                expire.setText(jsonObject.getString("expire_date"));
            }
            // A "sub" of "1" gives the cancel label and any other value the subscribe label; the
            // unsubscribe response needs this key too, or the button ends disabled.
            if (jsonObject.getString("sub").equals("1")) {
                button.setText("إلغاء اشتراك ");
            } else {
                button.setText(" اشتراك ");
            }
        } catch (Exception e) {
            if (loader.getId() == 1) {
                expire.setText("غير محدد");
            }
            button.setEnabled(false);
            e.printStackTrace();
        }

        // Runs after both paths, so the spinner hides once any result arrives, even a failed one.
        findViewById(R.id.account_expire_date_container).setVisibility(View.VISIBLE);
        findViewById(R.id.account_progress_bar).setVisibility(View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<JSONObject> loader) {

    }
}
