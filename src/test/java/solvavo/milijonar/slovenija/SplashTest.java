/*
 * Checks the Splash screen: its first setup stores the default player name, sets four stored flags
 * to "1" and logs one usage row. Meni opens only after five seconds, and only the first start
 * reports an activation to the server.
 */
package solvavo.milijonar.slovenija;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppCase {
	@Test
	public void startWritesTheDefaultsLogsTheUseAndOpensMeniAfterFiveSeconds() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertEquals("Igralec", read("User"));
		for(String file : new String[] {"Prvic", "Lestvica", "Zvok", "Dialog"})
			assertEquals(file, "1", read(file));
		assertEquals("1", podatki("SELECT COUNT(*) FROM uporaba"));

		// 4.9 s stays just under the five-second delay, so nothing may have started yet; the next
		// 0.1 s reaches it exactly.
		pass(4.9);
		assertNull(shadowOf(splash).getNextStartedActivity());
		pass(0.1);
		assertEquals("Meni", started(shadowOf(splash).getNextStartedActivity()));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void onlyTheFirstStartSendsTheActivation() throws Exception {
		GameServer server = server();
		Robolectric.buildActivity(Splash.class).setup();
		pass(0);
		assertEquals(1, server.activations);
		Robolectric.buildActivity(Splash.class).setup();
		pass(0);
		// The second setup must not activate again, though its usage row still counts, giving 2.
		assertEquals(1, server.activations);
		assertEquals("2", podatki("SELECT COUNT(*) FROM uporaba"));
	}
}
