package org.brickred.socialauth.android;

/**
 * Stand-in for SocialAuth's callbacks of a post.
 */
public interface SocialAuthListener<T> {
    void onExecute(String providerName, T t);

    void onError(SocialAuthError e);
}
