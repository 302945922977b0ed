/*
 * Puts a Settings fragment into the container under a back-arrow toolbar; any toolbar action
 * finishes the activity.
 */
package com.melvibex.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.melvibex.R;
import com.melvibex.fragment.Settings;

/**
 * Hosts the Settings preferences: about and account.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.settings_toolbar);
        toolbar.setNavigationIcon(R.drawable.right_caret);
        setSupportActionBar(toolbar);
        setTitle("الإعدادات");

        // On recreation the fragment manager restores the existing Settings fragment, and
        // replacing it again would throw away its restored state, so a fragment is added only on
        // first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new Settings())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }
}
