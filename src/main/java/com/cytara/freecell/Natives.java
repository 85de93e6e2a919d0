/*
 * Declares the native game entry points, each taking an AssetManager as its last argument, and
 * loads the library that implements them. InitializeLibrary first tries System.loadLibrary, then
 * an absolute path in the app's native library directory. After that it extracts the library for
 * Build.CPU_ABI from the APK into the files directory, and finally into the external cache
 * directory. The remaining static helpers act through FreeCell.instance or GBAdManager.instance,
 * so those objects must exist when they are called.
 */
package com.cytara.freecell;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.eltavan.libraryInterface.UnzipUtil;
import com.eltavan.libraryInterface.hdUtil;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Calendar;

public class Natives
{
	private Natives(){};

	public static final String ApplicationLibraryName = "native-lib";


	/**
	 * Returns the current local date as two-digit year, month and day joined by hyphens; the "00"
	 * pattern pads values below 10 with a leading zero.
	 */
	public static String GetDate()
	{
		DecimalFormat formatter = new DecimalFormat("00");	
        Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR); 
		year %= 100;
		// Calendar counts months from 0.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		String strReturn = formatter.format(year) + "-" +
		  				   formatter.format(month) + "-" +
		  				   formatter.format(day);
		return strReturn;
	}
	
	public static native void OnGameTouchEvent(int action, int cursor,
			float x, float y, AssetManager mgr);
	
	public static native void OnGameInitialize(Context context, int screenWidth, int screenHeight,
			int bannerHeight, int lowMemory, AssetManager mgr);
	
	public static native void OnReloadOpenglObjects(AssetManager mgr);
	
	public static native void OnGameUpdate(AssetManager mgr);
	
	public static native void OnGameResume(int screenWidth, int screenHeight,
			int bannerHeight, AssetManager mgr);
	
	public static native void OnGamePause(AssetManager mgr);

	public static native void OnGameBack(AssetManager mgr);

	public static void InitializeLibrary()
	{
		try
		{
			System.loadLibrary(ApplicationLibraryName);
			Log.i("FreeCell","Load Native Library Routine 0");
		}
		catch( UnsatisfiedLinkError e1 )
		{
			try 
			{
				// Every fallback reads FreeCell.instance, so it depends on the activity having
				// been created.
				String libPath = FreeCell.instance.getApplicationInfo().nativeLibraryDir;
				System.load( libPath + "/lib" + ApplicationLibraryName + ".so");
                Log.i("FreeCell","Load Native Library Routine 1  " + libPath + "/lib" + ApplicationLibraryName + ".so");
			}
			catch( UnsatisfiedLinkError e )
			{
				 ApplicationInfo info = FreeCell.instance.getApplicationInfo();
				 String path = FreeCell.instance.getFilesDir().toString();

				 try 
				 {
					 // If loading from the native library directory fails,
					 // extract the library from the APK into the files directory.
					 String tempPath = path + File.separator + "lib" + ApplicationLibraryName + ".so";
					 File libFile = new File(tempPath);
					 // Any copy extracted earlier is removed, so the file loaded next is the one
					 // just extracted.
					 libFile.delete();
					 // The entry path inside the APK is lib/, then the primary ABI, then "lib"
					 // plus the library name and ".so".
					 UnzipUtil.extractFile(info.sourceDir, "lib/" + Build.CPU_ABI + "/lib" + ApplicationLibraryName + ".so", path);
					 System.load(tempPath);
					 Log.i("FreeCell","Load Native Library Routine 2  " + "lib/" + Build.CPU_ABI + "/lib" + ApplicationLibraryName + ".so");
				 } 
				 catch (IOException e2) 
				 {
					 // If even this is not successful, as the last try, extract the library into the cache directory.
					 path = FreeCell.instance.getExternalCacheDir().toString();
					 String tempPath = path + File.separator + "lib" + ApplicationLibraryName + ".so";
					 File libFile = new File(tempPath);
					 libFile.delete();
					 try
					 {
						 UnzipUtil.extractFile(info.sourceDir, "lib/" + Build.CPU_ABI + "/lib" + ApplicationLibraryName + ".so", path);
						 System.load(tempPath);
						 Log.i("FreeCell","Load Native Library Routine 3  " + "lib/" + Build.CPU_ABI + "/lib" + ApplicationLibraryName + ".so");
					 }
					 catch(IOException e3)
					 {
						/// If even this failed, we can't load the lib file.
						Log.e(TAG, "Exception in InstallInfo.init(): " + e3);
						e3.printStackTrace();
					}
				 }
            }
	  	}
	}
	
	public static final String TAG = "Natives";

	public static void OnGameDestroy()
	{
		hdUtil.DestroyApplication(FreeCell.instance);
	}

	public static void OnConnectReviewPage()
	{
		// Opens this package's store details page with ACTION_VIEW, started from the current
		// activity.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse( "market://details?id=com.cytara.freecell"));
		FreeCell.instance.startActivity(i);
	}

	public static int IsPrivacyOptionsRequired()
	{
		return 0;
	}

	public static void OnShowPrivacyOptionsForm()
	{
		// Requires GBAdManager to have been constructed, which FreeCell.onCreate does.
		GBAdManager.instance.ShowPrivacyOptionsForm();
	}
}
