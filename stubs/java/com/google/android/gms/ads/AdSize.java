/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what GBAdManager uses.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A banner's height in dp. The adaptive banner's height is an eighth of the width that it is asked
 * for, kept between 50 and 90 dp.
 */
public class AdSize
{
	private final int m_nHeight;

	private AdSize(int nHeight)
	{
		m_nHeight = nHeight;
	}

	public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width)
	{
		return new AdSize(Math.max(50, Math.min(90, width / 8)));
	}

	public int getHeightInPixels(Context context)
	{
		return Math.round(m_nHeight * context.getResources().getDisplayMetrics().density);
	}
}
