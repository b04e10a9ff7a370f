// Stand-in for the outside logging helper com.logging.Logger, which is not to be had here. Writes log lines
// and exceptions to android.util.Log.
package com.logging;

import android.util.Log;

public class Logger {
    private static final String TAG = "App";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    /**
     * An error line with the exception's stack trace.
     */
    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
