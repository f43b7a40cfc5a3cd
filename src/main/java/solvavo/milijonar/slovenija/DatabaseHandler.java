/*
 * Opens the prepackaged SQLite database igra19.db through SQLiteAssetHelper, which copies it from
 * the app's assets on first use; null selects the default cursor factory.
 */
package solvavo.milijonar.slovenija;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseHandler extends SQLiteAssetHelper {

	    // Database Version
	    private static final int DATABASE_VERSION = 1;
	 
	    // Database Name
	    private static final String DATABASE_NAME = "igra19.db";

	 
	    public DatabaseHandler(Context context) {
	        super(context, DATABASE_NAME, null, DATABASE_VERSION);
	    }
}
