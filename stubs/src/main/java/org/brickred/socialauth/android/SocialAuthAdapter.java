package org.brickred.socialauth.android;

import android.content.Context;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the SocialAuth sign-in and sharing service, which cannot be reached here:
 * authorize completes at once for the provider asked for, and a status or story is kept in
 * memory (lastPost, for tests to read) and answered with status 200.
 */
public class SocialAuthAdapter {

    public enum Provider {
        FACEBOOK, TWITTER, GOOGLEPLUS
    }

    /** The text of the last status or story posted. */
    public static String lastPost;

    final DialogListener listener;
    Provider provider;

    public SocialAuthAdapter(DialogListener listener) {
        this.listener = listener;
    }

    public void addCallBack(Provider provider, String callbackUrl) {
    }

    public void authorize(Context context, Provider provider) {
        this.provider = provider;
        Bundle values = new Bundle();
        values.putString("provider", provider.toString());
        listener.onComplete(values);
    }

    public void updateStatus(String message, SocialAuthListener<Integer> listener, boolean shareOption) {
        post(message, listener);
    }

    public void updateStory(String message, String name, String caption, String description, String link,
            String pictureLink, SocialAuthListener<Integer> listener) throws UnsupportedEncodingException {
        post(message + "\n" + name + "\n" + caption + "\n" + description + "\n" + link, listener);
    }

    void post(String text, SocialAuthListener<Integer> listener) {
        lastPost = text;
        listener.onExecute(provider.toString(), 200);
    }
}
