/*
 * Shows the app's home screen: a grid of six categories, a banner ad, a share button and, on
 * devices that report Wi-Fi or mobile data, a storage-permission request followed on later
 * launches by a rating prompt. onCreate prepares the database helper first, because the ad unit id
 * and the prompt state are both read from it. Tapping the first grid cell opens Adim1 with that
 * category's id and name and closes this screen. The other five cells open store listings for
 * package ids kept in string resources. Leaving the app goes through a confirmation dialog that
 * ends the whole process.
 */
package com.wp.mhp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import app.common.helpers.CategoryAdapter;
import app.common.helpers.DatabaseHelper;
import app.common.helpers.DialogCancelListener;
import app.common.helpers.DialogConfirmListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class Adim0 extends Activity {
  public DatabaseHelper database;
  /**
   * Labels, icons and ids are parallel arrays indexed by grid position, so all three must keep the
   * same length and order; categoryIds[0], "1", is the id Adim1 checks before showing wallpapers.
   */
  public static String[] categoryNames = { "Duvar Kağıdı",
      "Namaz Vakti", "Ramazan Imsakiyesi", "Kuranı Kerim", "Güzel Sözler", "Marketler" };

  public static int[] categoryIcons = { R.drawable.anabt1,
      R.drawable.anabt2, R.drawable.anabt3, R.drawable.anabt4,
      R.drawable.anabt5, R.drawable.anabt6 };

  public static String[] categoryIds = { "1", "2", "3", "4", "5", "6" };

  public GridView gridView;

  public void requestStoragePermission() {

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Izın Bilgisi");
    builder.setMessage(getString(R.string.izinuyari));
    builder.setCancelable(false);

    // The dialog can't be dismissed without OK, so the permission request, with request code 1,
    // starts only after the user taps it.
    builder.setPositiveButton("OK",
        new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog,
              int which) {
            ActivityCompat
                .requestPermissions(
                    Adim0.this,
                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    1);
          }
        });

    AlertDialog alert = builder.create();
    alert.show();
  }

  @Override
  public void onBackPressed() {

    AlertDialog.Builder builder = new AlertDialog.Builder(this);

    builder.setMessage(getText(R.string.yazi1));
    builder.setCancelable(false);

    builder.setPositiveButton(getText(R.string.yazi2),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog,
              int which) {

            // Confirming moves the task to the back and then kills this app's process, so no
            // activity of the app stays running.
            moveTaskToBack(true);
            android.os.Process
                .killProcess(android.os.Process.myPid());
            System.exit(1);
          }
        });
    builder.setNegativeButton(getText(R.string.yazi3),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog,
              int which) {

            // Cancelling only closes the dialog, and the home screen stays open.
            dialog.cancel();
          }
        });

    AlertDialog alert = builder.create();
    alert.show();
    return;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.adim_ana);

    TextView headerText = findViewById(R.id.header_text);
    headerText.setText(R.string.app_name);

    database = new DatabaseHelper(this);

    // The database must be updated and opened before any query below; a failed update aborts
    // startup with an Error instead of continuing without data.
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

    // Reads column 1 of the first row as the banner ad unit id; this assumes the table holds at
    // least one row, because the result of moveToFirst isn't checked.
    Cursor cursor1 = database.getAdUnits();
    cursor1.moveToFirst();
    String banA = cursor1.getString(1);
    cursor1.close();

    // The banner is built in code and added to the banner container of the layout.
    AdView adView = new AdView(this);
    adView.setAdSize(AdSize.BANNER);
    adView.setAdUnitId(banA);

    RelativeLayout layout = findViewById(R.id.banner);

    layout.addView(adView);

    AdRequest adRequest = new AdRequest.Builder().build();

    adView.loadAd(adRequest);

    Context ctx = this.getApplicationContext();
    // check if network is connected?
    boolean isConnected = false;

    // getActiveNetworkInfo returns null when there is no active network, and the exception that
    // follows lands in the catch below, so isConnected stays false; only Wi-Fi and mobile types
    // count as connected.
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
      System.out.println("Exception at network connection....."
          + e);
    }

    if (isConnected == true) {

      Cursor cursor3 = database.getPromptState();
      cursor3.moveToFirst();
      String kont = cursor3.getString(1);
      cursor3.close();

      // state "1": ask for the storage permission once, then move to state "2"
      if (kont.equals("1")) {

        requestStoragePermission();

        // Both checks read kont as it was fetched, so a launch that starts in state "1" asks only
        // for the permission, and the rating prompt first appears on the next online launch; any
        // other stored value shows neither dialog.
        database.setPromptState("2");

      }

      // state "2": show the rating prompt
      if (kont.equals("2")) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getText(R.string.oyver));

        builder.setIcon(R.drawable.loadinglogo);

        // Both buttons hand the choice to helper listeners that receive this activity.
        builder.setPositiveButton(getString(R.string.yazi2),
            new DialogConfirmListener(this));
        builder.setNegativeButton(getString(R.string.yazi3),
            new DialogCancelListener(this));

        AlertDialog alert = builder.create();

        alert.show();

      }
    }

    Button butonA = findViewById(R.id.butona);
    Button butonB = findViewById(R.id.butonb);
    Button butonC = findViewById(R.id.butonc);
    Button butonD = findViewById(R.id.butond);
    Button butonE = findViewById(R.id.butone);
    Button butonF = findViewById(R.id.butonf);

    // Only the first two toolbar buttons stay visible; A gets the list background but no click
    // handler on this screen.
    butonC.setVisibility(View.INVISIBLE);
    butonD.setVisibility(View.INVISIBLE);
    butonE.setVisibility(View.INVISIBLE);
    butonF.setVisibility(View.INVISIBLE);

    butonA.setBackgroundResource(R.drawable.blist);

    butonB.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Context ctx = getApplicationContext();
        String packageName = ctx.getPackageName();

        // Sends a plain-text store link built from this app's own package name to whatever app
        // handles ACTION_SEND with text/plain.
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

    gridView = findViewById(R.id.GridView1);

    gridView.setAdapter(new CategoryAdapter(this, categoryNames,
        categoryIcons));

    gridView.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View v,
          int position, long id) {

        // Grid positions start at 0, and selected maps them to 1–6; for example, tapping the first
        // cell gives position 0, selected 1, and opens the wallpaper list.
        int selected = position + 1;

        if (selected == 1) {

          Intent intent = new Intent(getApplicationContext(),
              Adim1.class);

          intent.putExtra("katid", categoryIds[position]);

          intent.putExtra("katisim", categoryNames[position]);

          startActivity(intent);

          // Finishing removes home from the back stack, which is why Adim1 starts a new Adim0 when
          // the user goes back.
          finish();
        }

        if (selected == 2) {

          String appPackage = getString(R.string.reklam1);

          try {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                .parse("market://details?id=" + appPackage)));
          } catch (android.content.ActivityNotFoundException anfe) {

            startActivity(new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id="
                    + appPackage)));
          }

        }

        if (selected == 3) {

          // Same pattern as the second cell, with the package id taken from reklam2.
          String appPackage = getString(R.string.reklam2);

          try {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                .parse("market://details?id=" + appPackage)));
          } catch (android.content.ActivityNotFoundException anfe) {

            startActivity(new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id="
                    + appPackage)));
          }

        }

        if (selected == 4) {

          // Same pattern, with the package id taken from reklam3.
          String appPackage = getString(R.string.reklam3);

          try {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                .parse("market://details?id=" + appPackage)));
          } catch (android.content.ActivityNotFoundException anfe) {

            startActivity(new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id="
                    + appPackage)));
          }

        }

        if (selected == 5) {

          // Same pattern, with the package id taken from reklam4.
          String appPackage = getString(R.string.reklam4);

          try {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                .parse("market://details?id=" + appPackage)));
          } catch (android.content.ActivityNotFoundException anfe) {

            startActivity(new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id="
                    + appPackage)));
          }

        }

        if (selected == 6) {

          // Same pattern, with the package id taken from reklam5.
          String appPackage = getString(R.string.reklam5);

          try {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                .parse("market://details?id=" + appPackage)));
          } catch (android.content.ActivityNotFoundException anfe) {

            startActivity(new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id="
                    + appPackage)));
          }

        }
      }
    });
  }

}
