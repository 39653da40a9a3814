package com.dalvolix.libandroid.systemservices;

import com.dalvolix.libandroid.audio.WavPlayer;
import com.dalvolix.service.ServiceType;
import com.dalvolix.service.StreamService;

import java.io.InputStream;

/**
 * Play an audio stream locally on this device.
 */
public class LocalAudioService implements StreamService {

	/**
	 * The name of this class used for logging.
	 */	
	protected static String TAG = LocalAudioService.class.getSimpleName();

	/**
	 * Player currently playing.
	 */
	private WavPlayer player;

	/**
	 * Pending player released on dispose.
	 */	
	private WavPlayer pendingPlayer;

	/**
	 * The pending player is stopped before the current one is unloaded.
	 */
	@Override
	public void dispose() {
		releasePending();
		unload();
	}

	/**
	 * A null stream is ignored and leaves the current player running. The swap happens under the
	 * lock, but play runs outside it so the other synchronized calls are not held during play.
	 */
	@Override
	public void load(InputStream in) {
		if (in != null) {
			WavPlayer old;
			WavPlayer nu;
			
			// Pickup the current player state.
			synchronized(this) {
				old = player;
				if (old != null) {
					old.stop();  // Disorderly close. 
				}

				player = new WavPlayer();
				nu = player;
			}
			
			if (nu != null) {
				nu.play(in);
			}
		}
	}
		
	/**
	 * Stop and drop the pending player.
	 */
	public void releasePending() {
		if (pendingPlayer != null) {
			pendingPlayer.stop();
			pendingPlayer = null;
		}
	}

	/**
	 * Identify this as a local audio service.
	 */
	@Override
	public ServiceType getType() {
		return ServiceType.LOCALAUDIO_SERVICE;
	}

	
	/**
	 * Stop any running player.
	 */
	@Override
	public void unload() {
		synchronized(this) {
			if (player != null) {
				player.stop();
				player = null;
			}
		}
	}
	
	@Override
	public boolean isLoaded() {
		synchronized(this) {
			// A finished player counts as not loaded even while it is still held.
			return player != null && !player.isFinished();
		}
	}

	/**
	 * @return the number of bytes read so far by this audio playback stream, or -1 without a player.
	 */
	@Override
	public int getSize() {
		synchronized(this) {
			// -1 means no player; 0 is a player that has read nothing yet.
			return player != null ? player.getBytesRead() : -1;
		}
	}
}
