/*
 * Main menu activity. On each creation it re-arms a daily alarm that starts the Notifications
 * service, sends an analytics event if it was opened from one of that service's notifications, and
 * clears that notification. It also stores today's week and day of year in the "Data" preferences,
 * which the service reads later. Sound, in-game-window and user-name settings live in small
 * private files handled by ReadFile and CreateFile. The "Zvok" file decides whether the
 * Menu_glasba music service is started in onCreate and onResume and stopped in onPause. When the
 * installed version code differs from the stored one, the new code is saved and, if a network is
 * up, reported by the sendVersion background task.
 */
package solvavo.milijonar.slovenija;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Log;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;

public class Meni extends Activity {
	
	/**
	 * Installed version code, set in onCreate before sendVersion is started, because that task
	 * reads it to build its request.
	 */
	int version;
	/**
	 * The "Data" preferences are shared with the Notifications service, which reads the "Day"
	 * value written here.
	 */
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	CountDownTimer mCountDownTimer;
	Dialog dialog_lestvica = null;
	EasyTracker tracker;
	int i = 0;
	boolean ad_loaded = false;
	private InterstitialAd interstitial;
	/**
	 * Loaded once in onCreate, so the dialog methods that apply it must only run after onCreate.
	 */
	Typeface font;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Nastavi notifikacije	
		Intent myIntent = new Intent(Meni.this, Notifications.class);
		// Request code 0 with the same explicit intent gives a PendingIntent equal to the one
		// registered on earlier launches, which is what lets the cancel below find and remove it.
		PendingIntent pendingIntent = PendingIntent.getService(Meni.this, 0, myIntent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		// Cancelling and then re-arming means every opening of the menu moves the first alarm to
		// one day from now. The service therefore first runs about a day after the latest visit,
		// then once a day after that.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis()+AlarmManager.INTERVAL_DAY), AlarmManager.INTERVAL_DAY, pendingIntent);

        // The window feature has to be requested before setContentView, or the framework rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.meni);
                
        tracker = EasyTracker.getInstance(Meni.this);
		        
        // Nastavi orientacijo ekrana glede na napravo, uporabi 1=PORTRAIT, 0=LANDSCAPE
        if(getResources().getBoolean(R.bool.portrait))
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                
		// Preveri ali je uporabik potegnil obvestilo in ga posle v analytics
		String type = "";
		// The default of 100 marks a launch that did not come from a notification. Ids 0 to 3 are
		// the values Notifications.simpleNotification puts into the "Notification" extra. For
		// example, an extra of 2 is logged as "Neaktivnost".
		int not_id = getIntent().getIntExtra("Notification", 100);
		if(not_id != 100) {
			switch(not_id) {
			case 0:
				type = "Zmaga";
				break;
			case 1:
				type = "Včeraj";
				break;
			case 2: 
				type = "Neaktivnost";
				break;
			case 3:
				type = "Teden";
				break;
			}
			tracker.send(MapBuilder.createEvent( "Notification","Clicked", type, null).build());
		}
				
		// 1010101 is the same fixed id that Notifications.simpleNotification posts under, so this
		// removes whichever reminder is showing.
		dismissNotification();		
		
		font = Typeface.createFromAsset(getAssets(), "www/COPRGTB.TTF");
		
        TextView zacni_t = (TextView) findViewById(R.id.zacni_text);
        TextView statistika_t = (TextView) findViewById(R.id.lestvica_text);
        TextView nastavitve_t = (TextView) findViewById(R.id.nastavitve_text);
        zacni_t.setTypeface(font);
        statistika_t.setTypeface(font);
        nastavitve_t.setTypeface(font);
                
        // Shared Preferences
        settings = getSharedPreferences("Data", MODE_PRIVATE);
        editor = settings.edit();
        
       
        // Preveri datum in ga postavi v preferences
        Calendar rightNow = Calendar.getInstance();
        // Notifications compares its own day of year with the "Day" saved here. A difference of
        // exactly 1 means the menu was last opened yesterday.
        int week = rightNow.get(Calendar.WEEK_OF_YEAR);
        int day = rightNow.get(Calendar.DAY_OF_YEAR);
        // Read before the editor writes anything. It defaults to 0 on the first run, so any real
        // version code counts as a change.
        int v_in = settings.getInt("Version", 0);
        editor.putInt("Week", week);
        editor.putInt("Day", day);
        editor.commit();
		// ReadFile returns only the first line of the file, or null if the file cannot be read.
		String zvok_set = ReadFile("Zvok");
		if(zvok_set.matches("1"))
			startService(new Intent(Meni.this, Menu_glasba.class));
        
        ImageView zacni = (ImageView) findViewById(R.id.zacni);
        zacni.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	Intent intent = new Intent(Meni.this, Igra.class);
		    	startActivity(intent);
		    }
        });
        
		PackageInfo pInfo = null;
		
		try
		{
		    pInfo = Meni.this.getPackageManager().getPackageInfo(getPackageName(), 0);
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
		    e.printStackTrace();
		} 
		catch (Exception e) 
		{
		    e.printStackTrace();
		}

		// Falls back to 0 when package info is unavailable. Against a stored default of 0, that
		// makes no change and no report.
		version = (pInfo != null ? pInfo.versionCode : 0);
		     
		// Posodobitev
        if(version != v_in)  {
            editor.putInt("Version", version);
            editor.commit();
            
            if(isOnline()) {
                // The network call runs on a background thread through AsyncTask, and its result
                // is not used.
                new sendVersion().execute();
            }
        }
        else {
			settings.getInt("Fifa", 0);
        }
        
        ImageView nastavitve = (ImageView) findViewById(R.id.nastavitve);
        nastavitve.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               nastavitve();
            }
        });

        ImageView lestvica = (ImageView) findViewById(R.id.lestvica);
        lestvica.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {              
                Intent intent = new Intent(Meni.this, Lestvica.class);
   		     	startActivity(intent);
           	}
        });
       
	}
	
	/**
	 * Cancels the reminder by the fixed id that the Notifications service posts under.
	 */
	public void dismissNotification() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(1010101);
	}
	
	/**
	 * Shows an information dialog that fills the screen in portrait and wraps its width in
	 * landscape. The close image is its only dismiss action.
	 */
	public void posodobitev() {
        final Dialog dialog = new Dialog(Meni.this, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.posodobitev);
		
		if(getResources().getBoolean(R.bool.portrait))
			dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
 	    else
			dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		
		TextView best_text = (TextView) dialog.findViewById(R.id.best_text);
        TextView text1 = (TextView) dialog.findViewById(R.id.text1);
        TextView text2 = (TextView) dialog.findViewById(R.id.text2);
        TextView text3 = (TextView) dialog.findViewById(R.id.text3);
        TextView text4 = (TextView) dialog.findViewById(R.id.text4);
        ImageView zapri= (ImageView) dialog.findViewById(R.id.najboljsi);  
        best_text.setTypeface(font);
        text1.setTypeface(font);
        text2.setTypeface(font);
        text3.setTypeface(font);
        text4.setTypeface(font);
        
        zapri.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
	
		dialog.show();
	}
	
	/**
	 * Shows a dialog whose body opens a store listing. The market: intent is tried first, and the
	 * web address is used when no activity can handle that scheme.
	 */
	public void fifa() {
        final Dialog dialog = new Dialog(Meni.this, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.fifa);
		
		if(getResources().getBoolean(R.bool.portrait))
			dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
 	    else
			dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		
        TextView text1 = (TextView) dialog.findViewById(R.id.text1);
        TextView text2 = (TextView) dialog.findViewById(R.id.text2);
        ImageView zapri = (ImageView) dialog.findViewById(R.id.fifa_close);  
        RelativeLayout fifa = (RelativeLayout) dialog.findViewById(R.id.fifa_layout);
        text1.setTypeface(font);
        text2.setTypeface(font);
        zapri.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        
        fifa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
			    try {
			    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=solvavo.fifa.quiz")));
		        }
		        catch (ActivityNotFoundException anfe) {
		        	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=solvavo.fifa.quiz")));
		        }
            }
        });
	
		dialog.show();
	}
	
	/**
	 * Settings dialog. Sound and in-game-window toggles are written to the "Zvok" and "Dialog"
	 * files as "1" or "0" on each tap, and the user name is written to "User" only when the save
	 * image is pressed.
	 */
	public void nastavitve() {
        final Dialog dialog = new Dialog(Meni.this, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.nastavitve);
		if(getResources().getBoolean(R.bool.portrait))
			dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
 	    else
			dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);		
		
		// Keeps the soft keyboard closed when the dialog opens, even though it contains a text
		// field.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);		

		settings.edit();
	
		TextView nastavitve_text = (TextView) dialog.findViewById(R.id.nastavitve_text);
		TextView uporabnik_text = (TextView) dialog.findViewById(R.id.uporabnik_text);
		TextView zvok = (TextView) dialog.findViewById(R.id.zvok_text);
		TextView dialog_t = (TextView) dialog.findViewById(R.id.dialog_text);
		TextView shrani_text = (TextView) dialog.findViewById(R.id.shrani_text);	
		EditText ime_polje = (EditText) dialog.findViewById(R.id.ime);
		nastavitve_text.setTypeface(font);
		uporabnik_text.setTypeface(font);
		zvok.setTypeface(font);
		dialog_t.setTypeface(font);
		shrani_text.setTypeface(font);
		ime_polje.setTypeface(font);
		
		String zvok_set = ReadFile("Zvok");
		// Opening the settings with sound on also starts the music service. startService on a
		// service that is already running just delivers another start command.
		if(zvok_set.matches("1")) {
			startService(new Intent(Meni.this, Menu_glasba.class));
			zvok.setText("Zvok: DA");
		}
		else {
			zvok.setText("Zvok: NE");
		}
		
		String dialog_set = ReadFile("Dialog");
		if(dialog_set.matches("1"))
			dialog_t.setText("Okna med igro: DA");
		else
			dialog_t.setText("Okna med igro: NE");
		
		// Only prefills the name when the file exists, so ReadFile is not asked for a file that
		// was never written.
		if(FileExistance("User")) {
			String user = ReadFile("User");
			ime_polje.setText(user);
		}
		
		if(ime_polje != null) {
			// The save image is clickable only while the name field is not empty. Its background
			// switches between polje_p and polje_n to show that state.
			ime_polje.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {	
				EditText ime_polje = (EditText) dialog.findViewById(R.id.ime);
				ImageView shrani = (ImageView) dialog.findViewById(R.id.shrani);
				if(ime_polje.length()==0) {
					shrani.setClickable(false);
					shrani.setBackgroundResource(R.drawable.polje_p);
				}
				else {
					shrani.setClickable(true);
					shrani.setBackgroundResource(R.drawable.polje_n);
				}
			 }

			 public void beforeTextChanged(CharSequence s, int start, int count, int after){ }
			 public void onTextChanged(CharSequence s, int start, int before, int count){ }
			});
		}
		
		ImageView glasba = (ImageView) dialog.findViewById(R.id.zvok);
		glasba.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View view) {
				TextView zvok = (TextView) dialog.findViewById(R.id.zvok_text);
				// The current state is read from the label text, not from the file, so these
				// strings must match the ones set when the dialog opened. matches is given text
				// with no regex metacharacters, so it works as an exact comparison here.
				if(zvok.getText().toString().matches("Zvok: DA")) {
					zvok.setText("Zvok: NE");
					CreateFile("Zvok", "0");
					stopService(new Intent(Meni.this, Menu_glasba.class));
				}
				else {
					zvok.setText("Zvok: DA");
					CreateFile("Zvok", "1");
					// Checks first so that turning sound on does not send another start command to
					// a music service that is already running.
					boolean zvok_ser = isMyServiceRunning();
					if(!zvok_ser)
						startService(new Intent(Meni.this, Menu_glasba.class));
				}
			 }
		});

		ImageView dialog_i = (ImageView) dialog.findViewById(R.id.dialog);
		dialog_i.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View view) {
				TextView dialog_t = (TextView) dialog.findViewById(R.id.dialog_text);
				// Same label-driven toggle as the sound one. It only writes the "Dialog" file and
				// starts or stops nothing.
				if(dialog_t.getText().toString().matches("Okna med igro: DA")) {
					dialog_t.setText("Okna med igro: NE");
					CreateFile("Dialog", "0");
				}
				else {
					dialog_t.setText("Okna med igro: DA");
					CreateFile("Dialog", "1");
				}
			 }
		});
		
		ImageView shrani = (ImageView) dialog.findViewById(R.id.shrani);
		shrani.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				EditText ime = (EditText) dialog.findViewById(R.id.ime);
				String ime_text = ime.getText().toString();				
				// The name is stored exactly as typed, with no trimming, and then the dialog
				// closes.
				CreateFile("User", ime_text);
				dialog.dismiss();
	         }
		});
		dialog.show();
	}
	
	/**
	 * Background task that reports this device and the installed version code. It takes no input
	 * and always returns null.
	 */
	public class sendVersion extends AsyncTask<String, Void, ArrayList<DataHolder>> {
        @Override
        protected ArrayList<DataHolder> doInBackground(String... URL) {
            // send version to server, response is ignored
            Parser jhParser = new Parser();
            // ANDROID_ID and the version code travel together in the query string of the request.
            String android_id = android.provider.Settings.Secure.getString(Meni.this.getContentResolver(),
			                                              android.provider.Settings.Secure.ANDROID_ID); 
            // The response body is discarded. parseHTML catches its own failures and returns an
            // empty result, so an unreachable server raises nothing here.
            jhParser.parseHTML("http://quiz-api.example/api/v2.php?id="+android_id+"&v="+version);
            return null;
        }
	}
	
	public boolean isOnline() {
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // A connection that is still being set up counts as online.
	    return netInfo != null && netInfo.isConnectedOrConnecting();
	}
	
	/**
	 * Stops the music when the menu leaves the foreground and onResume restarts it, so it plays
	 * only while the menu is visible and sound is on.
	 */
	protected void onPause() {
		super.onPause();
		String zvok_set = ReadFile("Zvok");
		if(zvok_set.matches("1"))
			stopService(new Intent(Meni.this, Menu_glasba.class));
	}
	
	protected void onResume() {
		super.onResume();
		String zvok_set = ReadFile("Zvok");
		if(zvok_set.matches("1"))
			startService(new Intent(Meni.this, Menu_glasba.class));
	}

	/**
	 * Checks for the named file in the app's private files directory, the same place CreateFile
	 * writes to.
	 */
	public boolean FileExistance(String file_name){
		File ufile = getBaseContext().getFileStreamPath(file_name);
		if(ufile.exists())
			return true;
		else
			return false;
	}
	
	/**
	 * openFileOutput with MODE_PRIVATE replaces any earlier content, so each call leaves only
	 * file_data in the file. Errors are logged and swallowed.
	 */
	private void CreateFile(String file_name, String file_data) {
		try {
			OutputStream file = openFileOutput(file_name,
					MODE_PRIVATE);
			OutputStreamWriter file_w = new OutputStreamWriter(file);
			file_w.write(file_data);
			file_w.close();
		} 
		catch (Exception e) {
			Log.e("Exception e = " + e);
		}
	}
	
	/**
	 * Reads only the first line of the file. Any failure, such as a missing file, is logged and
	 * leaves the result null.
	 */
	private String ReadFile(String file_name) {
		String s = null;
		try {
			File myDir = new File(getFilesDir().getAbsolutePath());
			BufferedReader br = new BufferedReader(new FileReader(myDir + "/"
					+ file_name));
			s = br.readLine();
			br.close();
		} 
		catch (Exception e) {
			Log.e("Exception e = " + e);
		}
		return s;
	}
	
	/**
	 * Detects the music service by comparing its class name with each running service the
	 * ActivityManager reports.
	 */
	private boolean isMyServiceRunning() {
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (Menu_glasba.class.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}	

	@Override
	public void onStart() {
	  super.onStart();
	  // Lets the analytics library track this screen's start and stop.
	  EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
	  super.onStop();
	  EasyTracker.getInstance(this).activityStop(this);
	}
}
