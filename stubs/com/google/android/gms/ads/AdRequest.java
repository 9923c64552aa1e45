// Stand-in for the Google Mobile Ads SDK, which no registry here serves and which is an ad service
// that is not rebuilt: a request with no options.
package com.google.android.gms.ads;

public class AdRequest {

  public static class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
