/*
 * Routes the app at launch. A first installation starts the subject list download and shows the
 * intro. Otherwise all three permissions must be held; then a stored registration phone leads to
 * verification, and a connected device has its auth token validated with the server. The reply's
 * status picks Home, Subscribe or Register. While the activity is started, a connectivity receiver
 * reruns validation each time a connection is reported, which covers launches made offline.
 */
package com.melvibex.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.melvibex.R;
import com.melvibex.service.DownloadService;
import com.melvibex.service.MelvibexServer;
import com.melvibex.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<JSONObject> {

    /**
     * Request body for the validation loader. validateUser rebuilds it before each restart and
     * onCreateLoader reads it, so it must be set before the loader is created.
     */
    private static JSONObject data;
    private BroadcastReceiver receiver;
    private final Handler handler = new Handler();
    /**
     * Posted after an unrecognised reply, and removed in onDestroy so no validation starts after
     * the activity is gone.
     */
    private final Runnable retry = new Runnable() {
        @Override
        public void run() {
            validateUser();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splas);
        if (Util.isFirstInstallation(this)) {
            Intent intent = new Intent(this, DownloadService.class);
            intent.putExtra(DownloadService.EXTRA_OPERATION, DownloadService.EXTRA_DOWNLOAD_SUBJECT_LIST);
            startService(intent);
            startActivity(new Intent(this, IntroActivity.class));
            finish();
        } else {
            // When any of the three permissions is missing, the prompt is the only step taken on
            // this launch.
            if (!checkPerm()) {
                Toast.makeText(this, "Sorry, Grant us permissionsٍ", Toast.LENGTH_SHORT).show();
                askForPerm();
            } else if (Util.isConnected(this) &&
                    !PreferenceManager.getDefaultSharedPreferences(this).getString("register_phone", "").equals("")) {
                // An empty register_phone, the default, means no phone is stored. A stored one
                // sends a connected user to verification instead of validation.
                startActivity(new Intent(this, VerificationActivity.class));
                finish();
            } else if (Util.isConnected(this)) {

                // Offline launches skip this and wait for the connectivity receiver.
                validateUser();
            }
        }
    }

    private void validateUser() {
        try {
            data = new JSONObject();
            data.put("auth_token", Util.getAuthToken(SplashActivity.this));
            // restartLoader replaces any earlier loader with id 1, so each call sends a fresh
            // request with the new body, and forceLoad starts it at once.
            getSupportLoaderManager().restartLoader(1, null, this).forceLoad();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so connectivity changes only trigger
        // validation while the activity is visible.
        listenForNetwork();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // unregisterReceiver throws if the receiver is not registered. The exception is
            // ignored.
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(retry);
        super.onDestroy();
    }

    private void listenForNetwork() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast that finds a live connection starts a validation, with each
                // restart replacing the previous loader.
                if (Util.isConnected(SplashActivity.this))
                    validateUser();
            }

        };
        registerReceiver(receiver, filter);
    }

    @Override
    public Loader<JSONObject> onCreateLoader(int id, Bundle args) {
        return new MelvibexServer(this, "https://appserver.example/api/validate_user", data);
    }

    @Override
    public void onLoadFinished(Loader<JSONObject> loader, JSONObject jsonObject) {
        try {
            // Any other status value, or a missing or unparsable status, starts a new validation
            // three seconds later.
            if (jsonObject.getString("status").equals("true")) {
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            } else if (jsonObject.getString("status").equals("false")) {
                startActivity(new Intent(this, SubscribeActivity.class));
                finish();
            } else if (jsonObject.getString("status").equals("login")) {
                startActivity(new Intent(this, RegisterActivity.class));
                finish();
            } else handler.postDelayed(retry, 3000);
        } catch (JSONException e) {
            handler.postDelayed(retry, 3000);
        }
    }

    @Override
    public void onLoaderReset(Loader<JSONObject> loader) {

    }

    private void askForPerm() {
        // Request code 1 is the one onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                }
                return;
            }
        }
    }

    private boolean checkPerm() {
        int read_perm = checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        int read_phone_perm = checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE);
        int write_perm = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // True only when all three permissions are granted to this app or its caller.
        if (read_perm == PackageManager.PERMISSION_GRANTED && write_perm == PackageManager.PERMISSION_GRANTED && read_phone_perm == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
}
