// Stand-in for the Google Mobile Ads SDK's ad listener (an ad service, not rebuilt): onAdLoaded()
// would come when an interstitial finishes loading and onAdClosed() when it is closed; the
// stand-in never calls them.
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdLoaded() {
  }

  public void onAdClosed() {
  }
}
