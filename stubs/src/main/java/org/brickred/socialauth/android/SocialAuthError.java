package org.brickred.socialauth.android;

/**
 * Stand-in for SocialAuth's error; the stand-in adapter never fails.
 */
public class SocialAuthError extends Exception {
}
