package com.wp.mhp;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

  @Test
  public void homeScreenOpens() {
    Adim0 home = Robolectric.setupActivity(Adim0.class);
    assertEquals(home.getString(R.string.app_name),
        ((TextView) home.findViewById(R.id.header_text)).getText().toString());
    assertEquals(6, ((GridView) home.findViewById(R.id.GridView1)).getAdapter().getCount());
  }
}
