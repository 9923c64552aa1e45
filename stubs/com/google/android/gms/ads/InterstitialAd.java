// Stand-in for the Google Mobile Ads SDK's interstitial (an ad service, not rebuilt): its loader a
// takes requests, but no ad ever fills, so b() answers false and no listener call comes.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
  public final Loader a = new Loader();

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void setAdListener(AdListener listener) {
  }

  public static class Loader {
    /** Requests an ad; none ever comes. */
    public void a(AdRequest request) {
    }

    /** Whether an ad is loaded. */
    public boolean b() {
      return false;
    }

    /** Shows the loaded ad. */
    public void c() {
    }
  }
}
