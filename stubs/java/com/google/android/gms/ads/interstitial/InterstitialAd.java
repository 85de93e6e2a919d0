/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what GBAdManager uses.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Every load hands an ad to its callback; show reports the ad shown.
 */
public class InterstitialAd
{
	private FullScreenContentCallback m_callback;

	public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback)
	{
		callback.onAdLoaded(new InterstitialAd());
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback)
	{
		m_callback = callback;
	}

	public void show(Activity activity)
	{
		if (m_callback != null)
			m_callback.onAdShowedFullScreenContent();
	}
}
