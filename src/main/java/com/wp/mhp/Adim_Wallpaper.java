/*
 * Shows one bundled image from the resim asset folder and can set it as the device wallpaper.
 * onCreate reads the item name from the launching Intent, loads a banner ad from the first
 * ad-units row, then draws a preview and wires the back, share and set buttons. Setting the
 * wallpaper decodes the asset again, scales it to the screen's pixel size, and on success goes to
 * the Ads screen with the current extras and durum tamam. When Ads sends the user back here with
 * that flag, onCreate shows a confirmation dialog.
 */
package com.wp.mhp;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.common.helpers.DatabaseHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;

public class Adim_Wallpaper extends AppCompatActivity  {
	
	public DatabaseHelper myDbHelper;
    
   /**
    * Confirmation that cannot be cancelled; OK only dismisses it.
    */
   public void showInfoDialog() {
	    // Create and show the info dialog
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(getString(R.string.wallok));
	    builder.setCancelable(false);
	    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id) {
	            return;
	        }
	    });
	    builder.show();
	}
	
	/**
	 * Back returns to the list screen with the category extras and finishes this one.
	 */
	@Override 
    public void onBackPressed() {
		returnToAdList();

    	}
	    
	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.wall_layout);
		
	    Intent intent = getIntent();
    	
    	final String data = intent.getStringExtra("data");
    	final String durum = intent.getStringExtra("durum");
    	// durum tamam marks a return through the Ads screen after a successful set.
    	if(durum != null)
    	{	
    		if(durum.equals("tamam"))
    		{
		    	showInfoDialog();
    		}
		    
    	}

		ImageView preview = findViewById(R.id.preview);
		
		// Same order as the other screens: update, open, then read column 1 of the first ad-units
		// row as the banner id.
		myDbHelper = new DatabaseHelper(this);
		try {
			myDbHelper.updateDatabase();
		} catch (IOException ioe) {
			throw new Error("UnableToUpdateDatabase");
		}
		try {
			myDbHelper.getWritableDatabase();
		} catch (SQLException sqle) {
			throw sqle;
		}
		Cursor cursor = myDbHelper.getAdUnits();
		cursor.moveToFirst();
		String banA = cursor.getString(1);
		cursor.close();
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(banA);
		RelativeLayout layout = findViewById(R.id.banner);
		layout.addView(adView);
	    AdRequest adRequest1 = new AdRequest.Builder()
	    .build();
	    adView.loadAd(adRequest1);

		String ASSETS_FOLDER = "resim/";
        String source1 = ASSETS_FOLDER + data;
        AssetManager assetManager = getAssets();
        InputStream istr;
        // If the image cannot be opened, onCreate returns here and none of the buttons below get
        // listeners.
        try {
            istr = assetManager.open(source1);
            Drawable d = Drawable.createFromStream(istr, null);
            istr.close();
            preview.setImageDrawable(d);
        } catch(IOException ioe) {
        return;
        }

	    // Return back
	    Button butona = findViewById(R.id.butona);  
	 
	    butona.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
	        	onBackPressed();	 
	        	
	        }
	    });
	    
	    
	    //Button to Share 
	    Button shareb = findViewById(R.id.butonb);  
	 	 
	    shareb.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
				String appPackageName = getApplicationContext().getPackageName(); // getPackageName() from Context or Activity object
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						"https://play.google.com/store/apps/details?id=" + appPackageName);
				sendIntent.setType("text/plain");   
				startActivity(sendIntent);
	        }
	    });
	    
	    // Add to phone
	    
	    Button action_wallyap = findViewById(R.id.action_wallyap);  
	 
	    action_wallyap.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
	        	// setBitmap and the scaling both need a Bitmap, so the asset is decoded again from
	        	// a fresh stream rather than taken from the preview.
	        	String ASSETS_FOLDER = "resim/";
	            String source = ASSETS_FOLDER + data;
	            AssetManager assetManager = getAssets();
	            InputStream istr = null;
	            try {
	                istr = assetManager.open(source);
	            } catch(IOException e) {
	                e.printStackTrace();
	            }
	            Bitmap mBitmap = BitmapFactory.decodeStream(istr);
	            try {
	                istr.close();
	            } catch(IOException e) {
	                e.printStackTrace();
	            }
	            DisplayMetrics dm = new DisplayMetrics();
	            final Display display = getWindowManager().getDefaultDisplay();
	            display.getMetrics(dm);

	            // The image is stretched to the screen's exact pixel size with filtering and no
	            // aspect ratio kept; a 1000x1500 image on a 1080x2340 screen becomes 1080x2340.
	            int width = dm.widthPixels;
	            int height = dm.heightPixels;
	            Bitmap bitmab1 = Bitmap.createScaledBitmap(mBitmap, width, height, true);
	            WallpaperManager wm1 = WallpaperManager.getInstance(getApplicationContext());
	            try {
					// The Ads screen opens only after setBitmap succeeds; on an IOException the
					// user stays on this screen.
					wm1.setBitmap(bitmab1);
					openAdsScreen();
				} catch (IOException e) {
					e.printStackTrace();
				} 
	        }
	    });

}

    /**
     * Only the category extras are carried back to the list screen.
     */
    public void returnToAdList() {
    	// Returning back to ad list
    	
		Intent i = getIntent();
    	String katid = i.getStringExtra("katid");
    	String katisim = i.getStringExtra("katisim");
		Intent ii = new Intent(getApplicationContext(), Adim1.class);
		ii.putExtra("katid", katid);
		ii.putExtra("katisim", katisim);
		startActivity(ii);
		finish();
    }
    
    /**
     * Forwards all four extras to Ads and adds durum tamam, which Ads hands back so this screen
     * shows its confirmation; finish drops the current copy of this screen.
     */
    public void openAdsScreen() {
		Intent i = getIntent();
    	String katid = i.getStringExtra("katid");
    	String katisim = i.getStringExtra("katisim");
		String data = i.getStringExtra("data");
		String dataisim = i.getStringExtra("dataisim");
    	Intent ii = new Intent(getApplicationContext(), Ads.class);
		ii.putExtra("katid", katid);
		ii.putExtra("katisim", katisim);
		ii.putExtra("data", data);
		ii.putExtra("dataisim", dataisim);
    	ii.putExtra("durum","tamam");
		startActivity(ii);
		finish();
	}
}
