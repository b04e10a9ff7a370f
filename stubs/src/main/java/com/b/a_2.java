// Stand-in for the outside logging helper the app calls under the obfuscated name com.b.a_2, which is not to
// be had here. Writes log lines and exceptions to android.util.Log.
package com.b;

import android.util.Log;

public class a_2 {
    private static final String TAG = "App";

    /**
     * A debug line.
     */
    public static void a(String message) {
        Log.d(TAG, message);
    }

    /**
     * An info line.
     */
    public static void b(String message) {
        Log.i(TAG, message);
    }

    /**
     * An error line with the exception's stack trace.
     */
    public static void a(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
