// Stand-in for the Google Mobile Ads SDK's interstitial (an ad service, not rebuilt): it takes
// requests, but no ad ever fills, so isLoaded() answers false and no listener call comes.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void setAdListener(AdListener listener) {
  }

  /** Requests an ad; none ever comes. */
  public void loadAd(AdRequest request) {
  }

  /** Whether an ad is loaded. */
  public boolean isLoaded() {
    // Fixed false; the SDK answers true once an ad has loaded.
    return false;
  }

  /** Shows the loaded ad. */
  public void show() {
  }
}
