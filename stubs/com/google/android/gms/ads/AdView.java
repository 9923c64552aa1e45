// Stand-in for the Google Mobile Ads SDK's banner (an ad service, not rebuilt): an empty view that
// the screens place in their banner slot; no ad ever loads into it.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

  public AdView(Context context) {
    super(context);
  }

  public void setAdSize(AdSize adSize) {
  }

  public void setAdUnitId(String adUnitId) {
  }

  /**
   * Does nothing; the SDK fetches a banner here.
   */
  public void loadAd(AdRequest request) {
  }
}
