package solvavo.milijonar.slovenija;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Menu music. Meni starts it while the menu shows with sound on and stops it otherwise.
 */
public class Menu_glasba extends Service {

	MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start while the music plays keeps the one track.
		if(player == null) {
			player = MediaPlayer.create(this, R.raw.glasba);
			if(player != null) {
				player.setLooping(true);
				player.start();
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
