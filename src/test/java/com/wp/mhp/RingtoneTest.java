/*
 * Robolectric checks of the tone screen Adim_Melodi. They cover its play, pause, resume and stop
 * buttons and seek bar against ShadowMediaPlayer, and its exits. They also cover the
 * set-as-ringtone path, which copies the asset to a file, registers it with MediaStore and makes
 * it the default ringtone. MediaStore is replaced per method by AudioStore, which records what it
 * receives, and DeclinedSettings models a refused settings grant. Every data source gets the same
 * media info, so each tone that plays lasts 3000 ms whichever file is named.
 */
package com.wp.mhp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RingtoneTest {

  /** Every tone plays for three seconds. */
  @Before
  public void threeSecondTones() {
    // MediaInfo takes the duration in ms and a preparation delay, here 0, so preparing completes
    // at once.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
  }

  /**
   * deli.mp3 is held in the assets; the header text comes from the dataisim extra, "Deli".
   */
  private static Adim_Melodi player(String durum) {
    return player("deli.mp3", durum);
  }

  private static Adim_Melodi player(String data, String durum) {
    return Robolectric.buildActivity(Adim_Melodi.class, JobSupport.tone(data, durum))
        .setup().get();
  }

  /**
   * The order is play, pause, resume, stop, matching the four assertions.
   */
  private static void assertEnabled(Adim_Melodi screen, boolean play, boolean pause,
      boolean resume, boolean stop) {
    assertEquals(play, screen.playButton.isEnabled());
    assertEquals(pause, screen.pauseButton.isEnabled());
    assertEquals(resume, screen.resumeButton.isEnabled());
    assertEquals(stop, screen.stopButton.isEnabled());
  }

  private static String text(Adim_Melodi screen, int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  @Test
  public void playerPlaysPausesResumesAndStops() {
    Adim_Melodi screen = player(null);
    assertEquals("Deli", text(screen, R.id.header_text));
    assertEnabled(screen, true, false, false, false);

    // Before playing, only play is enabled. After it, play is off and pause and stop are on.
    screen.playButton.performClick();
    assertTrue(screen.mediaPlayer.isPlaying());
    assertEquals(screen.getString(R.string.caliyor), ShadowToast.getTextOfLatestToast());
    assertEnabled(screen, false, true, false, true);
    SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seek_bar);
    // The bar counts in TIME_SCALE units: 3000 ms over a max of 300 gives 10 ms per step, so at
    // 1500 ms the progress is about 150.
    assertEquals(300, seekBar.getMax());

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    // Compared against the live position rather than a fixed number, since the bar follows the
    // player's own clock.
    assertEquals(screen.mediaPlayer.getCurrentPosition() / screen.TIME_SCALE, seekBar.getProgress());
    // Elapsed, total and remaining labels: a 3 sec total less 2 sec shown as passed leaves 1 sec.
    assertEquals("2 sec", text(screen, R.id.tv_pass));
    assertEquals("3 sec", text(screen, R.id.tv_duration));
    assertEquals("1 sec", text(screen, R.id.tv_due));

    screen.pauseButton.performClick();
    assertFalse(screen.mediaPlayer.isPlaying());
    // Pausing turns play back on, so play after pause starts the tone over instead of resuming it.
    assertEnabled(screen, true, false, true, false);

    screen.resumeButton.performClick();
    assertTrue(screen.mediaPlayer.isPlaying());
    assertEnabled(screen, true, true, false, true);

    screen.stopButton.performClick();
    assertNull(screen.mediaPlayer);
    assertEnabled(screen, true, false, false, false);

    // Play after pause starts over and lets the paused player and its updates go.
    screen.playButton.performClick();
    // Both are kept before the restart so the old player and its update runnable can be checked
    // afterwards.
    MediaPlayer paused = screen.mediaPlayer;
    Runnable pausedUpdates = screen.r;
    screen.pauseButton.performClick();
    screen.playButton.performClick();
    // END means release was called on the paused player, and its runnable no longer sits in the
    // handler queue.
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
    assertFalse(screen.handler.hasCallbacks(pausedUpdates));
    assertTrue(screen.mediaPlayer.isPlaying());
  }

  @Test
  public void missingToneNeitherPlaysNorRegisters() {
    // With the recording provider registered, any insert would show up in store.inserted.
    AudioStore store = new AudioStore();
    ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
    // yok.mp3 is not among the assets.
    Adim_Melodi screen = player("yok.mp3", null);
    shadowOf(screen).clearNextStartedActivities();

    screen.playButton.performClick();
    assertNull(screen.mediaPlayer);
    assertEquals(screen.getString(R.string.calinamadi), ShadowToast.getTextOfLatestToast());
    assertEnabled(screen, true, false, false, false);

    // The ringtone action stops at the copy step, so nothing reaches MediaStore and the screen
    // stays open.
    screen.findViewById(R.id.action_ringyap).performClick();
    assertEquals(screen.getString(R.string.kopyalanamadi), ShadowToast.getTextOfLatestToast());
    assertNull(store.inserted);
    assertNull(shadowOf(screen).getNextStartedActivity());
    assertFalse(screen.isFinishing());
  }

  @Test
  public void seekBarMovesThePlayer() {
    Adim_Melodi screen = player(null);
    screen.playButton.performClick();
    // Calls the listener directly with fromUser true, as a drag would. 250 steps of 10 ms give the
    // 2500 ms checked below.
    shadowOf((SeekBar) screen.findViewById(R.id.seek_bar)).getOnSeekBarChangeListener()
        .onProgressChanged((SeekBar) screen.findViewById(R.id.seek_bar), 250, true);
    // Runs anything the seek posted before the position is read.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2500, screen.mediaPlayer.getCurrentPosition());
  }

  @Test
  public void endOfTrackResetsTheButtons() {
    Adim_Melodi screen = player(null);
    screen.playButton.performClick();
    // 3500 ms passes the 3000 ms end, so completion has fired: the player is released and nulled,
    // and only play stays enabled.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
    assertNull(screen.mediaPlayer);
    assertEnabled(screen, true, false, false, false);
  }

  @Test
  public void doneStateConfirmsAndBackStopsPlayback() {
    // durum "tamam" makes the screen open with the melodiok confirmation.
    Adim_Melodi screen = player("tamam");
    assertEquals(screen.getString(R.string.melodiok),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

    screen.playButton.performClick();
    shadowOf(screen).clearNextStartedActivities();
    // butona stops playback, then goes back to Adim1 with katid "1" and finishes.
    screen.findViewById(R.id.butona).performClick();
    assertNull(screen.mediaPlayer);
    Intent list = shadowOf(screen).getNextStartedActivity();
    assertEquals(Adim1.class.getName(), list.getComponent().getClassName());
    assertEquals("1", list.getStringExtra("katid"));
    assertTrue(screen.isFinishing());

    screen = player(null);
    screen.playButton.performClick();
    // Back also releases the player before finishing.
    screen.onBackPressed();
    assertNull(screen.mediaPlayer);
    assertTrue(screen.isFinishing());
  }

  /** MediaStore's audio table as far as the ringtone job uses it: rows inserted, then deleted. */
  public static class AudioStore extends ContentProvider {
    /**
     * The values of the last insert; null until an insert happens.
     */
    ContentValues inserted;
    /**
     * The where clause of the last delete. It shows the old row for the file is removed before the
     * insert.
     */
    String deletedWhere;

    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      inserted = values;
      // Hands out id 7 on every insert, and the default ringtone URI must then end with it.
      return ContentUris.withAppendedId(uri, 7);
    }

    @Override
    public int delete(Uri uri, String where, String[] args) {
      deletedWhere = where;
      return 1;
    }

    @Override
    public String getType(Uri uri) {
      // Answers with the inserted row's MIME type, and null before any insert.
      return inserted == null ? null : inserted.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args,
        String order) {
      return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }

  /** The settings provider of a device where the user declined the WRITE_SETTINGS grant. */
  @Implements(Settings.System.class)
  public static class DeclinedSettings extends ShadowSettings.ShadowSystem {
    /**
     * Every write to Settings.System throws here, as it would without the grant; other calls keep
     * ShadowSystem's behaviour.
     */
    @Implementation
    protected static boolean putString(ContentResolver resolver, String name, String value) {
      throw new SecurityException("WRITE_SETTINGS not granted");
    }
  }

  @Test
  @Config(shadows = DeclinedSettings.class)
  public void declinedSettingsGrantKeepsTheScreen() {
    ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new AudioStore());
    Adim_Melodi screen = player(null);
    shadowOf(screen).clearNextStartedActivities();

    screen.findViewById(R.id.action_ringyap).performClick();
    // The screen reports the missing grant with ayaryetkisi and starts nothing.
    assertEquals(screen.getString(R.string.ayaryetkisi), ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(screen).getNextStartedActivity());
    assertFalse(screen.isFinishing());
  }

  @Test
  public void setAsRingtoneCopiesRegistersAndSetsTheDefault() throws IOException {
    AudioStore store = new AudioStore();
    ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
    Adim_Melodi screen = player(null);
    shadowOf(screen).clearNextStartedActivities();

    screen.findViewById(R.id.action_ringyap).performClick();

    // The file is copied under a fixed name into a Ringtones folder, not under the asset's own
    // name.
    assertEquals("erkencikus.mp3", screen.rngFile.getName());
    assertEquals("Ringtones", screen.rngFile.getParentFile().getName());
    InputStream asset = screen.getAssets().open("muzik/deli.mp3");
    // available() on a fresh asset stream is taken as the asset's size, so a matching length shows
    // the copy is complete.
    assertEquals(asset.available(), screen.rngFile.length());
    asset.close();

    String path = screen.rngFile.getAbsolutePath();
    // The delete is keyed on the file path, so repeating the action replaces the earlier row
    // instead of adding another.
    assertEquals(MediaStore.MediaColumns.DATA + "='" + path + "'", store.deletedWhere);
    assertEquals(path, store.inserted.getAsString(MediaStore.MediaColumns.DATA));
    assertEquals("Deli", store.inserted.getAsString(MediaStore.MediaColumns.TITLE));
    assertTrue(store.inserted.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));

    Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(screen,
        RingtoneManager.TYPE_RINGTONE);
    // Only paths are compared, so id 7 from AudioStore must sit under the external audio path.
    assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 7)
        .getPath(), ringtone.getPath());

    // On success the screen hands over to Ads with durum "tamam" and the tone's data, and
    // finishes.
    Intent ads = shadowOf(screen).getNextStartedActivity();
    assertEquals(Ads.class.getName(), ads.getComponent().getClassName());
    assertEquals("tamam", ads.getStringExtra("durum"));
    assertEquals("deli.mp3", ads.getStringExtra("data"));
    assertTrue(screen.isFinishing());
  }
}
