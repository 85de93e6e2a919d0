/*
 * Stand-in for the User Messaging Platform, which no registry here serves: only what GBAdManager
 * uses.
 */
package com.google.android.ump;

import android.app.Activity;

/**
 * The consent update always succeeds and needs no form; from then on ads may be requested and the
 * privacy options are required.
 */
public class ConsentInformation
{
	public enum PrivacyOptionsRequirementStatus
	{
		UNKNOWN, NOT_REQUIRED, REQUIRED
	}

	public interface OnConsentInfoUpdateSuccessListener
	{
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener
	{
		void onConsentInfoUpdateFailure(FormError error);
	}

	private boolean m_bUpdated = false;

	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
			OnConsentInfoUpdateSuccessListener successListener, OnConsentInfoUpdateFailureListener failureListener)
	{
		m_bUpdated = true;
		successListener.onConsentInfoUpdateSuccess();
	}

	public boolean canRequestAds()
	{
		return m_bUpdated;
	}

	public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus()
	{
		return m_bUpdated ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.UNKNOWN;
	}
}
