/*
 * Stand-in for the User Messaging Platform, which no registry here serves: only what GBAdManager
 * uses.
 */
package com.google.android.ump;

public class ConsentRequestParameters
{
	public static class Builder
	{
		public Builder setTagForUnderAgeOfConsent(boolean underAgeOfConsent)
		{
			return this;
		}

		public ConsentRequestParameters build()
		{
			return new ConsentRequestParameters();
		}
	}
}
