package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the games sign-in base activity; there is no sign-in service here. On start the
 * sign-in attempt fails (onSignInFailed) unless a test's own call to GoogleApiClient.signIn has
 * signed a player in (then onSignInSucceeded).
 */
public abstract class BaseGameActivity extends Activity {

    final GoogleApiClient mClient = new GoogleApiClient();
    boolean mDebugLog;
    String mDebugTag = "BaseGameActivity";

    protected void enableDebugLog(boolean enabled, String tag) {
        mDebugLog = enabled;
        mDebugTag = tag;
    }

    protected boolean isSignedIn() {
        return mClient.isConnected();
    }

    protected GoogleApiClient getApiClient() {
        return mClient;
    }

    protected void showAlert(String message) {
        new AlertDialog.Builder(this).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
    }

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();

    @Override
    protected void onStart() {
        super.onStart();
        if (mDebugLog) Log.d(mDebugTag, "signed in: " + isSignedIn());
        if (isSignedIn()) {
            onSignInSucceeded();
        } else {
            onSignInFailed();
        }
    }
}
