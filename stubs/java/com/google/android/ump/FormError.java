/*
 * Stand-in for the User Messaging Platform, which no registry here serves: only what GBAdManager
 * uses.
 */
package com.google.android.ump;

/**
 * No call of this stand-in fails, so none makes an error.
 */
public abstract class FormError
{
	public abstract int getErrorCode();

	public abstract String getMessage();
}
