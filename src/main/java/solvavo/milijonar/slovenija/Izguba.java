/*
 * Shows the game-over screen. Settings come from one-line files in internal storage, read with
 * ReadFile. The stored level picks the prize shown and the outro plays when sound is on. The
 * player is then either asked for a name in a dialog, whose save button calls tocke(), or scored
 * at once. tocke() works out the score from the level and elapsed time, stores it in the local
 * lestvica table and, if enabled, uploads it in the background. The stopnja, denar and user fields
 * are shared by onCreate, tocke and LestvicaSend.
 */
package solvavo.milijonar.slovenija;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.Date;

public class Izguba extends Activity {

	/**
	 * stopnja keeps the level text as read from file; tocke holds the score as text for display
	 * and upload.
	 */
	String stopnja, zvok_set, lestvica, tocke;
	String user = "";
	/**
	 * Score computed in tocke(), also inserted into the local table.
	 */
	int ostanek; 
	/**
	 * Prize in euros for the level reached, set in onCreate and later sent in the upload URL and
	 * the local row.
	 */
	int denar = 0; 
	Typeface font;
	MediaPlayer player;
	


	@Override
	public void onCreate(Bundle savedInstanceState) {
			
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.izguba);
		
		// A resource boolean decides whether the screen is locked to portrait or landscape.
		if (getResources().getBoolean(R.bool.portrait))
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    else
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		font = Typeface.createFromAsset(getAssets(), "www/COPRGTB.TTF");
		
		SharedPreferences shared = getSharedPreferences("Data", MODE_PRIVATE);
        shared.edit();
        
        
        // ReadFile gives the file's first line; matches("1") needs the whole line to be exactly
        // "1" for the outro to play.
        zvok_set = ReadFile("Zvok");
		if (zvok_set.matches("1")) {
			player = MediaPlayer.create(this, R.raw.outro);
			if (player != null) {
		        player.start();
		    }
		}
        
        
		TextView stopnja_text = (TextView) findViewById(R.id.stopnja);
		TextView vsota = (TextView) findViewById(R.id.vsota);
		TextView pravilno = (TextView) findViewById(R.id.pravilno_text);
		TextView ime = (TextView) findViewById(R.id.ime_text);
		TextView tocke = (TextView) findViewById(R.id.tocke_text);
		TextView zacni_text = (TextView) findViewById(R.id.zacni_text);
		TextView menu_text = (TextView) findViewById(R.id.menu_text);
		
		stopnja_text.setTypeface(font);
		vsota.setTypeface(font);
		pravilno.setTypeface(font);
		ime.setTypeface(font);
		tocke.setTypeface(font);
		zacni_text.setTypeface(font);
		menu_text.setTypeface(font);

		stopnja = ReadFile("Stopnja");
		Log.e("Stopnja", stopnja);
		// The stored level is the question being played, so the level reached is one less: "6"
		// gives 5, shown as "5." with 1.000 €.
		int st = (Integer.parseInt(stopnja))-1;
		stopnja_text.setText(st+".");
		
		// Levels outside 0 to 15 leave the sum text as laid out and denar at 0.
		if (st == 1){
			vsota.setText("100 \u20ac");
			denar = 100;
		} else if (st == 2) {	
			vsota.setText("200 \u20ac");
			denar = 200;
		} else if (st == 3) {	
			vsota.setText("300 \u20ac");
			denar = 300;
		} else if (st == 4) {	
			vsota.setText("500 \u20ac");
			denar = 500;
		} else if (st == 5) {	
			vsota.setText("1.000 \u20ac");
			denar = 1000;
		} else if (st == 6) {	
			vsota.setText("2.000 \u20ac");
			denar = 2000;
		} else if (st == 7) {	
			vsota.setText("4.000 \u20ac");
			denar = 4000;
		} else if (st == 8) {	
			vsota.setText("8.000 \u20ac");
			denar = 8000;
		} else if (st == 9) {	
			vsota.setText("16.000 \u20ac");
			denar = 16000;
		} else if (st == 10) {	
			vsota.setText("32.000 \u20ac");
			denar = 32000;
		} else if (st == 11) {	
			vsota.setText("64.500 \u20ac");
			denar = 64500;
		} else if (st == 12) {	
			vsota.setText("125.000 \u20ac");
			denar = 125000;
		} else if (st == 13) {	
			vsota.setText("250.000 \u20ac");
			denar = 250000;
		} else if (st == 14) {	
			vsota.setText("500.000 \u20ac");
			denar = 500000;
		} else if (st == 15) {
			vsota.setText("1.000.000 \u20ac");
			denar = 1000000;
		} else if (st == 0) {
			vsota.setText("0 \u20ac");
			denar = 0;
		}
		
		user = ReadFile("User");
		
		// A stored name of "Igralec" or empty means no real name yet, so the name dialog runs
		// first; any other value, including null, goes straight to scoring.
		if (user != null && (user.equals("Igralec") || user.equals(""))) {
			this.ime();
		} else {
			this.tocke();
		}
		
		final ImageView nova = (ImageView) findViewById(R.id.zacni);
		nova.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Izguba.this, Igra.class);
				startActivity(intent);
				// finish() removes this screen so Back does not return to it.
				finish();
			}
		});
		
		final ImageView menu = (ImageView) findViewById(R.id.menu);
		menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Izguba.this, Meni.class);
				startActivity(intent);
				finish();
			}
		});

	}
	
	/**
	 * Full-height dialog with four text views in the game font; it fills the screen in portrait,
	 * wraps its width in landscape, and the najboljsi image only dismisses it.
	 */
	public void poziv(){
		final Dialog dialog = new Dialog(Izguba.this, R.style.FullHeightDialog);				
		dialog.setContentView(R.layout.poziv_izguba);	
		
		if (getResources().getBoolean(R.bool.portrait))
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		else
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		TextView best_text = (TextView) dialog.findViewById(R.id.best_text);
		TextView text1 = (TextView) dialog.findViewById(R.id.text1);
		TextView text2 = (TextView) dialog.findViewById(R.id.text2);
		TextView text3 = (TextView) dialog.findViewById(R.id.text3);
		
		ImageView zapri = (ImageView) dialog.findViewById(R.id.najboljsi);
		
		best_text.setTypeface(font);
		text1.setTypeface(font);
		text2.setTypeface(font);
		text3.setTypeface(font);

		zapri.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});	
		dialog.show();
	}
	
	public void tocke(){
		lestvica = ReadFile("Lestvica");
		TextView ime_polje = (TextView) findViewById(R.id.ime_text);
		ime_polje.setText(user);

		String start = ReadFile("T");
		// File "T" holds the game's start time in epoch milliseconds.
		long st = Long.valueOf(start);
		
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		long now = c.getTimeInMillis();
		// Whole elapsed seconds, truncated by integer division.
		int casI = (int) ((now - st) / 1000);
		Log.i("Cas", String.valueOf(casI));
		
		// Each second costs 50 points from 3000 per level: level "6" after 40 s gives 18000 - 2000
		// = 16000, and past 360 s the score is negative.
		ostanek = casI*50;
		int odgovori = Integer.valueOf(stopnja);
		odgovori = odgovori*3000;
		
		ostanek = odgovori - ostanek;
		
		tocke = String.valueOf(ostanek);
		
		// Upload only when the "Lestvica" file reads "1"; it runs in an AsyncTask so the network
		// call stays off the UI thread.
		if (lestvica.equals("1")) {new LestvicaQuery().execute(tocke, user);}
		
		TextView tocke_polje = (TextView) findViewById(R.id.tocke_text);
		tocke_polje.setText(tocke);
		
		PodatkiHandler myDbHelper = new PodatkiHandler(this);
		SQLiteDatabase database = myDbHelper.getWritableDatabase();
		if (database != null) {
			try {
				// Bound arguments carry the name, score and prize, so quotes in the name do not
				// alter the statement; a failed insert is only logged.
				database.execSQL("INSERT INTO lestvica (ime, tocke, denar) VALUES (?, ?, ?)",
						new Object[]{user, String.valueOf(ostanek), String.valueOf(denar)});
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
		}
		myDbHelper.close();
	}
	
	public void ime() {

		final Dialog dialog = new Dialog(Izguba.this, R.style.FullHeightDialog);		
		dialog.setContentView(R.layout.ime);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		EditText ime_polje = null;
				
		// The name field is looked up and filled with the stored name only when the "User" file
		// exists.
		if (FileExistance("User")) {
			String user = ReadFile("User");
			ime_polje = (EditText) dialog.findViewById(R.id.ime);
			ime_polje.setText(user);
		}
		
		ime_polje.addTextChangedListener(new TextWatcher(){

			public void afterTextChanged(Editable s) {
				EditText ime_polje = (EditText) dialog.findViewById(R.id.ime);
				ImageView shrani = (ImageView) dialog.findViewById(R.id.shrani);
				// The save button is greyed and unclickable while the field is empty; this runs
				// only after an edit, so the initial state comes from the layout.
				if (ime_polje.length() == 0) {
					shrani.setClickable(false);
					shrani.setBackgroundResource(R.drawable.polje_p);
				} else {
					shrani.setClickable(true);
					shrani.setBackgroundResource(R.drawable.polje_n);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
        });
		
		ImageView shrani = (ImageView) dialog.findViewById(R.id.shrani);
		shrani.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			EditText ime = (EditText) dialog.findViewById(R.id.ime);
			// The name is saved to the field and the file before tocke() runs, so the local row
			// and the upload both use it and later games skip this dialog.
			user = ime.getText().toString();
			CreateFile("User", user);
			// tocke() sends the score.
			tocke();
			
			dialog.dismiss();
		}});
		

		dialog.show();
	}
	
	
	/**
	 * Expects the score then the user name as parameters; the result is only logged.
	 */
	public class LestvicaQuery extends AsyncTask<String, Void, Boolean> {

		protected Boolean doInBackground(String... params) {

			Boolean done = LestvicaSend(params[0], params[1]);

			Log.i("Log", ""+done);
			
			return done;

		}
	}
	
	/**
	 * Sends the score, name, prize, device id and level as a GET query through Parser and returns
	 * true only when the reply contains "Shranjeno".
	 */
	public Boolean LestvicaSend(String tocke_l, String user_l) {
		Parser jhParser = new Parser();
		String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID); 
		
		// Level text is re-read from file and appended unencoded, while score and name go through
		// Uri.encode.
		stopnja = ReadFile("Stopnja");
		
		String response = jhParser.parseHTML("http://scores.example/api/shrani_v2.php?t="+Uri.encode(tocke_l)+"&u="+Uri.encode(user_l)+"&d="+denar+"&i="+android_id+"&s="+stopnja);
		
		Log.i("Log - Response", response+"|");
		
		Boolean done = false;
		if (response.contains("Shranjeno")) {
			done = true;
		}
		
		return done;
	}
	
	@Override
    public void onPause() {
		
        super.onPause();
        
        // The sound file is re-read each pause, so playback is paused only while the setting is
        // "1".
        zvok_set = ReadFile("Zvok");
		if (zvok_set.matches("1")) {
			if (player != null) {
				player.pause();
			}
		}
    }
	
	@Override
    public void onResume() {
		
        super.onResume();
        
        zvok_set = ReadFile("Zvok");
		// Resumes the outro where it paused; failures are logged and ignored.
		if (zvok_set.matches("1")) {
			try{
				if (player != null) {
					player.start();
		        }
			} catch (Exception e) { Log.e("Exceptio", e.toString()); }
			
		}
		
    }
	
	private void CreateFile(String file_name, String file_data) {
		 try {
			 // MODE_PRIVATE replaces any earlier contents; write errors are only logged.
			 OutputStream file = openFileOutput(file_name, MODE_PRIVATE);
			 OutputStreamWriter file_w = new OutputStreamWriter(file);
			 file_w.write(file_data);
			 file_w.close();
		 
		 } catch (Exception e) { Log.i("ReadNWrite, fileCreate()", "Exception e = " + e);}
	}
	 
	 @SuppressWarnings("resource")
	 private String ReadFile(String file_name){
		 try{
			 File myDir = new File (getFilesDir().getAbsolutePath());
			 BufferedReader br = new BufferedReader(new FileReader( myDir + "/" + file_name));
		    			    		
			 String s = br.readLine();
			 br.close();
			return s;
	     } catch(Exception e) {
	    	 Log.i("ReadNWrite, readFile()", "Exception e = " + e);
	    	 return null;
	     }
	}
	 
	 public boolean FileExistance(String file_name) { 
		 // Looks in the same internal files directory that ReadFile and CreateFile use.
		 File ufile = getBaseContext().getFileStreamPath(file_name);
		return ufile.exists();
	 }
	 
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The player exists only if sound was on in onCreate; releasing frees its native
		// resources.
		if (player != null) {
			player.release();
		}
	}
	
	 @Override	
	 public void onStart() {		    
		 super.onStart();	    
		 EasyTracker easyTracker = EasyTracker.getInstance(this);	
		 	    
		 // Paired with activityStop in onStop so the analytics tracker records this screen's
		 // visible span.
		 easyTracker.activityStart(this);
				  
	 }	
	 
	 @Override
	 public void onStop() {	
		 super.onStop();	    
		 EasyTracker.getInstance(this).activityStop(this);

	 }
}
