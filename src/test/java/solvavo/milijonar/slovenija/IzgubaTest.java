/*
 * Tests of the loss screen Izguba. izguba() writes the player name, the reached level, the sound
 * and Lestvica settings, and a start time ten seconds back, then builds the activity. The tests
 * check the shown level, sum, name and time-reduced points, and the row saved in the local
 * database. They also check the score posted to the test GameServer and the name dialog that the
 * default name "Igralec" opens.
 */
package solvavo.milijonar.slovenija;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import gameserver.GameServer;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class IzgubaTest extends AppCase {
	Izguba izguba(String user, String stopnja) throws Exception {
		write("User", user);
		write("Stopnja", stopnja);
		write("Zvok", "1");
		write("Lestvica", "1");
		// Setting the start ten seconds back gives assertPoints a known span to bound the time
		// penalty.
		startedTenSecondsAgo();
		return Robolectric.buildActivity(Izguba.class).setup().get();
	}

	static String text(Izguba izguba, int id) {
		return ((TextView) izguba.findViewById(id)).getText().toString();
	}

	@Test
	public void theLossScreenShowsAndSavesWhatWasWon() throws Exception {
		Izguba izguba = izguba("Ana", "7");
		// A stored level of 7 shows "6." and "2.000 €".
		assertEquals("6.", text(izguba, R.id.stopnja));
		assertEquals("2.000 \u20ac", text(izguba, R.id.vsota));
		assertEquals("Ana", text(izguba, R.id.ime_text));
		// The base is 7 × 3000 = 21000. The shown points must fall between 21000 minus 50 per
		// elapsed second and 21000 minus 500.
		int tocke = assertPoints(7 * 3000, text(izguba, R.id.tocke_text));
		assertEquals("Ana|" + tocke + "|2000", podatki("SELECT ime || '|' || tocke || '|' || denar FROM lestvica"));
		assertEquals(R.raw.outro, shadowOf(izguba.player).getSourceResId());

		izguba.findViewById(R.id.zacni).performClick();
		assertEquals("Igra", started(shadowOf(izguba).getNextStartedActivity()));
		assertTrue(izguba.isFinishing());
	}

	@Test
	public void theScoreReachesTheServerWithASpaceInTheName() throws Exception {
		GameServer server = server();
		Izguba izguba = izguba("Ana Novak", "4");
		// pass(0) runs the background task that posts the score.
		pass(0);
		assertEquals(1, server.scores.size());
		Map<String, String> score = server.scores.get(0);
		assertEquals("Ana Novak", score.get("u"));
		// Level 4 sends 300 as the won sum.
		assertEquals("300", score.get("d"));
		assertEquals(text(izguba, R.id.tocke_text), score.get("t"));
		assertEquals("naprava-1", score.get("i"));
		assertEquals("4", score.get("s"));
		// Called directly against the running server, the send reports success.
		assertTrue(izguba.LestvicaSend("1", "Ana Novak"));
	}

	@Test
	public void withNoNameTheDialogAsksForOneAndTheScoreIsSentOnce() throws Exception {
		GameServer server = server();
		// The name "Igralec" makes Izguba open the name dialog.
		Izguba izguba = izguba("Igralec", "2");
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText ime = dialog.findViewById(R.id.ime);
		assertEquals("Igralec", ime.getText().toString());
		assertTrue(readable(ime));
		ime.setText("");
		// An empty name makes shrani unclickable and switches its background to polje_p. A name
		// puts back polje_n.
		assertFalse(dialog.findViewById(R.id.shrani).isClickable());
		assertEquals(R.drawable.polje_p, drawable(dialog.findViewById(R.id.shrani)));
		ime.setText("Ana");
		assertEquals(R.drawable.polje_n, drawable(dialog.findViewById(R.id.shrani)));
		dialog.findViewById(R.id.shrani).performClick();
		pass(0);
		assertFalse(dialog.isShowing());
		assertEquals("Ana", read("User"));
		assertEquals("Ana", text(izguba, R.id.ime_text));
		// One row is stored, with the new name and 100 for level 2, and one score reaches the
		// server.
		assertEquals("1|Ana|" + text(izguba, R.id.tocke_text) + "|100",
				podatki("SELECT COUNT(*) || '|' || ime || '|' || tocke || '|' || denar FROM lestvica"));
		assertEquals(1, server.scores.size());
		assertEquals("Ana", server.scores.get(0).get("u"));
	}
}
