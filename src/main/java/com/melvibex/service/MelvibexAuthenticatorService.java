/*
 * Bound service that creates one MelvibexAuthenticator in onCreate and returns that
 * authenticator's binder to every client that binds.
 */
package com.melvibex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melvibex.util.MelvibexAuthenticator;

public class MelvibexAuthenticatorService extends Service {

    private MelvibexAuthenticator mAuthenticator ;

    @Override
    public void onCreate() {

        mAuthenticator = new MelvibexAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }
}
