/*
 * Preference screen inflated from R.xml.settings, whose "about" and "account" entries open
 * AboutActivity and AccountActivity through click listeners.
 */
package com.melvibex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v14.preference.PreferenceFragment;
import android.support.v7.preference.Preference;

import com.melvibex.R;
import com.melvibex.activity.AboutActivity;
import com.melvibex.activity.AccountActivity;

public class Settings extends PreferenceFragment {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.settings);

        // findPreference returns null for a key that is absent from the XML, so both keys must
        // exist there. Returning true marks the click as handled, here and in the account
        // listener.
        findPreference("about").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                startActivity(new Intent(getActivity(), AboutActivity.class));

                return true;
            }
        });

        findPreference("account").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                startActivity(new Intent(getActivity(), AccountActivity.class));

                return true;
            }
        });
    }
}
