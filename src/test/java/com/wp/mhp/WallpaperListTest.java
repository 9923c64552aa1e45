/*
 * Robolectric checks of the wallpaper list Adim1: how the home screen's first tile opens it, its
 * header and size, its ways back home, and where tapping a picture leads. Online, a tap sometimes
 * passes through Ads before the preview and sometimes goes straight to it. The last method
 * therefore loops until both routes have been seen.
 */
package com.wp.mhp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperListTest {

  private static Adim1 openList() {
    return Robolectric.buildActivity(Adim1.class, JobSupport.wallpaperList()).setup().get();
  }

  /**
   * Every tap finishes the list, so the helper checks that before returning the started intent.
   */
  private static Intent tapPicture(Adim1 list, int position) {
    shadowOf(list).clearNextStartedActivities();
    ((GridView) list.findViewById(R.id.GridView1)).performItemClick(null, position, position);
    assertTrue(list.isFinishing());
    return shadowOf(list).getNextStartedActivity();
  }

  @Test
  public void firstTileOpensTheWallpaperListAndBackReturnsHome() {
    JobSupport.goOffline();
    Adim0 home = Robolectric.setupActivity(Adim0.class);
    ((GridView) home.findViewById(R.id.GridView1)).performItemClick(null, 0, 0);
    Intent open = shadowOf(home).getNextStartedActivity();
    assertEquals(Adim1.class.getName(), open.getComponent().getClassName());
    assertEquals("1", open.getStringExtra("katid"));
    assertEquals("Duvar Kağıdı", open.getStringExtra("katisim"));
    assertTrue(home.isFinishing());

    Adim1 list = Robolectric.buildActivity(Adim1.class, open).setup().get();
    assertEquals("Duvar Kağıdı",
        ((TextView) list.findViewById(R.id.header_text)).getText().toString());
    // The grid holds 18 pictures.
    assertEquals(18, ((GridView) list.findViewById(R.id.GridView1)).getAdapter().getCount());

    list.findViewById(R.id.butona).performClick();
    assertEquals(Adim0.class.getName(),
        shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    assertTrue(list.isFinishing());

    list = openList();
    // Back leads home just as butona does.
    list.onBackPressed();
    assertEquals(Adim0.class.getName(),
        shadowOf(list).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void pickingAPictureOpensItsPreview() {
    JobSupport.goOffline();
    // Offline, a tap must always go straight to the preview. Repeating it 20 times would catch a
    // route that is chosen at random.
    for (int attempt = 0; attempt < 20; attempt++) {
      Intent preview = tapPicture(openList(), 4);
      assertEquals(Adim_Wallpaper.class.getName(), preview.getComponent().getClassName());
      // Names follow the position plus one, padded to two digits: position 4 gives resim05.jpg and
      // Resim 5.
      assertEquals("resim05.jpg", preview.getStringExtra("data"));
      assertEquals("Resim 5", preview.getStringExtra("dataisim"));
      assertEquals("1", preview.getStringExtra("katid"));
    }
  }

  @Test
  public void onlineSomeOpeningsGoThroughAdsFirst() {
    boolean viaAds = false;
    boolean direct = false;
    // Stops as soon as both routes have been seen; 200 tries leave room for an uneven split.
    for (int attempt = 0; attempt < 200 && !(viaAds && direct); attempt++) {
      Intent next = tapPicture(openList(), 17);
      assertEquals("resim18.jpg", next.getStringExtra("data"));
      assertEquals("Resim 18", next.getStringExtra("dataisim"));
      // Either route carries the same extras.
      assertEquals("Duvar Kağıdı", next.getStringExtra("katisim"));
      String screen = next.getComponent().getClassName();
      viaAds |= screen.equals(Ads.class.getName());
      direct |= screen.equals(Adim_Wallpaper.class.getName());
    }
    assertTrue(viaAds && direct);
  }
}
