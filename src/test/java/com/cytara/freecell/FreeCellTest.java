/*
 * Robolectric tests of the FreeCell activity's lifecycle as the engine and ad manager see it. Each
 * test starts from FreeCellStart.Launch, which clears the static state left by an earlier launch.
 * Some tests then call the renderer's onSurfaceCreated by hand, since no GL thread runs here.
 * Every assertion reads back logged calls in order: engine calls through
 * FreeCellStart.EngineCalls, and ad events under the GBAdManager tag through AdLog.
 */
package com.cytara.freecell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.eltavan.libraryInterface.hdNativeInterface;
import com.eltavan.libraryInterface.hdSoundPlayer;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FreeCellTest
{
	@Test
	public void launchStartsTheSoundLibraryAndFillsTheLayout() throws Exception
	{
		FreeCell activity = FreeCellStart.Launch().get();

		assertSame(activity.findViewById(R.id.scene1Holder), activity.m_hdSurfaceView.getParent());
		ViewGroup banner = activity.findViewById(R.id.homer_banner_container);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		assertNotNull(hdSoundPlayer.GetInstance());
		// The native file path must equal the files directory plus a trailing File.separator, so
		// comparing it against getFilesDir alone would fail.
		assertEquals(activity.getFilesDir().getPath() + File.separator, hdNativeInterface.GetFilePath());
		assertNotNull(hdNativeInterface.GetSdcardPath());
		assertEquals(activity.mResourcePath, hdNativeInterface.GetSdcardPath());
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The AdView used here reports onAdLoaded on every loadAd, so a count of exactly one means
		// the banner was loaded once during launch.
		assertEquals(1, Collections.frequency(AdLog(), "BannerAds_onAdLoaded"));
	}

	@Test
	public void oneBackPressGivesOneOnGameBackAndTheActivityStays() throws Exception
	{
		FreeCell activity = FreeCellStart.Launch().get();
		GLSurfaceView.Renderer renderer = FreeCellStart.GetRenderer(activity);
		renderer.onSurfaceCreated(null, null);

		// A down and an up make one press. OnGameBack is expected to be absent until onDrawFrame
		// runs, so it reaches the engine on the render side. A second frame must not repeat it,
		// and the activity must not finish.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(FreeCellStart.EngineCalls().contains("OnGameBack"));
		renderer.onDrawFrame(null);
		assertTrue(FreeCellStart.EngineCalls().contains("OnGameBack"));
		renderer.onDrawFrame(null);
		assertEquals(1, Collections.frequency(FreeCellStart.EngineCalls(), "OnGameBack"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void volumeKeysRaiseAndLowerTheMusicStream() throws Exception
	{
		FreeCell activity = FreeCellStart.Launch().get();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Starting at 5 leaves room both ways: one up gives 6, two downs give 4, and a key that is
		// not a volume key leaves it at 4.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

		Press(activity, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		Press(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
		Press(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		Press(activity, KeyEvent.KEYCODE_A);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void pauseAndResumeReachTheGameTheSoundsAndTheAds() throws Exception
	{
		// Every MediaPlayer reports a length of 1000 ms, so idling two seconds would end a sound
		// that is still playing and log OnPlaySoundComplete.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityController<FreeCell> controller = FreeCellStart.Launch();
		FreeCell activity = controller.get();
		FreeCellStart.GetRenderer(activity).onSurfaceCreated(null, null);
		int nPlayID = hdNativeInterface.PlaySound("silence.wav", 0, 1.0f);
		assertNotEquals(0, nPlayID);
		// The banner is hidden before the pause so the resume check below can show that it stays
		// GONE.
		GBAdManager.instance.HideBannerAds();

		controller.pause();
		assertTrue(FreeCellStart.EngineCalls().contains("OnGamePause"));
		// Two seconds exceed the sound's one second, so the missing completion shows that the
		// pause held the sound.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertFalse(FreeCellStart.EngineCalls().contains("OnPlaySoundComplete " + nPlayID));

		controller.resume();
		// The resume loads the banner again, giving a second onAdLoaded after the one logged at
		// launch.
		assertEquals(2, Collections.frequency(AdLog(), "BannerAds_onAdLoaded"));
		ViewGroup banner = activity.findViewById(R.id.homer_banner_container);
		assertEquals(View.GONE, banner.getChildAt(0).getVisibility());

		controller.pause().stop().destroy();
		assertEquals(0, GBAdManager.instance.GetBannerHeight());
	}

	@Test
	public void theFirstResumeAndAPauseBeforeTheGameStartsSkipTheGame() throws Exception
	{
		// setup() has already resumed once. That first resume is expected to log no OnResume, and
		// a pause before onSurfaceCreated is expected to send no OnGamePause.
		ActivityController<FreeCell> controller = FreeCellStart.Launch();
		assertFalse(AdLog().contains("OnResume"));

		controller.pause();
		assertFalse(FreeCellStart.EngineCalls().contains("OnGamePause"));
	}

	/**
	 * One full key press, down then up, dispatched through the activity.
	 */
	private static void Press(FreeCell activity, int keyCode)
	{
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	private static List<String> AdLog()
	{
		// The message texts of every log line under the GBAdManager tag, in the order they were
		// logged.
		return ShadowLog.getLogsForTag("GBAdManager").stream().map(item -> item.msg).toList();
	}
}
