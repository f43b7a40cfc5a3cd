/*
 * Tests which text the Notifications service posts. run() sets one value in the Data preferences,
 * calls onHandleIntent directly as the daily alarm would, and returns the first posted
 * notification's text, or null. won() adds a local game row with the given sum. events() collects
 * the analytics tracker's log lines.
 */
package solvavo.milijonar.slovenija;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class NotificationsTest extends AppCase {
	final SharedPreferences data = app.getSharedPreferences("Data", 0);
	final int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
	final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/** Runs the service as the daily alarm does and gives the text it posted, or null. */
	String run(String key, int value) {
		data.edit().putInt(key, value).commit();
		// The intent handler is called directly, so the work runs on the test thread.
		Robolectric.buildIntentService(Notifications.class).create().get().onHandleIntent(new Intent());
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		return shown.isEmpty() ? null : shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	void won(int denar) {
		new PodatkiHandler(app).getWritableDatabase().execSQL("INSERT INTO lestvica (ime, tocke, denar) VALUES ('Ana', 1, ?)", new Object[] {denar});
	}

	static String events() {
		StringBuilder events = new StringBuilder();
		for(ShadowLog.LogItem log : ShadowLog.getLogsForTag("EasyTracker"))
			events.append(log.msg).append('\n');
		return events.toString();
	}

	@Test
	public void theWinNoticeComesFirstAndOnlyOnceAndItsTapOpensMeniWhichSendsTheClickAndClearsIt() throws Exception {
		// With the player active yesterday, a win and ZmagaNotified at 0, the win notice comes
		// first. It sets ZmagaNotified to 1 and NotDay to today.
		data.edit().putInt("Day", today - 1).commit();
		won(4000);
		assertEquals(app.getString(R.string.notification_zmaga), run("ZmagaNotified", 0));
		assertEquals(1, data.getInt("ZmagaNotified", 0));
		assertEquals(today, data.getInt("NotDay", 0));
		assertTrue(events().contains("action=Created, label=Zmaga"));

		// The notice's tap opens Meni. Sound is off so no music starts, and building Meni logs the
		// click and clears the notification.
		Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals("Meni", started(tap));
		write("Zvok", "0");
		Robolectric.buildActivity(Meni.class, tap).setup();
		assertTrue(events().contains("action=Clicked, label=Zmaga"));
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
	}

	@Test
	public void aPlayerActiveYesterdayHearsWhatWasWon() {
		won(2500);
		won(500);
		// The sums of yesterday's games, 2500 + 500 = 3000, make up the text.
		assertEquals("Včeraj si priigral 3000 €.", run("Day", today - 1));
	}

	@Test
	public void aPlayerActiveYesterdayWithNothingWonHearsNothing() {
		assertEquals(null, run("Day", today - 1));
		assertEquals(today, data.getInt("NotDay", 0));
	}

	@Test
	public void aWeekAfterTheLastNoticeComesTheWeeklyTotal() {
		won(8000);
		// NotDay seven days back brings the weekly sum and resets NotDay to today.
		assertEquals("Ta teden si priigral 8000 €.", run("NotDay", today - 7));
		assertEquals(today, data.getInt("NotDay", 0));
	}

	@Test
	public void aWeekWithNothingWonBringsTheReminder() {
		// NotDay 0 with no rows brings the reminder text.
		assertEquals(app.getString(R.string.notification_kjesi), run("NotDay", 0));
	}

	@Test
	public void withinAWeekOfTheLastNoticeNothingIsPosted() {
		won(8000);
		// Six days after the last notice nothing is posted and NotDay stays as it was.
		assertEquals(null, run("NotDay", today - 6));
		assertEquals(today - 6, data.getInt("NotDay", 0));
	}
}
