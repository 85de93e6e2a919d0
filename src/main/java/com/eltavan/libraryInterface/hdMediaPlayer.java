/*
 * Drives one MediaPlayer as a single playback channel for an asset file. PlaySound releases any
 * previous player through Reset, loads and prepares the asset in a new MediaPlayer, starts it and
 * tags it with a new ID from a static counter shared by all instances. Stop, pause and resume act
 * only while that ID is non-zero. On natural completion the ID is reported to native code and the
 * channel resets, so IsPlaying reports it free again.
 */
package com.eltavan.libraryInterface;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class hdMediaPlayer implements MediaPlayer.OnCompletionListener {
	static final String TAG = "hdMediaPlayer";
	/**
	 * The counter is incremented before each use, so the first ID handed out is 2 and 0 can stand
	 * for "nothing playing".
	 */
	private static int m_nPlayIDSeq = 1;

	private Context 		m_context;

	public int 				m_nPlayID 	= 0;
	public boolean 			m_bLoop		= false;
	public boolean			m_bComplete	= true;

	private MediaPlayer 	m_player;

	public hdMediaPlayer(Context context) {
		m_context = context;
		Reset();
	}

	/**
	 * If opening or preparing the asset throws IOException, Reset leaves m_player null, so the
	 * following PlaySound returns 0.
	 */
	private synchronized void LoadSoundFile(String szFileName) {
		if(szFileName == null) return;
		
		Reset();
		m_player = new MediaPlayer();

		AssetFileDescriptor afd;
		AssetManager assets = m_context.getApplicationContext().getAssets(); 
		try {
			afd = assets.openFd(szFileName);
			m_player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close(); 
			m_player.prepare();
		}catch (IOException e) {  
			Log.d(TAG, szFileName + " : Mediaplayer LoadFail!");
			Reset();
			return;
		}	
	}

	private synchronized int PlaySound(float fVolume, boolean bLoop) {
		if (m_player == null) return 0;

		// m_bComplete stays false until completion or Reset; IsPlaying relies on it to tell a busy
		// channel from a free one.
		m_bComplete 	= false;
		m_bLoop 		= bLoop;
		m_player.setOnCompletionListener(this);
		SetSoundVolume(fVolume);
		m_player.setLooping(bLoop);
		m_player.start();	
		
		m_nPlayIDSeq++;
		m_nPlayID = m_nPlayIDSeq;
		
		return m_nPlayID;
	}

	public synchronized int PlaySound(String szFileName, float fVolume, boolean bLoop) {
		LoadSoundFile(szFileName);
		return PlaySound(fVolume, bLoop);
	}

	public boolean IsPlaying(){
		if (m_player == null || m_nPlayID == 0 || m_bComplete) return false;
		
		return true;
	}

	public synchronized void StopSound() {
		if (m_player == null || m_nPlayID == 0) return;

		Reset();
	}

	public synchronized void PauseSound() {
		if (m_player == null || m_nPlayID == 0) return;

		if (m_player.isPlaying())
			m_player.pause();
	}

	public synchronized void ResumeSound() {
		if (m_player == null || m_nPlayID == 0) return;

		m_player.start();
	}
	
	public synchronized void SetSoundVolume(float fVolume) {
		if (m_player == null) return;

		m_player.setVolume(fVolume, fVolume);
	}

	/**
	 * Releases the player's native resources. A zero ID makes the stop, pause and resume methods
	 * do nothing until the next PlaySound.
	 */
	public void Reset(){
		if (m_player != null) {
			m_player.release();
			m_player = null;
		}
		
		m_nPlayID		= 0;
		m_bLoop			= false;
		m_bComplete		= true;
	}

	@Override
	public synchronized void onCompletion(MediaPlayer player) {
		// A player that was stopped or replaced while this call waited has already been released.
		if (player != m_player) return;
		// Native code is told before Reset because Reset sets m_nPlayID to 0.
		hdNativeInterface.OnPlaySoundComplete(m_nPlayID);
		Reset();
	}
}
