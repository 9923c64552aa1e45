/*
 * Builds the preconditions several test classes repeat: a connectivity state with no active
 * network, and the launch intents for the list, picture and tone screens. picture and tone extend
 * the list intent, so every screen they start carries katid "1" and the same katisim.
 */
package com.wp.mhp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

/** The starts the jobs share: the network switched off and the extras each screen is started with. */
final class JobSupport {

  private JobSupport() {
  }

  static void goOffline() {
    ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null active network is how the screens see being offline.
    shadowOf(connectivity).setActiveNetworkInfo(null);
  }

  static Intent wallpaperList() {
    return new Intent().putExtra("katid", "1").putExtra("katisim", "Duvar Kağıdı");
  }

  /**
   * durum may be null. The extra is still added and reads back as null.
   */
  static Intent picture(String data, String durum) {
    return wallpaperList().putExtra("data", data).putExtra("dataisim", "Resim 1")
        .putExtra("durum", durum);
  }

  static Intent tone(String data, String durum) {
    return wallpaperList().putExtra("data", data).putExtra("dataisim", "Deli")
        .putExtra("durum", durum);
  }
}
