// Stand-in for the Google Mobile Ads SDK's ad sizes (an ad service, not rebuilt): the one banner
// size that the screens ask for.
package com.google.android.gms.ads;

public class AdSize {
  /**
   * Carries no size, unlike the SDK's 320x50 BANNER.
   */
  public static final AdSize BANNER = new AdSize();
}
