/*
 * Tests of the main menu Meni: the daily alarm, the week and day stored in the Data preferences,
 * the version sent to the server, the menu music service, the three buttons and the settings
 * dialog. meni() writes the sound, in-game window and name files before building the activity.
 */
package solvavo.milijonar.slovenija;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import gameserver.GameServer;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

public class MeniTest extends AppCase {
	Meni meni(String zvok) throws Exception {
		write("Zvok", zvok);
		write("Dialog", "1");
		write("User", "Ana");
		return Robolectric.buildActivity(Meni.class).setup().get();
	}

	String service() {
		// Gives the short class name of the next started service, or null if none started.
		return started(shadowOf(app).getNextStartedService());
	}

	@Test
	public void theMenuSetsTheDailyAlarmStoresTheDaySendsTheVersionAndOpensItsThreeChoices() throws Exception {
		GameServer server = server();
		long now = System.currentTimeMillis();
		Meni meni = meni("1");
		pass(0);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		// The repeating wake-up alarm first fires at least a day from now, repeats daily and
		// targets Notifications.
		assertTrue(alarm.getTriggerAtMs() >= now + AlarmManager.INTERVAL_DAY);
		assertEquals("Notifications", started(shadowOf(alarm.operation).getSavedIntent()));

		Calendar today = Calendar.getInstance();
		SharedPreferences data = app.getSharedPreferences("Data", 0);
		assertEquals(today.get(Calendar.WEEK_OF_YEAR), data.getInt("Week", 0));
		assertEquals(today.get(Calendar.DAY_OF_YEAR), data.getInt("Day", 0));
		assertEquals(1, data.getInt("Version", 0));
		assertEquals("1", server.versions.get("naprava-1"));
		assertEquals("Menu_glasba", service());

		meni.findViewById(R.id.zacni).performClick();
		assertEquals("Igra", started(shadowOf(meni).getNextStartedActivity()));
		meni.findViewById(R.id.lestvica).performClick();
		assertEquals("Lestvica", started(shadowOf(meni).getNextStartedActivity()));
		meni.findViewById(R.id.nastavitve).performClick();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.nastavitve_text).isShown());
	}

	@Test
	public void theSettingsToggleSoundAndWindowsAndSaveANonEmptyName() throws Exception {
		Meni meni = meni("1");
		meni.findViewById(R.id.nastavitve).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView zvok = dialog.findViewById(R.id.zvok_text);
		assertEquals("Zvok: DA", zvok.getText().toString());
		dialog.findViewById(R.id.zvok).performClick();
		// Turning sound off writes "0" and stops the music. Clearing the started services makes
		// sure the later check sees only the restart.
		assertEquals("Zvok: NE", zvok.getText().toString());
		assertEquals("0", read("Zvok"));
		assertEquals("Menu_glasba", started(shadowOf(app).getNextStoppedService()));
		shadowOf(app).clearStartedServices();
		dialog.findViewById(R.id.zvok).performClick();
		assertEquals("Zvok: DA", zvok.getText().toString());
		assertEquals("1", read("Zvok"));
		assertEquals("Menu_glasba", service());

		TextView okna = dialog.findViewById(R.id.dialog_text);
		dialog.findViewById(R.id.dialog).performClick();
		assertEquals("Okna med igro: NE", okna.getText().toString());
		assertEquals("0", read("Dialog"));
		dialog.findViewById(R.id.dialog).performClick();
		assertEquals("Okna med igro: DA", okna.getText().toString());
		assertEquals("1", read("Dialog"));

		EditText ime = dialog.findViewById(R.id.ime);
		assertEquals("Ana", ime.getText().toString());
		assertTrue(readable(ime));
		ime.setText("");
		assertEquals(R.drawable.polje_p, drawable(dialog.findViewById(R.id.shrani)));
		// tap is used because AppCase.tap is ignored by a view that is not clickable, so the empty
		// name is neither saved nor closes the dialog.
		tap(dialog.findViewById(R.id.shrani));
		assertTrue(dialog.isShowing());
		assertEquals("Ana", read("User"));
		ime.setText("Bor");
		assertEquals(R.drawable.polje_n, drawable(dialog.findViewById(R.id.shrani)));
		tap(dialog.findViewById(R.id.shrani));
		assertFalse(dialog.isShowing());
		assertEquals("Bor", read("User"));
	}

	@Test
	public void theMusicPlaysOnlyWhileTheMenuShowsWithSoundOn() throws Exception {
		// The controller is built first so the sound file can be written before setup.
		ActivityController<Meni> meni = Robolectric.buildActivity(Meni.class);
		write("Zvok", "1");
		meni.setup();
		assertEquals("Menu_glasba", service());
		meni.pause();
		assertEquals("Menu_glasba", started(shadowOf(app).getNextStoppedService()));
		shadowOf(app).clearStartedServices();
		// After the pause stops the music, a resume with sound off starts no service.
		write("Zvok", "0");
		meni.resume();
		assertNull(service());
	}
}
