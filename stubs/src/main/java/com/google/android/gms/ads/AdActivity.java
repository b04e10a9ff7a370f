// Stand-in for Google Mobile Ads' ad activity, an ad service that is not rebuilt here: never opened,
// named only so the battery receiver can ask to finish it.
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
