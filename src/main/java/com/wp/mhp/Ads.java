/*
 * Shows a full-screen interstitial ad between screens and then sends the user on. onCreate reads
 * the interstitial unit id from column 3 of the first ad-units row and starts loading it. With no
 * Wi-Fi or mobile connection it goes straight to launchNextScreen; otherwise the listener shows
 * the ad once loaded and calls closeAds when it closes. The kapat image also calls closeAds.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.common.helpers.DatabaseHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class Ads extends Activity {
	
	public InterstitialAd interstitialAd;
    public DatabaseHelper myDbHelper;

    /**
     * Both branches return false, so no key is consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the back button is pressed, do nothing            
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;  
        }

        return false;
    }
    
    // Clicking on the close button continues to the next screen
    public static void closeAds(Ads instance){
    	instance.launchNextScreen();            
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.adsscreen);
		 
		
        ImageView kapat = findViewById(R.id.kapat);
		kapat.setOnClickListener(new View.OnClickListener() { 
		    public void onClick(View v) {
		    	closeAds(Ads.this);
		    } 
		});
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
    	
		// Column 3 of the first row is the interstitial unit; the banner screens read column 1.
		String bnrA = cursor.getString(3);
		cursor.close();
	    
	    interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(bnrA);
		
		// Request for Interstitial Ad
        AdRequest adRequest = new AdRequest.Builder()
	    .build();
		interstitialAd.loadAd(adRequest);
		// Only an active Wi-Fi or mobile network counts. With no active network the info is null,
		// the getType call throws, and the catch leaves isConnected false.
		boolean isConnected = false;
		Context context = getApplicationContext();
		try {
			ConnectivityManager connec = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo Info = connec.getActiveNetworkInfo();
		    if (Info.getType() == ConnectivityManager.TYPE_WIFI){
		    	System.out.println(Info.getTypeName());
		    	isConnected = true;
		    }
		    if (Info.getType() == ConnectivityManager.TYPE_MOBILE){
		    	System.out.println(Info.getTypeName());
		    	isConnected = true;
		    }
		   
		  }
		  catch (Exception e) {
		  System.out.println("Exception at network connection....." + e);
		  }
		
    	if(!isConnected){
			launchNextScreen();
		} else {
			
			interstitialAd.setAdListener(new AdListener() {
			    @Override public void onAdLoaded() {       
			   	// isLoaded is checked again before show; otherwise the screen moves on and reports
			   	// the miss.
			   	if (interstitialAd != null && interstitialAd.isLoaded()) {
					interstitialAd.show();

			    } else {
			    	launchNextScreen();
			    	Toast.makeText(getApplicationContext(),"Ad did not load",Toast.LENGTH_SHORT).show();
			    }
			    }
			    @Override public void onAdClosed() {
					closeAds(Ads.this);
				}
			});

    	}
	}

	/**
	 * Only katid 1 leads to a screen; any other category returns without starting anything or
	 * finishing. When durum is tamam it is passed on so the wallpaper screen shows its
	 * confirmation.
	 */
	public final void launchNextScreen() {
	    Intent intent = getIntent();
	    
	    String katid = intent.getStringExtra("katid");
	    String katisim = intent.getStringExtra("katisim");
	    
	    String data = intent.getStringExtra("data");
	    String dataisim = intent.getStringExtra("dataisim");
    	String durum = intent.getStringExtra("durum");
	    
    	if(durum != null && durum.equals("tamam"))
    	{
		        if (katid.equals("1"))
		    	{
		        	
		        	Intent g = new Intent(getApplicationContext(), Adim_Wallpaper.class);
					g.putExtra("katid", katid);
					g.putExtra("katisim", katisim);
			    	g.putExtra("data",data);
			    	g.putExtra("dataisim",dataisim);
			    	g.putExtra("durum",durum);
				
					startActivity(g);
					finish();
					return;
		    	}
		} else {
		        // Without tamam the extras go on with no durum, so the wallpaper screen shows no
		        // dialog.
		        if (katid.equals("1"))
		    	{
		        	Intent g = new Intent(getApplicationContext(), Adim_Wallpaper.class);
					g.putExtra("katid", katid);
					g.putExtra("katisim", katisim);
			    	g.putExtra("data",data);
			    	g.putExtra("dataisim",dataisim);
					startActivity(g);
					finish();
					return;
		    	}
		   	}
		    	return;
	}
}
