/*
 * Stand-in for the User Messaging Platform, which no registry here serves: only what GBAdManager
 * uses.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * One consent information for the app. No form is ever needed to gather consent; the privacy
 * options form is only logged, and reports back with no error.
 */
public class UserMessagingPlatform
{
	public interface OnConsentFormDismissedListener
	{
		void onConsentFormDismissed(FormError formError);
	}

	private static final ConsentInformation m_consentInformation = new ConsentInformation();

	public static ConsentInformation getConsentInformation(Context context)
	{
		return m_consentInformation;
	}

	public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener)
	{
		listener.onConsentFormDismissed(null);
	}

	public static void showPrivacyOptionsForm(Activity activity, OnConsentFormDismissedListener listener)
	{
		Log.i("UserMessagingPlatform", "showPrivacyOptionsForm");
		listener.onConsentFormDismissed(null);
	}
}
