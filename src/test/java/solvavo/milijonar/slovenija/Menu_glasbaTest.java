/*
 * Tests that Menu_glasba loops one track however often it is started and releases it when
 * destroyed.
 */
package solvavo.milijonar.slovenija;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class Menu_glasbaTest extends AppCase {
	@Test
	public void theMusicLoopsAsOneTrackHoweverOftenItIsStartedAndIsReleasedWhenStopped() {
		ServiceController<Menu_glasba> controller = Robolectric.buildService(Menu_glasba.class).create().startCommand(0, 1);
		MediaPlayer player = controller.get().player;
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		assertEquals(R.raw.glasba, shadowOf(player).getSourceResId());
		// A second start must keep the same player object.
		controller.startCommand(0, 2);
		assertSame(player, controller.get().player);
		controller.destroy();
		// Destroying the service releases the player, which puts it in the END state, and clears
		// the field.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertNull(controller.get().player);
	}
}
