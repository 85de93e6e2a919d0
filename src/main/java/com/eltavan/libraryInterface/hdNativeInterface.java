/*
 * Gives native code static entry points to the Java sound layer. It stores the two paths given at
 * initialisation and forwards every sound call to the hdSoundPlayer singleton, turning the integer
 * loop flag into a boolean. InitializeLibrary has to run first, because it creates the singleton
 * that each forwarding method fetches with GetInstance. OnPlaySoundComplete is implemented
 * natively and is called by hdMediaPlayer when a stream finishes.
 */
package com.eltavan.libraryInterface;

import android.content.Context;

public class hdNativeInterface {

    private static final String TAG 		= "hdNativeInterface";
    public static String m_filePath 		= null;
    public static String m_resourcePath		= null;
    
    private hdNativeInterface() {
    	;
    }
    
    public static native void OnPlaySoundComplete(int playID);

    public static String GetSdcardPath() {
    	return m_resourcePath;
    }
    
    public static String GetFilePath() {
    	return m_filePath;
    }
    
    // hdSoundPlayer Direct Interface
    public static int PlaySound(String fileName, int isLoop, float volume) {
        // Only 1 means loop; any other value, for example 2, plays once.
        return  hdSoundPlayer.GetInstance().PlaySound(fileName, isLoop == 1, volume);
    }
    public static void StopSound(int playId) {
        hdSoundPlayer.GetInstance().StopSound(playId);
    }
    public static void PauseSound(int playId) {
        hdSoundPlayer.GetInstance().PauseSound(playId);
    }
    public static void ResumeSound(int playId) {
        hdSoundPlayer.GetInstance().ResumeSound(playId);
    }
    public static void SetVolume(int playId, float volume) {
        hdSoundPlayer.GetInstance().SetVolume(playId, volume);
    }

    // BufferedSound Controll
    public static void LoadBufferedSoundFile(String fileName) {
        hdSoundPlayer.GetInstance().LoadBufferedSoundFile(fileName);
    }
    public static int PlayBufferedSound(String fileName, int isLoop, float volume) {
        // The buffered path uses the same integer-to-boolean conversion as PlaySound.
        return  hdSoundPlayer.GetInstance().PlayBufferedSound(fileName, isLoop == 1, volume);
    }
    public static void StopBufferedSound(int playId) {
        hdSoundPlayer.GetInstance().StopBufferedSound(playId);
    }
    public static void PauseBufferedSound(int playId) {
        hdSoundPlayer.GetInstance().PauseBufferedSound(playId);
    }
    public static void ResumeBufferedSound(int playId) {
        hdSoundPlayer.GetInstance().ResumeBufferedSound(playId);
    }
    public static void SetBufferedVolume(int playId, float volume) {
        hdSoundPlayer.GetInstance().SetBufferedVolume(playId, volume);
    }

    public static void InitializeLibrary(Context context, String resourcePath, String filePath){
    	try
    	{      
    		m_resourcePath	= resourcePath;
    		m_filePath		= filePath;

    		// Any exception here is discarded; the paths are assigned before the player is
    		// created, so they are kept even if creation throws.
    		hdSoundPlayer.CreateInstance(context);        
    	}catch(Exception eRT){}
    }   
}
