/*
 * Sets up an OpenGL ES 2.0 surface that hands touch input from the UI thread to the native game on
 * the render thread. onTouchEvent turns pointer actions into TouchInfo entries queued in
 * mArrTouch, and onDrawFrame drains that queue into mTempTouchList through the same synchronized
 * PushPopTouchInfo, then forwards the touches, any pending back-key press and the per-frame update
 * to Natives. The static m_bInitialized flag makes only the first onSurfaceCreated initialise the
 * native game; later calls reload OpenGL objects, and onSurfaceChanged resumes only once
 * initialisation has happened. FreeCell.instance supplies the window, system services and assets.
 */
package com.cytara.freecell;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Insets;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class hdSurfaceView extends GLSurfaceView {
    private static String TAG 		        = "GL2JNIView";
    /**
     * It is static, so it stays set for every instance of this view once the native game has been
     * initialised.
     */
    public static boolean m_bInitialized 	= false;
    
    //Touch
    public final int MEVENT_MOVE		= 0;
    /**
     * These values are passed to native code as the touch mode of each TouchInfo.
     */
    public final int MEVENT_DOWN		= 1;
    public final int MEVENT_UP			= 2;    
	public ArrayList<TouchInfo> mArrTouch;

	/**
	 * Only onDrawFrame fills and reads this list, reusing it every frame as the destination of the
	 * drained queue.
	 */
	public ArrayList<TouchInfo> mTempTouchList;
    
    public Context mContext;
    
    public hdSurfaceView(Context context) {
        super(context);
        mArrTouch = new ArrayList<TouchInfo>();
        mTempTouchList = new ArrayList<TouchInfo>();
        mContext = context;
        setEGLContextClientVersion(2);
        // Asking to keep the EGL context across pauses lets the game continue without a reload;
        // when a new surface is created anyway, onSurfaceCreated takes its reload branch.
        setPreserveEGLContextOnPause(true);
        setRenderer(new Renderer());
    }
    
	/**
	 * Adding and draining share this one synchronized method, so a UI-thread add cannot interleave
	 * with a render-thread drain. A non-null info is appended. A null info with a non-null poplist
	 * replaces poplist's contents with every queued entry in arrival order and empties the queue.
	 * Both null does nothing.
	 */
	public synchronized void PushPopTouchInfo(TouchInfo info, ArrayList<TouchInfo> poplist){
		if (info != null){
			mArrTouch.add(info);
		}else{
			if (poplist != null){
				poplist.clear();
				for (int index = 0; index < mArrTouch.size(); index++)
					poplist.add(mArrTouch.get(index));
				mArrTouch.clear();
			}
		}
	}
	
    @Override 
	public boolean onTouchEvent(MotionEvent event) {  
		int action 			= event.getActionMasked();
		int pointerIndex 	= event.getActionIndex();
		int pointerId 		= event.getPointerId(pointerIndex);
		TouchInfo info;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// Pointer ids are shifted up by one, so the first finger reaches native code as touch
			// id 1 and id 0 is never sent.
			info = new TouchInfo(pointerId + 1, MEVENT_DOWN, (int)event.getX(pointerIndex), (int)event.getY(pointerIndex));
			PushPopTouchInfo(info, null);	
			break;
		case MotionEvent.ACTION_MOVE:
			// A move event carries positions for all active pointers, so each pointer gets its own
			// MOVE entry, not just the one at the action index.
			for (pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex++)
		        PushPopTouchInfo(new TouchInfo(event.getPointerId(pointerIndex) + 1, MEVENT_MOVE, (int)event.getX(pointerIndex), (int)event.getY(pointerIndex)), null);			
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		// Cancel is reported as UP so that native code sees every pressed pointer released.
		case MotionEvent.ACTION_CANCEL:
			info = new TouchInfo(event.getPointerId(pointerIndex) + 1, MEVENT_UP, (int)event.getX(pointerIndex), (int)event.getY(pointerIndex));
			PushPopTouchInfo(info, null);
			Log.i("TouchEvent", "touchup");
			// Called on each release so that the view's standard click handling and accessibility
			// event still happen while touches are consumed here.
			performClick();
			break;		
		}
		return true;
    }
    
    @Override
    public boolean performClick() {
    	// Calls the super implementation, which generates an AccessibilityEvent
        // and calls the onClick() listener on the view, if any
        return super.performClick();
    }
    
    private class Renderer implements GLSurfaceView.Renderer {
        /**
         * Before layout, getWidth is 0. On API 30 and later the width then comes from the decor
         * view minus the left and right system bar insets (1080 with no side insets gives 1080).
         * Without root insets or on older versions, it falls back to the default display's width
         * in pixels.
         */
        private int GetViewWidth(){
        	int nWidth = getWidth();
        	
        	if (nWidth <= 0)
        	{
        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            	{
        			WindowInsets wI = FreeCell.instance.getWindow().getDecorView().getRootWindowInsets();
        			if (wI != null)
        			{
        				Insets in = wI.getInsets(WindowInsets.Type.navigationBars() | WindowInsets.Type.statusBars());
        				return FreeCell.instance.getWindow().getDecorView().getWidth() - in.left - in.right;
        			}
        		}

        		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            	WindowManager wm = (WindowManager)FreeCell.instance.getSystemService(Context.WINDOW_SERVICE);
            	Display display = wm.getDefaultDisplay();
        		display.getMetrics(mDisplayMetrics);
        		
            	nWidth = mDisplayMetrics.widthPixels;
        	}
        	
        	return nWidth;
        }

		/**
		 * On API 30 and later, the fallback subtracts the navigation bar's bottom inset and the
		 * status bar's top inset from the decor height; for example, 2400 - 126 - 80 gives 2194.
		 */
		private int GetViewHeight() {
			int nHeight = getHeight();

			if (nHeight <= 0) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					WindowInsets wI = FreeCell.instance.getWindow().getDecorView().getRootWindowInsets();
					if (wI != null) {
						Insets naviInsets = wI.getInsets(WindowInsets.Type.navigationBars());
						Insets statInsets = wI.getInsets(WindowInsets.Type.statusBars());
						return FreeCell.instance.getWindow().getDecorView().getHeight() - naviInsets.bottom - statInsets.top;
					}
				}

				DisplayMetrics mDisplayMetrics = new DisplayMetrics();
				WindowManager wm = (WindowManager) FreeCell.instance.getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				display.getMetrics(mDisplayMetrics);

				nHeight = mDisplayMetrics.heightPixels;
			}

			return nHeight;
		}

        public void onDrawFrame(GL10 gl) {        	
        	// Touches are drained at the start of the frame, so input queued before this point
        	// reaches native code before the frame's update.
        	mTempTouchList.clear();
        	PushPopTouchInfo(null, mTempTouchList);
        	
        	for (int index = 0; index < mTempTouchList.size(); index++){
                TouchInfo info = mTempTouchList.get(index);
                if (info != null){
                    Natives.OnGameTouchEvent(info.m_nTouchID, info.m_nTouchMode, info.m_nX, info.m_nY, FreeCell.instance.getApplicationContext().getAssets());
                }
            }
            
            // The back-key flag is consumed once per frame: it is forwarded and then cleared, so
            // one press is delivered once.
            if (FreeCell.instance.m_bBackKeyPressed) {
                Natives.OnGameBack(FreeCell.instance.getApplicationContext().getAssets());
                FreeCell.instance.m_bBackKeyPressed = false;
            }

            Natives.OnGameUpdate(FreeCell.instance.getApplicationContext().getAssets());
        }

        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // GLSurfaceView calls onSurfaceCreated before onSurfaceChanged, and initialisation
            // there already passes the view size, so size changes are forwarded only after that
            // has happened.
            if (m_bInitialized) {
                // A zero or negative reported size falls back to the sizes computed from the view,
                // window or display.
                if (width > 0 && height > 0) {
                    Log.i("onSurfaceChanged", "[With Params] width:" + width + ", height:" + height);
                    Natives.OnGameResume(width, height, GBAdManager.instance.GetBannerHeight(), FreeCell.instance.getApplicationContext().getAssets());
                } else {
                    Log.i("onSurfaceChanged", "[Width Direct Calc] GetViewWidth:" + GetViewWidth() + ", GetViewHeight:" + GetViewHeight());
                    Natives.OnGameResume(GetViewWidth(), GetViewHeight(), GBAdManager.instance.GetBannerHeight(), FreeCell.instance.getApplicationContext().getAssets());
                }
            }            
        }

        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            Log.w(TAG, "onSurfaceCreated");
            
            if (m_bInitialized == false){
            	Natives.InitializeLibrary();
            	
            	ActivityManager actManager = (ActivityManager)FreeCell.instance.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                actManager.getMemoryInfo( memInfo );
                
                long availMem = memInfo.availMem;
                // The threshold is 200,000,000 bytes of available memory; it reaches native code
                // as 1 below that amount and 0 otherwise.
                boolean bLowMemory = availMem < 200 * 1000 * 1000; 
            	
                AssetManager assets = FreeCell.instance.getApplicationContext().getAssets();
                Log.i("onSurfaceCreated", "GetViewWidth:" + GetViewWidth() + ", GetViewHeight:" + GetViewHeight());
                Natives.OnGameInitialize(FreeCell.instance,
                		GetViewWidth(), GetViewHeight(), GBAdManager.instance.GetBannerHeight(), bLowMemory ? 1 : 0, assets);
                
                m_bInitialized = true;
            }
            else
            	Natives.OnReloadOpenglObjects(FreeCell.instance.getApplicationContext().getAssets());
        }
    }
    
    /**
     * Holds one pointer event: the pointer id plus one, an MEVENT mode, and x and y in view pixels
     * truncated to int.
     */
    class TouchInfo{
		public int m_nTouchID;
		public int m_nTouchMode;
		public int m_nX;
		public int m_nY;
		
		public TouchInfo(int nTouchID, int nTouchMode, int nX, int nY){
			m_nTouchID 		= nTouchID;
			m_nTouchMode 	= nTouchMode;
			m_nX 			= nX;
			m_nY 			= nY;
		}
	}
}
