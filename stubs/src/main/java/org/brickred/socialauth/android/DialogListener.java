/*
 * Declares the four callbacks through which a sign-in reports completion, an error, a cancel or
 * back.
 */
package org.brickred.socialauth.android;

import android.os.Bundle;

/**
 * Stand-in for SocialAuth's sign-in callbacks.
 */
public interface DialogListener {
    void onComplete(Bundle values);

    void onError(SocialAuthError error);

    void onCancel();

    void onBack();
}
