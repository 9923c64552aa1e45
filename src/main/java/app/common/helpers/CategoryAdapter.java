/*
 * Feeds a GridView from two parallel arrays. getCount takes its size from names, and getView pairs
 * names[i] with images[i]. It reuses the recycled cell when the grid passes one and inflates
 * grid_item otherwise.
 */
package app.common.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wp.mhp.R;

/**
 * One grid cell a name, showing the image at the same index and the name under it.
 */
public class CategoryAdapter extends BaseAdapter {

  /**
   * Used only to get a LayoutInflater when no recycled cell is offered.
   */
  private final Context context;
  private final String[] names;
  /**
   * Resource ids read by position. This array must hold at least as many entries as names, since
   * getCount never looks at it.
   */
  private final int[] images;

  public CategoryAdapter(Context context, String[] names, int[] images) {
    this.context = context;
    this.names = names;
    this.images = images;
  }

  @Override
  public int getCount() {
    return names.length;
  }

  @Override
  public Object getItem(int position) {
    return names[position];
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids stay tied to items only while both arrays keep their
    // order.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View cell = convertView;
    // A recycled cell still shows its previous item, so both views below are always overwritten,
    // never left as they were.
    if (cell == null) {
      cell = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
    }
    ((ImageView) cell.findViewById(R.id.grid_image)).setImageResource(images[position]);
    ((TextView) cell.findViewById(R.id.grid_text)).setText(names[position]);
    return cell;
  }
}
