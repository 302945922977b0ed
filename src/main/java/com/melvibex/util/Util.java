/*
 * Static helpers for device state: network availability, a first-install preference flag, and the
 * "com.melvibex" account whose password holds the auth token. Each account helper looks up the
 * accounts of that type again and works on the first one.
 */
package com.melvibex.util;

import android.accounts.AccountManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.preference.PreferenceManager;

public class Util{

        public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True whenever an active network exists.
        return activeNetworkInfo != null;
    }

    public static boolean isRegistered(Context context){
        // Registered means at least one account of type "com.melvibex" exists.
        return AccountManager.get(context).getAccountsByType("com.melvibex").length > 0;
    }

    public static boolean isFirstInstallation(Context context){
        // Defaults to true when the "first" key has never been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("first", true);
    }

    /**
     * The token is the password of the first "com.melvibex" account; returns "" when there is none
     * or the lookup throws.
     */
    public static String getAuthToken(Context context)
    {

        AccountManager am = AccountManager.get(context);
        String password="";
        try{

            if(am.getAccountsByType("com.melvibex").length>0)
                password=am.getPassword(am.getAccountsByType("com.melvibex")[0]);
        }catch(Exception e){  }
        return password;
    }

    public static void setAuthToken(Context context,String key)
    {
        try{
            AccountManager am=AccountManager.get(context);
            // With no account the index throws and the exception is swallowed, so nothing is
            // stored.
            am.setPassword(am.getAccountsByType("com.melvibex")[0],key);
        }catch(Exception e){  }
    }

    public static String getAccountNumber(Context context)
    {
        AccountManager am=AccountManager.get(context);
        // Throws when no account exists, so callers should check isRegistered first.
        return am.getAccountsByType("com.melvibex")[0].name;
    }

    public static void deleteAccount(Context context)
    {
        AccountManager am=AccountManager.get(context);
        // Removes every account of the type without waiting for or checking the results.
        for (android.accounts.Account account : am.getAccountsByType("com.melvibex"))
            am.removeAccount(account, null, null);
    }

}
