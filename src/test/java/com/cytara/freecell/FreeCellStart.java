package com.cytara.freecell;

import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.eltavan.libraryInterface.hdSoundPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: launches FreeCell in Robolectric, then plays the part of the host that Robolectric
 * does not run, the GL thread: the renderer's onSurfaceCreated, onSurfaceChanged with the surface's
 * size, and a few frames. Run it with: mvn test -Dtest=FreeCellStart -Drobolectric.logging=stdout
 * The tests launch the app and reach the renderer and the engine's log through its helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeCellStart
{
	@Test
	public void start() throws Exception
	{
		FreeCell activity = Launch().get();
		GLSurfaceView.Renderer renderer = GetRenderer(activity);
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, activity.m_hdSurfaceView.getWidth(), activity.m_hdSurfaceView.getHeight());
		for (int i = 0; i < 3; i++)
			renderer.onDrawFrame(null);

		Log.i("FreeCellStart", "the engine got: " + EngineCalls());
		assertTrue(EngineCalls().contains("OnGameUpdate"));
	}

	/**
	 * Creates, starts and resumes FreeCell as a new process would: the static state that an earlier
	 * launch left in this sandbox is cleared first.
	 */
	public static ActivityController<FreeCell> Launch() throws Exception
	{
		hdSurfaceView.m_bInitialized = false;
		Field soundPlayer = hdSoundPlayer.class.getDeclaredField("m_instance");
		soundPlayer.setAccessible(true);
		soundPlayer.set(null, null);
		return Robolectric.buildActivity(FreeCell.class).setup();
	}

	/** The renderer that the GL thread would call. */
	public static GLSurfaceView.Renderer GetRenderer(FreeCell activity) throws Exception
	{
		Field renderer = GLSurfaceView.class.getDeclaredField("mRenderer");
		renderer.setAccessible(true);
		return (GLSurfaceView.Renderer) renderer.get(activity.m_hdSurfaceView);
	}

	/** What reached the stand-in engine, one entry a call: its name and its number arguments. */
	public static List<String> EngineCalls()
	{
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("native-lib"))
			calls.add(item.msg);
		return calls;
	}
}
