/*
 * Robolectric checks of the home screen Adim0: what its first start sets up, the order of its
 * start-up prompts, the back-press exit, the share button of every screen and the store tiles.
 * Starts within one method share the app's database file, so the prompt state one start leaves is
 * what the next start reads. ShadowAlertDialog keeps only the latest dialog, so each dialog is
 * fetched right after the action that opens it. Clicks are followed by a main-looper idle, so
 * their posted work has run before anything is checked.
 */
package com.wp.mhp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

  /**
   * The exact text the share intents must carry. It is compared as a whole string, so the scheme
   * counts too.
   */
  static final String STORE = "https://play.google.com/store/apps/details?id=com.wp.mhp";

  /**
   * Reads column 1 of the first prompt_state row through the activity's own helper.
   */
  private static String promptState(Adim0 home) {
    android.database.Cursor cursor = home.database.getPromptState();
    cursor.moveToFirst();
    return cursor.getString(1);
  }

  private static void click(AlertDialog dialog, int which) {
    dialog.getButton(which).performClick();
    // Dialog button handlers may post work, and idling runs it before the caller asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void homeScreenOpens() {
    Adim0 home = Robolectric.setupActivity(Adim0.class);

    // The file existing right after setup shows the bundled database was copied during start-up.
    assertTrue(home.getDatabasePath("mhp.db").exists());
    assertEquals(home.getString(R.string.app_name),
        ((TextView) home.findViewById(R.id.header_text)).getText().toString());

    GridView grid = (GridView) home.findViewById(R.id.GridView1);
    assertEquals(6, grid.getAdapter().getCount());
    for (int i = 0; i < 6; i++) {
      // Passing no recycled view makes getView inflate a fresh cell for every position.
      View cell = grid.getAdapter().getView(i, null, grid);
      assertEquals(Adim0.categoryNames[i],
          ((TextView) cell.findViewById(R.id.grid_text)).getText().toString());
      // getCreatedFromResId ties the drawable back to its resource id, so the icon check does not
      // depend on bitmap contents.
      assertEquals(Adim0.categoryIcons[i], shadowOf(
          ((ImageView) cell.findViewById(R.id.grid_image)).getDrawable()).getCreatedFromResId());
    }

    for (int id : new int[] { R.id.butonc, R.id.butond, R.id.butone, R.id.butonf }) {
      assertEquals(View.INVISIBLE, home.findViewById(id).getVisibility());
    }
    assertEquals(R.drawable.blist,
        shadowOf(home.findViewById(R.id.butona).getBackground()).getCreatedFromResId());
    RelativeLayout banner = (RelativeLayout) home.findViewById(R.id.banner);
    assertTrue(banner.getChildAt(0) instanceof AdView);
  }

  @Test
  public void onlineStartsAskForPermissionThenRating() {
    Adim0 home = Robolectric.setupActivity(Adim0.class);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // An online first start shows the permission notice. The state has already moved from "1" to
    // "2" before any button is pressed.
    assertEquals(home.getString(R.string.izinuyari), shadowOf(dialog).getMessage().toString());
    assertEquals("2", promptState(home));
    click(dialog, DialogInterface.BUTTON_POSITIVE);
    ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
    // Yes asks for WRITE_EXTERNAL_STORAGE with request code 1.
    assertEquals(1, request.requestCode);
    assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
    // Drops activities started so far, so the null check after No reflects only that click.
    shadowOf(home).clearNextStartedActivities();

    // No leaves the state, so the rating prompt comes again on the next start.
    home = Robolectric.setupActivity(Adim0.class);
    dialog = ShadowAlertDialog.getLatestAlertDialog();
    // With the state at "2", the next start shows the rating dialog instead of the notice.
    assertEquals(home.getString(R.string.oyver), shadowOf(dialog).getTitle().toString());
    click(dialog, DialogInterface.BUTTON_NEGATIVE);
    assertFalse(dialog.isShowing());
    assertNull(shadowOf(home).getNextStartedActivity());
    assertEquals("2", promptState(home));

    home = Robolectric.setupActivity(Adim0.class);
    dialog = ShadowAlertDialog.getLatestAlertDialog();
    // Yes on the rating dialog opens the market: listing of this package.
    click(dialog, DialogInterface.BUTTON_POSITIVE);
    Intent store = shadowOf(home).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals(Uri.parse("market://details?id=com.wp.mhp"), store.getData());

    // Clearing the recorded dialog lets the null check below prove that a start after the stored
    // answer shows no dialog at all.
    ShadowAlertDialog.reset();
    home = Robolectric.setupActivity(Adim0.class);
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void offlineStartsShowNoPromptAndKeepTheState() {
    JobSupport.goOffline();
    Adim0 home = Robolectric.setupActivity(Adim0.class);
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    // Offline starts leave the bundled "1" untouched, so the permission notice still comes on the
    // first online start.
    assertEquals("1", promptState(home));
  }

  @Test
  public void backAsksBeforeExit() {
    Adim0 home = Robolectric.setupActivity(Adim0.class);
    // Forgets the start-up prompt, so the next lookup can only find the exit dialog.
    ShadowAlertDialog.reset();

    home.onBackPressed();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(home.getString(R.string.yazi1), shadowOf(dialog).getMessage().toString());
    click(dialog, DialogInterface.BUTTON_NEGATIVE);
    assertFalse(dialog.isShowing());
    // No only closes the dialog; the activity keeps running.
    assertFalse(home.isFinishing());

    home.onBackPressed();
    dialog = ShadowAlertDialog.getLatestAlertDialog();
    // Yes ends the process with System.exit, which would stop the test JVM. This manager turns the
    // exit into a SecurityException carrying the status. It allows every other permission check,
    // so installing it and removing it later still work.
    SecurityManager noExit = new SecurityManager() {
      @Override
      public void checkPermission(Permission perm) {
      }

      @Override
      public void checkExit(int status) {
        throw new SecurityException("exit " + status);
      }
    };
    System.setSecurityManager(noExit);
    try {
      click(dialog, DialogInterface.BUTTON_POSITIVE);
      // fail throws AssertionError, which the catch below does not take, so it only reports a Yes
      // that returned without exiting.
      fail("Yes must end the process");
    } catch (SecurityException expected) {
      assertEquals("exit 1", expected.getMessage());
    } finally {
      // Removed in finally so the manager is gone for later tests even when an assertion here
      // fails.
      System.setSecurityManager(null);
    }
    // The exit throws out of the handler, so these two flags show the task was moved back and the
    // process killed before System.exit was reached.
    assertTrue(shadowOf(home).isTaskMovedToBack());
    assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
  }

  private static void assertShares(android.app.Activity screen) {
    // Clears earlier starts, so the next started activity is the one the share button sent.
    shadowOf(screen).clearNextStartedActivities();
    ((Button) screen.findViewById(R.id.butonb)).performClick();
    Intent send = shadowOf(screen).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("text/plain", send.getType());
    assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void shareButtonsSendTheStoreLink() {
    // Offline keeps the home screen from opening prompt dialogs during its setup.
    JobSupport.goOffline();
    assertShares(Robolectric.setupActivity(Adim0.class));
    // Each screen starts with the extras JobSupport gives it.
    assertShares(Robolectric.buildActivity(Adim1.class, JobSupport.wallpaperList()).setup().get());
    assertShares(Robolectric.buildActivity(Adim_Wallpaper.class,
        JobSupport.picture("resim01.jpg", null)).setup().get());
    assertShares(Robolectric.buildActivity(Adim_Melodi.class,
        JobSupport.tone("deli.mp3", null)).setup().get());
  }

  @Test
  public void otherAppTilesOpenTheirStorePages() {
    Adim0 home = Robolectric.setupActivity(Adim0.class);
    GridView grid = (GridView) home.findViewById(R.id.GridView1);
    int[] packages = { R.string.reklam1, R.string.reklam2, R.string.reklam3, R.string.reklam4,
        R.string.reklam5 };
    // Grid positions 1 to 5 map to reklam1 to reklam5; position 0 opens Adim1 instead and is left
    // out here.
    for (int i = 0; i < 5; i++) {
      grid.performItemClick(null, i + 1, i + 1);
      assertEquals(Uri.parse("market://details?id=" + home.getString(packages[i])),
          shadowOf(home).getNextStartedActivity().getData());
    }
    // Store tiles leave the home screen open.
    assertFalse(home.isFinishing());
  }

  @Test
  public void storePageFallsBackToTheWebWhenNoAppHandlesMarket() {
    Adim0 home = Robolectric.setupActivity(Adim0.class);
    // With activity checking on, startActivity throws ActivityNotFoundException for any intent
    // with no registered handler.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    String web = "http://play.google.com/store/apps/details?id=" + home.getString(R.string.reklam1);
    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(web));
    // Only the web listing resolves, so the market: intent fails and the screen must fall back to
    // this one.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .addResolveInfoForIntent(webIntent, new android.content.pm.ResolveInfo());

    ((GridView) home.findViewById(R.id.GridView1)).performItemClick(null, 1, 1);
    assertEquals(Uri.parse(web), shadowOf(home).getNextStartedActivity().getData());
  }
}
