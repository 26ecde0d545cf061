/*
 * Forwards GL surface callbacks to the shared player's native init, resize and render calls, which
 * run on the GL thread.
 */
package kr.seltevex.yxplayer2;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DemoRenderer implements GLSurfaceView.Renderer {
	public MediaPlayerApi mMediaPlayer = null;
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		mMediaPlayer = yxplayer2.mMediaPlayer;
		mMediaPlayer.nativeInit0();
	}
 
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		mMediaPlayer = yxplayer2.mMediaPlayer;
		mMediaPlayer.nativeResize0(w, h);
	}
 
	public void onDrawFrame(GL10 gl) {
		// Runs once per frame; like the other callbacks, it re-reads yxplayer2.mMediaPlayer each
		// time instead of keeping an earlier reference.
		mMediaPlayer = yxplayer2.mMediaPlayer;
		mMediaPlayer.nativeRender0();
	}

}
