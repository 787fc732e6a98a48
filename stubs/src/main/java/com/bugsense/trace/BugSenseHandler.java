package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the crash reporter, whose server cannot be reached here: an uncaught exception is
 * logged, then handed to the handler that was there before.
 */
public final class BugSenseHandler {

    static boolean started;

    public static void initAndStartSession(Context context, String apiKey) {
        if (started) return;
        started = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e("BugSense", "uncaught exception in " + thread.getName(), e);
                if (previous != null) previous.uncaughtException(thread, e);
            }
        });
    }
}
