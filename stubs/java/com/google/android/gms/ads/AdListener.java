/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what GBAdManager uses.
 */
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdOpened()
	{
	}

	public void onAdLoaded()
	{
	}

	public void onAdFailedToLoad(LoadAdError error)
	{
	}

	public void onAdClosed()
	{
	}
}
