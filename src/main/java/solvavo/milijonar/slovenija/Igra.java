/*
 * Runs one game of a fifteen-level quiz. For the current level Stopnja it draws a question and its
 * four lettered answers from a local SQLite database, shows them, and waits for a tap on an answer
 * or a lifeline button. A right answer posts the Delay runnable, which raises Stopnja and calls
 * InitVpr again, or opens Zmaga after level 15. A wrong answer posts Napaka, which records the
 * level, counts the game in shared preferences and ends through an interstitial ad or showResult
 * into Izguba. Settings such as sound and the level list are one-line internal files read through
 * ReadFile whenever needed, while the lifelines open dialogs timed by CountDownTimer that onPause,
 * onStop and onDestroy cancel.
 */
package solvavo.milijonar.slovenija;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * Nearly all game state lives in fields shared between the lifecycle methods, the click listeners
 * bound in InitVpr, the handler runnables and the CountDownTimer callbacks. The timers and the
 * Handler are created on the main thread, so their callbacks run one after another on its looper.
 */
public class Igra extends Activity{
	// Stevilka igre
	int game_num;
	
	// Tipka klic
	Dialog dialog_klic;
	
	// Tipka glasovanje
	Dialog dialog_glas;
	
	// 15 Inačic indikatorjev
	RelativeLayout i1,i2,i3,i4,i5,i6,i7,i8,i9,i10,i11,i12,i13,i14,i15;
	
	// ID odgovora A
	String id_o_a;
	// ID odgovora B
	String id_o_b;
	// ID odgovora C
	String id_o_c;
	// ID odgovora D
	String id_o_d;
	
	// TextViews odgovorov in črk
	TextView a_text,a_crka,b_text,b_crka,c_text,c_crka,d_text,d_crka;
	
	// Zvok
	MediaPlayer player;
	
	// Nastavitev zvoka
	String zvok_set;
	
	// Spremenljivke stopnje
	int Stopnja = 1,i = 0,sekunda = 0;
	
	// Stanje pogovora
	String stanje = "0";
	
	int t = 0;
	
	// Je prišlo do napake ? 
	int crashed = 0;
	
	// UI objekti
	TextView vprasanje_text;
	/**
	 * Opened in onCreate on the private preferences file "Data" and used only for the GameNum
	 * counter. Napaka writes through it, so it must be assigned before any answer listener can
	 * fire; onCreate ensures this by setting it before calling InitVpr.
	 */
	SharedPreferences settings;
	
	// Oznaka vprašanja
	String id;
	
	// Tekst vprašanja in odgovorov
	String vprasanje,odgovor_a,odgovor_b,odgovor_c,odgovor_d;
	
	// Polovičke in pravilnost odgovorov
	String polovicka_a,polovicka_b,polovicka_c,polovicka_d,pravilno_a,pravilno_b,pravilno_c,pravilno_d;
	
	int w;
	
	// Nalaganje pisav
	Typeface font;
	
	// Oglas
	private InterstitialAd interstitial;
	
	// Oglas in izid uspešnega nalaganja
	boolean adError = false;
	/**
	 * Set true in onAdLoaded and false in onAdFailedToLoad. Napaka checks only this flag, not
	 * adError, when choosing between interstitial.show() and showResult. While the ad is still
	 * loading the flag is also false, so a quick wrong answer skips the ad.
	 */
	boolean ad_loaded = false;
	
	// Prikazovalnik za oglas, logotip in seznam
	Dialog dialog;
	
	// Odštevanje
	CountDownTimer mCountDownTimer, gCountDownTimer,pgCountDownTimer;
	
	// Delay handler
	private Runnable Delay = new Runnable() {
		
		// Posted 1000 ms after a right answer. At level 15 it only starts Zmaga and leaves Stopnja
		// at 15. Otherwise it increments Stopnja first, because the list display and InitVpr both
		// read the field. Going from level 4 to 5, for example, PrikazTablet or Prikaz shows
		// bullets up to 4 and highlights row 5, and then InitVpr queries a level-5 question.
		@Override
		public void run() {
			Log.i("Stopnja", String.valueOf(Stopnja));
			// Če je bilo vprašanje zadnje, potem odpri izhodni dialog zmage
			if(Stopnja == 15)
			{
				Intent intent = new Intent(Igra.this, Zmaga.class);  
				startActivity(intent);
			}
			else
			{
			// Povečaj stopnjo
			Stopnja ++;
		    
			// Pridobi orientacijo
			if(getResources().getBoolean(R.bool.seznam))
			{
				// Prikaz na tablici
				PrikazTablet();
			}
			// Telefon, preberi nastavitev
			else
			{
			// On a tablet the level list is part of the activity layout and is refreshed after
			// every level. On a phone the list dialog only appears when the first line of the
			// internal file "Dialog" is exactly "1".
			String dialog_set = ReadFile("Dialog");
			// Če nastavitev obstaja, prikaži seznam
			if(dialog_set.matches("1"))
			{
					// Prikaz seznama
				    Prikaz();
			}
			}
			// Pridobi gumbe
			ImageView A = (ImageView) findViewById(R.id.a);
			// The answer views are looked up again here because the listeners in InitVpr hold them
			// only as locals. findViewById returns the same views, so enabling them here affects
			// the buttons the player sees.
			ImageView B = (ImageView) findViewById(R.id.b);
			ImageView C = (ImageView) findViewById(R.id.c);
			ImageView D = (ImageView) findViewById(R.id.d);
			
			// Poskladi gumbe nazaj
			A.setEnabled(true);
			// Each answer tap disables all four buttons, and the 50:50 lifeline may have disabled
			// the answers outside its half. InitVpr does not enable them, so this is the only
			// place where the next question becomes answerable.
			B.setEnabled(true);
			C.setEnabled(true);
			D.setEnabled(true);
			// The backgrounds are reset from polje_p or polje_green to polje before the next
			// question. InitVpr only changes texts, so without this the previous pick would stay
			// marked.
			A.setBackgroundResource(R.drawable.polje);
			B.setBackgroundResource(R.drawable.polje);
			C.setBackgroundResource(R.drawable.polje);
			D.setBackgroundResource(R.drawable.polje);
			
			// Inicializiraj novo vprašanje
			InitVpr(Stopnja);
			}
		}
	};
	
	// Delay za zadnje pravilno vprašanje
	private Runnable Delay_pravilno = new Runnable() {
		
		// Posted only from the level-15 branch of the correct-answer sound choice, so it only runs
		// when sound is on. Zmaga itself is opened by Delay, with sound on or off.
		@Override
		public void run() {
			Log.i("Stopnja", String.valueOf(Stopnja));
		}
	};
	
	// Delay za napako
	private Runnable Napaka = new Runnable() {
		
		// Posted 2000 ms after a wrong answer, twice the delay used for a right one, so the right
		// answer stays green and the wrong sound plays before the game ends. The level written to
		// the file "Stopnja" is the one answered wrongly; it is 7, for example, when the seventh
		// question was missed.
		@Override
		public void run() {
			// Stopnja pri kateri je igralec obtal igro
			CreateFile("Stopnja", String.valueOf(Stopnja));
			// game_num was read once in onCreate, so the stored GameNum becomes that value plus
			// one; starting from 3 it stores 4. commit() writes synchronously before the activity
			// goes on to finish.
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("GameNum", game_num + 1);
	        editor.commit();
			// If the ad has loaded it is shown. If loading failed or is still under way, the game
			// ends at once through showResult.
			if(ad_loaded) // Če je oglas naložen, ga prikaži 
			interstitial.show();
			// Če ne potem iskoči iz aktivnosti
			else
				showResult();
		}
	};

	// Database
	private SQLiteDatabase database;
	
	/**
	 * Order matters here. The window feature is requested before setContentView, and the views and
	 * the database are prepared before InitVpr. InitVpr runs last because it reads vprasanje_text
	 * and the answer TextViews and queries database. The level-list display at the top uses only
	 * the content view and Stopnja, which is still 1.
	 */
	public void onCreate (Bundle savedInstanceState)  
	{  
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView; Android throws an
		// AndroidRuntimeException once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,  
                 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.igra);
		
		// Orientacija
		if(getResources().getBoolean(R.bool.portrait))
		{
			// Prikaz v pokončnem načinu
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else
		{
			// Prikaz v ležečemu načinu
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		// Preberi nastavitev dialog datoteko
		String dialog_set = ReadFile("Dialog");
		// Če nastavitev obstaja, prikaži ekran z logotipom
		if(dialog_set.matches("1"))
		{
			// Prikaz dialoga z logotipom
			Logo_dialog();
		}
		else if(getResources().getBoolean(R.bool.seznam))
		{
			// When the "Dialog" file reads "1", the logo dialog runs first and its timer calls
			// PrikazTablet or Prikaz afterwards. The tablet list is therefore updated once at
			// start, either here or from the logo timer.
			PrikazTablet();
		}
		
		// GameNum defaults to 0 when no game has been counted yet, so the first wrong answer
		// stores 1.
		settings = getSharedPreferences("Data", MODE_PRIVATE);
        game_num = settings.getInt("GameNum",0);
		
		// Pisava
		font = Typeface.createFromAsset(getAssets(), "www/COPRGTB.TTF");
		
		// Oglas
		// Create the interstitial.
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Create ad request.
		AdRequest adRequestint = new AdRequest.Builder().build();
        
		// Begin loading your interstitial.
		interstitial.loadAd(adRequestint);
		 
		// Set the adListener.
		interstitial.setAdListener(new AdListener() {
		    	
			// Called after the player closes the interstitial shown by Napaka. It ends the game
			// the same way as the no-ad path, so Izguba opens in both cases.
			public void onAdClosed() {
		    	super.onAdClosed();
		    	showResult();
		    }
		    	// Only sets the flag. The ad is not shown until Napaka runs after a wrong answer.
		    	public void onAdLoaded() {
		    	super.onAdLoaded();
		    	ad_loaded = true;
		    }
		    	 
		    public void onAdLeftApplication() {
		    	super.onAdLeftApplication();
		    	}

			// ad_loaded stays false, so Napaka skips the ad and ends the game directly.
			public void onAdFailedToLoad(int errorCode) {
		    	super.onAdFailedToLoad(errorCode);
		    	adError = true;
		    	ad_loaded = false;
		    	}
		  });
		
		// Indikatorji stopenj
		i1= (RelativeLayout) findViewById(R.id.indic1);
		i2= (RelativeLayout) findViewById(R.id.indic2);
		i3= (RelativeLayout) findViewById(R.id.indic3);
		i4= (RelativeLayout) findViewById(R.id.indic4);
		i5= (RelativeLayout) findViewById(R.id.indic5);
		i6= (RelativeLayout) findViewById(R.id.indic6);
		i7= (RelativeLayout) findViewById(R.id.indic7);
		i8= (RelativeLayout) findViewById(R.id.indic8);
		i9= (RelativeLayout) findViewById(R.id.indic9);
		i10= (RelativeLayout) findViewById(R.id.indic10);
		i11= (RelativeLayout) findViewById(R.id.indic11);
		i12= (RelativeLayout) findViewById(R.id.indic12);
		i13= (RelativeLayout) findViewById(R.id.indic13);
		i14= (RelativeLayout) findViewById(R.id.indic14);
		i15= (RelativeLayout) findViewById(R.id.indic15);
		
		// Številke stopenj
		if(getResources().getBoolean(R.bool.seznam)) // Samo na tablici
		{
			// These lookups and setTypeface calls sit behind the same seznam flag that selects
			// PrikazTablet. They run only when the level list, with its numbers and prizes,
			// belongs to the activity layout.
			TextView num1= (TextView) findViewById(R.id.num_1);
			TextView num2= (TextView) findViewById(R.id.num_2);
			TextView num3= (TextView) findViewById(R.id.num_3);
			TextView num4= (TextView) findViewById(R.id.num_4);
			TextView num5= (TextView) findViewById(R.id.num_5);
			TextView num6= (TextView) findViewById(R.id.num_6);
			TextView num7= (TextView) findViewById(R.id.num_7);
			TextView num8= (TextView) findViewById(R.id.num_8);
			TextView num9= (TextView) findViewById(R.id.num_9);
			TextView num10= (TextView) findViewById(R.id.num_10);
			TextView num11= (TextView) findViewById(R.id.num_11);
			TextView num12= (TextView) findViewById(R.id.num_12);
			TextView num13= (TextView) findViewById(R.id.num_13);
			TextView num14= (TextView) findViewById(R.id.num_14);
			TextView num15= (TextView) findViewById(R.id.num_15);
			
			// Cene
		    TextView cena1= (TextView) findViewById(R.id.cena_1);
			TextView cena2= (TextView) findViewById(R.id.cena_2);
			TextView cena3= (TextView) findViewById(R.id.cena_3);
			TextView cena4= (TextView) findViewById(R.id.cena_4);
			TextView cena5= (TextView) findViewById(R.id.cena_5);
			TextView cena6= (TextView) findViewById(R.id.cena_6);
			TextView cena7= (TextView) findViewById(R.id.cena_7);
			TextView cena8= (TextView) findViewById(R.id.cena_8);
			TextView cena9= (TextView) findViewById(R.id.cena_9);
			TextView cena10= (TextView) findViewById(R.id.cena_10);
			TextView cena11= (TextView) findViewById(R.id.cena_11);
			TextView cena12= (TextView) findViewById(R.id.cena_12);
			TextView cena13= (TextView) findViewById(R.id.cena_13);
			TextView cena14= (TextView) findViewById(R.id.cena_14);
			TextView cena15= (TextView) findViewById(R.id.cena_15);
			
			// Nastavi pisavo
			num1.setTypeface(font);
			num2.setTypeface(font);
			num3.setTypeface(font);
			num4.setTypeface(font);
			num5.setTypeface(font);
			num6.setTypeface(font);
			num7.setTypeface(font);
			num8.setTypeface(font);
			num9.setTypeface(font);
			num10.setTypeface(font);
			num11.setTypeface(font);
			num12.setTypeface(font);
			num13.setTypeface(font);
			num14.setTypeface(font);
			num15.setTypeface(font);
			
			cena1.setTypeface(font);
			cena2.setTypeface(font);
			cena3.setTypeface(font);
			cena4.setTypeface(font);
			cena5.setTypeface(font);
			cena6.setTypeface(font);
			cena7.setTypeface(font);
			cena8.setTypeface(font);
			cena9.setTypeface(font);
			cena10.setTypeface(font);
			cena11.setTypeface(font);
			cena12.setTypeface(font);
			cena13.setTypeface(font);
			cena14.setTypeface(font);
			cena15.setTypeface(font);
			

		}
		
		
		// Pridobi TextViews
		vprasanje_text = (TextView) findViewById(R.id.vprasanje_text);
		// These views are kept in fields because InitVpr writes the new question and answers into
		// them on every level, and the 50:50 listener blanks the answer texts.
		a_text = (TextView) findViewById(R.id.a_odgovor);
		a_crka = (TextView) findViewById(R.id.a_text);
		b_text = (TextView) findViewById(R.id.b_odgovor);
		b_crka = (TextView) findViewById(R.id.b_text);
		c_text = (TextView) findViewById(R.id.c_odgovor);
		c_crka = (TextView) findViewById(R.id.c_text);
		d_text = (TextView) findViewById(R.id.d_odgovor);
		d_crka = (TextView) findViewById(R.id.d_text);
		
		
		// Nastavi pisavo TextViews
		vprasanje_text.setTypeface(font);
		a_text.setTypeface(font);
		a_crka.setTypeface(font);
		b_text.setTypeface(font);
		b_crka.setTypeface(font);
		c_text.setTypeface(font);
		c_crka.setTypeface(font);
		d_text.setTypeface(font);
		d_crka.setTypeface(font);
		
		// Preberi nastavitve zvoka
		zvok_set = ReadFile("Zvok");
		// Če je zvok vklopljen, predvajaj zvok predstavitve
		if(zvok_set.matches("1"))
		{
			// player is the single MediaPlayer shared by every sound in the activity; each later
			// sound releases it before creating the next one. MediaPlayer.create returns null when
			// the resource cannot be prepared, which is why each start is guarded by a null check.
			player = MediaPlayer.create(this, R.raw.intro);
			if(player != null)
				player.start();
		}
		
		// Ustvari instanco dbHandlerja in pridobi writeable bazo
		database = new DatabaseHandler(this).getWritableDatabase();
		
		// Instanca koledarja
        Calendar c = Calendar.getInstance();
        // The start of the game is written to the file "T" as the decimal string of its epoch
        // milliseconds.
        c.setTime(new Date()); // Trenutni datum in čas
        
		// Čas in datum začetka (v milisekundah)
		CreateFile("T",String.valueOf(c.getTimeInMillis()));
		
		// Inicializiraj vprašanje
		InitVpr(Stopnja);
		
	}
	
	// Preveri internetno povezavo
    public boolean isOnline() {
        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that into false. A network that is still connecting already counts as online.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    
    public void showAd()
    {
    }
	
    /**
     * Enlarges the indicator of the level just answered correctly, because the answer listeners
     * call this method before Delay increments Stopnja. Stopnja starts at 1 and Delay stops
     * raising it at 15, so one case always matches and params is set. The height is changed on the
     * existing LayoutParams object to the game_indicator_large dimension, which getDimension
     * returns in pixels.
     */
    public void setIndicator()
    {
    	// Parametri
    	ViewGroup.LayoutParams params = null;
    	
    	// Stopnja
    	switch(Stopnja){
    		case 1: params = i1.getLayoutParams();
    		break;
    		case 2: params = i2.getLayoutParams();
    		break;
    		case 3: params = i3.getLayoutParams();
    		break;
    		case 4: params = i4.getLayoutParams();
    		break;
    		case 5: params = i5.getLayoutParams();
    		break;
    		case 6: params = i6.getLayoutParams();
    		break;
    		case 7: params = i7.getLayoutParams();
    		break;
    		case 8: params = i8.getLayoutParams();
    		break;
    		case 9: params = i9.getLayoutParams();
    		break;
    		case 10: params = i10.getLayoutParams();
    		break;
    		case 11: params = i11.getLayoutParams();
    		break;
    		case 12: params = i12.getLayoutParams();
    		break;
    		case 13: params = i13.getLayoutParams();
    		break;
    		case 14: params = i14.getLayoutParams();
    		break;
    		case 15: params = i15.getLayoutParams();
    		break;
    	}
    	
    	// Predimenzioniraj vsebino
        params.height = (int) getResources().getDimension(R.dimen.game_indicator_large);
    }
    
	/**
	 * Phone lifeline. It plays lifeline2, opens the klic dialog with an animated local page and
	 * starts two timers. gCountDownTimer writes a scripted chat into klic_text using the current
	 * question, its answers and their correctness flags. pgCountDownTimer closes the dialog 4000
	 * ms after the chat timer ends and plays lifeline2end. Between ticks the chat keeps its
	 * progress in the fields sekunda and stanje.
	 */
	public void Klic()
	{
		zvok_set = ReadFile("Zvok");
		// Če je zvok vklopljen
		if(zvok_set.matches("1"))
		{
			// The release sits in a try/catch so that a failure on the old player does not stop
			// the lifeline. The player reference is then replaced by a fresh one from create.
			try
			{
				if(player != null)
					player.release();
			}
			catch(Exception e1)
			{
				try
				{
					Log.e("Exceptio", e1.toString());
				}
				catch(Exception e2)
				{
					Log.e("Exceptio", e2.toString());
				}
			}
			player = MediaPlayer.create(this, R.raw.lifeline2);
			if(player != null)
				player.start();
		}
		
		// Dialog
		dialog_klic = new Dialog(this, R.style.FullHeightDialog);
		dialog_klic.setContentView(R.layout.klic);
		if(getResources().getBoolean(R.bool.portrait))
		{
			// In portrait the chat dialog fills the screen. In landscape it keeps the full height
			// but takes only the width its content needs.
			dialog_klic.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		else
		{
			dialog_klic.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		dialog_klic.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		
		// Prikazovalnik animacije
		WebView web_glas = (WebView) dialog_klic.findViewById(R.id.timer);
		web_glas.getSettings().setJavaScriptEnabled(true);
		web_glas.loadUrl("file:///android_asset/www/klic.html");
		
		final TextView besedilo = (TextView) dialog_klic.findViewById(R.id.klic_text);
		
		// Generiraj ime
		Random random = new Random();
	    // nextInt(9) gives 0 to 8, so clovek is 1 to 9 and one of the first nine names is chosen.
	    // The chosen name is captured by the timer callbacks, which prefix each line the friend
	    // says with it.
	    int clovek = random.nextInt(9) + 1;
	    
	    // Ime osebe
	    String ime;
	    
	    // Izberi ime glede na random stevilo
	    switch (clovek) {
          case 1:  ime = "Miha";
                   break;
          case 2:  ime = "Vita";
                   break;
          case 3:  ime = "Mitja";
                   break;
          case 4:  ime = "Igor";
                   break;
          case 5:  ime = "Simona";
                   break;
          case 6:  ime = "Miran";
                   break;
          case 7:  ime = "Zoran";
                   break;
          case 8:  ime = "Jure";
                   break;
          case 9:  ime = "Lara";
                   break;
          case 10: ime = "Nika";
                   break;
          default: ime = "Nina";
                   break;
	    }
		
		// Runs for 9000 + 12000 + 9000 = 30000 ms with a 1000 ms interval, giving about 30 onTick
		// calls. That is why the script's last cue can sit at sekunda == 29. The field sekunda is
		// never reset here, so the cues only line up when Klic runs for the first time in the
		// activity. The Klic button is disabled after use and InitVpr never enables it again.
		gCountDownTimer = new CountDownTimer((9000 + 12000 + 9000),1000) {
			// Each tick raises sekunda and acts only at ticks 1, 5, 9, 12, 16, 21, 25 and 29. From
			// tick 12 on, stanje drives the chat: 1 friend unsure, 2 thinking, 3 guessed, 4 sure,
			// 5 asked how sure, 6 thanked. Tracing tip 1: at 12 stanje becomes 1, at 16 the prompt
			// to try gives 2, at 21 a guess gives 3, at 25 the question gives 5, and at 29 the
			// reply gives 4.
			public void onTick(long millisUntilFinished) {
				sekunda++; // Counter
				
				// Log
				Log.v("Log_tag", "Pogovor " + sekunda);
				
				// Randomnost stopnje
				Random r = new Random();
			    // tip is drawn on every tick but read only at tick 12. There, 1 makes the friend
			    // unsure, 2 thinking and 3 a guess, while 4 or 5 fall into the else branch that
			    // names the correct answer with certainty. Two draws in five therefore give a sure
			    // right answer.
			    int tip = r.nextInt(5) + 1;
				
			    // Vprašanje
				if(sekunda == 1)
				{
					besedilo.append(ime + ": Živjo!\n\n");
				}
				// Spraševanje po vprašanju
				else if(sekunda == 5)
				{
					besedilo.append("Jaz: Živjo, " + vprasanje + "\n\n");
				}
				// Odgovori ki so na voljo
				else if(sekunda == 9)
				{
					besedilo.append("Jaz: Odgovori so: " + odgovor_a + ", " + odgovor_b + ", " + odgovor_c + ", " + odgovor_d + "\n\n");
				}
				// Razmišljanje sogovornika
				else if(sekunda == 12)
				{
					if(tip == 1)
					{
						besedilo.append(ime + ": Tale je pa težka! Nimam pojma.\n\n");
						stanje = "1";
					}
					else if(tip == 2)
					{
						besedilo.append(ime + ": Samo da pomislim!\n\n");
						stanje = "2";
					}
					else if(tip == 3)
					{
						// When prav is 1, a guess takes the answer flagged pravilno "1", checking
						// A to C and otherwise D. When prav is 2, it takes the first of A to C
						// flagged polovicka "1" and otherwise B.
						int prav = r.nextInt(2) + 1;
						String odg;
						if(prav == 1)
						{
							if(pravilno_a.equals("1"))
								odg = odgovor_a;
							else if(pravilno_b.equals("1"))
								odg = odgovor_b;
							else if(pravilno_c.equals("1"))
								odg = odgovor_c;
							else
								odg = odgovor_d;
						}
						else
						{
							if(polovicka_a.equals("1"))
								odg = odgovor_a;
							else if(polovicka_b.equals("1"))
								odg = odgovor_b;
							else if(polovicka_c.equals("1"))
								odg = odgovor_c;
							else
								odg = odgovor_b;
						}
						besedilo.append(ime + ": Mislim da je " + odg + "\n\n");
						stanje = "3";
					}
					else
					{
						String odg;
						if(pravilno_a.equals("1"))
							odg = odgovor_a;
						else if(pravilno_b.equals("1"))
							odg = odgovor_b;
						else if(pravilno_c.equals("1"))
							odg = odgovor_c;
						else
							odg = odgovor_d;
						
						besedilo.append(ime + ": Prepričan sem da je " + odg + "\n\n");
						stanje = "4";
					}
				}
				else if(sekunda == 16)
				{
					// At tick 16 the chat moves one step from the state set at 12: unsure becomes
					// a prompt to try, thinking turns into a guess, a guess draws the question how
					// sure, and a sure answer is thanked, which ends the chat at stanje 6. Tracing
					// tip 3: guess at 12, question at 16 giving 5, reply at 21 giving 4, thanks at
					// 25.
					if(stanje.equals("1"))
					{
						besedilo.append("Jaz: Poskusi!\n\n");
						stanje = "2";
					}
					else if(stanje.equals("2"))
					{
						int prav = r.nextInt(2) + 1;
						String odg;
						if(prav == 1)
						{
							if(pravilno_a.equals("1"))
								odg = odgovor_a;
							else if(pravilno_b.equals("1"))
								odg = odgovor_b;
							else if(pravilno_c.equals("1"))
								odg = odgovor_c;
							else
								odg = odgovor_d;
						}
						else
						{
							if(polovicka_a.equals("1"))
								odg = odgovor_a;
							else if(polovicka_b.equals("1"))
								odg = odgovor_b;
							else if(polovicka_c.equals("1"))
								odg = odgovor_c;
							else
								odg = odgovor_b;
						}
						besedilo.append(ime + ": Mislim da je " + odg + "\n\n");
						stanje = "3";
					}
					else if(stanje.equals("3"))
					{
						besedilo.append("Jaz: Koliko si prepričan?\n\n");
						stanje = "5";
					}
					else if(stanje.equals("4"))
					{
						besedilo.append("Jaz: Hvala!\n\n");
						stanje = "6";
					}
				}
				else if(sekunda == 21)
				{
					// At tick 21 a friend still thinking since 16 finally guesses (2 to 3), and a
					// friend asked at 16 replies and returns to stanje 4. A friend who already
					// guessed at 16 stays silent here until tick 25.
					if(stanje.equals("2"))
					{
						int prav = r.nextInt(2) + 1;
						String odg;
						if(prav == 1)
						{
							if(pravilno_a.equals("1"))
								odg = odgovor_a;
							else if(pravilno_b.equals("1"))
								odg = odgovor_b;
							else if(pravilno_c.equals("1"))
								odg = odgovor_c;
							else
								odg = odgovor_d;
						}
						else
						{
							if(polovicka_a.equals("1"))
								odg = odgovor_a;
							else if(polovicka_b.equals("1"))
								odg = odgovor_b;
							else if(polovicka_c.equals("1"))
								odg = odgovor_c;
							else
								odg = odgovor_b;
						}
						besedilo.append(ime + ": Mislim da je " + odg + "\n\n");
						stanje = "3";
					}
					else if(stanje.equals("4"))
					{
						besedilo.append("Jaz: Koliko si prepričan?\n\n");
						stanje = "5";
					}
					else if(stanje.equals("5"))
					{
						int prav = r.nextInt(2) + 1;
						if(prav == 1)
							besedilo.append(ime + ": Sem prepričan.\n\n");
						else
							besedilo.append(ime + ": Recimo.\n\n");
						stanje = "4";
					}
				}
				else if(sekunda == 25)
				{
					// Tracing tip 2: thinking at 12, guess at 16, silent at 21, then here the
					// question how sure gives 5, and the reply at 29 gives 4. A friend who replied
					// at 21 is thanked here instead.
					if(stanje.equals("3"))
					{
						besedilo.append("Jaz: Koliko si prepričan?\n\n");
						stanje = "5";
					}
					else if(stanje.equals("4"))
					{
						besedilo.append("Jaz: Hvala!\n\n");
						stanje = "6";
					}
					else if(stanje.equals("5"))
					{
						int prav = r.nextInt(2) + 1;
						if(prav == 1)
							besedilo.append(ime + ": Sem prepričan.\n\n");
						else
							besedilo.append(ime + ": Recimo.\n\n");
						stanje = "4";
					}
				}
				else if(sekunda == 29)
				{
					 // This is the last cue, and whatever stanje remains afterwards stays as it
					 // is. For tip 1 and tip 2 the chat ends on the friend's reply at stanje 4,
					 // with no thanks.
					 if(stanje.equals("4"))
					{
						besedilo.append("Jaz: Hvala!\n\n");
						stanje = "6";
					}
					else if(stanje.equals("5"))
					{
						int prav = r.nextInt(2) + 1;
						if(prav == 1)
							besedilo.append(ime + ": Sem prepričan.\n\n");
						else
							besedilo.append(ime + ": Recimo.\n\n");
						stanje = "4";
					}
				}
				 
				((ScrollView) dialog_klic.findViewById(R.id.scroll)).fullScroll(View.FOCUS_DOWN);
			}

			// onFinish raises sekunda once more, but no cue reacts to that value. The log line
			// reports i, the counter shared with the other timers.
			public void onFinish() {
				sekunda ++; // Counter
				// Log
				Log.v("Log_tag", "Tick of Progress "+ i);
			}
		}.start();
		
		// Runs 4000 ms longer than the chat timer, so the last lines stay readable before the
		// dialog closes. isShowing is checked because onPause, onStop or onDestroy may already
		// have cancelled the dialog. Only a dialog that is still open triggers the closing sound.
		pgCountDownTimer = new CountDownTimer((9000 + 12000 + 9000 + 4000),1000) {
			public void onTick(long millisUntilFinished) {
				i ++; // Counter
				// Log
				Log.v("Log_tag", "Tick of Progress "+ i);
			}

			public void onFinish() {
				i ++; // Counter
				// Log
				Log.v("Log_tag", "Tick of Progress "+ i);
				if(dialog_klic.isShowing())
				{
					dialog_klic.dismiss();
					zvok_set = ReadFile("Zvok");
					// Če je zvok vklopljen
					if(zvok_set.matches("1"))
					{
						if(player != null)
							player.release();
						player = MediaPlayer.create(Igra.this, R.raw.lifeline2end);
						if(player != null)
							player.start();
					}
				}
			}
		}.start();
		
		 // The timers are started before show, so they run even when the activity is finishing and
		 // the dialog never appears. In that case the closing timer finds the dialog not showing
		 // and does nothing.
		 if(!isFinishing())
		 {
			 //show dialog
			 dialog_klic.show();
		 }
		 
		 dialog_klic.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				
			}});
		
	}
	
	/**
	 * Audience lifeline. It plays lifeline3, opens the glas dialog and loads the chart page for
	 * the correct letter into a WebView. After 11000 ms gCountDownTimer hides the progress bar and
	 * reveals the page, and pgCountDownTimer closes the dialog 8000 ms later, at 19000 ms. Both
	 * timer fields are reassigned, so they stop referring to the Klic timers.
	 */
	public void Glas()
	{
		zvok_set = ReadFile("Zvok");
		// Če je zvok vklopljen
		if(zvok_set.matches("1"))
		{
			try
			{
				if(player != null)
					player.release();
			}
			catch(Exception e1)
			{
				Log.e("Exceptio", e1.toString());
			}
			player = MediaPlayer.create(this, R.raw.lifeline3);
			if(player != null)
				player.start();
		}
		
		// Dialog
		dialog_glas = new Dialog(this, R.style.FullHeightDialog);
		dialog_glas.setContentView(R.layout.glas);
		if(getResources().getBoolean(R.bool.portrait))
		{
			dialog_glas.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		else
		{
			dialog_glas.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		dialog_glas.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		
		// Prikazovalnik animacije
		final WebView web_glas = (WebView) dialog_glas.findViewById(R.id.tabela);
		web_glas.getSettings().setJavaScriptEnabled(true);
		
		// The four checks are independent, so the page loaded last wins. With exactly one answer
		// flagged pravilno "1", exactly one page loads.
		if(pravilno_a.equals("1"))
		{
			web_glas.loadUrl("file:///android_asset/www/a.html");
			Log.i("Glas", "A");
		}
		if(pravilno_b.equals("1"))
		{
		web_glas.loadUrl("file:///android_asset/www/b.html");
		Log.i("Glas", "B");
		}
		if(pravilno_c.equals("1"))
		{
		web_glas.loadUrl("file:///android_asset/www/c.html");
		Log.i("Glas", "C");
		}
		if(pravilno_d.equals("1"))
		{
		web_glas.loadUrl("file:///android_asset/www/d.html");
		Log.i("Glas", "D");
		}
		
		gCountDownTimer = new CountDownTimer(11000,1000) {
			public void onTick(long millisUntilFinished) {
				i ++; // Counter
				// Log
				Log.v("Log_tag", "Tick of Progress "+ i);
			}

			public void onFinish() {
				i ++; // Counter
				// Log
				Log.v("Log_tag", "Tick of Progress "+ i);
				((ProgressBar) dialog_glas.findViewById(R.id.progress)).setVisibility(View.INVISIBLE);
				// The chart becomes visible only once the progress bar is hidden. web_glas is
				// declared final so that this callback can reach it.
				web_glas.setVisibility(View.VISIBLE);
			}
		}.start();
		
		// Set to 11000 + 8000 ms, so the chart stays on screen about 8 s before the dialog closes.
		// The isShowing check skips a dialog the lifecycle methods have already cancelled.
		pgCountDownTimer = new CountDownTimer(11000 + 8000,1000) {
			public void onTick(long millisUntilFinished) {
				i ++; // Counter
				// Log
				Log.v("Log_tag", "Tick of Progress "+ i);
			}

			public void onFinish() {
				i ++; // Counter
				// Log
				Log.v("Log_tag", "Tick of Progress "+ i);
				if(dialog_glas.isShowing())
					dialog_glas.dismiss();
			}
		}.start();
		
		 if(!isFinishing())
		 {
			 //show dialog
			 dialog_glas.show();
		 }
		
	}
	
	/**
	 * Loads the question for level st and rebinds every button listener. It runs once from
	 * onCreate and again from Delay after each right answer. setOnClickListener replaces the
	 * previous listener, so each button keeps only the listener of the current level. The
	 * listeners read the question fields at tap time, so they refer to the latest question. Each
	 * call creates a fresh Handler, and runnables posted on an earlier one still run.
	 */
	public void InitVpr(int st)
	{
		// getVprasanje picks the row, and Vprasanje_getString reads it, marks it used and closes
		// the cursor. The id used by the answer queries below comes from this step.
		Cursor cursor = getVprasanje(st);
		Vprasanje_getString(cursor);
		
		// Nastavi vprašanje
		vprasanje_text.setText(vprasanje);
		Log.i("ID vprašanja", id);
		
		// Resetiraj spremenljivko
		t = 0;
		
		// Pridobi odgovore
		cursor = getOdgovor(id,"A");
		// Each OdgovorX_getString fills that letter's text, id, polovicka and pravilno fields and
		// closes the cursor. pravilno and polovicka are kept as the strings "1" or "0" and
		// compared with equals.
		OdgovorA_getString(cursor);
		a_text.setText(odgovor_a);
		
		cursor = getOdgovor(id,"B");
		OdgovorB_getString(cursor);
		b_text.setText(odgovor_b);
		
		cursor = getOdgovor(id,"C");
		OdgovorC_getString(cursor);
		c_text.setText(odgovor_c);
		
		cursor = getOdgovor(id,"D");
		OdgovorD_getString(cursor);
		d_text.setText(odgovor_d);
		
		// Gumb A
		ImageView A = (ImageView) findViewById(R.id.a);
		
		// Gumb B
		ImageView B = (ImageView) findViewById(R.id.b);
		
		// Gumb C
		ImageView C = (ImageView) findViewById(R.id.c);
		
		// Gumb D
		ImageView D = (ImageView) findViewById(R.id.d);
		
		// Spol. Polovicka
		ImageView Pol = (ImageView) findViewById(R.id.polovicka);
		
		// Glas ljudstva
		ImageView Glas = (ImageView) findViewById(R.id.glas_ljudstva);
		
		// Klic
		ImageView Klic = (ImageView) findViewById(R.id.klic);
				
		// Izhod
		ImageView Izhod = (ImageView) findViewById(R.id.izhod);
		
		//  Handler
		final Handler myHandler = new Handler();
		
		// Listener polovička
		Pol.setOnClickListener(new View.OnClickListener() {

			// 50:50 lifeline: every answer whose polovicka flag is "0" is blanked and disabled.
			// Flags A 1, B 0, C 1, D 0, for example, leave A and C. The blanked answers return
			// with the next question, because InitVpr writes all four texts again and Delay
			// re-enables the buttons.
			@Override
			public void onClick(View v) {
				// Če je zvok vklopljen
				zvok_set = ReadFile("Zvok");
				if(zvok_set.matches("1"))
				{
					if(player != null)
						player.release();
					player = MediaPlayer.create(Igra.this, R.raw.lifeline1);
					if(player != null)
						player.start();
				}
				// Skrij odgovore, ki niso v polovički
				if(polovicka_a.equals("0"))
				{
					a_text.setText("");
					A.setEnabled(false);
				}
				if(polovicka_b.equals("0"))
				{
					b_text.setText("");
					B.setEnabled(false);
				}
				if(polovicka_c.equals("0"))
				{
					c_text.setText("");
					C.setEnabled(false);
				}
				if(polovicka_d.equals("0"))
				{
					d_text.setText("");
					D.setEnabled(false);
				}
				// The button is disabled and shown as used. Neither InitVpr nor Delay enables it
				// again, so the 50:50 is available once per game.
				Pol.setBackgroundResource(R.drawable.polovicka_no);
				Pol.setEnabled(false);
			}
			
		});
		
		// Glas
		Glas.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabling the button right after Glas() starts its timers is what limits the
				// audience poll to one use per game, because InitVpr never re-enables it.
				Glas();
				Glas.setBackgroundResource(R.drawable.glas_no);
				Glas.setEnabled(false);
			}
			
		});
		
		// Klic
		Klic.setOnClickListener(new View.OnClickListener() {

			// The phone lifeline can only be used once, which also keeps the field sekunda at its
			// first-run value for the conversation cues.
			@Override
			public void onClick(View v) {
				Klic();
				Klic.setBackgroundResource(R.drawable.klic_no);
				Klic.setEnabled(false);
			}
			
		});
		
		// Zapusti igro
		Izhod.setOnClickListener(new View.OnClickListener() {
			
			// Leaving the game stores the current, still unanswered level in the file "Stopnja",
			// the same file Napaka writes on a wrong answer. It then opens Izguba and finishes, as
			// showResult does.
			@Override
			public void onClick(View v) {
				zvok_set = ReadFile("Zvok");
				// Če je zvok vklopljen
				if(zvok_set.matches("1"))
				{
					if(player != null)
						player.release();
					player = MediaPlayer.create(Igra.this, R.raw.quit);
					if(player != null)
						player.start();
				}
				// Stopnja pri kateri je igralec obtal igro
				CreateFile("Stopnja", String.valueOf(Stopnja));
				Intent intent = new Intent(Igra.this, Izguba.class);  
				startActivity(intent);
				finish();
			}
		});
		
		// Listener A
		A.setOnClickListener(new View.OnClickListener() {

			// All four buttons are disabled before anything else, so a second quick tap cannot
			// post a second Delay or Napaka for the same question. Delay re-enables them for the
			// next level.
			@Override
			public void onClick(View v) {
				A.setEnabled(false);
				B.setEnabled(false);
				C.setEnabled(false);
				D.setEnabled(false);
				
				// Označi izbrani odgovor
				A.setBackgroundResource(R.drawable.polje_p);
				
				// A right answer marks this level as done with setIndicator and posts Delay after
				// 1000 ms. Delay then either moves to the next level or, at level 15, opens Zmaga.
				if(pravilno_a.equals("1"))
				{
					// Nastavi indikator
					setIndicator();
					
					// The sound setting is read again on every answer, so a change to the file
					// takes effect with the next sound.
					zvok_set = ReadFile("Zvok");
					// Če je zvok vklopljen
					if(zvok_set.matches("1"))
					{
						try
						{
							if(player != null)
								player.release();
						}
						catch(Exception e)
						{
							Log.e("Exceptio", e.toString());
						}
						// Levels 1 to 4 share right1_4, levels 5 and 10 share right510, and each
						// other level up to 14 has its own clip. At level 15 no clip is created
						// and Delay_pravilno is posted instead. The Stopnja != 15 guard below then
						// keeps the player just released above from being started again.
						if(Stopnja < 5)
							player = MediaPlayer.create(Igra.this, R.raw.right1_4);
						else if(Stopnja == 5 || Stopnja == 10)
							player = MediaPlayer.create(Igra.this, R.raw.right510);
						else if(Stopnja == 6)
							player = MediaPlayer.create(Igra.this, R.raw.right6);
						else if(Stopnja == 7)
							player = MediaPlayer.create(Igra.this, R.raw.right7);
						else if(Stopnja == 8)
							player = MediaPlayer.create(Igra.this, R.raw.right8);
						else if(Stopnja == 9)
							player = MediaPlayer.create(Igra.this, R.raw.right9);
						else if(Stopnja == 11)
							player = MediaPlayer.create(Igra.this, R.raw.right11);
						else if(Stopnja == 12)
							player = MediaPlayer.create(Igra.this, R.raw.right12);
						else if(Stopnja == 13)
							player = MediaPlayer.create(Igra.this, R.raw.right13);
						else if(Stopnja == 14)
							player = MediaPlayer.create(Igra.this, R.raw.right14);
						else if(Stopnja == 15)
							myHandler.postDelayed(Delay_pravilno, 1000);
						else
							player = MediaPlayer.create(Igra.this, R.raw.right1_4);
					
						if(player != null && Stopnja != 15)
							player.start();
					}
					// Nastavi zeleno barvo za potrditev
					A.setBackgroundResource(R.drawable.polje_green);
					// Izpolni zakasnitev handlerja
					myHandler.postDelayed(Delay, 1000);
				}
				else
				{
					zvok_set = ReadFile("Zvok");
					// Če je zvok vklopljen
					if(zvok_set.matches("1"))
					{
						if(player != null)
							player.release();
						// Levels 1 to 5 share wrong1_5, and levels 10 and 15 have their own clips.
						// The remaining levels share a clip with the level five apart, so 6 and 11
						// use wrong611 and level 12, for example, plays wrong712. Level 10 is
						// checked before these pairs.
						if(Stopnja < 6)
							player = MediaPlayer.create(Igra.this, R.raw.wrong1_5);
						else if(Stopnja == 10)
							player = MediaPlayer.create(Igra.this, R.raw.wrong10);
						else if(Stopnja == 15)
							player = MediaPlayer.create(Igra.this, R.raw.wrong15);
						else if(Stopnja == 6 || Stopnja == 11)
							player = MediaPlayer.create(Igra.this, R.raw.wrong611);
						else if(Stopnja == 7 || Stopnja == 12)
							player = MediaPlayer.create(Igra.this, R.raw.wrong712);
						else if(Stopnja == 8 || Stopnja == 13)
							player = MediaPlayer.create(Igra.this, R.raw.wrong813);
						else if(Stopnja == 9 || Stopnja == 14)
							player = MediaPlayer.create(Igra.this, R.raw.wrong914);
						else
							player = MediaPlayer.create(Igra.this, R.raw.wrong1_5);
					
						if(player != null)
							player.start();
					
					}
					// Every answer flagged right turns green. After a wrong pick, the player sees
					// the chosen answer in polje_p and the right one in green during the 2000 ms
					// before Napaka.
					if(pravilno_a.equals("1"))
					A.setBackgroundResource(R.drawable.polje_green);
					if(pravilno_b.equals("1"))
					B.setBackgroundResource(R.drawable.polje_green);
					if(pravilno_c.equals("1"))
					C.setBackgroundResource(R.drawable.polje_green);
					if(pravilno_d.equals("1"))
					D.setBackgroundResource(R.drawable.polje_green);
					
					// Napaka ends the game, so no Delay follows a wrong answer and Stopnja is not
					// raised.
					myHandler.postDelayed(Napaka, 2000);
				}
				
			}
			
		});
		
		// Listener B
		B.setOnClickListener(new View.OnClickListener() {

			// Same flow as listener A with B as the chosen answer. The four answer listeners are
			// copies, so a change to one must be made in all four.
			@Override
			public void onClick(View v) {
				
				A.setEnabled(false);
				B.setEnabled(false);
				C.setEnabled(false);
				D.setEnabled(false);
				
				// Označi izbrani odgovor
				B.setBackgroundResource(R.drawable.polje_p);
				
				if(pravilno_b.equals("1"))
				{
					// Nastavi indikator
					setIndicator();
					
					zvok_set = ReadFile("Zvok");
					// Če je zvok vklopljen
					if(zvok_set.matches("1"))
					{
						try
						{
							if(player != null)
								player.release();
						}
						catch(Exception e)
						{
							Log.e("Exceptio", e.toString());
						}
						if(Stopnja < 5)
							player = MediaPlayer.create(Igra.this, R.raw.right1_4);
						else if(Stopnja == 5 || Stopnja == 10)
							player = MediaPlayer.create(Igra.this, R.raw.right510);
						else if(Stopnja == 6)
							player = MediaPlayer.create(Igra.this, R.raw.right6);
						else if(Stopnja == 7)
							player = MediaPlayer.create(Igra.this, R.raw.right7);
						else if(Stopnja == 8)
							player = MediaPlayer.create(Igra.this, R.raw.right8);
						else if(Stopnja == 9)
							player = MediaPlayer.create(Igra.this, R.raw.right9);
						else if(Stopnja == 11)
							player = MediaPlayer.create(Igra.this, R.raw.right11);
						else if(Stopnja == 12)
							player = MediaPlayer.create(Igra.this, R.raw.right12);
						else if(Stopnja == 13)
							player = MediaPlayer.create(Igra.this, R.raw.right13);
						else if(Stopnja == 14)
							player = MediaPlayer.create(Igra.this, R.raw.right14);
						else if(Stopnja == 15)
							myHandler.postDelayed(Delay_pravilno, 1000);
						else
							player = MediaPlayer.create(Igra.this, R.raw.right1_4);
					
						if(player != null && Stopnja != 15)
							player.start();
					}
					// Nastavi zeleno barvo za potrditev
					B.setBackgroundResource(R.drawable.polje_green);
					// Izpolni zakasnitev handlerja
					myHandler.postDelayed(Delay, 1000);
				}
				else
				{
					zvok_set = ReadFile("Zvok");
					// Če je zvok vklopljen
					if(zvok_set.matches("1"))
					{
						if(player != null)
							player.release();
						if(Stopnja < 6)
							player = MediaPlayer.create(Igra.this, R.raw.wrong1_5);
						else if(Stopnja == 10)
							player = MediaPlayer.create(Igra.this, R.raw.wrong10);
						else if(Stopnja == 15)
							player = MediaPlayer.create(Igra.this, R.raw.wrong15);
						else if(Stopnja == 6 || Stopnja == 11)
							player = MediaPlayer.create(Igra.this, R.raw.wrong611);
						else if(Stopnja == 7 || Stopnja == 12)
							player = MediaPlayer.create(Igra.this, R.raw.wrong712);
						else if(Stopnja == 8 || Stopnja == 13)
							player = MediaPlayer.create(Igra.this, R.raw.wrong813);
						else if(Stopnja == 9 || Stopnja == 14)
							player = MediaPlayer.create(Igra.this, R.raw.wrong914);
						else
							player = MediaPlayer.create(Igra.this, R.raw.wrong1_5);
					
						if(player != null)
							player.start();
					}
					if(pravilno_a.equals("1"))
					A.setBackgroundResource(R.drawable.polje_green);
					if(pravilno_b.equals("1"))
					B.setBackgroundResource(R.drawable.polje_green);
					if(pravilno_c.equals("1"))
					C.setBackgroundResource(R.drawable.polje_green);
					if(pravilno_d.equals("1"))
					D.setBackgroundResource(R.drawable.polje_green);
					
					myHandler.postDelayed(Napaka, 2000);
				}


			}
			
		});
		
		// Listener C
		C.setOnClickListener(new View.OnClickListener() {

			// Copy of listener A for answer C; keep it in step with the other three.
			@Override
			public void onClick(View v) {
				
				A.setEnabled(false);
				B.setEnabled(false);
				C.setEnabled(false);
				D.setEnabled(false);
				
				// Označi izbrani odgovor
				C.setBackgroundResource(R.drawable.polje_p);
				
				if(pravilno_c.equals("1"))
				{
					// Nastavi indikator
					setIndicator();
					
					zvok_set = ReadFile("Zvok");
					// Če je zvok vklopljen
					if(zvok_set.matches("1"))
					{
						try
						{
							if(player != null)
								player.release();
						}
						catch(Exception e)
						{
							Log.e("Exceptio", e.toString());
						}
						if(Stopnja < 5)
							player = MediaPlayer.create(Igra.this, R.raw.right1_4);
						else if(Stopnja == 5 || Stopnja == 10)
							player = MediaPlayer.create(Igra.this, R.raw.right510);
						else if(Stopnja == 6)
							player = MediaPlayer.create(Igra.this, R.raw.right6);
						else if(Stopnja == 7)
							player = MediaPlayer.create(Igra.this, R.raw.right7);
						else if(Stopnja == 8)
							player = MediaPlayer.create(Igra.this, R.raw.right8);
						else if(Stopnja == 9)
							player = MediaPlayer.create(Igra.this, R.raw.right9);
						else if(Stopnja == 11)
							player = MediaPlayer.create(Igra.this, R.raw.right11);
						else if(Stopnja == 12)
							player = MediaPlayer.create(Igra.this, R.raw.right12);
						else if(Stopnja == 13)
							player = MediaPlayer.create(Igra.this, R.raw.right13);
						else if(Stopnja == 14)
							player = MediaPlayer.create(Igra.this, R.raw.right14);
						else if(Stopnja == 15)
							myHandler.postDelayed(Delay_pravilno, 1000);
						else
							player = MediaPlayer.create(Igra.this, R.raw.right1_4);
					
						if(player != null && Stopnja != 15)
							player.start();
					}
					// Nastavi zeleno barvo za potrditev
					C.setBackgroundResource(R.drawable.polje_green);
					// Izpolni zakasnitev handlerja
					myHandler.postDelayed(Delay, 1000);
				}
				else
				{
					zvok_set = ReadFile("Zvok");
					// Če je zvok vklopljen
					if(zvok_set.matches("1"))
					{
						if(player != null)
							player.release();
						if(Stopnja < 6)
							player = MediaPlayer.create(Igra.this, R.raw.wrong1_5);
						else if(Stopnja == 10)
							player = MediaPlayer.create(Igra.this, R.raw.wrong10);
						else if(Stopnja == 15)
							player = MediaPlayer.create(Igra.this, R.raw.wrong15);
						else if(Stopnja == 6 || Stopnja == 11)
							player = MediaPlayer.create(Igra.this, R.raw.wrong611);
						else if(Stopnja == 7 || Stopnja == 12)
							player = MediaPlayer.create(Igra.this, R.raw.wrong712);
						else if(Stopnja == 8 || Stopnja == 13)
							player = MediaPlayer.create(Igra.this, R.raw.wrong813);
						else if(Stopnja == 9 || Stopnja == 14)
							player = MediaPlayer.create(Igra.this, R.raw.wrong914);
						else
							player = MediaPlayer.create(Igra.this, R.raw.wrong1_5);
					
						if(player != null)
							player.start();
					
					}
					if(pravilno_a.equals("1"))
					A.setBackgroundResource(R.drawable.polje_green);
					if(pravilno_b.equals("1"))
					B.setBackgroundResource(R.drawable.polje_green);
					if(pravilno_c.equals("1"))
					C.setBackgroundResource(R.drawable.polje_green);
					if(pravilno_d.equals("1"))
					D.setBackgroundResource(R.drawable.polje_green);
					
					myHandler.postDelayed(Napaka, 2000);
				}

			}
			
		});
		
		// Listener D
		D.setOnClickListener(new View.OnClickListener() {

			// Copy of listener A for answer D; keep it in step with the other three.
			@Override
			public void onClick(View v) {
				A.setEnabled(false);
				B.setEnabled(false);
				C.setEnabled(false);
				D.setEnabled(false);
				
				// Označi izbrani odgovor
				D.setBackgroundResource(R.drawable.polje_p);
				
				if(pravilno_d.equals("1"))
				{
					// Nastavi indikator
					setIndicator();
					
					zvok_set = ReadFile("Zvok");
					// Če je zvok vklopljen
					if(zvok_set.matches("1"))
					{
						try
						{
							if(player != null)
								player.release();
						}
						catch(Exception e)
						{
							Log.e("Exceptio", e.toString());
						}
						if(Stopnja < 5)
							player = MediaPlayer.create(Igra.this, R.raw.right1_4);
						else if(Stopnja == 5 || Stopnja == 10)
							player = MediaPlayer.create(Igra.this, R.raw.right510);
						else if(Stopnja == 6)
							player = MediaPlayer.create(Igra.this, R.raw.right6);
						else if(Stopnja == 7)
							player = MediaPlayer.create(Igra.this, R.raw.right7);
						else if(Stopnja == 8)
							player = MediaPlayer.create(Igra.this, R.raw.right8);
						else if(Stopnja == 9)
							player = MediaPlayer.create(Igra.this, R.raw.right9);
						else if(Stopnja == 11)
							player = MediaPlayer.create(Igra.this, R.raw.right11);
						else if(Stopnja == 12)
							player = MediaPlayer.create(Igra.this, R.raw.right12);
						else if(Stopnja == 13)
							player = MediaPlayer.create(Igra.this, R.raw.right13);
						else if(Stopnja == 14)
							player = MediaPlayer.create(Igra.this, R.raw.right14);
						else if(Stopnja == 15)
							myHandler.postDelayed(Delay_pravilno, 1000);
						else
							player = MediaPlayer.create(Igra.this, R.raw.right1_4);
					
						if(player != null && Stopnja != 15)
							player.start();
					}
					// Nastavi zeleno barvo za potrditev
					D.setBackgroundResource(R.drawable.polje_green);
					// Izpolni zakasnitev handlerja
					myHandler.postDelayed(Delay, 1000);
				}
				else
				{
					zvok_set = ReadFile("Zvok");
					// Če je zvok vklopljen
					if(zvok_set.matches("1"))
					{
						if(player != null)
							player.release();
						if(Stopnja < 6)
							player = MediaPlayer.create(Igra.this, R.raw.wrong1_5);
						else if(Stopnja == 10)
							player = MediaPlayer.create(Igra.this, R.raw.wrong10);
						else if(Stopnja == 15)
							player = MediaPlayer.create(Igra.this, R.raw.wrong15);
						else if(Stopnja == 6 || Stopnja == 11)
							player = MediaPlayer.create(Igra.this, R.raw.wrong611);
						else if(Stopnja == 7 || Stopnja == 12)
							player = MediaPlayer.create(Igra.this, R.raw.wrong712);
						else if(Stopnja == 8 || Stopnja == 13)
							player = MediaPlayer.create(Igra.this, R.raw.wrong813);
						else if(Stopnja == 9 || Stopnja == 14)
							player = MediaPlayer.create(Igra.this, R.raw.wrong914);
						else
							player = MediaPlayer.create(Igra.this, R.raw.wrong1_5);
					
						if(player != null)
							player.start();
					
					}
					if(pravilno_a.equals("1"))
					A.setBackgroundResource(R.drawable.polje_green);
					if(pravilno_b.equals("1"))
					B.setBackgroundResource(R.drawable.polje_green);
					if(pravilno_c.equals("1"))
					C.setBackgroundResource(R.drawable.polje_green);
					if(pravilno_d.equals("1"))
					D.setBackgroundResource(R.drawable.polje_green);
					
					myHandler.postDelayed(Napaka, 2000);
				}

			}
			
		});
	}
	
	/**
	 * Ends a lost game by opening Izguba and finishing this activity. Napaka calls it when no ad
	 * is loaded and onAdClosed calls it after the interstitial, so both paths end the same way.
	 */
	void showResult()
	{
		Intent intent = new Intent(Igra.this, Izguba.class);  
		startActivity(intent);
		finish();
	}
	
	// Reklama dialog
	public void AdDialog()
	{
		// Dialog
		dialog = new Dialog(this, R.style.FullHeightDialog);
		// A full-screen web dialog kept in the shared dialog field and closed by mCountDownTimer
		// after 7000 ms. Logo_dialog and Prikaz use the same two fields, so opening one of them
		// replaces the references held here.
		dialog.setContentView(R.layout.ads);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		WebView web = (WebView) dialog.findViewById(R.id.webView);
		web.getSettings().setJavaScriptEnabled(true);
		web.loadUrl("www.quiz-game.example/ad.html");
		
		mCountDownTimer = new CountDownTimer(7000,1000) {
			public void onTick(long millisUntilFinished) {
				i ++; // Counter
				// Log
				Log.v("Log_tag", "Tick of Progress "+ i);
			}

			public void onFinish() {
				i ++; // Counter
				// Log
				Log.v("Log_tag", "Tick of Progress "+ i);
				if(dialog.isShowing())
				 dialog.dismiss();
			}
		}.start();
		
		 if(!isFinishing())
		 {
			 //show dialog
			 dialog.show();
		 }
	}
	
	// Prikaz logotipa dialog
	public void Logo_dialog()
	{
		// Dialog
		dialog = new Dialog(this, R.style.TransparentDialog);
		// A transparent logo dialog shown at game start when the "Dialog" file reads "1". After
		// 1000 ms the timer dismisses it and shows the level list. The dismiss must come first,
		// because Prikaz assigns a new dialog to the same field and starts a new mCountDownTimer.
		dialog.setContentView(R.layout.logo);
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		
		mCountDownTimer = new CountDownTimer(1000,1000) {
			public void onTick(long millisUntilFinished) {
				i ++; // Counter
				// Log
				Log.v("Log_tag", "Tick of Progress "+ i);
			}

			public void onFinish() {
				i ++; // Counter
				// Log
				Log.v("Log_tag", "Tick of Progress "+ i);
				if(dialog.isShowing())
				 dialog.dismiss();
				// Orientacija
				if(getResources().getBoolean(R.bool.seznam))
				{
					PrikazTablet();
				}
				else
				{
				Prikaz();
				}
			}
		}.start();
		
		 if(!isFinishing())
		 {
			 //show dialog
			 dialog.show();
		 }
	}
	
	// Prikaz vprašanja trenutne igre telefon
	public void Prikaz()
	{
		// Dialog
		dialog = new Dialog(this, R.style.FullHeightDialog);
		// Phone level list. A fresh seznam dialog is built on each call, so every earlier bullet
		// must be made visible again. At Stopnja 4, for example, it shows bullets 1 to 3, clears
		// row 3 and highlights row 4. It is called from Logo_dialog at start and from Delay after
		// each right answer, and mCountDownTimer closes it 1000 ms after it appears.
		dialog.setContentView(R.layout.seznam);
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		
		// Pridobi layoute
		RelativeLayout seznam_layout = null,seznam_layout_prev = null;
		
		if(Stopnja == 1)
		{
		seznam_layout = (RelativeLayout) dialog.findViewById(R.id.layout_1);
		}
		else if(Stopnja == 2)
		{
		seznam_layout = (RelativeLayout) dialog.findViewById(R.id.layout_2);
		seznam_layout_prev = (RelativeLayout) dialog.findViewById(R.id.layout_1);
		// Dodaj kljukice za vsa predhodno rešena
		ImageView bullet = (ImageView) dialog.findViewById(R.id.bullet_1);
		bullet.setVisibility(View.VISIBLE);
		}
		else if(Stopnja == 3)
		{
			seznam_layout = (RelativeLayout) dialog.findViewById(R.id.layout_3);
			seznam_layout_prev = (RelativeLayout) dialog.findViewById(R.id.layout_2);
			// Dodaj kljukice za vsa predhodno rešena
			ImageView bullet = (ImageView) dialog.findViewById(R.id.bullet_2);
			bullet.setVisibility(View.VISIBLE);
			ImageView bullet1 = (ImageView) dialog.findViewById(R.id.bullet_1);
			bullet1.setVisibility(View.VISIBLE);
		}
		else if(Stopnja == 4)
		{
			seznam_layout = (RelativeLayout) dialog.findViewById(R.id.layout_4);
			seznam_layout_prev = (RelativeLayout) dialog.findViewById(R.id.layout_3);
			// Dodaj kljukice za vsa predhodno rešena
			ImageView bullet = (ImageView) dialog.findViewById(R.id.bullet_3);
			bullet.setVisibility(View.VISIBLE);
			ImageView bullet1 = (ImageView) dialog.findViewById(R.id.bullet_2);
			bullet1.setVisibility(View.VISIBLE);
			ImageView bullet2 = (ImageView) dialog.findViewById(R.id.bullet_1);
			bullet2.setVisibility(View.VISIBLE);
		}
		else if(Stopnja == 5)
		{
			seznam_layout = (RelativeLayout) dialog.findViewById(R.id.layout_5);
			seznam_layout_prev = (RelativeLayout) dialog.findViewById(R.id.layout_4);
			// Dodaj kljukice za vsa predhodno rešena
			ImageView bullet = (ImageView) dialog.findViewById(R.id.bullet_4);
			bullet.setVisibility(View.VISIBLE);
			ImageView bullet1 = (ImageView) dialog.findViewById(R.id.bullet_3);
			bullet1.setVisibility(View.VISIBLE);
			ImageView bullet2 = (ImageView) dialog.findViewById(R.id.bullet_2);
			bullet2.setVisibility(View.VISIBLE);
			ImageView bullet3 = (ImageView) dialog.findViewById(R.id.bullet_1);
			bullet3.setVisibility(View.VISIBLE);
		}
		else if(Stopnja == 6)
		{
			seznam_layout = (RelativeLayout) dialog.findViewById(R.id.layout_6);
			seznam_layout_prev = (RelativeLayout) dialog.findViewById(R.id.layout_5);
			// Dodaj kljukice za vsa predhodno rešena
			ImageView bullet = (ImageView) dialog.findViewById(R.id.bullet_5);
			bullet.setVisibility(View.VISIBLE);
			ImageView bullet1 = (ImageView) dialog.findViewById(R.id.bullet_4);
			bullet1.setVisibility(View.VISIBLE);
			ImageView bullet2 = (ImageView) dialog.findViewById(R.id.bullet_3);
			bullet2.setVisibility(View.VISIBLE);
			ImageView bullet3 = (ImageView) dialog.findViewById(R.id.bullet_2);
			bullet3.setVisibility(View.VISIBLE);
			ImageView bullet4 = (ImageView) dialog.findViewById(R.id.bullet_1);
			bullet4.setVisibility(View.VISIBLE);
		}
		else if(Stopnja == 7)
		{
			seznam_layout = (RelativeLayout) dialog.findViewById(R.id.layout_7);
			seznam_layout_prev = (RelativeLayout) dialog.findViewById(R.id.layout_6);
			// Dodaj kljukice za vsa predhodno rešena
			ImageView bullet = (ImageView) dialog.findViewById(R.id.bullet_6);
			bullet.setVisibility(View.VISIBLE);
			ImageView bullet1 = (ImageView) dialog.findViewById(R.id.bullet_5);
			bullet1.setVisibility(View.VISIBLE);
			ImageView bullet2 = (ImageView) dialog.findViewById(R.id.bullet_4);
			bullet2.setVisibility(View.VISIBLE);
			ImageView bullet3 = (ImageView) dialog.findViewById(R.id.bullet_3);
			bullet3.setVisibility(View.VISIBLE);
			ImageView bullet4 = (ImageView) dialog.findViewById(R.id.bullet_2);
			bullet4.setVisibility(View.VISIBLE);
			ImageView bullet5 = (ImageView) dialog.findViewById(R.id.bullet_1);
			bullet5.setVisibility(View.VISIBLE);
		}
		else if(Stopnja == 8)
		{
			seznam_layout = (RelativeLayout) dialog.findViewById(R.id.layout_8);
			seznam_layout_prev = (RelativeLayout) dialog.findViewById(R.id.layout_7);
			// Dodaj kljukice za vsa predhodno rešena
			ImageView bullet = (ImageView) dialog.findViewById(R.id.bullet_7);
			bullet.setVisibility(View.VISIBLE);
			ImageView bullet1 = (ImageView) dialog.findViewById(R.id.bullet_6);
			bullet1.setVisibility(View.VISIBLE);
			ImageView bullet2 = (ImageView) dialog.findViewById(R.id.bullet_5);
			bullet2.setVisibility(View.VISIBLE);
			ImageView bullet3 = (ImageView) dialog.findViewById(R.id.bullet_4);
			bullet3.setVisibility(View.VISIBLE);
			ImageView bullet4 = (ImageView) dialog.findViewById(R.id.bullet_3);
			bullet4.setVisibility(View.VISIBLE);
			ImageView bullet5 = (ImageView) dialog.findViewById(R.id.bullet_2);
			bullet5.setVisibility(View.VISIBLE);
			ImageView bullet6 = (ImageView) dialog.findViewById(R.id.bullet_1);
			bullet6.setVisibility(View.VISIBLE);
		}
		else if(Stopnja == 9)
		{
			seznam_layout = (RelativeLayout) dialog.findViewById(R.id.layout_9);
			seznam_layout_prev = (RelativeLayout) dialog.findViewById(R.id.layout_8);
			// Dodaj kljukice za vsa predhodno rešena
			ImageView bullet = (ImageView) dialog.findViewById(R.id.bullet_8);
			bullet.setVisibility(View.VISIBLE);
			ImageView bullet1 = (ImageView) dialog.findViewById(R.id.bullet_7);
			bullet1.setVisibility(View.VISIBLE);
			ImageView bullet2 = (ImageView) dialog.findViewById(R.id.bullet_6);
			bullet2.setVisibility(View.VISIBLE);
			ImageView bullet3 = (ImageView) dialog.findViewById(R.id.bullet_5);
			bullet3.setVisibility(View.VISIBLE);
			ImageView bullet4 = (ImageView) dialog.findViewById(R.id.bullet_4);
			bullet4.setVisibility(View.VISIBLE);
			ImageView bullet5 = (ImageView) dialog.findViewById(R.id.bullet_3);
			bullet5.setVisibility(View.VISIBLE);
			ImageView bullet6 = (ImageView) dialog.findViewById(R.id.bullet_2);
			bullet6.setVisibility(View.VISIBLE);
			ImageView bullet7 = (ImageView) dialog.findViewById(R.id.bullet_1);
			bullet7.setVisibility(View.VISIBLE);
		}
		else if(Stopnja == 10)
		{
			seznam_layout = (RelativeLayout) dialog.findViewById(R.id.layout_10);
			seznam_layout_prev = (RelativeLayout) dialog.findViewById(R.id.layout_9);
			// Dodaj kljukice za vsa predhodno rešena
			ImageView bullet = (ImageView) dialog.findViewById(R.id.bullet_9);
			bullet.setVisibility(View.VISIBLE);
			ImageView bullet1 = (ImageView) dialog.findViewById(R.id.bullet_8);
			bullet1.setVisibility(View.VISIBLE);
			ImageView bullet2 = (ImageView) dialog.findViewById(R.id.bullet_7);
			bullet2.setVisibility(View.VISIBLE);
			ImageView bullet3 = (ImageView) dialog.findViewById(R.id.bullet_6);
			bullet3.setVisibility(View.VISIBLE);
			ImageView bullet4 = (ImageView) dialog.findViewById(R.id.bullet_5);
			bullet4.setVisibility(View.VISIBLE);
			ImageView bullet5 = (ImageView) dialog.findViewById(R.id.bullet_4);
			bullet5.setVisibility(View.VISIBLE);
			ImageView bullet6 = (ImageView) dialog.findViewById(R.id.bullet_3);
			bullet6.setVisibility(View.VISIBLE);
			ImageView bullet7 = (ImageView) dialog.findViewById(R.id.bullet_2);
			bullet7.setVisibility(View.VISIBLE);
			ImageView bullet8 = (ImageView) dialog.findViewById(R.id.bullet_1);
			bullet8.setVisibility(View.VISIBLE);
		}
		else if(Stopnja == 11)
		{
			seznam_layout = (RelativeLayout) dialog.findViewById(R.id.layout_11);
			seznam_layout_prev = (RelativeLayout) dialog.findViewById(R.id.layout_10);
			// Dodaj kljukice za vsa predhodno rešena
			ImageView bullet = (ImageView) dialog.findViewById(R.id.bullet_10);
			bullet.setVisibility(View.VISIBLE);
			ImageView bullet1 = (ImageView) dialog.findViewById(R.id.bullet_9);
			bullet1.setVisibility(View.VISIBLE);
			ImageView bullet2 = (ImageView) dialog.findViewById(R.id.bullet_8);
			bullet2.setVisibility(View.VISIBLE);
			ImageView bullet3 = (ImageView) dialog.findViewById(R.id.bullet_7);
			bullet3.setVisibility(View.VISIBLE);
			ImageView bullet4 = (ImageView) dialog.findViewById(R.id.bullet_6);
			bullet4.setVisibility(View.VISIBLE);
			ImageView bullet5 = (ImageView) dialog.findViewById(R.id.bullet_5);
			bullet5.setVisibility(View.VISIBLE);
			ImageView bullet6 = (ImageView) dialog.findViewById(R.id.bullet_4);
			bullet6.setVisibility(View.VISIBLE);
			ImageView bullet7 = (ImageView) dialog.findViewById(R.id.bullet_3);
			bullet7.setVisibility(View.VISIBLE);
			ImageView bullet8 = (ImageView) dialog.findViewById(R.id.bullet_2);
			bullet8.setVisibility(View.VISIBLE);
			ImageView bullet9 = (ImageView) dialog.findViewById(R.id.bullet_1);
			bullet9.setVisibility(View.VISIBLE);
		}
		else if(Stopnja == 12)
		{
			seznam_layout = (RelativeLayout) dialog.findViewById(R.id.layout_12);
			seznam_layout_prev = (RelativeLayout) dialog.findViewById(R.id.layout_11);
			// Dodaj kljukice za vsa predhodno rešena
			ImageView bullet = (ImageView) dialog.findViewById(R.id.bullet_11);
			bullet.setVisibility(View.VISIBLE);
			ImageView bullet1 = (ImageView) dialog.findViewById(R.id.bullet_10);
			bullet1.setVisibility(View.VISIBLE);
			ImageView bullet2 = (ImageView) dialog.findViewById(R.id.bullet_9);
			bullet2.setVisibility(View.VISIBLE);
			ImageView bullet3 = (ImageView) dialog.findViewById(R.id.bullet_8);
			bullet3.setVisibility(View.VISIBLE);
			ImageView bullet4 = (ImageView) dialog.findViewById(R.id.bullet_7);
			bullet4.setVisibility(View.VISIBLE);
			ImageView bullet5 = (ImageView) dialog.findViewById(R.id.bullet_6);
			bullet5.setVisibility(View.VISIBLE);
			ImageView bullet6 = (ImageView) dialog.findViewById(R.id.bullet_5);
			bullet6.setVisibility(View.VISIBLE);
			ImageView bullet7 = (ImageView) dialog.findViewById(R.id.bullet_4);
			bullet7.setVisibility(View.VISIBLE);
			ImageView bullet8 = (ImageView) dialog.findViewById(R.id.bullet_3);
			bullet8.setVisibility(View.VISIBLE);
			ImageView bullet9 = (ImageView) dialog.findViewById(R.id.bullet_2);
			bullet9.setVisibility(View.VISIBLE);
			ImageView bullet10 = (ImageView) dialog.findViewById(R.id.bullet_1);
			bullet10.setVisibility(View.VISIBLE);
		}
		else if(Stopnja == 13)
		{
			seznam_layout = (RelativeLayout) dialog.findViewById(R.id.layout_13);
			seznam_layout_prev = (RelativeLayout) dialog.findViewById(R.id.layout_12);
			// Dodaj kljukice za vsa predhodno rešena
			ImageView bullet = (ImageView) dialog.findViewById(R.id.bullet_12);
			bullet.setVisibility(View.VISIBLE);
			ImageView bullet1 = (ImageView) dialog.findViewById(R.id.bullet_11);
			bullet1.setVisibility(View.VISIBLE);
			ImageView bullet2 = (ImageView) dialog.findViewById(R.id.bullet_10);
			bullet2.setVisibility(View.VISIBLE);
			ImageView bullet3 = (ImageView) dialog.findViewById(R.id.bullet_9);
			bullet3.setVisibility(View.VISIBLE);
			ImageView bullet4 = (ImageView) dialog.findViewById(R.id.bullet_8);
			bullet4.setVisibility(View.VISIBLE);
			ImageView bullet5 = (ImageView) dialog.findViewById(R.id.bullet_7);
			bullet5.setVisibility(View.VISIBLE);
			ImageView bullet6 = (ImageView) dialog.findViewById(R.id.bullet_6);
			bullet6.setVisibility(View.VISIBLE);
			ImageView bullet7 = (ImageView) dialog.findViewById(R.id.bullet_5);
			bullet7.setVisibility(View.VISIBLE);
			ImageView bullet8 = (ImageView) dialog.findViewById(R.id.bullet_4);
			bullet8.setVisibility(View.VISIBLE);
			ImageView bullet9 = (ImageView) dialog.findViewById(R.id.bullet_3);
			bullet9.setVisibility(View.VISIBLE);
			ImageView bullet10 = (ImageView) dialog.findViewById(R.id.bullet_2);
			bullet10.setVisibility(View.VISIBLE);
			ImageView bullet11 = (ImageView) dialog.findViewById(R.id.bullet_1);
			bullet11.setVisibility(View.VISIBLE);
		}
		else if(Stopnja == 14)
		{
			seznam_layout = (RelativeLayout) dialog.findViewById(R.id.layout_14);
			seznam_layout_prev = (RelativeLayout) dialog.findViewById(R.id.layout_13);
			// Dodaj kljukice za vsa predhodno rešena
			ImageView bullet = (ImageView) dialog.findViewById(R.id.bullet_13);
			bullet.setVisibility(View.VISIBLE);
			ImageView bullet1 = (ImageView) dialog.findViewById(R.id.bullet_12);
			bullet1.setVisibility(View.VISIBLE);
			ImageView bullet2 = (ImageView) dialog.findViewById(R.id.bullet_11);
			bullet2.setVisibility(View.VISIBLE);
			ImageView bullet3 = (ImageView) dialog.findViewById(R.id.bullet_10);
			bullet3.setVisibility(View.VISIBLE);
			ImageView bullet4 = (ImageView) dialog.findViewById(R.id.bullet_9);
			bullet4.setVisibility(View.VISIBLE);
			ImageView bullet5 = (ImageView) dialog.findViewById(R.id.bullet_8);
			bullet5.setVisibility(View.VISIBLE);
			ImageView bullet6 = (ImageView) dialog.findViewById(R.id.bullet_7);
			bullet6.setVisibility(View.VISIBLE);
			ImageView bullet7 = (ImageView) dialog.findViewById(R.id.bullet_6);
			bullet7.setVisibility(View.VISIBLE);
			ImageView bullet8 = (ImageView) dialog.findViewById(R.id.bullet_5);
			bullet8.setVisibility(View.VISIBLE);
			ImageView bullet9 = (ImageView) dialog.findViewById(R.id.bullet_4);
			bullet9.setVisibility(View.VISIBLE);
			ImageView bullet10 = (ImageView) dialog.findViewById(R.id.bullet_3);
			bullet10.setVisibility(View.VISIBLE);
			ImageView bullet11 = (ImageView) dialog.findViewById(R.id.bullet_2);
			bullet11.setVisibility(View.VISIBLE);
			ImageView bullet12 = (ImageView) dialog.findViewById(R.id.bullet_1);
			bullet12.setVisibility(View.VISIBLE);
		}
		else if(Stopnja == 15)
		{
			seznam_layout = (RelativeLayout) dialog.findViewById(R.id.layout_15);
			seznam_layout_prev = (RelativeLayout) dialog.findViewById(R.id.layout_14);
			// Dodaj kljukice za vsa predhodno rešena
			ImageView bullet = (ImageView) dialog.findViewById(R.id.bullet_14);
			bullet.setVisibility(View.VISIBLE);
			ImageView bullet1 = (ImageView) dialog.findViewById(R.id.bullet_13);
			bullet1.setVisibility(View.VISIBLE);
			ImageView bullet2 = (ImageView) dialog.findViewById(R.id.bullet_12);
			bullet2.setVisibility(View.VISIBLE);
			ImageView bullet3 = (ImageView) dialog.findViewById(R.id.bullet_11);
			bullet3.setVisibility(View.VISIBLE);
			ImageView bullet4 = (ImageView) dialog.findViewById(R.id.bullet_10);
			bullet4.setVisibility(View.VISIBLE);
			ImageView bullet5 = (ImageView) dialog.findViewById(R.id.bullet_9);
			bullet5.setVisibility(View.VISIBLE);
			ImageView bullet6 = (ImageView) dialog.findViewById(R.id.bullet_8);
			bullet6.setVisibility(View.VISIBLE);
			ImageView bullet7 = (ImageView) dialog.findViewById(R.id.bullet_7);
			bullet7.setVisibility(View.VISIBLE);
			ImageView bullet8 = (ImageView) dialog.findViewById(R.id.bullet_6);
			bullet8.setVisibility(View.VISIBLE);
			ImageView bullet9 = (ImageView) dialog.findViewById(R.id.bullet_5);
			bullet9.setVisibility(View.VISIBLE);
			ImageView bullet10 = (ImageView) dialog.findViewById(R.id.bullet_4);
			bullet10.setVisibility(View.VISIBLE);
			ImageView bullet11 = (ImageView) dialog.findViewById(R.id.bullet_3);
			bullet11.setVisibility(View.VISIBLE);
			ImageView bullet12 = (ImageView) dialog.findViewById(R.id.bullet_2);
			bullet12.setVisibility(View.VISIBLE);
			ImageView bullet13 = (ImageView) dialog.findViewById(R.id.bullet_1);
			bullet13.setVisibility(View.VISIBLE);
		}
		
		// Level 1 has no previous row, so only its own row is coloured. From level 2 on, the
		// previous row is set transparent and the current one is coloured.
		if(Stopnja == 1)
		{
			// Pobarvaj vrstico z vprašanjem
			seznam_layout.setBackgroundColor(Color.parseColor("#003f84"));
		}
		else if(Stopnja == 15)
		{
			// Pobarvaj vrstico z vprašanjem
			if(seznam_layout_prev != null)
			seznam_layout_prev.setBackgroundColor(Color.TRANSPARENT);
			seznam_layout.setBackgroundColor(Color.parseColor("#003f84"));
		}
		else
		{
			// Transparentna predhodnja vrstica
			if(seznam_layout_prev != null)
			seznam_layout_prev.setBackgroundColor(Color.TRANSPARENT);
			// Pobarvaj vrstico z vprašanjem
			if(seznam_layout != null)
			seznam_layout.setBackgroundColor(Color.parseColor("#003f84"));
		}
		
		 // The dialog is shown before the timer starts and is skipped while the activity is
		 // finishing. The timer still runs, and its isShowing check then does nothing.
		 if(!isFinishing())
		 {
			 //show dialog
			 dialog.show();
		 }
		 
		 mCountDownTimer = new CountDownTimer(1000,1000) {
				public void onTick(long millisUntilFinished) {
					i ++; // Counter
					// Log
					Log.v("Log_tag", "Tick of Progress "+ i);
				}

				public void onFinish() {
					i ++; // Counter
					// Log
					Log.v("Log_tag", "Tick of Progress "+ i);
					if(dialog.isShowing())
					 dialog.dismiss();
				}
			}.start();
		
		
	}
	
	// Prikaz vprašanja trenutne igre tablet
	public void PrikazTablet()
	{		
		// Pridobi layoute
		RelativeLayout seznam_layout = null,seznam_layout_prev = null;
		
		// Tablet level list. It edits the activity's own views, which keep their state between
		// levels, so each call adds only the bullet of the level just passed and moves the
		// highlight. At Stopnja 7, for example, it shows bullet_6, clears row 6 and colours row 7.
		// It runs at start with Stopnja 1 and from Delay after each single-step level up.
		if(Stopnja == 1) 
		{
		seznam_layout = (RelativeLayout) findViewById(R.id.layout_1);
		}
		else if(Stopnja == 2)
		{
		seznam_layout = (RelativeLayout) findViewById(R.id.layout_2);
		seznam_layout_prev = (RelativeLayout) findViewById(R.id.layout_1);
		// Dodaj kljukice za vsa predhodno rešena
		ImageView bullet = (ImageView) findViewById(R.id.bullet_1);
		bullet.setVisibility(View.VISIBLE);
		}
		else if(Stopnja == 3)
		{
			seznam_layout = (RelativeLayout) findViewById(R.id.layout_3);
			seznam_layout_prev = (RelativeLayout) findViewById(R.id.layout_2);
			// Dodaj kljukice za vsa predhodno rešena
			ImageView bullet = (ImageView) findViewById(R.id.bullet_2);
			bullet.setVisibility(View.VISIBLE);
		}
		else if(Stopnja == 4)
		{
			seznam_layout = (RelativeLayout) findViewById(R.id.layout_4);
			seznam_layout_prev = (RelativeLayout) findViewById(R.id.layout_3);
			// Dodaj kljukice za vsa predhodno rešena
			ImageView bullet = (ImageView) findViewById(R.id.bullet_3);
			bullet.setVisibility(View.VISIBLE);
		}
		else if(Stopnja == 5)
		{
			seznam_layout = (RelativeLayout) findViewById(R.id.layout_5);
			seznam_layout_prev = (RelativeLayout) findViewById(R.id.layout_4);
			// Dodaj kljukice za vsa predhodno rešena
			ImageView bullet = (ImageView) findViewById(R.id.bullet_4);
			bullet.setVisibility(View.VISIBLE);
		}
		else if(Stopnja == 6)
		{
			seznam_layout = (RelativeLayout) findViewById(R.id.layout_6);
			seznam_layout_prev = (RelativeLayout) findViewById(R.id.layout_5);
			// Dodaj kljukice za vsa predhodno rešena
			ImageView bullet = (ImageView) findViewById(R.id.bullet_5);
			bullet.setVisibility(View.VISIBLE);
		}
		else if(Stopnja == 7)
		{
			seznam_layout = (RelativeLayout) findViewById(R.id.layout_7);
			seznam_layout_prev = (RelativeLayout) findViewById(R.id.layout_6);
			// Dodaj kljukice za vsa predhodno rešena
			ImageView bullet = (ImageView) findViewById(R.id.bullet_6);
			bullet.setVisibility(View.VISIBLE);
		}
		else if(Stopnja == 8)
		{
			seznam_layout = (RelativeLayout) findViewById(R.id.layout_8);
			seznam_layout_prev = (RelativeLayout) findViewById(R.id.layout_7);
			// Dodaj kljukice za vsa predhodno rešena
			ImageView bullet = (ImageView) findViewById(R.id.bullet_7);
			bullet.setVisibility(View.VISIBLE);
		}
		else if(Stopnja == 9)
		{
			seznam_layout = (RelativeLayout) findViewById(R.id.layout_9);
			seznam_layout_prev = (RelativeLayout) findViewById(R.id.layout_8);
			// Dodaj kljukice za vsa predhodno rešena
			ImageView bullet = (ImageView) findViewById(R.id.bullet_8);
			bullet.setVisibility(View.VISIBLE);
		}
		else if(Stopnja == 10)
		{
			seznam_layout = (RelativeLayout) findViewById(R.id.layout_10);
			seznam_layout_prev = (RelativeLayout) findViewById(R.id.layout_9);
			// Dodaj kljukice za vsa predhodno rešena
			ImageView bullet = (ImageView) findViewById(R.id.bullet_9);
			bullet.setVisibility(View.VISIBLE);
		}
		else if(Stopnja == 11)
		{
			seznam_layout = (RelativeLayout) findViewById(R.id.layout_11);
			seznam_layout_prev = (RelativeLayout) findViewById(R.id.layout_10);
			// Dodaj kljukice za vsa predhodno rešena
			ImageView bullet = (ImageView) findViewById(R.id.bullet_10);
			bullet.setVisibility(View.VISIBLE);
		}
		else if(Stopnja == 12)
		{
			seznam_layout = (RelativeLayout) findViewById(R.id.layout_12);
			seznam_layout_prev = (RelativeLayout) findViewById(R.id.layout_11);
			// Dodaj kljukice za vsa predhodno rešena
			ImageView bullet = (ImageView) findViewById(R.id.bullet_11);
			bullet.setVisibility(View.VISIBLE);
		}
		else if(Stopnja == 13)
		{
			seznam_layout = (RelativeLayout) findViewById(R.id.layout_13);
			seznam_layout_prev = (RelativeLayout) findViewById(R.id.layout_12);
			// Dodaj kljukice za vsa predhodno rešena
			ImageView bullet = (ImageView) findViewById(R.id.bullet_12);
			bullet.setVisibility(View.VISIBLE);
		}
		else if(Stopnja == 14)
		{
			seznam_layout = (RelativeLayout) findViewById(R.id.layout_14);
			seznam_layout_prev = (RelativeLayout) findViewById(R.id.layout_13);
			// Dodaj kljukice za vsa predhodno rešena
			ImageView bullet = (ImageView) findViewById(R.id.bullet_13);
			bullet.setVisibility(View.VISIBLE);
		}
		else if(Stopnja == 15)
		{
			seznam_layout = (RelativeLayout) findViewById(R.id.layout_15);
			seznam_layout_prev = (RelativeLayout) findViewById(R.id.layout_14);
			// Dodaj kljukice za vsa predhodno rešena
			ImageView bullet = (ImageView) findViewById(R.id.bullet_14);
			bullet.setVisibility(View.VISIBLE);
		}
		
		// Pobarvaj vrstico in prosojno predhodno za zgodovino igre
		if(Stopnja == 1)
		{
			// Pobarvaj 1. vrstico z vprašanjem
			seznam_layout.setBackgroundColor(Color.parseColor("#294a6e"));
		}
		else if(Stopnja == 15)
		{
			// Pobarvaj zadnjo vrstico z vprašanjem
			if(seznam_layout_prev != null)
			seznam_layout_prev.setBackgroundColor(Color.TRANSPARENT);
			seznam_layout.setBackgroundColor(Color.parseColor("#294a6e"));
		}
		else
		{
			// Transparentna predhodnja vrstica
			if(seznam_layout_prev != null)
			seznam_layout_prev.setBackgroundColor(Color.TRANSPARENT);
			// Pobarvaj vrstico z vprašanjem
			if(seznam_layout != null)
			seznam_layout.setBackgroundColor(Color.parseColor("#294a6e"));
		}
	}
	
	/**
	 * Releases the sound player only when the sound file reads "1", the same condition under which
	 * every sound is created. All three dialogs are cancelled so that none stays on screen once
	 * the activity leaves the foreground. Timers still running then find their dialogs not
	 * showing.
	 */
	@Override public void onPause() { 
		super.onPause();
		// Preberi nastavitve zvoka
		zvok_set = ReadFile("Zvok");
		// Če je zvok vklopljen
		if(zvok_set.matches("1"))
		{
			try
			{
				if(player != null)
					player.release();
			}
			catch(Exception e1)
			{
				try
				{
					Log.e("Exceptio", e1.toString());
				}
				catch(Exception e2)
				{
					Log.e("Exceptio", e2.toString());
				}
			}
			
		}
		if(dialog != null)
        	if(dialog.isShowing())
        		dialog.cancel();
		if(dialog_glas != null)
        	if(dialog_glas.isShowing())
        		dialog_glas.cancel();
		if(dialog_klic != null)
        	if(dialog_klic.isShowing())
        		dialog_klic.cancel();
	};
	
	/**
	 * Repeats the dialog cancellation from onPause. The isShowing checks make a second pass
	 * harmless.
	 */
	@Override public void onStop() {
		super.onStop();
		if(dialog != null)
        	if(dialog.isShowing())
        		dialog.cancel();
		if(dialog_glas != null)
        	if(dialog_glas.isShowing())
        		dialog_glas.cancel();
		if(dialog_klic != null)
        	if(dialog_klic.isShowing())
        		dialog_klic.cancel();
	};
	
	/**
	 * Cancels any dialog still showing before the activity is destroyed, so none outlives its
	 * window.
	 */
	@Override public void onDestroy() { 
		super.onDestroy();
		if(dialog != null)
        	if(dialog.isShowing())
        		dialog.cancel();
		if(dialog_glas != null)
        	if(dialog_glas.isShowing())
        		dialog_glas.cancel();
		if(dialog_klic != null)
        	if(dialog_klic.isShowing())
        		dialog_klic.cancel();
	};
	
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Returns one question row for the level, ordered by used ascending and then RANDOM(), so the
	 * least-shown questions come first and ties are random. With used counts 0, 0 and 2, for
	 * example, one of the two unused rows is picked. On a query error it reports to Crashlytics,
	 * raises crashed and retries through InitVpr. crashed is never reset, so the third failure in
	 * this activity, at crashed 3, throws a RuntimeException.
	 */
	public Cursor getVprasanje(int stopnja) {	 
		  Cursor cursor = null;
		  try
		  {
		   // SELECT first row from the database   
		   cursor = database.rawQuery("SELECT _id, vprasanje, used FROM `vprasanja` WHERE stopnja = " + stopnja + " ORDER BY used, RANDOM() LIMIT 1", null);
		   
		  }
		  catch (Exception e)
		  {
		   // Log exception to crashlytics
		   Crashlytics.logException(e);
		   Crashlytics.setInt ("Stopnja", stopnja);
		   crashed++;
		   
		   if(crashed > 2)
		   {
		    Crashlytics.setString ("Ponovni poskusi", "Neuspelo");
		    Crashlytics.setInt ("Stopnja", stopnja);
		    
		    throw new RuntimeException("Napaka v programu");
		   }
		   else
			   InitVpr(stopnja);
		  }
		  
		  return cursor;
		 }
	
	/**
	 * Reads the first row and writes used plus one back for that _id; a count of 2, for example,
	 * becomes 3. The next query for this level therefore prefers other questions. The cursor is
	 * closed here, so each call needs a fresh cursor.
	 */
	public void Vprasanje_getString(Cursor cursor){
		
		cursor.moveToFirst();
		vprasanje = cursor.getString(cursor.getColumnIndex("vprasanje"));
		id = cursor.getString(cursor.getColumnIndex("_id"));
		int used = cursor.getInt(cursor.getColumnIndex("used"));
		used ++;
		database.execSQL("UPDATE vprasanja SET used = '" + used +  "' WHERE _id = '" + id + "'");

		cursor.close();
	}
	
/**
 * Reads the single answer row for letter A into the A fields. The B, C and D methods below do the
 * same for their letters, and all four expect getOdgovor to have returned a row.
 */
public void OdgovorA_getString(Cursor cursor){
		
		cursor.moveToFirst();
		odgovor_a = cursor.getString(cursor.getColumnIndex("odgovor"));
		id_o_a = cursor.getString(cursor.getColumnIndex("_id"));
		polovicka_a = cursor.getString(cursor.getColumnIndex("polovicka"));
		pravilno_a = cursor.getString(cursor.getColumnIndex("pravilno"));

		cursor.close();
	}

public void OdgovorB_getString(Cursor cursor){
	
	cursor.moveToFirst();
	odgovor_b = cursor.getString(cursor.getColumnIndex("odgovor"));
	id_o_b = cursor.getString(cursor.getColumnIndex("_id"));
	polovicka_b = cursor.getString(cursor.getColumnIndex("polovicka"));
	pravilno_b = cursor.getString(cursor.getColumnIndex("pravilno"));

	cursor.close();
}

public void OdgovorC_getString(Cursor cursor){
	
	cursor.moveToFirst();
	odgovor_c = cursor.getString(cursor.getColumnIndex("odgovor"));
	id_o_c = cursor.getString(cursor.getColumnIndex("_id"));
	polovicka_c = cursor.getString(cursor.getColumnIndex("polovicka"));
	pravilno_c = cursor.getString(cursor.getColumnIndex("pravilno"));

	cursor.close();
}

public void OdgovorD_getString(Cursor cursor){
	
	cursor.moveToFirst();
	odgovor_d = cursor.getString(cursor.getColumnIndex("odgovor"));
	id_o_d = cursor.getString(cursor.getColumnIndex("_id"));
	polovicka_d = cursor.getString(cursor.getColumnIndex("polovicka"));
	pravilno_d = cursor.getString(cursor.getColumnIndex("pravilno"));

	cursor.close();
}
	
	/**
	 * Selects the answer row for one question and one letter. vprasanje_id is the _id string read
	 * in Vprasanje_getString and is inserted into the query without quotes. The caller owns the
	 * cursor, and the OdgovorX methods close it.
	 */
	public Cursor getOdgovor(String vprasanje_id,String crka) {	 
	  // SELECT first row from the database
	  
	  Cursor cursor = database.rawQuery("SELECT _id, odgovor, polovicka, pravilno FROM `odgovori` WHERE vprasanje_id = " + vprasanje_id + " AND crka = '" + crka + "' LIMIT 1", null);
	 
	  return cursor;
	 }
	
	/* Create or write to a internal file */
    private void CreateFile(String file_name,String file_data) {
		// openFileOutput writes into the app's files directory, the same directory ReadFile opens
		// through getFilesDir, so a name written here is read back there.
		try
		{
            // MODE_PRIVATE replaces the file rather than appending to it. Write errors are only
            // logged.
            OutputStream file = openFileOutput(file_name, MODE_PRIVATE);
            OutputStreamWriter file_w = new OutputStreamWriter(file);
            file_w.write(file_data);
            file_w.close();
            
        } 
		catch (Exception e)
		{
            Log.i("ReadNWrite, fileCreate()", "Exception e = " + e);
        }
      }
    
    /* Read from a internal file */
    private String ReadFile(String file_name) {
        // Returns only the first line of the named file in the app's files directory, or null when
        // the file cannot be read or is empty. Callers compare the result with matches("1"), a
        // whole-string regex match, so "1" counts as on while "11" or "1 " do not.
        BufferedReader br = null;
        String line = null;
        try 
        {
        	File myDir = new File(getFilesDir().getAbsolutePath());
            br = new BufferedReader(new FileReader(myDir+"/"+file_name));
            line = br.readLine();
            br.close();
        }
        catch (Exception e)
        {
            Log.i("ReadNWrite, readFile()", "Exception e = " + e);
        }
        return line;
    }
    
    /**
     * Reports the activity start to Google Analytics through EasyTracker.
     */
    @Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
}
