/*
 * Reuses the category grid cell unchanged, passing thumbnail resource ids where CategoryAdapter
 * expects its images.
 */
package app.common.helpers;

import android.content.Context;

/**
 * The wallpaper grid: one thumbnail and its name a cell, as the category grid shows them.
 */
public class WallpaperAdapter extends CategoryAdapter {

  public WallpaperAdapter(Context context, String[] names, int[] thumbs) {
    super(context, names, thumbs);
  }
}
