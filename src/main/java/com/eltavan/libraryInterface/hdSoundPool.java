package com.eltavan.libraryInterface;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

/**
 * Buffered sounds: each asset is loaded once into a SoundPool and played from memory. A name
 * counts as loaded once its asset has been opened and handed to the pool.
 */
public class hdSoundPool {
	static final String TAG = "hdSoundPool";

	private Context 					m_context;
	private SoundPool 					m_soundPool;
	private HashMap<String, Integer> 	m_soundIDs = new HashMap<String, Integer>();

	public hdSoundPool(Context context) {
		m_context 	= context;
		m_soundPool = new SoundPool.Builder().setMaxStreams(hdSoundPlayer.MediaPlayer_ChannelCount).build();
	}

	public synchronized void LoadSoundFile(String szFileName) {
		if (szFileName == null || IsLoadedResource(szFileName)) return;

		try {
			AssetFileDescriptor afd = m_context.getApplicationContext().getAssets().openFd(szFileName);
			m_soundIDs.put(szFileName, m_soundPool.load(afd, 1));
			afd.close();
		} catch (IOException e) {
			Log.d(TAG, szFileName + " : SoundPool LoadFail!");
		}
	}

	public synchronized boolean IsLoadedResource(String szFileName) {
		return m_soundIDs.containsKey(szFileName);
	}

	/**
	 * Returns the play ID, or 0 when the sound is not loaded or could not play. A loop plays until
	 * stopped.
	 */
	public synchronized int PlaySound(String szFileName, float fVolume, boolean bLoop) {
		Integer nSoundID = m_soundIDs.get(szFileName);
		if (nSoundID == null) return 0;

		return m_soundPool.play(nSoundID, fVolume, fVolume, 1, bLoop ? -1 : 0, 1.0f);
	}

	public void StopSound(int playId) {
		m_soundPool.stop(playId);
	}

	public void PauseSound(int playId) {
		m_soundPool.pause(playId);
	}

	public void ResumeSound(int playId) {
		m_soundPool.resume(playId);
	}

	public void SetVolume(int playId, float volume) {
		m_soundPool.setVolume(playId, volume, volume);
	}
}
