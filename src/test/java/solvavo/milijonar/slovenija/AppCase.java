package solvavo.milijonar.slovenija;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import gameserver.GameServer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The host's part for every test: a device id, playable sounds and background work on demand. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	final Application app = RuntimeEnvironment.getApplication();
	final PausedExecutorService background = new PausedExecutorService();
	GameServer server;
	long start;

	@Before
	public void host() {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "naprava-1");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void stopServer() {
		if(server != null)
			server.stop();
	}

	GameServer server() throws Exception {
		return server = GameServer.start();
	}

	/** Runs the waiting background work, then lets the seconds pass on the main thread. */
	void pass(double seconds) {
		background.runAll();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	void startedTenSecondsAgo() throws Exception {
		start = System.currentTimeMillis() - 10000;
		write("T", String.valueOf(start));
	}

	/** The points shown are the given ones less 50 for each second since the game started. */
	int assertPoints(int points, CharSequence shown) {
		int tocke = Integer.parseInt(shown.toString());
		long seconds = (System.currentTimeMillis() - start) / 1000;
		assertTrue(tocke + " of " + points, tocke <= points - 500 && tocke >= points - 50 * seconds);
		return tocke;
	}

	void write(String file, String value) throws Exception {
		try(FileWriter out = new FileWriter(app.getFileStreamPath(file))) {
			out.write(value);
		}
	}

	String read(String file) throws Exception {
		try(BufferedReader in = new BufferedReader(new FileReader(app.getFileStreamPath(file)))) {
			return in.readLine();
		}
	}

	static String query(SQLiteOpenHelper database, String sql, String... args) {
		try(Cursor cursor = database.getReadableDatabase().rawQuery(sql, args)) {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
	}

	String podatki(String sql, String... args) {
		return query(new PodatkiHandler(app), sql, args);
	}

	/** A finger's tap, which a view that is not clickable ignores. */
	static void tap(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The drawable resource that the view's background was made from. */
	static int drawable(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** Whether the field's text is dark enough to read on the theme's light text field. */
	static boolean readable(TextView field) {
		return Color.luminance(field.getCurrentTextColor()) < 0.2f;
	}

	static String started(Intent intent) {
		return intent == null ? null : intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
	}
}
