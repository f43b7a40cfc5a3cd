/*
 * Launches the app by forcing fullscreen and an orientation taken from a boolean resource, setting
 * the FirstAd preference to 1, preparing the PodatkiHandler database, writing defaults for any
 * missing one-line private files and adding one row to uporaba. On the first run, detected by the
 * absence of the Prvic file, it also sends a background request through Parser. A five-second
 * CountDownTimer then opens Meni and finishes; a double tap does the same at once, and onDestroy
 * cancels the timer.
 */
package solvavo.milijonar.slovenija;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class Splash extends Activity {
	int i = 0;
	private GestureDetector gestureDetector;
	CountDownTimer mCountDownTimer;
	SharedPreferences shared;
	SharedPreferences.Editor editor;
	/**
	 * Application context saved in onCreate for getAppContext; it stays null until a Splash has
	 * been created in this process.
	 */
	private static Context context;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        setContentView(R.layout.splash);
    	Crashlytics.start(this);
    	context = getApplicationContext();
        boolean portrait = getResources().getBoolean(R.bool.portrait);
	    if(portrait){
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
	    else {
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    }
	    
	    shared = getSharedPreferences("Data", Context.MODE_PRIVATE);
		editor = shared.edit();
        editor.putInt("FirstAd", 1);
    	editor.commit();
	    
	    new DatabaseHandler(this);
	    PodatkiHandler myPodatkiHelper = new PodatkiHandler(this);
		try {
			// An IOException here becomes an Error that stops the app instead of letting it
			// continue without the database.
			myPodatkiHelper.createDataBase();
		} catch (IOException e1) {
			throw new Error("Unable to create database");
		}
		myPodatkiHelper.openDataBase();
		myPodatkiHelper.close();
              
        
    	// Each default below is written only when its file is absent, so values changed later
    	// survive restarts; Zmaga treats the User value Igralec as no name entered.
    	boolean user_exists = FileExistance("User");
        if(user_exists == false) {
        	CreateFile("User", "Igralec");
        }
        
        boolean prvic_exists = FileExistance("Prvic");
        if(prvic_exists == false) {
        	// Prvic is written before the request is queued, so the request is sent on the first
        	// launch only, whether or not it succeeds.
        	CreateFile("Prvic","1");
        	new AktivacijaQuery().execute("1");
        }
            
        boolean lestvica_exists = FileExistance("Lestvica");
        if(lestvica_exists == false) {
        	CreateFile("Lestvica", "1");
        }
            
        boolean zvok_exists = FileExistance("Zvok");
        if(zvok_exists == false) {
        	CreateFile("Zvok", "1");
        }
        
        boolean dialog_exists = FileExistance("Dialog");
        if(dialog_exists == false) {
        	CreateFile("Dialog", "1");
        }
        
        // Adds one row to uporaba on every launch; any exception is only logged so the splash
        // still continues.
        try{
 		   PodatkiHandler myPodatkiHelper2 = new PodatkiHandler(this);
 		   SQLiteDatabase database = myPodatkiHelper2.getWritableDatabase();
 		   if(database != null) {
 		       database.execSQL("INSERT INTO uporaba (_id) VALUES (null)");
 		   }
 		   myPodatkiHelper2.close();
 		}
 		   catch (Exception e)
 		{
 			Log.e("Error", e.toString());
 		}
	
        // Runs for 5000 ms with ticks about every 1000 ms; the ticks only log, and onFinish opens
        // Meni and finishes this activity.
        mCountDownTimer = new CountDownTimer(5000,1000) {
        	
        	@Override
			public void onTick(long millisUntilFinished) {
        		i++;
        		Log.v("Log_tag", "Tick of Progress "+ i);
			}
        	
        	@Override
			public void onFinish() {
				i++;
				Log.v("Log_tag", "Tick of Progress "+ i);
					
				Splash.this.startActivity(new Intent(Splash.this, Meni.class));
				Splash.this.finish();
				
			}      	
        };
        mCountDownTimer.start();

        // A double tap skips the splash screen
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
            	// Cancelling first keeps onFinish from starting Meni a second time.
            	mCountDownTimer.cancel();
            	Splash.this.startActivity(new Intent(Splash.this, Meni.class));
				Splash.this.finish();
                return true;
            }
        });
        
    }
    
    /**
     * Runs AktivacijaSend off the UI thread; its result is only logged.
     */
    public class AktivacijaQuery extends AsyncTask<String, Void, Boolean> {

    	@Override
    	protected void onPreExecute() {
    	}

    	@Override
    	protected Boolean doInBackground(String... params) {
    		Boolean done = AktivacijaSend();
    		Log.i("Log",""+done);
    		return done;
    	}

    	@Override
    	protected void onPostExecute(Boolean done) {

    	}
    }
    /**
     * Fetches the fixed URL through Parser.parseHTML and logs the response with a trailing | so an
     * empty body is still visible; it returns true whatever the response is.
     */
    public Boolean AktivacijaSend(){
        Parser jhParser = new Parser();
    	String url =  "http://game-api.example/api/aktivacija.php";
    	String response = jhParser.parseHTML(url);
    	Log.i("Log - Response",response+"|");
    	
    	return true;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that leaving the splash early, for example with back, doesn't
        // start Meni afterwards.
        mCountDownTimer.cancel();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Passes touches to the gesture detector so a double tap can skip the countdown.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
    
   public static Context getAppContext() {
       return context;
   }
   
   public boolean FileExistance(String file_name) {
       // Looks in the app's private files directory, the same place openFileOutput in CreateFile
       // writes to.
       File ufile = getBaseContext().getFileStreamPath(file_name);
       return ufile.exists();
   }

    /**
     * Overwrites any earlier contents with file_data in the default charset; errors are only
     * logged.
     */
    private void CreateFile(String file_name, String file_data) {
        try{
            OutputStream file = openFileOutput(file_name, MODE_PRIVATE);
            OutputStreamWriter file_w = new OutputStreamWriter(file);
            file_w.write(file_data);
            file_w.close();
        }
        catch(Exception e){
            Log.i("ReadNWrite, fileCreate()", "Exception e = " + e);
        }
    }

}
