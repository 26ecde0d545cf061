/*
 * Draws through a DemoRenderer and pauses the shared yxplayer2 player when a touch goes down.
 */
package kr.seltevex.yxplayer2;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DemoGLSurfaceView extends GLSurfaceView {
	public MediaPlayerApi mMediaPlayer = null;
	public DemoGLSurfaceView(Context context) {
		super(context);
		mRenderer = new DemoRenderer();
		setRenderer(mRenderer);
	}
	public DemoGLSurfaceView(Context context, AttributeSet atts, int defStyle) {
		super(context);
		mRenderer = new DemoRenderer();
		setRenderer(mRenderer);
	}

	public boolean onTouchEvent(final MotionEvent event) {
		// Only ACTION_DOWN pauses; returning true consumes every event, so the rest of the gesture
		// still arrives here.
		if (event.getAction()==MotionEvent.ACTION_DOWN){
			mMediaPlayer = yxplayer2.mMediaPlayer;
			mMediaPlayer.nativePause0();
		}
		return true;
	}

	DemoRenderer mRenderer;
	private static native void nativePause();
}
