/*
 * Sends the user to the store listing of the running package, then stores ANSWERED through a
 * short-lived DatabaseHelper. The market: scheme is tried first; when no installed activity
 * handles it, the same listing opens as a web page instead.
 */
package app.common.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Yes on the rating prompt: opens this app's own store page and records the answer, so the prompt
 * does not come back.
 */
public class DialogConfirmListener implements DialogInterface.OnClickListener {

  /** Any state other than "1" and "2" shows no prompt. */
  public static final String ANSWERED = "3";

  /**
   * Supplies the package name, starts the store activity and serves as context for the database.
   */
  private final Activity activity;

  public DialogConfirmListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    String appPackage = activity.getPackageName();

    try {
      activity.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("market://details?id=" + appPackage)));
    } catch (ActivityNotFoundException anfe) {
      // If this fallback finds no handler either, its exception leaves onClick before the state is
      // written, so the prompt would come again.
      activity.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage)));
    }

    // Opened and closed within the click; it expects the copied database that updateDatabase
    // leaves in place.
    DatabaseHelper database = new DatabaseHelper(activity);
    database.setPromptState(ANSWERED);
    database.close();
  }
}
