/*
 * Robolectric checks of the picture preview Adim_Wallpaper and of Ads, which comes after setting a
 * wallpaper. The preview loads the named asset and sets it as the system wallpaper sized to the
 * display. It then moves on to Ads with durum "tamam". Ads forwards the picture extras back to the
 * preview, at once when offline and on its close button when online. A preview opened with "tamam"
 * shows its confirmation.
 */
package com.wp.mhp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

  private static Adim_Wallpaper preview(String data, String durum) {
    return Robolectric.buildActivity(Adim_Wallpaper.class, JobSupport.picture(data, durum))
        .setup().get();
  }

  @Test
  public void previewSetsTheWallpaperThenOpensAds() {
    Adim_Wallpaper screen = preview("resim03.jpg", null);
    Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.preview))
        .getDrawable()).getBitmap();
    // The preview shows the picture at its loaded size, 240 pixels wide.
    assertEquals(240, shown.getWidth());

    screen.findViewById(R.id.action_wallyap).performClick();
    DisplayMetrics display = screen.getResources().getDisplayMetrics();
    // ShadowWallpaperManager keeps the last bitmap set for each flag, here the system one.
    Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(screen))
        .getBitmap(WallpaperManager.FLAG_SYSTEM);
    // Scaled to the display size whatever the picture's own size.
    assertEquals(display.widthPixels, wallpaper.getWidth());
    assertEquals(display.heightPixels, wallpaper.getHeight());
    // One sampled pixel ties the wallpaper to the previewed picture.
    assertEquals(shown.getPixel(10, 10), wallpaper.getPixel(10, 10));

    Intent ads = shadowOf(screen).getNextStartedActivity();
    assertEquals(Ads.class.getName(), ads.getComponent().getClassName());
    assertEquals("tamam", ads.getStringExtra("durum"));
    assertEquals("resim03.jpg", ads.getStringExtra("data"));
    // dataisim is Resim 1 here because JobSupport.picture always sets that name, whatever file is
    // passed.
    assertEquals("Resim 1", ads.getStringExtra("dataisim"));
    assertTrue(screen.isFinishing());
  }

  @Test
  public void backReturnsToTheList() {
    Adim_Wallpaper screen = preview("resim01.jpg", null);
    screen.findViewById(R.id.butona).performClick();
    Intent list = shadowOf(screen).getNextStartedActivity();
    assertEquals(Adim1.class.getName(), list.getComponent().getClassName());
    assertEquals("1", list.getStringExtra("katid"));
    assertEquals("Duvar Kağıdı", list.getStringExtra("katisim"));

    screen = preview("resim01.jpg", null);
    // Back finishes the screen; unlike with butona, no started activity is checked.
    screen.onBackPressed();
    assertTrue(screen.isFinishing());
  }

  @Test
  public void missingPictureLeavesThePreviewEmptyAndTheButtonsIdle() {
    Adim_Wallpaper screen = preview("yok.jpg", null);
    // A missing asset leaves the view empty. The three buttons get no click listeners, so taps on
    // them do nothing.
    assertNull(((ImageView) screen.findViewById(R.id.preview)).getDrawable());
    assertFalse(screen.findViewById(R.id.action_wallyap).hasOnClickListeners());
    assertFalse(screen.findViewById(R.id.butona).hasOnClickListeners());
    assertFalse(screen.findViewById(R.id.butonb).hasOnClickListeners());
  }

  @Test
  public void offlineAdsGoesOnAtOnceAndTheWallpaperScreenConfirms() {
    JobSupport.goOffline();
    // Offline, Ads starts the preview during setup and finishes, passing durum and data along.
    Ads ads = Robolectric.buildActivity(Ads.class, JobSupport.picture("resim02.jpg", "tamam"))
        .setup().get();
    Intent next = shadowOf(ads).getNextStartedActivity();
    assertEquals(Adim_Wallpaper.class.getName(), next.getComponent().getClassName());
    assertEquals("tamam", next.getStringExtra("durum"));
    assertEquals("resim02.jpg", next.getStringExtra("data"));
    assertTrue(ads.isFinishing());

    Adim_Wallpaper screen = Robolectric.buildActivity(Adim_Wallpaper.class, next).setup().get();
    // Opened with durum "tamam", the preview shows the wallok confirmation.
    assertEquals(screen.getString(R.string.wallok),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
  }

  @Test
  public void onlineAdsWaitsForTheCloseButton() {
    Ads ads = Robolectric.buildActivity(Ads.class, JobSupport.picture("resim02.jpg", null))
        .setup().get();
    // Online, nothing starts until kapat is pressed.
    assertNull(shadowOf(ads).getNextStartedActivity());
    assertFalse(ads.isFinishing());

    ads.findViewById(R.id.kapat).performClick();
    Intent next = shadowOf(ads).getNextStartedActivity();
    assertEquals(Adim_Wallpaper.class.getName(), next.getComponent().getClassName());
    // The null durum of the start intent is passed on as null.
    assertNull(next.getStringExtra("durum"));
    assertTrue(ads.isFinishing());
  }

  @Test
  public void adsWithAnotherCategoryStaysPut() {
    // Only katid differs from the offline case; with "2", kapat starts nothing and Ads stays open.
    Intent start = JobSupport.picture("resim02.jpg", "tamam").putExtra("katid", "2");
    Ads ads = Robolectric.buildActivity(Ads.class, start).setup().get();
    ads.findViewById(R.id.kapat).performClick();
    assertNull(shadowOf(ads).getNextStartedActivity());
    assertFalse(ads.isFinishing());
  }
}
