/*
 * Shows the leaderboard. onCreate sets up a title-less, screen-on window, picks its orientation
 * from a resource flag and applies the bundled font. It then starts LestvicaQuery, whose
 * doInBackground fetches and parses the list off the main thread. onPostExecute, back on the main
 * thread, adds one white text row per DataHolder to the seznam layout. The font field is set in
 * onCreate before the task starts, so the rows can reuse it. onStart and onStop report the screen
 * to the analytics tracker as a pair.
 */
package solvavo.milijonar.slovenija;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The weekly leaderboard from the server, with this device's local entry when the server does
 * not list it.
 */
public class Lestvica extends Activity {

	Typeface font;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, which is why this call
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.lestvica);

		// A bool resource chooses the orientation, so resource qualifiers can give some devices
		// portrait and others landscape.
		if(getResources().getBoolean(R.bool.portrait))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		font = Typeface.createFromAsset(getAssets(), "www/COPRGTB.TTF");
		((TextView) findViewById(R.id.lestvica_text)).setTypeface(font);

		// The network call in doInBackground runs on the task's background thread. The result
		// reaches onPostExecute on the main thread, the only thread allowed to touch seznam.
		new LestvicaQuery().execute();
	}

	public class LestvicaQuery extends AsyncTask<String, Void, ArrayList<DataHolder>> {
		@Override
		protected ArrayList<DataHolder> doInBackground(String... URL) {
			Parser jhParser = new Parser();
			String response = jhParser.parseHTML("http://game-api.example/api/lestvica.php");
			// The activity goes to the parser as its Context, along with the raw response, and the
			// parser builds the rows.
			return jhParser.parseLestvica(response, Lestvica.this);
		}

		@Override
		protected void onPostExecute(ArrayList<DataHolder> lestvica) {
			LinearLayout seznam = (LinearLayout) findViewById(R.id.seznam);
			// The Slovenian locale groups thousands with a dot, so 16500 formats as "16.500".
			NumberFormat format = NumberFormat.getInstance(new Locale("sl"));
			for(DataHolder data : lestvica) {
				TextView vrstica = new TextView(Lestvica.this);
				vrstica.setTypeface(font);
				vrstica.setTextColor(Color.WHITE);
				vrstica.setTextSize(18);
				// The local entry has no place.
				String mesto = data.getNum() != null ? data.getNum() + ". " : "";
				// For example, num "1", ime "Cene" and denar 16500 give "1. Cene  16.500 €", with
				// two spaces between the name and the amount.
				vrstica.setText(mesto + data.getIme() + "  " + format.format(data.getDenar()) + " \u20ac");
				seznam.addView(vrstica);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so the tracker sees this screen's visible span.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
