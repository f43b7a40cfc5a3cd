package solvavo.milijonar.slovenija;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import gameserver.GameServer;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ZmagaTest extends AppCase {
	@Test
	public void theWinScoresCountsTheWinAndSavesAMillionOnce() throws Exception {
		GameServer server = server();
		write("User", "Igralec");
		write("Zvok", "1");
		write("Lestvica", "1");
		startedTenSecondsAgo();
		Zmaga zmaga = Robolectric.buildActivity(Zmaga.class).setup().get();
		SharedPreferences data = app.getSharedPreferences("Data", 0);
		assertEquals(1, data.getInt("NumZmaga", 0));
		// The default of 1 means a stored 0 is required; a missing key would fail.
		assertEquals(0, data.getInt("ZmagaNotified", 1));
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), data.getInt("Zmagad", 0));
		assertEquals(R.raw.right15, shadowOf(zmaga.player).getSourceResId());

		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.ime)).setText("Ana");
		dialog.findViewById(R.id.shrani).performClick();
		pass(0);
		int tocke = assertPoints(45000, ((TextView) zmaga.findViewById(R.id.tocke_text)).getText());
		// Joining count, name, points and amount with '|' checks in one string that exactly one
		// row exists and holds the points shown on screen.
		assertEquals("1|Ana|" + tocke + "|1000000",
				podatki("SELECT COUNT(*) || '|' || ime || '|' || tocke || '|' || denar FROM lestvica"));
		assertEquals("Ana", ((TextView) zmaga.findViewById(R.id.ime_text)).getText().toString());
		assertEquals(1, server.scores.size());
		assertEquals("1000000", server.scores.get(0).get("d"));
		assertEquals("15", server.scores.get(0).get("s"));

		zmaga.findViewById(R.id.menu).performClick();
		assertEquals("Meni", started(shadowOf(zmaga).getNextStartedActivity()));
	}
}
