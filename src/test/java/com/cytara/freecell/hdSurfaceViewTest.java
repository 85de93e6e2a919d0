/*
 * Drives the surface view's renderer by hand after a fresh launch in setUp, and compares the exact
 * sequence of engine calls. A size change before the first onSurfaceCreated adds no call. The
 * first creation initializes the game with the view size, the banner height and a final 1, and a
 * later creation reloads OpenGL objects instead. Touches are held until onDrawFrame, then sent one
 * per pointer ahead of that frame's update.
 */
package com.cytara.freecell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class hdSurfaceViewTest
{
	private FreeCell activity;
	private GLSurfaceView.Renderer renderer;

	@Before
	public void setUp() throws Exception
	{
		// Each test gets a new activity, and Launch resets the initialized flag, so the first
		// onSurfaceCreated in each test initializes the game again.
		activity = FreeCellStart.Launch().get();
		renderer = FreeCellStart.GetRenderer(activity);
	}

	@Test
	public void theSurfaceInitializesTheGameThenResumesAndUpdatesIt()
	{
		// This call comes before onSurfaceCreated and adds nothing to the expected list.
		renderer.onSurfaceChanged(null, 300, 400);
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 300, 400);
		renderer.onDrawFrame(null);

		int nBanner = GBAdManager.instance.GetBannerHeight();
		assertEquals(Arrays.asList(
				"OnGameInitialize " + activity.m_hdSurfaceView.getWidth() + " " + activity.m_hdSurfaceView.getHeight() + " " + nBanner + " 1",
				"OnGameResume 300 400 " + nBanner,
				"OnGameUpdate"), FreeCellStart.EngineCalls());
		// The first log line under the FreeCell tag is expected to report the native library load
		// with routine 0.
		assertTrue(ShadowLog.getLogsForTag("FreeCell").get(0).msg.startsWith("Load Native Library Routine 0"));
	}

	@Test
	public void aLaterSurfaceReloadsAndAZeroSizeResumesWithTheViewSize()
	{
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceCreated(null, null);
		// A zero width and height are expected to fall back to the view's own size in
		// OnGameResume.
		renderer.onSurfaceChanged(null, 0, 0);

		List<String> calls = FreeCellStart.EngineCalls();
		assertEquals(3, calls.size());
		assertEquals("OnReloadOpenglObjects", calls.get(1));
		assertEquals("OnGameResume " + activity.m_hdSurfaceView.getWidth() + " " + activity.m_hdSurfaceView.getHeight()
				+ " " + GBAdManager.instance.GetBannerHeight(), calls.get(2));
	}

	@Test
	public void touchesReachTheGameOnTheNextFrameInOrder()
	{
		renderer.onSurfaceCreated(null, null);
		Touch(MotionEvent.ACTION_DOWN, 10, 20);
		// Pointer index 1 is packed into the action above ACTION_POINTER_INDEX_SHIFT, so this
		// event is the second finger going down.
		Touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 20, 30, 40);
		Touch(MotionEvent.ACTION_MOVE, 11, 21, 31, 41);
		Touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 11, 21, 31, 41);
		Touch(MotionEvent.ACTION_UP, 11, 21);
		// Only OnGameInitialize has been logged so far: dispatched touches do not reach the engine
		// until a frame runs.
		assertEquals(1, FreeCellStart.EngineCalls().size());

		renderer.onDrawFrame(null);
		renderer.onDrawFrame(null);
		// In each expected line, the first number is the pointer id plus one and the second is 1
		// for down, 0 for move and 2 for up. The move yields one line per pointer, and all six
		// lines come before the first frame's OnGameUpdate.
		assertEquals(Arrays.asList(
				"OnGameTouchEvent 1 1 10 20",
				"OnGameTouchEvent 2 1 30 40",
				"OnGameTouchEvent 1 0 11 21",
				"OnGameTouchEvent 2 0 31 41",
				"OnGameTouchEvent 2 2 31 41",
				"OnGameTouchEvent 1 2 11 21",
				"OnGameUpdate",
				"OnGameUpdate"), FreeCellStart.EngineCalls().subList(1, 9));
	}

	@Test
	public void aCancelIsSentAsAnUp()
	{
		renderer.onSurfaceCreated(null, null);
		Touch(MotionEvent.ACTION_DOWN, 10, 20);
		Touch(MotionEvent.ACTION_CANCEL, 12, 22);
		renderer.onDrawFrame(null);

		// Index 2 skips OnGameInitialize and the down. The cancel is expected with the up code 2,
		// at the cancel's own coordinates.
		assertEquals("OnGameTouchEvent 1 2 12 22", FreeCellStart.EngineCalls().get(2));
	}

	/** Sends one event to the surface, with a pointer for each x, y pair, their ids from 0. */
	private void Touch(int action, float... xy)
	{
		// Values are taken as x, y pairs, two per pointer, so a trailing odd value is ignored.
		int nCount = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[nCount];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[nCount];
		for (int i = 0; i < nCount; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// The down time and event time are 0 and the x and y precision are 1. The pointer count
		// must match both arrays.
		MotionEvent event = MotionEvent.obtain(0, 0, action, nCount, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		activity.m_hdSurfaceView.dispatchTouchEvent(event);
		// recycle hands the event back once the view has dispatched it.
		event.recycle();
	}
}
