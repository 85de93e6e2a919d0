/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what GBAdManager uses.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A size in dp. The adaptive banner is as wide as it is asked to be, and its height is an eighth of
 * that width, kept between 50 and 90 dp.
 */
public class AdSize
{
	private final int m_nWidth;
	private final int m_nHeight;

	private AdSize(int nWidth, int nHeight)
	{
		m_nWidth = nWidth;
		m_nHeight = nHeight;
	}

	public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width)
	{
		return new AdSize(width, Math.max(50, Math.min(90, width / 8)));
	}

	public int getHeightInPixels(Context context)
	{
		return Math.round(m_nHeight * context.getResources().getDisplayMetrics().density);
	}
}
