/*
 * Checks the ad manager when it is called from a thread other than the main one, as the engine
 * calls it. OnEngineThread runs the call on a fresh thread and joins it, and the main looper is
 * then idled by hand, so work posted to the UI thread runs only at that point.
 */
package com.cytara.freecell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** The ad calls as the engine makes them, from its own thread. */
@RunWith(RobolectricTestRunner.class)
public class GBAdManagerTest
{
	@Test
	public void theBannerHidesAndShowsOnTheUiThreadAndIsSizedInDp() throws Exception
	{
		// xhdpi has a density of 2, so 400 dp is 800 px and 800 / 2 gives back 400 dp. The
		// adaptive height is then 400 / 8 = 50 dp, inside 50..90, which makes 100 px.
		RuntimeEnvironment.setQualifiers("w400dp-h700dp-xhdpi");
		FreeCell activity = FreeCellStart.Launch().get();
		View banner = ((ViewGroup) activity.findViewById(R.id.homer_banner_container)).getChildAt(0);

		OnEngineThread(GBAdManager.instance::HideBannerAds);
		// The banner is still visible after the thread has returned, because the hide was posted
		// to the main looper and not applied on the calling thread.
		assertEquals(View.VISIBLE, banner.getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, banner.getVisibility());
		OnEngineThread(GBAdManager.instance::ShowBannerAds);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, banner.getVisibility());

		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		AdSize size = AdSize.getPortraitAnchoredAdaptiveBannerAdSize(activity, (int) (metrics.widthPixels / metrics.density));
		assertEquals(size.getHeightInPixels(activity), GBAdManager.instance.GetBannerHeight());
	}

	@Test
	public void interstitialsStayOff() throws Exception
	{
		FreeCell activity = FreeCellStart.Launch().get();
		OnEngineThread(GBAdManager.instance::LoadAds);
		OnEngineThread(GBAdManager.instance::ShowInterstitialAds);
		shadowOf(Looper.getMainLooper()).idle();

		// Neither a log line starting with Interstitial nor an interstitial.dat file in the files
		// directory may appear.
		assertFalse(ShadowLog.getLogsForTag("GBAdManager").stream().anyMatch(item -> item.msg.startsWith("Interstitial")));
		assertFalse(new File(activity.getFilesDir(), "interstitial.dat").exists());
	}

	/** Runs the call on another thread, as the engine's GL thread would, and waits for it. */
	static void OnEngineThread(Runnable call) throws InterruptedException
	{
		// join makes the call finish before the test goes on, so anything it posted waits on the
		// looper until the test idles it.
		Thread thread = new Thread(call);
		thread.start();
		thread.join();
	}
}
