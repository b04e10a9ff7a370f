// Stand-in for the outside logging helper com.logging.Logger, which is not to be had here. Writes log lines
// to android.util.Log.
package com.logging;

import android.util.Log;

public class Logger {
    private static final String TAG = "App";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
