/*
 * Plays one bundled tone from the package assets, shows its progress, and can copy it out to
 * shared storage and make it the default ringtone. onCreate reads the item and category from the
 * launching Intent, puts up a banner ad whose unit id comes from the first ad-units row, and wires
 * the buttons. Playback state is shared across mediaPlayer, handler and r: play builds a player
 * and startProgressUpdates posts r, while stopPlayback releases the player and removes r. Setting
 * the ringtone runs copyAssetToRingtone before registerRingtone, which then sends the same extras
 * plus durum tamam to the Ads screen.
 */
package com.wp.mhp;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.common.helpers.DatabaseHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Adim_Melodi extends AppCompatActivity {

    /**
     * Fields rather than locals so the finally block in copyAssetToRingtone can close whichever
     * stream was opened before a failure.
     */
    public InputStream InputStream_dosya;
	public OutputStream OutputStream_dosya;
	public AssetManager mngr;
	/**
	 * Every copy goes to this one fixed file in a Ringtones folder under external storage, so each
	 * new tone overwrites the previous copy.
	 */
	public File rngFolder = new File(Environment.getExternalStorageDirectory(), "Ringtones");
	public File rngFile = new File(rngFolder, "erkencikus.mp3");

	public Button playButton, stopButton, pauseButton, resumeButton;
	public SeekBar seekBar;
	public TextView passedText, durationText, remainingText;
	/**
	 * Null whenever nothing is loaded; stopPlayback and the play error path set it back to null,
	 * and the pause, resume and seek handlers check for that before using it.
	 */
	public MediaPlayer mediaPlayer;
	public Handler handler;
	/**
	 * Kept as a field so stopPlayback can remove exactly this task from handler.
	 */
	public Runnable r;

	/**
	 * Divisor between player milliseconds and seek bar units, and also the delay in ms between
	 * progress updates. A 95,400 ms track gives a bar max of 9,540, and dragging to 3,020 seeks to
	 * 30,200 ms.
	 */
	public int TIME_SCALE = 10;
	public DatabaseHelper myDbHelper;
	    
	/**
	 * Back goes through returnToAdList, so sound stops and the list screen is started with the
	 * category extras instead of simply finishing.
	 */
	@Override 
    public void onBackPressed() {
		returnToAdList();
	}
	

	/**
	 * Shown by onCreate when durum is tamam; it cannot be cancelled, so only OK dismisses it.
	 */
	public void showInfoDialog() {
	    // Create and show the info dialog
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(getString(R.string.melodiok));
	    builder.setCancelable(false);
	    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id) {
	            return;
	        }
	    });
	    builder.show();
	}
	
	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.mp3_layout);
		
	    // The permission request is asynchronous; onCreate carries on without waiting for the
	    // user's answer.
	    int REQUEST_EXTERNAL_STORAGE = 1;
	    String[] PERMISSIONS_STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE, };
	    // Ask for write permission
	    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
	    
        // The database must be updated and opened before getAdUnits is read; a failed update ends
        // the screen with an Error.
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
		// Only the first row is used: column 1 holds the banner unit id here, while Ads reads
		// column 3 of the same row for its interstitial.
		Cursor cursor = myDbHelper.getAdUnits();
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
		// From API 23 setting the default ringtone needs the separate write-settings grant; when
		// it is missing the user is sent to that system screen while this one keeps loading.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.System.canWrite(this)) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
				intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
	    Intent i = getIntent();
    	
    	// data is the file name under the muzik asset folder, dataisim the title shown and stored
    	// with the ringtone, and durum the flag that triggers the info dialog.
    	final String data = i.getStringExtra("data");
    	final String dataisim = i.getStringExtra("dataisim");
    	final String durum = i.getStringExtra("durum");
    	if(durum != null)
    	{	
    		if(durum.equals("tamam"))
    		{
		    	showInfoDialog();
    		}
		    
    	}
	
    	playButton = findViewById(R.id.btn_play);
		stopButton = findViewById(R.id.btn_stop);
		pauseButton = findViewById(R.id.btn_pause);
		resumeButton = findViewById(R.id.btn_resume);
		
		seekBar = findViewById(R.id.seek_bar);
		passedText = findViewById(R.id.tv_pass);
		durationText = findViewById(R.id.tv_duration);
		remainingText = findViewById(R.id.tv_due);
		
		// Created on the main thread in onCreate, so the progress task it runs can update the
		// views directly.
		handler = new Handler();
		
		// Only play starts enabled; the handlers below move the buttons between the playing,
		// paused and stopped states.
		stopButton.setEnabled(false);
		pauseButton.setEnabled(false);
		resumeButton.setEnabled(false);
		
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new player is made on every play, after the last one and its updates are
				// stopped. The offset and length pick out this entry inside the package file that
				// the asset descriptor points into.
				stopPlayback();
				try {
                    mediaPlayer = new MediaPlayer();
                    final String DOSYA = "muzik/" + data;
                    AssetFileDescriptor afe = getAssets().openFd(DOSYA);
                    mediaPlayer.setDataSource(afe.getFileDescriptor(), afe
                            .getStartOffset(), afe.getLength());
                    // The descriptor can be closed once setDataSource returns, since the player no
                    // longer needs it.
                    afe.close();
                    // prepare blocks until the player is ready, so start can follow at once and
                    // getDuration is valid for the labels and bar set up below.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
					Toast.makeText(getApplicationContext(), getString(R.string.caliyor), Toast.LENGTH_LONG).show();
					// At the natural end the player is released and the buttons go back to the
					// idle state, exactly as the stop button leaves them.
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mediaPlayer) {
							stopPlayback();
							stopButton.setEnabled(false);
							resumeButton.setEnabled(false);
							pauseButton.setEnabled(false);
							playButton.setEnabled(true);
						}
					});
				} catch (Exception ex) {
					// The buttons stay as they are, since there is nothing to pause or stop.
					mediaPlayer.release();
					mediaPlayer = null;
					Toast.makeText(getApplicationContext(), getString(R.string.calinamadi), Toast.LENGTH_LONG).show();
					return;
				}

				// Labels are filled once right away, then refreshed by the repeating task.
				updateTimeLabels();
				startProgressUpdates();
				
				playButton.setEnabled(false);
				resumeButton.setEnabled(false);
				
				pauseButton.setEnabled(true);
				stopButton.setEnabled(true);
			}
		});
		
		stopButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				stopPlayback();
				
				stopButton.setEnabled(false);
				resumeButton.setEnabled(false);
				pauseButton.setEnabled(false);
				
				playButton.setEnabled(true);
			}
		});
		
		// Acts only while sound is actually playing. Afterwards resume continues from the paused
		// spot, while play builds a new player and starts from the beginning.
		pauseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					
					pauseButton.setEnabled(false);
					stopButton.setEnabled(false);
					playButton.setEnabled(false);
					
					resumeButton.setEnabled(true);
					playButton.setEnabled(true);
				}
			}
		});
		
		resumeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mediaPlayer != null) {
					// start on a paused player continues from the position where pause left it.
					mediaPlayer.start();
					
					resumeButton.setEnabled(false);
					
					pauseButton.setEnabled(true);
					playButton.setEnabled(true);
					stopButton.setEnabled(true);
				}
			}
		});
		
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) { }
			
			public void onStartTrackingTouch(SeekBar seekBar) { }
			
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress set by the update task also reaches this listener, with fromUser false;
				// ignoring those calls keeps the task from seeking the player on every tick.
				if (mediaPlayer != null && fromUser) {
					mediaPlayer.seekTo(progress * TIME_SCALE);
				}
			}
		});
	    TextView txtTitle = findViewById(R.id.header_text);
	    
	    txtTitle.setText(dataisim);

	    
        // Return back
	    Button butona = findViewById(R.id.butona);  
	 
	    butona.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
	        	onBackPressed();	 
	        	
	        }
	    });
	    
	    
	    
		// Add to Ringtone
	    Button action_ringyap = findViewById(R.id.action_ringyap);  
	 
	    action_ringyap.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
				// The copy must succeed first, because registerRingtone reads the copied file's
				// path and size.
				if (copyAssetViaInstance(Adim_Melodi.this, data)) {
					Adim_Melodi.this.registerRingtone(dataisim);
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.kopyalanamadi), Toast.LENGTH_LONG).show();
				}
	        }
	    });
	    
	    
	    //Button to Share 
	    Button shareb = findViewById(R.id.butonb);  
	 	 
	    shareb.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
				// Shares a plain-text link to this app's store listing, built from the package
				// name.
				String appPackageName = getApplicationContext().getPackageName(); // getPackageName() from Context or Activity object
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						"https://play.google.com/store/apps/details?id=" + appPackageName);
				sendIntent.setType("text/plain");   
				startActivity(sendIntent);
	        }
	    });
	}

    /**
     * Only the category extras go back to the list; stopPlayback runs first so sound does not
     * continue after this screen finishes.
     */
    public void returnToAdList() {
    	// Returning back to ad list
    	stopPlayback();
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
	 * All values are whole seconds. For example, with a duration of 95,400 ms and a position of
	 * 30,200 ms, durationTime is 95, remainingTime is 65200/1000 = 65, and elapsedTime is
	 * 95 - 65 = 30.
	 */
	public void updateTimeLabels() {
		int durationTime = mediaPlayer.getDuration()/1000;
		
		int remainingTime = (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition())/1000;
		
		int elapsedTime = durationTime - remainingTime;
		
		passedText.setText(elapsedTime + " sec");
		durationText.setText(durationTime + " sec");
		remainingText.setText(remainingTime + " sec");
	}
	
	/**
	 * Must run after the player is prepared, since the bar is sized from getDuration. The task
	 * reposts itself every TIME_SCALE ms until stopPlayback removes it; play calls stopPlayback
	 * first, so the old r is removed before this method replaces it.
	 */
	public void startProgressUpdates() {
		seekBar.setMax(mediaPlayer.getDuration()/TIME_SCALE);
		
		r = new Runnable() {
			public void run() {
				if (mediaPlayer!=null) {
					int mCurrentPosition = mediaPlayer.getCurrentPosition() / TIME_SCALE;
				
					seekBar.setProgress(mCurrentPosition);
					
					updateTimeLabels(); 
				}
				handler.postDelayed(r, TIME_SCALE); 
			}
		};
		
		handler.postDelayed(r, TIME_SCALE);
	}
	
	/**
	 * Does nothing when no player exists, so back and play can call it at any point; removing r is
	 * what stops the bar and label updates.
	 */
	public void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			
			
			if (handler != null) {
				handler.removeCallbacks(r);
			}
		}
	}
	
	/**
	 * Static wrapper that forwards to copyAssetToRingtone on the given instance and returns its
	 * result unchanged.
	 */
	public static boolean copyAssetViaInstance(Adim_Melodi instance, String source){
		return instance.copyAssetToRingtone(source);            
	}
	
	/**
	 * The tone is copied in 1 KB chunks. Only `read` bytes are written each time because the last
	 * chunk may be short; a 2,500 byte file goes out as 1024, 1024 and 452. Any exception is
	 * printed, the copy stops and false is returned. Both streams are closed either way.
	 */
	public final boolean copyAssetToRingtone(String srcF) {
		try {
			// If the folder still cannot be created, the FileOutputStream below throws and the
			// method returns false.
			if( !rngFolder.exists() ) {
				rngFolder.mkdirs();
			}
			mngr = this.getAssets();
		    // Uses the same muzik/ asset name the player reads.
		    InputStream_dosya = mngr.open("muzik/"+srcF);
		    OutputStream_dosya = new FileOutputStream(rngFile);
		    byte[] buff = new byte[1024];
		    int read = 0;
		    while((read = InputStream_dosya.read(buff)) != -1){
		        OutputStream_dosya.write(buff, 0, read);
		    }
		    InputStream_dosya.close();
		    OutputStream_dosya.close();
		    return true;
		} catch (Exception e) {
		    e.printStackTrace();
		    return false;
		} finally {
		    try {
		        if (InputStream_dosya != null) InputStream_dosya.close();
		        if (OutputStream_dosya != null) OutputStream_dosya.close();
		    } catch (IOException e) {
		    }
		}
	}
	
	/**
	 * Registers the copied file with the media store as a ringtone and notification sound titled
	 * dataisim1, makes it the default ringtone, then moves on to the Ads screen.
	 */
	public final void registerRingtone(String dataisim1){
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, rngFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, dataisim1);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.SIZE, rngFile.length());
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        //Insert it into the database
        ContentResolver contentResolver = getContentResolver();
        Uri ringtonesUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Any earlier row for the same path is deleted before the insert, so setting tones again
        // and again leaves one entry for the fixed file.
        String where = MediaStore.MediaColumns.DATA + "='"
                + this.rngFile.getAbsolutePath() + "'";
        contentResolver.delete(ringtonesUri, where, null);
        Uri resultUri = contentResolver.insert(ringtonesUri, values);
        // Without the WRITE_SETTINGS grant this throws; the screen then stays and says so.
        try {
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, resultUri);
        } catch (SecurityException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.ayaryetkisi), Toast.LENGTH_LONG).show();
            return;
        }
        
	    // All four extras are passed on so later screens can rebuild the item, and durum tamam
	    // marks that the action succeeded.
	    Intent intent = getIntent();
    	String katid = intent.getStringExtra("katid");
    	String katisim = intent.getStringExtra("katisim");
		String data = intent.getStringExtra("data");
		String dataisim = intent.getStringExtra("dataisim");
    	Intent ii = new Intent(this, Ads.class);
		ii.putExtra("katid", katid);
		ii.putExtra("katisim", katisim);
		ii.putExtra("data", data);
		ii.putExtra("dataisim", dataisim);
		ii.putExtra("durum","tamam");
		startActivity(ii);
		finish();
	}
}
