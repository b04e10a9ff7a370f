// Stand-in for Google Mobile Ads' ad listener type, an ad service that is not rebuilt here: the app
// only passes null of this type.
package com.google.android.gms.ads;

public abstract class AdListener {
}
