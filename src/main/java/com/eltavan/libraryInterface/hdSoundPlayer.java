/*
 * Manages sound as a singleton with two playback paths: four hdMediaPlayer channels for streamed
 * sounds and an hdSoundPool for buffered ones. Every file name has its extension replaced with
 * ".ogg" before use. A streamed request takes the first channel that is not playing, and that
 * channel is later found by the play ID it returned. A buffered request loads the file into the
 * pool if needed and is then controlled by the pool's own IDs. The class also reads and changes
 * the device music volume through AudioManager, and CreateInstance must run before GetInstance
 * returns non-null.
 */
package com.eltavan.libraryInterface;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

public class hdSoundPlayer {
	// 싱글턴을 위한 공유 인스턴스
	private static hdSoundPlayer m_instance;

	static final String TAG = "hdSoundPlayer";

	public static final int MediaPlayer_ChannelCount = 4;

	private AudioManager 	m_audioManager;

	private Context 		m_context 				= null;
	private hdMediaPlayer[] m_hdMediaPlayer 		= new hdMediaPlayer[MediaPlayer_ChannelCount];
	private hdSoundPool 	m_hdSoundPool   		= null;

	protected hdSoundPlayer(Context context) {
		m_context 			= context;
		m_audioManager 		= (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		
		Init();
	}

	/**
	 * Only the first call's context is kept; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static hdSoundPlayer CreateInstance(Context context) {
		if (m_instance == null)
			m_instance = new hdSoundPlayer(context);
		return m_instance;
	}
	
	public static hdSoundPlayer GetInstance(){
		return m_instance;
		
	}

	private void Init() {	
		m_hdSoundPool = new hdSoundPool(m_context);
		
		// All four channels are created up front, so at most four streamed sounds play at once,
		// and a fifth request returns 0.
		for (int i = 0; i < MediaPlayer_ChannelCount; i++)
			m_hdMediaPlayer[i] = new hdMediaPlayer(m_context);
	}

	/**
	 * Every channel is paused or resumed; channels with no current ID ignore the call.
	 */
	public void OnGamePause() {
		for (int i = 0; i < MediaPlayer_ChannelCount; i++)
			m_hdMediaPlayer[i].PauseSound();
	}

	public void OnGameResume() {
		for (int i = 0; i < MediaPlayer_ChannelCount; i++)
			m_hdMediaPlayer[i].ResumeSound();
	}

	public int PlaySound(String szFileName, boolean bLoop, float fVolume) {
		// The name is cut at its first dot and ".ogg" appended, so "bgm.mp3" becomes "bgm.ogg" and
		// "a.b.wav" becomes "a.ogg". A name with no dot gives index -1, and substring throws.
		int nPos = szFileName.indexOf(".");
		String szName = szFileName.substring(0, nPos) + ".ogg";

		// A channel whose load fails returns 0 instead of throwing, and that 0 is returned at once
		// without trying the remaining channels.
		for (int i = 0; i < MediaPlayer_ChannelCount; i++) {
			if (m_hdMediaPlayer[i].IsPlaying() == false) {
				try {
					return m_hdMediaPlayer[i].PlaySound(szName, AdjustSoundVolume(fVolume), bLoop);
				} catch (Exception eRT) {
					Log.d(TAG, szName + " : MediaPlayer Play Failed");
				}
			}
		}

		return 0;
	}
	
	public void StopSound(int playId) {
		// Each ID is unique across channels because they share one counter, so the first match is
		// the only one. A playId of 0 matches an idle channel, whose StopSound then returns
		// without acting.
		for (int i = 0; i < MediaPlayer_ChannelCount; i++)
			if (m_hdMediaPlayer[i].m_nPlayID == playId){
				m_hdMediaPlayer[i].StopSound();
				return;
			}	
	}
	
	public void PauseSound(int playId) {
		for (int i = 0; i < MediaPlayer_ChannelCount; i++)
			if (m_hdMediaPlayer[i].m_nPlayID == playId){
				m_hdMediaPlayer[i].PauseSound();
				return;
			}
	}
	
	public void ResumeSound(int playId) {
		for (int i = 0; i < MediaPlayer_ChannelCount; i++)
			if (m_hdMediaPlayer[i].m_nPlayID == playId){
				m_hdMediaPlayer[i].ResumeSound();
				return;
			}	
	}
	
	public void SetVolume(int playId, float volume) {
		for (int i = 0; i < MediaPlayer_ChannelCount; i++)
			if (m_hdMediaPlayer[i].m_nPlayID == playId){
				m_hdMediaPlayer[i].SetSoundVolume(volume);
				return;
			}
	}

	// Sound Pool Controll
	public void LoadBufferedSoundFile(String szFileName) {
		int nPos 		= szFileName.indexOf(".");
		String szName 	= szFileName.substring(0, nPos) + ".ogg";

		m_hdSoundPool.LoadSoundFile(szName);
	}
	
	public int PlayBufferedSound(String szFileName, boolean bLoop, float fVolume) {
		int nPos 		= szFileName.indexOf(".");
		String szName 	= szFileName.substring(0, nPos) + ".ogg";

		
		// The file is loaded if missing and then checked again, so a load that fails still yields
		// 0. Passing the already-converted ".ogg" name through the conversion again gives the same
		// name.
		if (m_hdSoundPool.IsLoadedResource(szName) == false){
		    LoadBufferedSoundFile(szName);
		}		
		
		if (m_hdSoundPool.IsLoadedResource(szName)) {
			try {
				return m_hdSoundPool.PlaySound(szName, AdjustSoundVolume(fVolume), bLoop);
			} catch (Exception eRT) {
				Log.d(TAG, szName + " : SoundPool Play Failed");
			}
		}		
		return 0;
	}
	
	public void StopBufferedSound(int playId){
		m_hdSoundPool.StopSound(playId);
	}
	
	public void PauseBufferedSound(int playId){
		m_hdSoundPool.PauseSound(playId);
	}
	
	public void ResumeBufferedSound(int playId){
		m_hdSoundPool.ResumeSound(playId);
	}

	public void SetBufferedVolume(int playId, float volume) {
		m_hdSoundPool.SetVolume(playId, volume);
	}


	// Volume 계산갑 Get
	public boolean IsSlientMode() {
		boolean bRetVal = false;

		int nRingerMode = m_audioManager.getRingerMode();
		bRetVal = m_audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;

		if (nRingerMode == AudioManager.RINGER_MODE_SILENT || nRingerMode == AudioManager.RINGER_MODE_VIBRATE)
			bRetVal = true;

		return bRetVal;
	}

	public float GetAudioManagerVolumeRatio() {		
		float nCurVolume 	= m_audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		float nMaxVolume 	= m_audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// The result is the current music volume as a fraction of its maximum; for example, 7 of
		// 15 gives about 0.47.
		return nCurVolume / nMaxVolume;
	}

	public void SetMediaVolumeUp() {
		m_audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	}

	public void SetMediaVolumeDown() {
		m_audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}
	
	/**
	 * Returns the volume unchanged; both play paths pass their volume through here.
	 */
	public float AdjustSoundVolume(float fVolume) {
		return fVolume;
	}
}
