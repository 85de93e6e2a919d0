/*
 * Shows an anchored adaptive banner and, when enabled, interstitial ads, after gathering consent
 * through the User Messaging Platform. The constructor builds the banner view and requests consent
 * info asynchronously. It initializes the Mobile Ads SDK either from the consent callback or at
 * once when consent already allows ads. An atomic flag makes that initialization happen once, and
 * each load method returns early until it has. Banner show and hide run on the UI thread and
 * record visibility, so OnResume keeps a hidden banner hidden. Interstitials are spaced by a
 * growing interval measured from a show time kept in a private file.
 */
package com.cytara.freecell;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class GBAdManager
{
	private Activity m_mainActivity;

	/**
	 * Private file holding one long: the wall-clock time in milliseconds of the last interstitial
	 * show.
	 */
	final String saveFileName = "interstitial.dat";
	private FrameLayout m_adContainerView;

	private boolean mUseBannerAds = true;
	/**
	 * While this is false, neither the setup path nor LoadAds requests an interstitial, so
	 * ShowInterstitialAds returns at its null check.
	 */
	private boolean mUseInterstitialAds = false;
	/**
	 * Whether the banner should be visible; HideBannerAds clears it and OnResume re-hides the
	 * banner when it is false.
	 */
	private boolean m_bBarAdsDisplayed = true;

	private AdView m_adView = null; // Banner Ads is AdView
	private InterstitialAd m_interstitialAd = null;

	private static String Interstitial_Id = "";
	private static final String BannerAds_Id =
			"ca-app-pub-0000000000000000/0000000000";


	/**
	 * Base gap in milliseconds (600000 = 10 minutes) between interstitials; each earlier show by
	 * this manager adds InterstitialInterval_A (900000 = 15 minutes), counted up to three.
	 */
	private static int InterstitialInterval = 600000;
	private static int InterstitialInterval_A =  900000;
	/**
	 * Kept in memory only, so it restarts at 0 with each new manager while the stored show time
	 * persists.
	 */
	private int m_nInterstitialDisplayCount = 0;

	private final String TAG = "GBAdManager";
	/**
	 * Set by the first initializeMobileAdsSdk call; the load methods check it and refuse to
	 * request ads before then.
	 */
	private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
	private ConsentInformation consentInformation;
	private boolean isTestMode = false;


	public static GBAdManager instance;

	public GBAdManager(Activity activity)
	{
		instance = this;
		m_mainActivity = activity;

		// The banner view is created and attached before consent is known; it is asked to load
		// only once the SDK is initialized.
		initAdView();

		Log.w(TAG, "BuildConfig.DEBUG=false, isTestMode=" + isTestMode);

		ConsentRequestParameters params = new ConsentRequestParameters.Builder()
				.setTagForUnderAgeOfConsent(false)
				.build();
		consentInformation = UserMessagingPlatform.getConsentInformation(m_mainActivity);

		// On success the consent form is shown if needed, then the SDK is initialized when ads may
		// be requested; on failure the error is only logged.
		consentInformation.requestConsentInfoUpdate(
				m_mainActivity,
				params,
				() -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
						m_mainActivity, loadAndShowError ->
						{
							// Consent has been gathered.
							if (loadAndShowError != null)
							{
								// Consent finished gathering either due to an error, or because
								// app state did not allow the form to be presented during the call to
								// loadAndShowConsentFormIfRequired.
								Log.w(TAG, String.format("%s: %s",
										loadAndShowError.getErrorCode(),
										loadAndShowError.getMessage()));
							}
							if (consentInformation.canRequestAds())
							{
								initializeMobileAdsSdk();
							}

							isPrivacyOptionsRequired();
						}),
				requestConsentError -> {
					// Consent gathering failed.
					Log.w(TAG, String.format("%s: %s",
							requestConsentError.getErrorCode(),
							requestConsentError.getMessage()));
				});

		// Ads can be requested right away if consent was gathered in an earlier session.
		if (consentInformation.canRequestAds())
		{
			Log.w(TAG, "OnConsentInfoUpdateSuccessListener Step4");
			initializeMobileAdsSdk();
		}
	}

	/**
	 * Indicates whether the Privacy Options Form can be shown. If shown, the
	 * user's may update their consent preferences.
	 *
	 * @return boolean indicating whether the Privacy Options Form can be shown.
	 */
	public boolean isPrivacyOptionsRequired()
	{
		// Only the REQUIRED status gives true; every other status gives false.
		return consentInformation.getPrivacyOptionsRequirementStatus() ==
				ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
	}

	private void initAdView()
	{
		// Needs the activity's content view already set, or this lookup finds no container to add
		// the banner to.
		m_adContainerView = m_mainActivity.findViewById(R.id.homer_banner_container);
		m_adView = new AdView(m_mainActivity);
		m_bBarAdsDisplayed = true;

		m_adView.setAdUnitId(BannerAds_Id);
		Log.i("GBAdManager", "Start With Release Mode!");

		m_adContainerView.addView(m_adView);

		if (mUseBannerAds)
		{
			InitBannerAds();
		}
		if (mUseInterstitialAds)
		{
			InitInterstitialAds();
		}

	}

	/**
	 * Initialize the Google Mobile Ads SDK a callback.
	 *
	 * <p>Google Mobile Ads SDK can request ads only activated this call.
	 */
	private void initializeMobileAdsSdk()
	{
		// getAndSet returns the previous value, so only the first caller continues; both the
		// consent callback and the constructor's check may reach here. Ads are requested right
		// after initialize is called, without waiting for its completion listener.
		if (isMobileAdsInitializeCalled.getAndSet(true))
		{
			return;
		}

		// Initialize the Google Mobile Ads SDK.
		MobileAds.initialize(m_mainActivity, new OnInitializationCompleteListener()
		{
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus)
			{
			}
		});

		// Request ads.
		if (mUseBannerAds)
		{
			LoadBannerAds();
		}
		if (mUseInterstitialAds)
		{
			LoadInterstitial();
		}
	}

	public void OnPause()
	{
		if (m_adView != null)
		{
			m_adView.pause();

		}
		Log.i("GBAdManager", "AdHeightInPause:" + GetBannerHeight());
	}

	public void LoadAds()
	{
		// Only interstitials are loaded here; banners are loaded at initialization and on each
		// OnResume.
		if (isMobileAdsInitializeCalled.get())
		{
			Log.i("GBAdManager", "LoadAds");

			if (mUseInterstitialAds)
			{
				LoadInterstitial();
			}
		}
	}

	public void OnResume()
	{
		Log.i("GBAdManager", "OnResume");

		if (m_adView != null)
		{
			m_adView.resume();

			// A fresh banner is requested on every resume; LoadBannerAds does nothing until the
			// SDK is initialized.
			LoadBannerAds();

			if (m_bBarAdsDisplayed == false)
			{
				m_adView.setVisibility(View.GONE);
			}
		}

		Log.i("GBAdManager", "AdHeightInResume:" + GetBannerHeight());
	}

	public void OnDestroy()
	{
		if (m_adView != null)
		{
			// Nulling the view makes later Show, Hide and OnResume calls skip the banner and makes
			// GetBannerHeight return 0.
			m_adView.destroy();
			m_adView = null;
		}
	}

	private boolean IsInUIThread()
	{
		return Looper.getMainLooper().isCurrentThread();
	}
	
	private AdRequest.Builder GetRequestBuilder()
	{
		return new AdRequest.Builder();
	}

	private void InitBannerAds()
	{
		AdSize adSize = getAdSize();

		m_adView.setAdSize(adSize);
		m_adView.setAdListener(new AdListener()
		{
			@Override
			public void onAdOpened() {
				Log.i("GBAdManager", "BannerAds_onAdOpened");
			}

			@Override
			public void onAdLoaded() {
				Log.i("GBAdManager", "BannerAds_onAdLoaded");
			}

			@Override
			public void onAdFailedToLoad(LoadAdError errorCode) {
				Log.i("GBAdManager","BannerAds_onAdFailedToLoad_ErrorCode : " + errorCode );
			}

			@Override
			public void onAdClosed() {
				Log.i("GBAdManager", "BannerAds_onAdClosed");
			}

			public void onAdLeftApplication() {
				Log.i("GBAdManager", "BannerAds_onAdLeftApplication");
			}
		} );
	}

	private void LoadBannerAds()
	{
		if( m_adView == null )
			return;
		if( !isMobileAdsInitializeCalled.get() )
			return;

		AdRequest request = GetRequestBuilder().build();
		m_adView.loadAd(request);
	}

	public void ShowBannerAds()
	{
		if( m_adView == null )
			return;

		m_mainActivity.runOnUiThread( new Runnable()
		{
			@Override
			public void run() {
				// The view is checked again inside the runnable because OnDestroy may null it
				// before the posted code runs; the flag changes only when visibility actually
				// flips.
				if (m_adView != null && m_adView.getVisibility() == View.GONE) {
					m_adView.setVisibility(View.VISIBLE);
					m_bBarAdsDisplayed = true;
				}
			}
		});
	}

	public void HideBannerAds()
	{
		if( m_adView == null )
			return;

		m_mainActivity.runOnUiThread( new Runnable() 
		{
			@Override
			public void run()
			{
				if( m_adView != null && m_adView.getVisibility() == View.VISIBLE)
				{
					m_adView.setVisibility(View.GONE); 
					m_bBarAdsDisplayed = false;
				}
			}
		});
	}

	public void ShowPrivacyOptionsForm()
	{
		// Nothing happens unless the status is REQUIRED; the form itself is shown from the UI
		// thread.
		if( isPrivacyOptionsRequired() )
		{
			m_mainActivity.runOnUiThread( new Runnable()
			{
				@Override
				public void run()
				{
					UserMessagingPlatform.showPrivacyOptionsForm(m_mainActivity,
						formError ->
						{
							// TODO: 개인정보 보호선택 양식 오류를 처리합니다.
						});
				}
			});
		}
	}

	private AdSize getAdSize()
	{
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = m_mainActivity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Converts pixels to density-independent pixels, truncating: a 1080-pixel-wide screen at
		// density 2.625 gives 411.
		int adWidth = (int) (widthPixels / density);

		return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(m_mainActivity, adWidth);
	}

	/**
	 * The size is recomputed from the current screen width, so the height is what the banner would
	 * take, whether or not an ad has loaded.
	 */
	public int GetBannerHeight()
	{
		if( m_adView == null )
			return 0;

		AdSize adSize = getAdSize();

		Log.i("GBAdManager", "GetBannerHeight:" + adSize.getHeightInPixels(m_mainActivity));

		return adSize.getHeightInPixels(m_mainActivity);
	}


	// 전면 광고 시작.
	private void InitInterstitialAds()
	{
		m_interstitialAd = null;
	}

	private void LoadInterstitial()
	{
		// An already loaded ad is kept; another is requested only after reLoadInterstitialAd
		// clears the field.
		if( m_interstitialAd != null )
			return;
		if( !isMobileAdsInitializeCalled.get() )
			return;

		// The load is posted to the UI thread, so this method may be called from any thread.
		m_mainActivity.runOnUiThread( new Runnable()
		{
			@Override
			public void run()
			{
				AdRequest request = GetRequestBuilder().build();
				InterstitialAd.load( m_mainActivity, Interstitial_Id, request, new InterstitialAdLoadCallback()
				{
					@Override
					public void onAdLoaded(InterstitialAd interstitialAd)
					{
						super.onAdLoaded(interstitialAd);
						// Stored only on success; on failure the field stays null and no retry is
						// scheduled here.
						m_interstitialAd = interstitialAd;

						RegisterInterstitialCallback();
						Log.i("GBAdManager", "Interstitial Ad Loaded!");
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError)
					{
						Log.i("GBAdManager", "Interstitial Ad Fail to Load!");
					}
				});
			}
		} );
	}

	public void RegisterInterstitialCallback()
	{
		if( m_interstitialAd == null )
		{
			Log.i("GBAdManager", "Can not show interstitial ad!");
			return;
		}
		m_interstitialAd.setFullScreenContentCallback( new FullScreenContentCallback()
		{
			@Override
			public void onAdDismissedFullScreenContent()
			{
				// Dismissal does not reload; the reload already happened when the ad was shown.
				Log.i("GBAdManager", "Interstitial sismissed!");
				super.onAdDismissedFullScreenContent();
			}

			@Override
			public void onAdFailedToShowFullScreenContent(AdError adError)
			{
				Log.i("GBAdManager", "Interstitial failed to show!");
				// Don't forget to set the ad reference to null so you
				// don't show the ad a second time.
				reLoadInterstitialAd();
			}

			@Override
			public void onAdShowedFullScreenContent()
			{
				Log.i("GBAdManager", "Interstitial showed!");
				// Don't forget to set the ad reference to null so you
				// don't show the ad a second time.
				reLoadInterstitialAd();
			}

			private void reLoadInterstitialAd()
			{
				// Clearing the field first lets LoadInterstitial pass its null check and request
				// the next ad.
				m_interstitialAd = null;
				LoadInterstitial();
			}

		});
	}

	public void ShowInterstitialAds()
	{
		if( m_interstitialAd == null )
			return;

		m_mainActivity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				long nInterval = 0;
				// With no stored time this returns the current time and saves it, giving an
				// interval of 0, so the first call only starts the clock.
				long nLastTime = GetPrevInterstitialShowTime();
				long nCurrentTime = System.currentTimeMillis();

				// A stored time in the future does not hold the ad back.
				nInterval = nCurrentTime - nLastTime;
				// The required gap is InterstitialInterval plus the count times
				// InterstitialInterval_A. With a count of 1 that is 600000 + 900000 = 1500000 ms,
				// so a show 1000000 ms after the last one is refused.
				if( nLastTime <= nCurrentTime && nInterval < InterstitialInterval + 
									m_nInterstitialDisplayCount * InterstitialInterval_A)
				{
					Log.i("GBAdManager", "Don't show Interstitial because interval.");
					return;
				}

				m_interstitialAd.show(m_mainActivity);
				// The time is saved only when the ad is actually shown, so refused attempts do not
				// push the next show back.
				SetPrevInterstitialShowTime( nCurrentTime );

				if( m_nInterstitialDisplayCount < 3 )
				{
					m_nInterstitialDisplayCount++;
				}
			}
		});
		return;
	}

	private long GetPrevInterstitialShowTime()
	{
		// Fallback for a missing or unreadable file; any exception while opening or reading sets
		// bError.
		long nResult = System.currentTimeMillis();
		DataInputStream dis = null;
		boolean bError = false;
		try
		{
			dis = new DataInputStream(m_mainActivity.openFileInput(saveFileName));
			nResult = dis.readLong();
		}
		catch( Exception e )
		{
			bError = true;
		}
		finally
		{
			if (dis != null)
			{
				try
				{
					dis.close();
				}
				catch( IOException e )
				{

				}
			}
		}
		// Without a stored time, the current time is saved and used.
		if( bError )
		{
			SetPrevInterstitialShowTime( nResult );
		}
		return nResult;
	}

	private void SetPrevInterstitialShowTime( long nTime )
	{
		DataOutputStream dos = null;

		try
		{
			dos = new DataOutputStream( m_mainActivity.openFileOutput( saveFileName, Context.MODE_PRIVATE) );
			// MODE_PRIVATE replaces the file's contents with this single long. Write failures are
			// ignored, so the next read may fall back to the current time.
			dos.writeLong( nTime );
		}
		catch( Exception e )
		{

		}
		finally
		{
			if( dos != null )
			{
				try
				{
					dos.close();
				}
				catch( IOException e ){}
			}
		}
	}

}
