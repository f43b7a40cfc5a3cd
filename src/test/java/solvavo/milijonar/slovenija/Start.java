package solvavo.milijonar.slovenija;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the app in its host, Robolectric, with the game server's stand-in. It launches
 * the manifest's launcher activity, lets 5 s pass, taps the views named in -Dtaps (an id, or
 * id=text to type into a field; 3 s pass after each) and prints the screen that then shows.
 */
public class Start extends AppCase {
	ActivityController<? extends Activity> screen;

	@Test
	public void start() throws Exception {
		server();
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		follow(5);
		for(String tap : System.getProperty("taps", "").split(",")) {
			if(tap.isEmpty())
				continue;
			String[] parts = tap.split("=", 2);
			View view = front().findViewById(app.getResources().getIdentifier(parts[0], "id", app.getPackageName()));
			if(parts.length > 1)
				((TextView) view).setText(parts[1]);
			else
				view.performClick();
			follow(3);
		}
		StringBuilder out = new StringBuilder("== " + screen.get().getClass().getSimpleName() + " ==\n");
		print(front(), out);
		System.out.print(out);
	}

	// The showing dialog, else the activity's screen.
	View front() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen.get().getWindow().getDecorView();
	}

	@SuppressWarnings("unchecked")
	void open(Intent intent) throws Exception {
		if(screen != null)
			screen.pause().stop();
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		screen = Robolectric.buildActivity(type, intent).setup();
	}

	// Lets the seconds pass, moving on to each activity that the screen starts.
	void follow(int seconds) throws Exception {
		for(int i = 0; i <= seconds; i++) {
			pass(i < seconds ? 1 : 0);
			Intent next = shadowOf(screen.get()).getNextStartedActivity();
			if(next != null)
				open(next);
		}
	}

	static void print(View view, StringBuilder out) {
		if(view.getVisibility() != View.VISIBLE)
			return;
		if(view instanceof TextView && ((TextView) view).length() > 0)
			out.append(((TextView) view).getText()).append('\n');
		if(view instanceof ViewGroup)
			for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), out);
	}
}
