// Stand-in for Facebook Audience Network's ad listener type, an ad service that is not rebuilt here:
// the app only passes null of this type.
package com.facebook.ads;

public interface AdListener {
}
