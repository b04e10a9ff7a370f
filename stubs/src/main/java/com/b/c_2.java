// Stand-in for the outside toast helper the app calls under the obfuscated name com.b.c_2, which is not to be
// had here. Shows a short toast of a string resource.
package com.b;

import android.content.Context;
import android.widget.Toast;

public class c_2 {

    public static void a(Context context, int textRes) {
        Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
    }
}
