/*
 * Shows the app's version name on a fixed About screen, read from the package manager when the
 * screen is created; any toolbar action closes the screen.
 */
package com.melvibex.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.melvibex.R;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = (Toolbar) findViewById(R.id.about_toolbar);
        toolbar.setNavigationIcon(R.drawable.right_caret);
        setSupportActionBar(toolbar);
        setTitle("حول التطبيق");

        // Starts empty so that, if the package lookup throws NameNotFoundException, the label is
        // shown with no version after it.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.about_version)).setText("الإصدار " + version);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item finishes the activity, including the toolbar's navigation icon,
        // which the support action bar dispatches as home.
        finish();
        return true;
    }
}
