/*
 * Stand-in for the User Messaging Platform, which no registry here serves: only what GBAdManager
 * uses.
 */
package com.google.android.ump;

public class FormError
{
	private final int m_nErrorCode;
	private final String m_strMessage;

	public FormError(int nErrorCode, String strMessage)
	{
		m_nErrorCode = nErrorCode;
		m_strMessage = strMessage;
	}

	public int getErrorCode()
	{
		return m_nErrorCode;
	}

	public String getMessage()
	{
		return m_strMessage;
	}
}
