/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what GBAdManager uses.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A plain blank view as tall as its ad size: every loadAd reports a loaded ad to the listener.
 */
public class AdView extends View
{
	private AdListener m_listener;
	private AdSize m_adSize;

	public AdView(Context context)
	{
		super(context);
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdSize(AdSize adSize)
	{
		m_adSize = adSize;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				m_adSize == null ? 0 : m_adSize.getHeightInPixels(getContext()));
	}

	public void setAdListener(AdListener listener)
	{
		m_listener = listener;
	}

	public void loadAd(AdRequest request)
	{
		if (m_listener != null)
			m_listener.onAdLoaded();
	}

	public void pause()
	{
	}

	public void resume()
	{
	}

	public void destroy()
	{
	}
}
