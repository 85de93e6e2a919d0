/*
 * Provides static Activity helpers: immersive full-screen setup that keeps the screen on, choice
 * of a writable storage directory, conversion between dp and pixels, and recursive directory
 * deletion. The storage helpers return paths ending in the file separator, so a file name can be
 * appended directly.
 */
package com.eltavan.libraryInterface;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.io.File;

public class hdUtil {
	private hdUtil(){}
	public static void DestroyApplication(Activity activity){
		// Moves the task to the background without finishing the activity.
		activity.moveTaskToBack(true);
	}

	public static void SetDefaultScreenMode(Activity activity){
		// Lets the content draw under the system bars, which the following steps then hide.
		WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// From API 35 the insets controller hides the bars; earlier versions use the legacy
		// visibility flags. In both cases a swipe shows the bars only temporarily.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)
		{
			WindowInsetsControllerCompat wInsets = WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
			if(wInsets != null) {
				wInsets.hide(WindowInsetsCompat.Type.systemBars());
				wInsets.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
			}
		}
		else {
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	/**
	 * Prefers the app's external files directory and falls back to internal storage when external
	 * storage is not mounted or has no directory.
	 */
	public static String GetExtractPath(Activity actvi){
		String strIntentPath;		
		String strSdcardPath = GetSdcardStoragePath(actvi);
		
		if (strSdcardPath == null)
			strIntentPath = GetSystemStoragePath(actvi);
		else
			strIntentPath = strSdcardPath;
			
		return strIntentPath;
	}
	
	public static String GetSystemStoragePath(Activity actvi){
		String szPath	= actvi.getFilesDir().getPath();
		// Builds the usual internal path from the package name when getFilesDir gives no path.
		if (szPath == null)
			szPath = "/data/data/" + actvi.getPackageName() + File.separator + "files";
		szPath += File.separator;
			
		return szPath;
	}
	
	public static String GetSdcardStoragePath(Activity actvi){
		String storageState = Environment.getExternalStorageState();
		String ret_sdcardstoragepath = null;
		if (storageState.equals(Environment.MEDIA_MOUNTED))
		{
			File sdcardstorage = actvi.getExternalFilesDir(null);
			
			if (sdcardstorage == null)
				ret_sdcardstoragepath = null;
			else
				ret_sdcardstoragepath = sdcardstorage.getAbsolutePath() + File.separator;
		}else 
			ret_sdcardstoragepath = null;
		
		
		return ret_sdcardstoragepath;
	}
	
	public static int PixelFromDP(int dp, Context mContext){
		// Density is densityDpi / 160, so 480 dpi gives 3.0 and 16 dp gives 48 px. The int cast
		// truncates, so 10 px at 3.0 gives 3 dp in DPFromPixel.
		float 	density     = mContext.getResources().getDisplayMetrics().densityDpi / 160.0f;
		int 	nReValue    = (int)(dp * density);
		
		return nReValue;
	}
	
	public static int DPFromPixel(int pixel, Context mContext){
		float density 	= mContext.getResources().getDisplayMetrics().densityDpi / 160.0f;
		int nReValue 	= (int)(pixel / density);
		
		return nReValue;
	}
	
	/**
	 * Deletes depth-first, removing files and subdirectories before the directory itself, because
	 * File.delete removes only empty directories.
	 */
	public static void DeleteDirectory(String dirPath){
		File dir = new File(dirPath);
	    if (!dir.exists()) return;
	 
	    File[] files = dir.listFiles();
	    for (File file : files) {
	        if (file.isDirectory()) {
	            DeleteDirectory(file.getAbsolutePath());
	        } else {
	            file.delete();
	        }
	    }
	 
	    dir.delete();
	}
}
