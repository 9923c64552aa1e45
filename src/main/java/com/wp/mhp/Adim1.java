/*
 * Shows a category screen opened from Adim0. It reads the category id and name from the launching
 * intent, sets up the banner ad from the database and, only for category 1, fills the grid with 18
 * wallpaper thumbnails. Tapping a thumbnail builds an image file name from its number and opens
 * Adim_Wallpaper with the category and picture details. When the device is online and the random
 * draw made in onCreate hits, it opens Ads with the same extras instead. Back and the first
 * toolbar button both restart Adim0 and close this screen.
 */
package com.wp.mhp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.helpers.DatabaseHelper;
import app.common.helpers.WallpaperAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.Random;

public class Adim1 extends Activity {

  public DatabaseHelper database;

  /**
   * Names, thumbnails and numbers are parallel arrays indexed by grid position; pictureNumbers
   * supplies the two-digit part of each image file name.
   */
  public static String[] pictureNames = { "Resim 1", "Resim 2",
      "Resim 3", "Resim 4", "Resim 5", "Resim 6", "Resim 7",
      "Resim 8", "Resim 9", "Resim 10", "Resim 11", "Resim 12",
      "Resim 13", "Resim 14", "Resim 15", "Resim 16",
      "Resim 17", "Resim 18" };

  public static int[] pictureThumbs = { R.drawable.wall_resim01,
      R.drawable.wall_resim02, R.drawable.wall_resim03,
      R.drawable.wall_resim04, R.drawable.wall_resim05,
      R.drawable.wall_resim06, R.drawable.wall_resim07,
      R.drawable.wall_resim08, R.drawable.wall_resim09,
      R.drawable.wall_resim10, R.drawable.wall_resim11,
      R.drawable.wall_resim12, R.drawable.wall_resim13,
      R.drawable.wall_resim14, R.drawable.wall_resim15,
      R.drawable.wall_resim16, R.drawable.wall_resim17,
      R.drawable.wall_resim18 };

  public static String[] pictureNumbers = { "01", "02", "03",
      "04", "05", "06", "07", "08", "09", "10", "11", "12",
      "13", "14", "15", "16", "17", "18", };

  static {
    String[] key = { "Jenerik Islık", "Jenerik Günaydın",
        "Jenerik", "Albatros", "Şaşkın", "Aşk Kokusu", "Deli",
        "Senden Uzakta", "Sanem`in Halleri", "Macera" };

    String[] direc = { "jenerik_islik.mp3",
        "jenerik_sanagunaydin.mp3", "jenerikv2.mp3", "albatros.mp3",
        "saskin.mp3", "askokusu.mp3", "deli.mp3",
        "sendenuzakta.mp3", "saneminhalleri.mp3", "mecera.mp3" };
  }

  /**
   * Starts a fresh Adim0, because Adim0 finished itself when it opened this screen, then finishes
   * so this screen isn't kept.
   */
  @Override
  public void onBackPressed() {

    Intent intent = new Intent(getApplicationContext(), Adim0.class);

    startActivity(intent);

    finish();

    return;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.adim_ana);

    // Random Number Generator Start

    Random random = new Random();

    // Drawn once per onCreate from 0–5, and the value 2 routes a tap to Ads, so about one opening
    // in six sends the chosen picture through that screen.
    int randNumber = random.nextInt(6);

    // Random Number Generator End

    Intent sintent = getIntent();

    String categoryId = sintent.getStringExtra("katid");

    String categoryName = sintent.getStringExtra("katisim");

    // Requires the katid extra to be a numeric string; a missing or non-numeric value makes
    // parseInt throw, and onCreate fails.
    int getId = Integer.parseInt(categoryId);

    TextView headerText = findViewById(R.id.header_text);
    headerText.setText(categoryName);

    database = new DatabaseHelper(this);

    // The database must be updated and opened before the ad unit query; a failed update aborts
    // with an Error.
    try {

      database.updateDatabase();
    } catch (IOException ioe) {

      throw new Error("UnableToUpdateDatabase");
    }

    try {

      database.getWritableDatabase();
    } catch (SQLException sqle) {

      throw sqle;
    }

    // Reads column 1 of the first row as the banner ad unit id, which assumes the table is not
    // empty.
    Cursor cursor = database.getAdUnits();
    cursor.moveToFirst();
    String banA = cursor.getString(1);
    cursor.close();

    AdView adView = new AdView(this);
    adView.setAdSize(AdSize.BANNER);
    adView.setAdUnitId(banA);

    RelativeLayout layout = findViewById(R.id.banner);

    layout.addView(adView);

    AdRequest adRequest = new AdRequest.Builder().build();

    adView.loadAd(adRequest);

    Button butonA = findViewById(R.id.butona);
    Button butonB = findViewById(R.id.butonb);
    Button butonC = findViewById(R.id.butonc);
    Button butonD = findViewById(R.id.butond);
    Button butonE = findViewById(R.id.butone);
    Button butonF = findViewById(R.id.butonf);

    butonC.setVisibility(View.INVISIBLE);
    butonD.setVisibility(View.INVISIBLE);
    butonE.setVisibility(View.INVISIBLE);
    butonF.setVisibility(View.INVISIBLE);

    butonA.setBackgroundResource(R.drawable.blist);

    // The first toolbar button behaves exactly like the back key.
    butonA.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        onBackPressed();
      }
    });

    butonB.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // PACKAGE ALMAK GEREKİYOR
        Context ctx = getApplicationContext();
        String packageName = ctx.getPackageName();

        Intent sendIntent = new Intent();

        sendIntent.setAction(Intent.ACTION_SEND);

        // PACKAGE BURASI

        String playStore = "https://play.google.com/store/apps/details?id="
            + packageName;

        sendIntent.putExtra(Intent.EXTRA_TEXT, playStore);

        // PAYLAŞILACAK OLAN VERİNİN DATA TİPİ
        // HANGİ UYGULAMADAY SE O TİPE
        // GETİRTİLİYOR

        sendIntent.setType("text/plain");

        startActivity(sendIntent);

      }
    });

    GridView gridView = findViewById(R.id.GridView1);

    final int TOP = 1;

    // Only category 1 gets an adapter and a click handler; any other id leaves the grid empty.
    if (getId == TOP) {

      gridView.setAdapter(new WallpaperAdapter(this, pictureNames,
          pictureThumbs));

      gridView.setOnItemClickListener(new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v,
            int position, long id) {

          Intent intent;

          // For example, position 0 gives pictureNumbers[0], "01", and the name "resim01.jpg".
          String picDirec = "resim" + pictureNumbers[position] + ".jpg";

          // Cihaz İnternete Bağlı mı?

          Context ctx = getApplicationContext();
          // check if network is connected?
          boolean isConnected = false;

          // With no active network, info is null and the exception is caught below, so the tap
          // takes the offline branch.
          try {

            ConnectivityManager mConnectivityManager = (ConnectivityManager) ctx
                .getSystemService(ctx.CONNECTIVITY_SERVICE);
            NetworkInfo info = mConnectivityManager
                .getActiveNetworkInfo();
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {

              isConnected = true;

              System.out.println(info.getTypeName());
            }

            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {

              isConnected = true;

              System.out.println(info.getTypeName());
            }

          } catch (Exception e) {
            System.out
                .println("Exception at network connection....."
                    + e);
          }

          if (isConnected == true) {

            // online: occasionally route through the ad screen first
            if (randNumber == 2) {

              // Ads receives the same four extras that Adim_Wallpaper would get.
              intent = new Intent(getApplicationContext(),
                  Ads.class);

              intent.putExtra("katid", categoryId);

              intent.putExtra("katisim", categoryName);

              intent.putExtra("data", picDirec);

              intent.putExtra("dataisim", pictureNames[position]);

            } else {

              intent = new Intent(getApplicationContext(),
                  Adim_Wallpaper.class);

              intent.putExtra("katid", categoryId);

              intent.putExtra("katisim", categoryName);

              intent.putExtra("data", picDirec);

              intent.putExtra("dataisim", pictureNames[position]);

            }

          } else {

            // When offline, every tap goes straight to the wallpaper screen, whatever the random
            // draw.
            intent = new Intent(getApplicationContext(),
                Adim_Wallpaper.class);

            intent.putExtra("katid", categoryId);

            intent.putExtra("katisim", categoryName);

            intent.putExtra("data", picDirec);

            intent.putExtra("dataisim", pictureNames[position]);

          }

          startActivity(intent);

          // Closes the grid so it isn't kept below the screen just started.
          finish();
        }
      });

    }

  }

}
