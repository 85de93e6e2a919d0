/*
 * Hosts the game. onCreate resolves resource and storage paths, initializes the native library,
 * then adds an hdSurfaceView to the layout and creates the GBAdManager. Lifecycle callbacks pass
 * pause and resume on to the surface view and the ad manager. The native game and the sound player
 * are paused only once the surface view reports it is initialized. The static instance is set in
 * onCreate and onResume and cleared in onPause and onDestroy, so static callers can reach it only
 * while the activity is in the foreground.
 */
package com.cytara.freecell;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.eltavan.libraryInterface.hdNativeInterface;
import com.eltavan.libraryInterface.hdSoundPlayer;
import com.eltavan.libraryInterface.hdUtil;

public class FreeCell extends AppCompatActivity
{
	private boolean mPaused = false;

	public static FreeCell instance;
	public String mResourcePath = null;
	public String mFilePath = null;
	public hdSurfaceView m_hdSurfaceView;
	public GBAdManager m_adManager = null;
	public boolean m_bBackKeyPressed = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		mResourcePath = hdUtil.GetExtractPath(this);
		mFilePath = hdUtil.GetSystemStoragePath(this);
		hdUtil.SetDefaultScreenMode(this);

		// The library is initialized before setContentView and before the surface view exists,
		// using the two paths computed just above.
		InitLibrary();		
		setContentView(R.layout.main);

		m_hdSurfaceView = new hdSurfaceView(this);
		LinearLayout ll = findViewById(R.id.scene1Holder);
        ll.addView(m_hdSurfaceView);

        // Created after setContentView because GBAdManager looks up its banner container in this
        // layout with findViewById.
        m_adManager = new GBAdManager(this);
    }
	
	private void InitLibrary()
    {
		hdNativeInterface.InitializeLibrary(this, mResourcePath, mFilePath);
    }

	@Override
	protected void onPause()
	{
		super.onPause();
		if( m_hdSurfaceView != null )
		{
			m_hdSurfaceView.onPause();	
		}
		if( hdSurfaceView.m_bInitialized )
		{
			Natives.OnGamePause(getApplicationContext().getAssets());
			hdSoundPlayer.GetInstance().OnGamePause();
		}
		if( m_adManager != null )
		{
			m_adManager.OnPause();
		}
		instance = null;
		mPaused = true;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		instance = this;
		// mPaused is false on the first onResume after onCreate, so the surface view and ads are
		// resumed only after a real pause.
		if (mPaused) 
		{
			if (m_hdSurfaceView != null)
			{
				m_hdSurfaceView.onResume();
			}
			if( m_adManager != null )
			{
				m_adManager.OnResume();
			}
		}
		mPaused = false;
	}
	
	@Override
	public void onDestroy()
	{
		if( m_adManager != null )
		{
			m_adManager.OnDestroy();
		}
		instance = null;
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bReturn = false;
		// Back returns false and skips super.onKeyDown, so only the flag records the press. Any
		// other key goes to super and is reported as handled (true) whatever super returned.
		if( keyCode == KeyEvent.KEYCODE_BACK )
        {
        	// The back key is handled by the game itself.
        	m_bBackKeyPressed = true; 	
        }
		else
		{
			super.onKeyDown(keyCode, event);
			bReturn = true;
		}
		return bReturn;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean bReturn = false;
		super.onKeyUp(keyCode, event);
		// super always runs first; true is returned only for the two volume keys, which step the
		// media volume through hdSoundPlayer.
		switch(keyCode) 
		{
		case KeyEvent.KEYCODE_VOLUME_UP:
			bReturn = true;
			hdSoundPlayer.GetInstance().SetMediaVolumeUp();
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			bReturn = true;
			hdSoundPlayer.GetInstance().SetMediaVolumeDown();
			break;
		default:
			break;
		}
		return bReturn;
	}
}
