/*
 * Tests of the leaderboard screen against the test GameServer and the local lestvica table.
 * entries() opens Lestvica, runs its background query with pass(0) and collects the text of each
 * row.
 */
package solvavo.milijonar.slovenija;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LestvicaTest extends AppCase {
	List<String> entries() {
		LinearLayout seznam = Robolectric.buildActivity(Lestvica.class).setup().get().findViewById(R.id.seznam);
		pass(0);
		List<String> entries = new ArrayList<String>();
		for(int i = 0; i < seznam.getChildCount(); i++)
			entries.add(((TextView) seznam.getChildAt(i)).getText().toString());
		return entries;
	}

	void send(String name, int amount, String device) {
		// Posts a score the same way the game does. The name goes into the query unencoded, so
		// these names have no spaces.
		new Parser().parseHTML("http://scores.example/api/shrani_v2.php?t=1&u=" + name + "&d=" + amount + "&i=" + device + "&s=5");
	}

	@Test
	public void theServersEntriesAreNumberedAndThisDeviceIsAddedWhenNotAmongThem() throws Exception {
		GameServer server = server();
		new PodatkiHandler(app).getWritableDatabase().execSQL("INSERT INTO lestvica (ime, tocke, denar) VALUES ('Ana', 100, 300)");
		send("Bor", 8000, "naprava-2");
		send("Cene", 500, "naprava-3");
		// Cene's two scores add up to 500 + 16000 = 16500. Server rows are numbered by descending
		// sum. The local Ana row (300) follows without a number, because naprava-1 has not sent
		// anything yet.
		send("Cene", 16000, "naprava-3");
		assertEquals(List.of("1. Cene  16.500 €", "2. Bor  8.000 €", "Ana  300 €"), entries());

		// Once this device has a server entry, the local row is no longer added.
		send("Ana", 32000, "naprava-1");
		assertEquals(List.of("1. Ana  32.000 €", "2. Cene  16.500 €", "3. Bor  8.000 €"), entries());
	}

	@Test
	public void withNoServerTheLocalWeeklyTotalIsTheOneEntry() {
		// With no server started, the two local rows add up to 300 + 4000 = 4300 and show as a
		// single unnumbered entry.
		new PodatkiHandler(app).getWritableDatabase().execSQL("INSERT INTO lestvica (ime, tocke, denar) VALUES ('Ana', 100, 300), ('Ana', 90, 4000)");
		Lestvica lestvica = Robolectric.buildActivity(Lestvica.class).setup().get();
		pass(0);
		LinearLayout seznam = lestvica.findViewById(R.id.seznam);
		assertEquals(1, seznam.getChildCount());
		assertEquals("Ana  4.300 €", ((TextView) seznam.getChildAt(0)).getText().toString());
	}
}
