/*
 * Shows a result screen that resets the FirstAd preference to 0, counts the win and its day of
 * year in preferences, plays a sound when the Zvok file reads 1, and offers buttons to Igra or
 * Meni. The score needs a player name from the User file; when it is the default Igralec or empty,
 * the ime dialog asks for one and its save button calls tocke, otherwise tocke runs at once. tocke
 * turns the time since the timestamp in file T into points, shows them, stores a row in the
 * lestvica table and, if the Lestvica file reads 1, posts them through LestvicaQuery on a
 * background thread.
 */
package solvavo.milijonar.slovenija;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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

public class Zmaga extends Activity {
	
	Typeface font;
	MediaPlayer player;
	String zvok_set;
	String user;
	/**
	 * Score computed in tocke, kept as a number for the database insert; the field tocke holds the
	 * same value as text.
	 */
	int ostanek;
	String tocke;
	String lestvica;
	SharedPreferences shared;
	SharedPreferences.Editor editor;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.zmaga);
		
		boolean portrait = getResources().getBoolean(R.bool.portrait);
	    if(portrait){
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
	    else {
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    }

	    shared = getSharedPreferences("Data", Context.MODE_PRIVATE);
	    editor = shared.edit();
	    shared.getInt("FirstAd", 0);
	    
	    editor.putInt("FirstAd", 0);
    	editor.commit();
	
		font = Typeface.createFromAsset(getAssets(), "www/COPRGTB.TTF");
		
		TextView pravilno = (TextView) findViewById(R.id.pravilno_text);
        TextView pravilno_text = (TextView) findViewById(R.id.pravilno2_text);
        TextView ime = (TextView) findViewById(R.id.ime_text);
        TextView tocke = (TextView) findViewById(R.id.tocke_text);
        TextView zacni = (TextView) findViewById(R.id.zacni_text);
        TextView menu_text = (TextView) findViewById(R.id.menu_text);
        pravilno.setTypeface(font);
        pravilno_text.setTypeface(font);
        ime.setTypeface(font);
        tocke.setTypeface(font);
        zacni.setTypeface(font);
        menu_text.setTypeface(font);
        
        user = ReadFile("User");
        
        if(!user.equals("Igralec") && !user.equals("")) {
	   		 tocke();
	   	 }
	   	else{
	   		ime();
	   	}
        
        shared = getSharedPreferences("Data", Context.MODE_PRIVATE);
	    editor = shared.edit();
		int zmaga_num = shared.getInt("NumZmaga", 0);
		
		// NumZmaga grows by one each time onCreate runs.
		zmaga_num++;
        
        Calendar rightNow = Calendar.getInstance();
        // DAY_OF_YEAR runs from 1 to 366 with no year, so Zmagad alone doesn't separate the same
        // day of different years; ZmagaNotified is reset to 0 alongside it.
        int day = rightNow.get(Calendar.DAY_OF_YEAR);
		
		editor.putInt("Zmagad", day);
    	editor.putInt("ZmagaNotified", 0);
		editor.putInt("NumZmaga", zmaga_num);
    	editor.commit();
        
        zvok_set = ReadFile("Zvok");
	    // matches requires the whole value to be 1; player is created only in this case, and
	    // onPause and onResume test the same condition before using it.
	    if(zvok_set.matches("1")) {
	    	player = MediaPlayer.create(this, R.raw.right15);
	    	player.start();
	    }
	    
		
		
		ImageView nova = (ImageView) findViewById(R.id.zacni);
		nova.setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			
    			Intent intent = new Intent(Zmaga.this, Igra.class);
    			Zmaga.this.startActivity(intent);
    			Zmaga.this.finish();
    		}
        });
		
		ImageView menu = (ImageView) findViewById(R.id.menu);
		menu.setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			
    			Intent intent = new Intent(Zmaga.this, Meni.class);
    			Zmaga.this.startActivity(intent);
    			Zmaga.this.finish();
    		}
        });
	    
	       
	}
	
	/**
	 * Builds a dialog from poziv_zmaga that fills the screen in portrait and keeps its natural
	 * width in landscape; tapping the najboljsi image closes it.
	 */
	public void poziv(){
		final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.poziv_zmaga);
		boolean portrait = getResources().getBoolean(R.bool.portrait);
        if(portrait){
        	dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        else {
        	dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
    	
    	TextView best_text = (TextView) dialog.findViewById(R.id.best_text);
    	TextView text1 = (TextView) dialog.findViewById(R.id.text1);
    	TextView text2 = (TextView) dialog.findViewById(R.id.text2);
    	TextView text3 = (TextView) dialog.findViewById(R.id.text3);
    	ImageView zapri = (ImageView) dialog.findViewById(R.id.najboljsi);
    	
    	
    	best_text.setTypeface(font);
    	text1.setTypeface(font);
    	text2.setTypeface(font);
    	text3.setTypeface(font);
    	
    	zapri.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				
				dialog.dismiss();
			}
    	});
    	
    	dialog.show();
	}
	
	public void tocke() {
	   	lestvica = ReadFile("Lestvica");
    	TextView ime_polje = (TextView) findViewById(R.id.ime_text);
    	ime_polje.setText(user);
	    // T must hold a start time in epoch milliseconds as a decimal string, written before this
	    // screen opens; Long.valueOf throws on anything else.
	    String start = ReadFile("T");
	    long st = Long.valueOf(start);
	        
		int casI;
	    Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        long now = c.getTimeInMillis();
        // Whole seconds, truncated by integer division: 90900 ms gives 90.
        casI = (int) ((now - st) / 1000);
        Log.i("Cas", String.valueOf(casI));
        
        // Score: 45000 minus 50 points for every second since the game started
		ostanek = casI * 50;
		// Example: 90 s gives 90 * 50 = 4500 and 45000 - 4500 = 40500; there is no lower bound, so
		// 900 s gives 0 and 1000 s gives -5000.
		ostanek = 45000 - ostanek;
		tocke = String.valueOf(ostanek);
		
		// The upload runs only when Lestvica reads exactly 1; the order, score then name, is what
		// doInBackground passes on to LestvicaSend.
		if(lestvica.equals("1")) {
	        new LestvicaQuery().execute(tocke,user);
	   	}
    	
    	TextView tocke_polje = (TextView) findViewById(R.id.tocke_text);
    	tocke_polje.setText(tocke);
    	
	    PodatkiHandler myDbHelper = new PodatkiHandler(this);
		SQLiteDatabase database = myDbHelper.getWritableDatabase();
		if(database != null) {
	        // Name and score are bound as arguments, so quotes in the name can't break the
	        // statement; denar is fixed at 1000000, the same as the d value LestvicaSend sends.
	        database.execSQL("INSERT INTO lestvica (ime, tocke, denar) VALUES (?, ?, '1000000')",
	        		new Object[]{user, String.valueOf(ostanek)});
		}
		myDbHelper.close();
	}
	
	public void ime() {
		final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.ime);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		EditText ime_polje = null;
		
		// The field is prefilled before the watcher is attached, so this setText doesn't run the
		// watcher and the save button keeps its initial state until the user edits.
		if(FileExistance("User")){
	   		 String user = ReadFile("User");
	   		 ime_polje = (EditText) dialog.findViewById(R.id.ime);
	   		 ime_polje.setText(user);
	   	}
		
		// After each edit, an empty field makes the save button unclickable with the polje_p
		// background, and any text restores it with polje_n.
		ime_polje.addTextChangedListener(new TextWatcher() {
	   		 public void afterTextChanged(Editable s) {
	   			 
	   			 EditText ime_polje = (EditText) dialog.findViewById(R.id.ime);
	   			 ImageView shrani = (ImageView) dialog.findViewById(R.id.shrani);
	   			 
	   			 if(ime_polje.length() == 0) {
	   		    	shrani.setClickable(false);
	   		   		shrani.setBackgroundResource(R.drawable.polje_p);
	   		   	}
	   		   	else {
	   		   		shrani.setClickable(true);
	   		   		shrani.setBackgroundResource(R.drawable.polje_n);
	   		   	 }
	   		 }
	   		 public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	   		 public void onTextChanged(CharSequence s, int start, int before, int count) {}
	   	});
		
		ImageView shrani = (ImageView) dialog.findViewById(R.id.shrani);
		shrani.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				EditText ime = (EditText) dialog.findViewById(R.id.ime);
				// Assigning the field rather than a local lets tocke show and upload the new name;
				// writing it to User lets later rounds skip this dialog unless the name is Igralec
				// or empty.
				user = ime.getText().toString();
				CreateFile("User", user);
				
				// tocke() sends the score.
				tocke();
				
				dialog.dismiss();
			}
    	});
		
		dialog.show();
	}
	
	/**
	 * Calls LestvicaSend with params[0] as score and params[1] as name off the UI thread; the
	 * Boolean result is only logged.
	 */
	public class LestvicaQuery extends AsyncTask<String, Void, Boolean> {

		@Override
    	protected void onPreExecute() {
    	}

    	@Override
    	protected Boolean doInBackground(String... params) {
    		Boolean done = LestvicaSend(params[0], params[1]);
    		Log.i("Log",""+done);
    		return done;
    	}

    	@Override
    	protected void onPostExecute(Boolean done) {

    	}
	}
	
	public Boolean LestvicaSend(String tocke_l, String user_l){
	    Parser jhParser = new Parser();
	    // Score and name pass through Uri.encode so spaces and symbols in the name stay inside the
	    // u parameter; the device id is appended as returned.
	    String android_id = Secure.getString(Zmaga.this.getContentResolver(), Secure.ANDROID_ID); 
		String url = "http://game-api.example/api/shrani_v2.php?t="+Uri.encode(tocke_l)+"&u="+Uri.encode(user_l)+"&d=1000000&i="+android_id+"&s=15";
		String response = jhParser.parseHTML(url);
		Log.i("Log - Response",response+"|");
		Boolean done = false;
		// Success is recognised only by the word Shranjeno anywhere in the response.
		if(response.contains("Shranjeno")){
			done = true;
		}
		
		return done;
	}
	
	/**
	 * Replaces any earlier contents of the private file; errors are only logged.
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
	
	/**
	 * Returns just the first line, which holds the whole value for the single-value files used
	 * here, or null when the file can't be read, for example when it doesn't exist.
	 */
	private String ReadFile(String file_name) {
	    String s;
	    try {
	        File myDir = new File(getFilesDir().getAbsolutePath()); 
	        BufferedReader br = new BufferedReader(new FileReader(myDir + "/" + file_name)); 
	        s = br.readLine(); 
	        br.close();
	    }
	    catch (Exception e) {
	        Log.i("ReadNWrite, readFile()", "Exception e = " + e);
	        s = null;
	    }
	    return s;
	}
	
	public boolean FileExistance(String file_name) {
	    File ufile = getBaseContext().getFileStreamPath(file_name);
	    return ufile.exists();
	}
	
	@Override
	public void onPause() {
        super.onPause();
        // Zvok is read again here rather than cached; the condition repeats the one in onCreate,
        // the only place player is created.
        zvok_set = ReadFile("Zvok");
	    if(zvok_set.matches("1")) {
	    	player.pause();
	    }
    }
	
	@Override
	public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so start is called again on a player that has
        // already started.
        zvok_set = ReadFile("Zvok");
	    if(zvok_set.matches("1")) {
	    	player.start();
	    }
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // player is null when sound was off at creation.
	    if(player != null) {
	    	player.release();
	    }
	}
	
	@Override
    public void onStart() {
       super.onStart();
       // Analytics tracking is paired: started here and stopped in onStop.
       EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
       super.onStop();
       EasyTracker.getInstance(this).activityStop(this);
    }
}
