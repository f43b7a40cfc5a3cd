package solvavo.milijonar.slovenija;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gameserver.GameServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start: runs the app in its host, Robolectric, with the game server's stand-in. It launches
 * the manifest's launcher activity, lets 5 s pass, taps the views named in -Dtaps (an id, or
 * id=text to type into a field; 3 s pass after each) and prints the screen that then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	final PausedExecutorService background = new PausedExecutorService();
	ActivityController<? extends Activity> screen;

	@Test
	public void start() throws Exception {
		GameServer server = GameServer.start();
		Context app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "naprava-1");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowPausedAsyncTask.overrideExecutor(background);
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		pass(5);
		for(String tap : System.getProperty("taps", "").split(",")) {
			if(tap.isEmpty())
				continue;
			String[] parts = tap.split("=", 2);
			View view = front().findViewById(app.getResources().getIdentifier(parts[0], "id", app.getPackageName()));
			if(parts.length > 1)
				((TextView) view).setText(parts[1]);
			else
				view.performClick();
			pass(3);
		}
		StringBuilder out = new StringBuilder("== " + screen.get().getClass().getSimpleName() + " ==\n");
		print(front(), out);
		System.out.print(out);
		server.stop();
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

	void pass(int seconds) throws Exception {
		for(int i = 0; i <= seconds; i++) {
			background.runAll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(i < seconds ? 1 : 0));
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
