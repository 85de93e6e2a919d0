/*
 * Exercises the sound calls of hdNativeInterface after a fresh launch and onSurfaceCreated in
 * setUp. Streamed sounds play on an array of hdMediaPlayer channels inside the hdSoundPlayer
 * singleton. Player and Channel read that array, and each channel's MediaPlayer, by reflection; a
 * null player marks a free channel. Every MediaPlayer reports a length of one second, so idling
 * the main looper for two seconds ends any sound that does not loop and logs OnPlaySoundComplete
 * with its play ID.
 */
package com.eltavan.libraryInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.SystemClock;

import com.cytara.freecell.FreeCellStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The sound calls as the engine makes them, once FreeCell has started the library. */
@RunWith(RobolectricTestRunner.class)
public class hdSoundPlayerTest
{
	@Before
	public void setUp() throws Exception
	{
		// The host's part: Robolectric's MediaPlayer is told that every sound lasts one second.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The engine makes these calls once the surface has loaded it.
		FreeCellStart.GetRenderer(FreeCellStart.Launch().get()).onSurfaceCreated(null, null);
	}

	@Test
	public void streamedSoundsPlayOnChannelsAndReportTheirEnd() throws Exception
	{
		int nOnce = hdNativeInterface.PlaySound("silence.wav", 0, 0.5f);
		int nLoop = hdNativeInterface.PlaySound("silence.mp3", 1, 0.25f);
		// Play IDs are expected to be at least 2 and to rise with each call. A second argument of
		// 0 plays once and 1 loops, as the looping checks below show.
		assertTrue(nOnce >= 2 && nLoop > nOnce);
		// The volume argument becomes the player's left volume. Channel 0 took the first sound and
		// channel 1 the second.
		assertEquals(0.5f, shadowOf(Player(0)).getLeftVolume(), 0);
		assertFalse(Player(0).isLooping());
		assertTrue(Player(1).isLooping());

		hdNativeInterface.SetVolume(nLoop, 0.75f);
		assertEquals(0.75f, shadowOf(Player(1)).getLeftVolume(), 0);
		hdNativeInterface.PauseSound(nOnce);
		assertFalse(Player(0).isPlaying());
		hdNativeInterface.ResumeSound(nOnce);
		assertTrue(Player(0).isPlaying());
		// Stopping frees the channel at once, while the pause and resume above keep the same
		// player.
		hdNativeInterface.StopSound(nLoop);
		assertNull(Player(1));

		// Two seconds pass the one-second length of the sound that does not loop, so it completes,
		// is reported, and its channel is freed.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(FreeCellStart.EngineCalls().contains("OnPlaySoundComplete " + nOnce));
		assertNull(Player(0));
	}

	@Test
	public void aMissingAssetOrFourBusyChannelsPlayNowhereUntilOneEnds() throws Exception
	{
		// A missing asset returns 0 and takes no channel.
		assertEquals(0, hdNativeInterface.PlaySound("missing.wav", 0, 1.0f));
		assertNull(Player(0));
		assertNotEquals(0, hdNativeInterface.PlaySound("silence.wav", 0, 1.0f));
		for (int i = 0; i < 3; i++)
			assertNotEquals(0, hdNativeInterface.PlaySound("silence.wav", 1, 1.0f));
		// One sound that plays once and three loops fill the four channels, so a fifth call
		// returns 0. After the looper idles, the one-shot sound has ended and its channel is free
		// for the next call.
		assertEquals(0, hdNativeInterface.PlaySound("silence.wav", 0, 1.0f));

		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertNotEquals(0, hdNativeInterface.PlaySound("silence.wav", 0, 1.0f));
	}

	@Test
	public void aSoundEndsOnlyAfterACallOnItsChannelReturns() throws Exception
	{
		int nPlayID = hdNativeInterface.PlaySound("silence.wav", 0, 1.0f);
		MediaPlayer player = Player(0);
		// The other thread holds this channel's monitor for 300 ms. The completion that runs on
		// the main looper must wait for that lock, so the thread still sees the same player.
		Object channel = Channel(0);
		CountDownLatch locked = new CountDownLatch(1);
		MediaPlayer[] seen = new MediaPlayer[1];
		// The engine's thread is inside a call on the channel while the sound ends on the main thread.
		Thread engine = new Thread(() -> {
			synchronized (channel) {
				locked.countDown();
				SystemClock.sleep(300);
				try {
					seen[0] = Player(0);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		engine.start();
		// Waiting on the latch makes sure the lock is held before the completion runs on the main
		// looper.
		locked.await();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		engine.join();
		// The player stayed in place during the locked call; it is cleared and the completion
		// reported only after the lock is released.
		assertEquals(player, seen[0]);
		assertNull(Player(0));
		assertTrue(FreeCellStart.EngineCalls().contains("OnPlaySoundComplete " + nPlayID));

		// A late end of an earlier sound leaves the channel's next sound playing.
		int nNext = hdNativeInterface.PlaySound("silence.wav", 0, 1.0f);
		// A completion for the earlier player object must leave the new sound's play ID on this
		// channel in place.
		Channel(0).onCompletion(player);
		assertEquals(nNext, Channel(0).m_nPlayID);
	}

	@Test
	public void bufferedSoundsLoadAndPlay()
	{
		hdNativeInterface.LoadBufferedSoundFile("silence.wav");
		// Loops at volume 0.5. The volume, pause, resume and stop calls on this ID are expected to
		// complete without throwing.
		int nPlayID = hdNativeInterface.PlayBufferedSound("silence.wav", 1, 0.5f);
		assertNotEquals(0, nPlayID);
		hdNativeInterface.SetBufferedVolume(nPlayID, 0.25f);
		hdNativeInterface.PauseBufferedSound(nPlayID);
		hdNativeInterface.ResumeBufferedSound(nPlayID);
		hdNativeInterface.StopBufferedSound(nPlayID);
	}

	@Test
	public void aBufferedSoundLoadsOnDemandAndAMissingOneGivesZero()
	{
		// With no LoadBufferedSoundFile call first, play is expected to load silence.wav on demand
		// and return a nonzero ID, and a missing asset to return 0.
		assertNotEquals(0, hdNativeInterface.PlayBufferedSound("silence.wav", 0, 1.0f));
		assertEquals(0, hdNativeInterface.PlayBufferedSound("missing.wav", 0, 1.0f));
	}

	/** The MediaPlayer of channel nChannel, null while the channel is free. */
	private static MediaPlayer Player(int nChannel) throws Exception
	{
		// m_player is private, so it is read by reflection from the channel object.
		Field player = hdMediaPlayer.class.getDeclaredField("m_player");
		player.setAccessible(true);
		return (MediaPlayer) player.get(Channel(nChannel));
	}

	private static hdMediaPlayer Channel(int nChannel) throws Exception
	{
		// The channel array is a private field of the singleton, which exists only after the
		// launch in setUp.
		Field channels = hdSoundPlayer.class.getDeclaredField("m_hdMediaPlayer");
		channels.setAccessible(true);
		return ((hdMediaPlayer[]) channels.get(hdSoundPlayer.GetInstance()))[nChannel];
	}
}
