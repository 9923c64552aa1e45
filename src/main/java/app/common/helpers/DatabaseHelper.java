/*
 * Opens the app's SQLite file through SQLiteOpenHelper, but the tables come from a copy of the
 * bundled asset, not from onCreate. updateDatabase must run before the first getReadableDatabase
 * or getWritableDatabase call. Otherwise the open helper creates an empty file at the same path,
 * the existence check then skips the copy, and the queries below find no tables. After the copy,
 * the ad units are only read, while the prompt state is read and rewritten in place, so it lasts
 * across starts.
 */
package app.common.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's database ships in the assets: ad_units (column 1 the banner unit, columns 2 and 3 the
 * interstitial units) and prompt_state (column 1 the first-run prompt state).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

  public static final String DB_NAME = "mhp.db";

  private final Context context;

  public DatabaseHelper(Context context) {
    super(context, DB_NAME, null, 1);
    this.context = context;
  }

  /**
   * Copies the bundled database to the app's database path only when it is not there yet, so a
   * stored prompt state survives later starts. A failed copy throws.
   */
  public void updateDatabase() throws IOException {
    File dbFile = context.getDatabasePath(DB_NAME);
    if (dbFile.exists()) {
      return;
    }
    // The databases directory may not exist on a fresh install, and without it the
    // FileOutputStream below could not be created.
    dbFile.getParentFile().mkdirs();

    InputStream input = context.getAssets().open(DB_NAME);
    OutputStream output = new FileOutputStream(dbFile);
    byte[] buff = new byte[1024];
    int read;
    // read returns how many bytes it filled, so a 2500-byte asset goes out as 1024, 1024 and 452
    // bytes. Writing only that count keeps the last chunk from carrying stale buffer bytes into
    // the file.
    while ((read = input.read(buff)) != -1) {
      output.write(buff, 0, read);
    }
    input.close();
    output.close();
  }

  /**
   * The caller owns the returned cursor and must close it. Every column is selected, so the units
   * sit at the positions the class comment gives.
   */
  public Cursor getAdUnits() {
    return getReadableDatabase().rawQuery("SELECT * FROM ad_units", null);
  }

  public Cursor getPromptState() {
    return getReadableDatabase().rawQuery("SELECT * FROM prompt_state", null);
  }

  public void setPromptState(String state) {
    ContentValues values = new ContentValues();
    values.put("state", state);
    // With no where clause every row of prompt_state takes the new value, so however many rows the
    // table holds, all end up with the same state.
    getWritableDatabase().update("prompt_state", values, null, null);
  }

  // The tables come with the bundled database.
  @Override
  public void onCreate(SQLiteDatabase db) {
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }
}
