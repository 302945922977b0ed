/*
 * Stand-in for preference-v14's android.support.v14.preference.PreferenceFragment: preference-v14
 * is not served, so this hands on to preference-v7's PreferenceFragmentCompat, which does the work
 * (inflating the preference XML, findPreference, clicks) on the support Fragment.
 */
package android.support.v14.preference;

import android.support.v7.preference.PreferenceFragmentCompat;

public abstract class PreferenceFragment extends PreferenceFragmentCompat {
}
