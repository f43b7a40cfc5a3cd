package solvavo.milijonar.slovenija;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * The player's own database: lestvica holds one row per finished game, uporaba one row per start.
 */
public class PodatkiHandler extends SQLiteOpenHelper {

	    // Database Version
	    private static final int DATABASE_VERSION = 1;
	 
	    // Database Name
	    private static final String DATABASE_NAME = "podatki.db";

	    public PodatkiHandler(Context context) {
	        super(context, DATABASE_NAME, null, DATABASE_VERSION);
	    }

	    @Override
	    public void onCreate(SQLiteDatabase db) {
	        // datum is left to its default, since the inserts name only the other columns.
	        db.execSQL("CREATE TABLE lestvica (_id INTEGER PRIMARY KEY AUTOINCREMENT, ime TEXT, tocke INTEGER, denar INTEGER, datum TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
	        db.execSQL("CREATE TABLE uporaba (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
	    }

	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    }

	    // Creates the tables on the first call.
	    public void createDataBase() throws IOException {
	        getWritableDatabase();
	    }

	    public SQLiteDatabase openDataBase() {
	        return getWritableDatabase();
	    }
}
