/*
 * Bridges a native media engine to Android: most public methods forward directly to native mp_*
 * calls, and the engine reports back through postEventFromNative and postEventFromNative2. Events
 * are queued to an EventHandler on the constructing thread's looper; on open it sizes the surface
 * and frame bitmaps from the video and screen shapes, then starts the native render loop.
 * Audio-only media gets a still image; subtitle and track info go to the static owner and the
 * shared yxplayer2 fields. Sound goes through one static AudioTrack built by audioInit and fed by
 * the native audio thread via audioWriteShortBuffer or audioWriteByteBuffer. setDisplay and
 * SetOwner must run before native events arrive, since the handler reads X, Y, mSurfaceHolder and
 * owner.
 */
package kr.seltevex.yxplayer2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

public class MediaPlayerApi implements AudioTrack.OnPlaybackPositionUpdateListener {
	/**
	 * Display width given to setDisplay; static, so every instance and the static drawFrame share
	 * it. It sets the target aspect on open and the lock rectangle in scale mode 2.
	 */
	public static int X;
	public static int Y;
	/**
	 * Static so that drawFrame, which has no instance, can lock and post the canvas; each
	 * setDisplay call replaces it for all instances.
	 */
	private static SurfaceHolder mSurfaceHolder;
	private int mNativeContext; // accessed by native methods
	private int mListenerContext; // accessed by native methods
	private Surface mSurface; // accessed by native methods
	/**
	 * Created in the constructor; stays null only when neither the current nor the main looper
	 * exists, and postEventFromNative then drops events.
	 */
	private EventHandler mEventHandler;
	private PowerManager.WakeLock mWakeLock = null;
	private boolean mScreenOnWhilePlaying;
	private boolean mStayAwake;
	public static MediaFrameworkTest owner;
	private AudioTrack mTrack;
	private AudioTrack mTrack2;
	private Fifo fifo;
	public MediaPlayerApi mMediaPlayer = null;

	private GLSurfaceView mGLSurfaceView;
	

	/**
	 * Gives instance callers access to the private static native GL entry points; each of these
	 * five wrappers only forwards its arguments.
	 */
	public void nativeResize0(int w, int h)
	{
		MediaPlayerApi.nativeResize(w, h);
	}

	public void nativeInit0()
	{
		MediaPlayerApi.nativeInit();
	}
	   public void nativeRender0()
	   {
		   MediaPlayerApi.nativeRender();
	   }
	   public void nativeDone0()
	   {
		   MediaPlayerApi.nativeDone();
	   }
	   public void nativePause0()
	   {
		   MediaPlayerApi.nativePause();
	   }


	/**
	 * Stores into a static field, so the last call wins for all instances; the handler, the
	 * subtitle thread and postEventFromNative2 all call into it without a null check.
	 */
	public void SetOwner(MediaFrameworkTest obj) {
		owner = obj;
	}

	public int init_sub(String ipurl) {
		return this.mp_init_sub(ipurl);
	}

	public int uninit_sub(int code) {
		return this.mp_uninit_sub(code);
	}

	public int update_sub(int pts) {
		return this.mp_update_sub(pts);
	}

	@Override
	public void onMarkerReached(AudioTrack track) {
		mTrack.getPositionNotificationPeriod();

	}

	/**
	 * Passes the track's notification period, in frames, to the native callback, so each
	 * notification asks the engine for one period of audio.
	 */
	@Override
	public void onPeriodicNotification(AudioTrack track) {

		int len = mTrack.getPositionNotificationPeriod();

		mp_audioCallback(len);
	}

	/**
	 * Also captures the Surface that native code reads from mSurface.
	 */
	public void setDisplay(SurfaceHolder sh, int x, int y) {
		mSurfaceHolder = sh;
		X = x;
		Y = y;
		mSurface = sh.getSurface();
		updateSurfaceScreenOn();
	}

	public void setGLview(GLSurfaceView gl) {
		mGLSurfaceView = gl;
	}

	
	/**
	 * Keeps the screen on whenever a holder is set, without reading mScreenOnWhilePlaying or the
	 * wake lock.
	 */
	private void updateSurfaceScreenOn() {
		if (mSurfaceHolder != null) {
			mSurfaceHolder.setKeepScreenOn(true);
		}
	}

	public int render_gl(int v) {
		return mp_render_gl(v);
	}

	public int is_neon(int v) {
		return mp_is_neon(v);
	}

	public int enable_sub(int en) {
		return mp_enable_sub(en);
	}

	public int enable_speed(int en) {
		return mp_enable_speed(en);
	}

	public int open_url() {
		return mp_open_url();
	}

	public int mute() {
		return mp_mute(0);
	}

	public int url_save() {
		return mp_url_save();
	}

	public String get_current_url() {
		return mp_get_current_url();
	}

	public String get_current_url2() {
		return mp_get_current_url2();
	}

	public String get_url(int i) {
		return mp_get_url(i);
	}

	public String get_sub(int i) {
		return mp_get_sub(i);
	}

	public int repeat(int i) {
		return mp_repeat(i);
	}

	public String get_url2(int i) {
		return mp_get_url2(i);
	}

	public int url_count() {
		return mp_url_count();
	}

	public int url_prev() {
		return mp_url_prev();
	}

	public int url_next() {
		return mp_url_next();
	}

	public int url_count2() {
		return mp_url_count2();
	}

	public int url_remove_all() {
		return mp_url_remove_all();
	}

	public int url_remove_all2() {
		return mp_url_remove_all2();
	}

	public int add_url(String url) {
		return mp_add_url(url);
	}

	public int add_url2(String url) {
		return mp_add_url2(url);
	}

	public int del_url(String url) {
		return mp_del_url(url);
	}

	public int del_url2(String url) {
		return mp_del_url2(url);
	}

	public int close_url() {
		return mp_close_url();
	}

	public int set_url(String url) {
		return mp_set_url(url);
	}

	public int register(String name) {
		return mp_register(name);
	}

	public int isregistered() {
		return mp_isregistered();
	}

	public int set_imei(String imei) {
		return mp_set_imei(imei);
	}

	public byte[] getrgb() {
		return mp_getrgb();
	}

	public int setting(int cmd,int value) 
	{
		return mp_setting(cmd,value);
	}

	public int set_channel(int isvideo,int channel) 
	{
		return mp_set_channel(isvideo,channel);
	}	

	/**
	 * Runs on the looper chosen in the constructor, so surface, bitmap and owner calls happen on
	 * that thread and not on native threads. Its own mMediaPlayer field hides the outer one.
	 */
	private class EventHandler extends Handler {
		private MediaPlayerApi mMediaPlayer;

		public EventHandler(MediaPlayerApi mp, Looper looper) {
			super(looper);
			mMediaPlayer = mp;
		}

		@Override
		public void handleMessage(Message msg) {
			// arg1 and arg2 carry the decoded video width and height.
			if (msg.what == MEDIA_OPENED) {

				yxplayer2.vid_w = msg.arg1;
				yxplayer2.vid_h = msg.arg2;

				yxplayer2.media_len = (int) getDuration();
				// A fresh native render thread starts on every open, before the bitmaps below
				// exist.
				renderStartThread();
				Log.w("mp","media size "+Integer.toString(msg.arg1)+" "+Integer.toString(msg.arg2));


				float fvw = (float)yxplayer2.vid_w;
				float fvh = (float)yxplayer2.vid_h;
				
				float lcdw = (float)X;
				float lcdh = (float)Y;
				
				float fvw1 = 0.0f;
				float fvh1 = 0.0f;		
				float fvw2 = 0.0f;
				float fvh2 = 0.0f;
				
				// Worked case: 640x360 video on an 800x480 screen gives r1 = 1.78 and r2 = 1.67.
				// The outer size is 640x384 and the inner size 600x360, aligned to 640x384 and
				// 608x360. A zero height would make r1 infinite or NaN.
				float r1 = fvw/fvh;
				float r2 = lcdw/lcdh;

				// size that fills the screen aspect around the whole video
				if( r1 >= r2 ){
					fvw1 =  fvw;
					fvh1 =  fvw/r2;
				}
				else{
					fvw1 =  fvh*r2;
					fvh1 =  fvh;				
				}
				
				// size that fits inside the video with the screen aspect
				if( r1 >= r2 ){
					fvw2 =  fvh*r2;
					fvh2 =  fvh;
				}
				else{
					fvw2 =  fvw;
					fvh2 =  fvw/r2;				
				}				
				
				
				// width aligned to 32, height aligned to 4
				xx = (int) fvw1;
				yy = (int) fvh1;
				// Rounds up to the next multiple of 32 (and 4 below) by clearing the low bits,
				// e.g. 600 -> 608 and 363 -> 364.
				xx = (xx+31)&0xffffffe0;
				yy = (yy+3)&0xfffffffc;
				
				xx2 = (int) fvw2;
				yy2 = (int) fvh2;
				xx2 = (xx2+31)&0xffffffe0;
				yy2 = (yy2+3)&0xfffffffc;
				
				// rc0 is the outer size, rc1 the inner size and rc2 the full screen, one per scale
				// mode.
				yxplayer2.rc0 = new Rect(0, 0, xx, yy);
				yxplayer2.rc1 = new Rect(0, 0, xx2, yy2);
				yxplayer2.rc2 = new Rect(0, 0, X, Y);

				MediaFrameworkTest._xx = 0;
				MediaFrameworkTest._yy = 0;
				// Mode 0 makes drawFrame lock xx by yy and draw mBitmap0, matching the surface
				// size fixed just below.
				yxplayer2.scalemode = 0;
				// vid_fmt is written by the MEDIA_INFO1 branch; when it is zero, meaning audio
				// only, the surface keeps its size and no frame bitmaps are made.
				if( yxplayer2.vid_fmt!=0 ){
					mSurfaceHolder.setFixedSize(xx, yy);
					MediaFrameworkTest._xx = xx;
					MediaFrameworkTest._yy = yy;
				}
				

				if (yxplayer2.sdkver >= 8) 
				{
					if( yxplayer2.vid_fmt!=0 )
					{					
						// ARGB_8888 uses four bytes per pixel and RGB_565 two, so the 32-bit mode
						// doubles the memory of both bitmaps.
						if( yxplayer2._32bit==1 ){
							mBitmap0 = Bitmap.createBitmap(xx, yy, Bitmap.Config.ARGB_8888);
							mBitmap1 = Bitmap.createBitmap(xx2, yy2, Bitmap.Config.ARGB_8888);
						}
						else{
							mBitmap0 = Bitmap.createBitmap(xx, yy, Bitmap.Config.RGB_565);
							mBitmap1 = Bitmap.createBitmap(xx2, yy2, Bitmap.Config.RGB_565);
						}
						
						Log.w("mp","Create Bitmap " + mBitmap0 +" "+ mBitmap1 +" "+ mBitmap2);
						
						// Registers mBitmap0 with the engine together with the mode that was just
						// reset to 0.
						mMediaPlayer.set_bitmap(mBitmap0,yxplayer2.scalemode);
						
						mBitmap = mBitmap0;
						
						// video format is a fourcc code
						char fc1 = (char)((yxplayer2.vid_fmt >> 0) & 0xff);
						char fc2 = (char)((yxplayer2.vid_fmt >> 8) & 0xff);
						char fc3 = (char)((yxplayer2.vid_fmt >> 16) & 0xff);
						char fc4 = (char)((yxplayer2.vid_fmt >> 24) & 0xff);
						yxplayer2.vid_info = String.format("%c%c%c%c, %dx%d", fc1, fc2, fc3, fc4, yxplayer2.vid_w, yxplayer2.vid_h);
					}
					
					
				}
				
				

				return;

			}
			else if (msg.what == MEDIA_ERROR) {
				Log.e(TAG, "Error (" + msg.arg1 + "," + msg.arg2 + ")");
				return;
			}
			else if (msg.what == MEDIA_CLOSED || msg.what == 6) 
			{
				Log.e(TAG, "MEDIA_CLOSED (" + msg.arg1 + "," + msg.arg2 + ")");

				// Set before the synthetic key is delivered, so onKeyDown can tell this close from
				// a user press.
				yxplayer2.auto_close =1;
				final KeyEvent kev = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
				// Routes the close through the owner's back-key handling instead of a separate
				// close path.
				owner.onKeyDown(KeyEvent.KEYCODE_BACK, kev);
				
				return;
			} 
			else if (msg.what == MEDIA_NOP) 	{return;}			 
			else if (msg.what == MEDIA_UPDATE_SCREEN) {
			}

			else if (msg.what == MEDIA_UPDATE_SUB) {
				// arg1 is the number of subtitle lines; each is fetched by index and drawn. Zero
				// or a negative count clears the display with an empty line.
				int n = msg.arg1;
				if (n > 0) {
					for (int i = 0; i < n; i++) {
						String t = mMediaPlayer.get_sub(i);
						owner.render_sub(n, i, t);
					}
				} else {
					owner.render_sub(0, 0, "");
				}

				return;

			} 
			else if (msg.what == MEDIA_INFO1) {
				
				// arg1 is the video fourcc and arg2 the audio format; zero video format means no
				// picture.
				yxplayer2.vid_fmt = msg.arg1;
				yxplayer2.aud_fmt = msg.arg2;
				
				if( owner.mDialog!=null ) owner.mDialog.cancel();
				
				if( yxplayer2.vid_fmt == 0 ){
					
					mBitmapMusic = BitmapFactory.decodeResource(owner.getResources(), R.drawable.music2);

					Canvas canvas = null;
					try {
						
						int y = MediaFrameworkTest.yres;
						int x = MediaFrameworkTest.xres;
						
						// Draws the image as a square whose side is xres, centred across yres;
						// with xres 480 and yres 800 the rectangle is (160, 0, 640, 480).
						Rect dstrect = new Rect((y-x)/2,0,(y-x)/2+x,x);
						
						Log.e("",y+" "+x);
						
						// lockCanvas can return null, so the draw and the unlock in finally are
						// both guarded.
						canvas = mSurfaceHolder.lockCanvas();
						if( canvas != null ) canvas.drawBitmap(mBitmapMusic, null, dstrect, null);
					}
					finally {
						if( canvas != null ) {
							mSurfaceHolder.unlockCanvasAndPost(canvas);
						}	
					}

					yxplayer2.vid_info = "";
				}
				


			} 
			else {
				Log.e(TAG, "Unknown message type " + msg.what);
			}

		}
	}

	/**
	 * Interface definition of a callback to be invoked when playback of a media
	 * source has completed.
	 */
	public interface OnCompletionListener {
		/**
		 * Called when the end of a media source has been reached during
		 * playback.
		 * 
		 * @param mp
		 *            the MediaPlayer that reached the end of the file
		 */
		void onCompletion(MediaPlayerApi mp);
	}

	/**
	 * Static, so each startPlay replaces the reference held for every instance.
	 */
	private static Thread mPlayerThread;

	/**
	 * Polls every 300 ms, passing the owner player's position to the native subtitle engine. The
	 * loop runs only if init_sub returned a positive count, and ends only when stopSub sets
	 * killme; exceptions, interruption included, are swallowed. uninit_sub runs on the same thread
	 * after the loop.
	 */
	public void startSub() {

		killme = false;
		mSubThread = new Thread(new Runnable() {

			@Override
			public void run() {

				Log.e("", "=============sub open================");
				int c = init_sub(yxplayer2.currentPlayingUrl);
				while (c > 0 && killme == false) {
					try {
						Thread.sleep(300);
						int pts = owner.mplayer.getCurrentPosition();
						update_sub(pts);
					} catch (Exception e) {
					}
				}
				uninit_sub(0);
				Log.e("", "================sub end================");
			}
		});
		mSubThread.start();

	}

	/**
	 * Runs open("") on its own top-priority thread; the end log is written once open returns.
	 */
	public void startPlay() {
		mPlayerThread = new Thread(new Runnable() {

			@Override
			public void run() {
				Log.e("", "=============mpopen================");
				open("");

				Log.e("", "================mpopen end================");
			}
		});
		mPlayerThread.setPriority(Thread.MAX_PRIORITY);
		mPlayerThread.start();
	}
	 
	private static Thread mRenderThread;
	public static Bitmap mBitmap;
	public static Bitmap mBitmapMusic;	
	public static Bitmap mBitmap0;
	public static Bitmap mBitmap1;
	public static Bitmap mBitmap2;	
	public static int xx;
	public static int yy;
	public static int xx2;
	public static int yy2;	
	
	/**
	 * Runs the native render loop on a new top-priority thread; a later call replaces the static
	 * reference without stopping the earlier thread.
	 */
	public static void renderStartThread() {
		mRenderThread = new Thread(new Runnable() {

			@Override
			public void run() {
				nativeRenderThread();
				
				Log.w("mp", " ----------------------  draw end ---------------------- ");
			}
		});
		mRenderThread.setPriority(Thread.MAX_PRIORITY);
		mRenderThread.start();
	}



	
	
	/**
	 * Locks a dirty rectangle sized to the current scale mode and draws that mode's bitmap at the
	 * origin. It needs mSurfaceHolder set and the bitmap for the mode created, and posts the
	 * canvas only when the lock succeeded.
	 */
	public static void drawFrame(){
		
		Canvas canvas = null;
		try {
			
			Rect rc = yxplayer2.rc0;
			
			
			if( yxplayer2.scalemode ==1 ) 	canvas = mSurfaceHolder.lockCanvas(new Rect(0, 0, xx2, yy2));	
			else if( yxplayer2.scalemode ==2 ) 	canvas = mSurfaceHolder.lockCanvas(new Rect(0, 0, X, Y));	
			else 							canvas = mSurfaceHolder.lockCanvas(new Rect(0, 0, xx, yy));
			

			if (yxplayer2.sdkver >= 8 && canvas!=null ){
				
				
				
				if( yxplayer2.scalemode ==0 ) 	canvas.drawBitmap(mBitmap0, 0, 0, null);
				else if( yxplayer2.scalemode ==1 ) 	canvas.drawBitmap(mBitmap1, 0, 0, null);	
				else if( yxplayer2.scalemode ==2 ) 	canvas.drawBitmap(mBitmap2, 0, 0, null);	
			}
				
		
			
		
			
			}
		finally {
			if (canvas != null) {
				mSurfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}
	

	/*
	 * Called from native code when an interesting event happens. This method
	 * just uses the EventHandler system to post the event back to the main app
	 * thread. We use a weak reference to the original MediaPlayer object so
	 * that the native code is safe from the object disappearing from underneath
	 * it. (This is the cookie passed to native_setup().)
	 */

	private static void postEventFromNative(Object mediaplayer_ref, int what,int arg1, int arg2, Object obj) 
	{
		// A null referent means the player is gone, so the event is discarded.
		MediaPlayerApi mp = (MediaPlayerApi) ((WeakReference) mediaplayer_ref).get();
		if (mp == null) 
		{
			return;
		}

		// Screen-update requests are only logged; all other codes go to the handler thread.
		if( MEDIA_UPDATE_SCREEN == what )
		{
			Log.w("mp", "request draw from native ");
		} 
		else 
		{

			if (mp.mEventHandler != null) {
				Message m = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
				mp.mEventHandler.sendMessage(m);
			}

		}

	}
	
	/**
	 * Reports up to four audio or subtitle tracks; a null name marks an empty slot and is not
	 * counted.
	 */
	private static void postEventFromNative2(Object mediaplayer_ref,
			int what, int chid1,int chid2,int chid3,int chid4, 
            Object ch1,Object ch2,Object ch3,Object ch4) 
	{
		
		MediaPlayerApi mp = (MediaPlayerApi) ((WeakReference) mediaplayer_ref).get();
		
		if (mp == null) return;
		
		String name1 = (String) ch1;
		String name2 = (String) ch2;
		String name3 = (String) ch3;
		String name4 = (String) ch4;
		
		
		// An empty name is replaced by its slot number, so "eng", "", null, null counts two tracks
		// named "eng" and "2".
		if( name1 != null && name1.length() == 0) name1 = "1";
		if( name2 != null && name2.length() == 0) name2 = "2";
		if( name3 != null && name3.length() == 0) name3 = "3";
		if( name4 != null && name4.length() == 0) name4 = "4";
				

		// MEDIA_ERROR here marks audio track info, anything else subtitle track info
		if( what == MEDIA_ERROR ){
			
			if( name1!=null ){
				// The counters are never reset here, so repeated reports add to earlier totals.
				yxplayer2.aud_channs++;
				yxplayer2.aud_channid_1 = chid1;
				yxplayer2.aud_chname_1 = name1;
			}
			
			if( name2!=null ){
				yxplayer2.aud_channs++;
				yxplayer2.aud_channid_2 = chid2;
				yxplayer2.aud_chname_2 = name2;
			}
			
			if( name3!=null ){
				yxplayer2.aud_channs++;
				yxplayer2.aud_channid_3 = chid3;
				yxplayer2.aud_chname_3 = name3;
			}
			
			if( name4!=null ){
				yxplayer2.aud_channs++;
				yxplayer2.aud_channid_4 = chid4;
				yxplayer2.aud_chname_4 = name4;
			}
					
			owner.setAudioTrckInfo(yxplayer2.aud_channs,name1,name2,name3,name4);
		}
		else{
			if( name1!=null ){
				yxplayer2.sub_channs++;
				yxplayer2.sub_channid_1 = chid1;
				yxplayer2.sub_chname_1 = name1;
			}
			
			if( name2!=null ){
				yxplayer2.sub_channs++;
				yxplayer2.sub_channid_2 = chid2;
				yxplayer2.sub_chname_2 = name2;
			}
			
			if( name3!=null ){
				yxplayer2.sub_channs++;
				yxplayer2.sub_channid_3 = chid3;
				yxplayer2.sub_chname_3 = name3;
			}
			
			if( name4!=null ){
				yxplayer2.sub_channs++;
				yxplayer2.sub_channid_4 = chid4;
				yxplayer2.sub_chname_4 = name4;
			}
					
			owner.setSubTrckInfo(yxplayer2.sub_channs,name1,name2,name3,name4);
		}
		
		
		
		Log.w("mp"," ---- "+name1+name2+name3+name4);
		
	}

	/**
	 * One static thread and track serve the whole process; audioInit creates them and audioQuit
	 * ends them.
	 */
	private static Thread mAudioThread;
    private static AudioTrack mAudioTrack;

	public void setOnCompletionListener(OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	private OnCompletionListener mOnCompletionListener;

	@Override
	protected void finalize() {
	}

	private static native int nativeInit();
	private static native int nativeRender();
	private static native int nativeResize(int w, int h);
	private static native int nativeDone();
	public static native int nativeRenderThread();

	private static native int nativePause();

	public native int mp_render_gl(int v);

	public native int mp_is_neon(int v);

	public native int mp_setting(int cmd,int value);
	
	public native int mp_set_channel(int isvideo,int channel);
	
	public static native int nativeRunAudioThread();

	/**
	 * Last buffer built by audioInit, a short[] for 16-bit audio and a byte[] for 8-bit.
	 */
	private static Object buf;

	static int bufferSizeInBytes = 256*256;
	private float vol = 0.5f;

	public static native int mp_init_sub(String ipurl);

	public static native int mp_uninit_sub(int code);

	public static native int mp_update_sub(int pts);

	public native int mp_url_save();

	public native int mp_add_url(String url);

	public native int mp_add_url2(String url);

	public native int mp_del_url(String url);

	public native int mp_del_url2(String url);

	public native int mp_url_count();

	public native int mp_url_count2();

	public native String mp_get_url(int i);

	public native String mp_get_url2(int i);

	public native String mp_get_sub(int num);

	public native int mp_url_prev();

	public native int mp_url_next();

	public native int mp_open_url();

	public native int mp_close_url();

	public native int mp_set_url(String url);

	public native String mp_get_current_url();

	public native String mp_get_current_url2();

	public native int mp_mute(int yes);

	public native int mp_repeat(int yes);

	public native int mp_url_remove_all();

	public native int mp_url_remove_all2();

	public native int mp_enable_sub(int en);

	public native int mp_enable_speed(int en);

	public native int mp_register(String imei);

	public native int mp_isregistered();

	public native int mp_set_imei(String imei);

	public static native byte[] mp_getrgb();

	public native int test1();

	public native int test2(int[] int1);
	
	public native String  mp_upnp_type(String name);
	
	public native String[]  mp_upnp_cwd(String name);
	
	public native String  mp_upnp_url(String name);
	
	public native int mp_SetAudioSize(int size);
	
	native void  mp_set_bitmap(Bitmap bitmap,int scalemode);

	public native int mp_audioCallback(int len);
	
	static int audioNotifyFrameCount = 4096;

	/**
	 * Sizes the track in whole frames, at least the platform minimum, and returns a sample buffer
	 * of that many frames.
	 */
	public static Object audioInit(int rate, boolean _16bit, boolean stereo,int desiredFrames) 
	{
		
		

		int channelConfig = stereo ? AudioFormat.CHANNEL_CONFIGURATION_STEREO : AudioFormat.CHANNEL_CONFIGURATION_MONO;
		int audioFormat = _16bit ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;

		// bytes per frame
		int bpf = 1;
		if( stereo ) bpf *= 2;
		if( _16bit ) bpf *= 2;
		
		
		Log.v("SDL", "SDL audio: wanted " + (stereo ? "stereo" : "mono") + " "+ (_16bit ? "16-bit" : "8-bit") + " "+ ((float) rate / 1000) + "kHz, " + desiredFrames	+ " frames buffer");


		int minBufferSize = AudioTrack.getMinBufferSize(rate, channelConfig,audioFormat);

		// Rounds the minimum byte size up to frames. With stereo 16-bit (4 bytes per frame) and a
		// minimum of 14144 bytes, that is 3536 frames, so a request of 4096 frames stays, giving a
		// 16384-byte track and an 8192-element short buffer.
		desiredFrames = Math.max(desiredFrames,(minBufferSize + bpf - 1) / bpf);
		mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, rate,channelConfig, audioFormat, desiredFrames * bpf,AudioTrack.MODE_STREAM);
		
		// The thread starts playback before buf is allocated below.
		audioStartThread();

		Log.v("SDL", "SDL audio: got "+ ((mAudioTrack.getChannelCount() >= 2) ? "stereo" : "mono")+ " "+ ((mAudioTrack.getAudioFormat() == AudioFormat.ENCODING_PCM_16BIT) ? "16-bit"	: "8-bit") + " "
				+ ((float) mAudioTrack.getSampleRate() / 1000) + "kHz, "+ desiredFrames + " frames buffer");

		if (_16bit) 	buf = new short[desiredFrames	* (stereo ? 2 : 1)];
		else 			buf = new byte[desiredFrames	* (stereo ? 2 : 1)];

		return buf;
	}	

	

	/**
	 * play and the native loop run on this one thread, which audioQuit later joins.
	 */
	public static void audioStartThread() {
			mAudioThread = new Thread(new Runnable() {
			public void run() {
				 
				mAudioTrack.play();
				nativeRunAudioThread();
			}
		});

		mAudioThread.setPriority(Thread.MAX_PRIORITY);
		mAudioThread.start();
	}

	/**
	 * AudioTrack.write may accept fewer samples than offered, so the loop advances by the count
	 * written. Zero sleeps 1 ms and retries; a negative result drops the rest of the buffer.
	 */
	public static void audioWriteShortBuffer(short[] buffer) 
	{
		for (int i = 0; i < buffer.length;) {
			
			int result = mAudioTrack.write(buffer, i, buffer.length - i);
			if (result > 0) {
				i += result;
			} else if (result == 0) {
				try {
					Log.w("SDL", "mAudioTrack.write write(short)==0");
					Thread.sleep(1);
				} catch (InterruptedException e) {
				}
			} else {
				Log.w("SDL", "SDL audio: error return from write(short)");
				return;
			}
		}
	}

	/**
	 * Same loop as the short version, for 8-bit samples.
	 */
	public static void audioWriteByteBuffer(byte[] buffer) 	{
		for (int i = 0; i < buffer.length;) {
			int result = mAudioTrack.write(buffer, i, buffer.length - i);

			if (result > 0) {
				i += result;
			} else if (result == 0) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
				}
			} else {
				Log.w("SDL", "SDL audio: error return from write(short)");
				return;
			}
		}
	}

	public static void audioQuit() {
		Log.v("SDL", "audioQuit");
		// join blocks until nativeRunAudioThread returns. Calling this from the audio thread
		// itself would wait forever. The track is stopped and released only after the thread has
		// ended.
		if (mAudioThread != null) {
			try {
				mAudioThread.join();
			}

			catch (Exception e) {
				Log.v("SDL", "Problem stopping audio thread: " + e);
			}
			mAudioThread = null;

			Log.v("SDL", "Finished waiting for audio thread");
		}

		if (mAudioTrack != null) 
		{
			mAudioTrack.stop();
			mAudioTrack.release();
			mAudioTrack = null;
		}
	}
	
	public int init() {
		return mp_init();
	}

	public void set_bitmap(Bitmap m_bitmap,int scalemode){
		mp_set_bitmap(m_bitmap,scalemode);
	}

	public int open(String url) {
		return mp_open(url);
	}

	public void vol_up(){
		// Steps by 0.1 and clamps to the range 0 to 1; the engine's audio track, once open, plays at it.
		vol += 0.1;
		if( vol>1.0f ) vol = 1.0f;
		if (mAudioTrack != null) mAudioTrack.setStereoVolume(vol, vol);
	}

    /**
     * Mirror of vol_up, lowering by 0.1 with a floor of 0; both act on the static track, so the
     * change reaches every instance.
     */
    public void vol_down(){
		vol -= 0.1;
		if( vol<0.0f ) vol = 0.0f;
		if (mAudioTrack != null) mAudioTrack.setStereoVolume(vol, vol);
	}
	
	public int close() {
		return mp_close();
	}

	public int isPlaying() {
		return mp_isPlaying();
	}

	public int play() {
		return mp_play();
	}

	public int stop() {
		return mp_stop();
	}

	public int pause() {
		return mp_pause();
	}

	public long next() {
		return mp_next();
	}

	public int prev() {
		return mp_prev();
	}

	public long foward() {
		return mp_foward();
	}

	public int back() {
		return mp_back();
	}

	public int scale(int id) {
		return mp_scale(id);
	}

	public int getDuration() {
		return mp_getDuration();
	}

	public int getCache() {
		return mp_getCache();
	}

	public int getCurrentPosition() {
		return mp_getCurrentPosition();
	}

	public int seekTo(int ms) {
		return mp_seekTo(ms);
	}
	
	public int seekTo2(int ms) {
		return mp_seekTo2(ms);
	}	

	public native int mp_open(String uri);

	public native int mp_init();

	public native int mp_isPlaying();

	public native int mp_play();

	public native int mp_stop();

	public native int mp_pause();

	public native int mp_next();

	public native int mp_prev();

	public native int mp_foward();

	public native int mp_back();

	public native int mp_scale(int i);

	public native int mp_getDuration();

	public native int mp_getCache();

	public native int mp_getCurrentPosition();

	public native int mp_seekTo(int ms);
	
	public native int mp_seekTo2(int ms);	

	public native int mp_close();

	
	


	
	/**
	 * The handler binds to the calling thread's looper, or the main looper if the caller has none.
	 * The weak reference given to native_setup is the one that comes back as mediaplayer_ref in
	 * the event callbacks.
	 */
	public MediaPlayerApi() {
		Looper looper;
		if ((looper = Looper.myLooper()) != null) 	{mEventHandler = new EventHandler(this, looper);} 
		else if ((looper = Looper.getMainLooper()) != null)	{mEventHandler = new EventHandler(this, looper);} 
		else {mEventHandler = null;}
		native_setup(new WeakReference(this));
	}

	private final native void native_setup(Object mediaplayer_this);
	private final native void native_finalize();

	/**
	 * Replaces the wake lock with one of the new mode, acquiring it again if the old one was held.
	 * Counting is off, so one release frees it however many acquires came before.
	 */
	public void setWakeMode(Context context, int mode) {
		boolean washeld = false;
		if (mWakeLock != null) {
			if (mWakeLock.isHeld()) {
				washeld = true;
				mWakeLock.release();
			}
			mWakeLock = null;
		}
		PowerManager powerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		mWakeLock = powerManager.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE,
				MediaPlayerApi.class.getName());
		mWakeLock.setReferenceCounted(false);
		if (washeld) {
			mWakeLock.acquire();
		}
	}

	/**
	 * Acquires or releases only when the held state differs from the request; the flag is recorded
	 * even when there is no lock.
	 */
	private void stayAwake(boolean awake) {
		if (mWakeLock != null) {
			if (awake && !mWakeLock.isHeld()) {
				mWakeLock.acquire();
			} else if (!awake && mWakeLock.isHeld()) {
				mWakeLock.release();
			}
		}
		mStayAwake = awake;
	}

	/**
	 * These codes are compared with the what values native code passes to postEventFromNative;
	 * MEDIA_ERROR also picks audio over subtitle tracks in postEventFromNative2.
	 */
	private static final int MEDIA_NOP = 0;
	private static final int MEDIA_OPENED = 1;
	private static final int MEDIA_CLOSED = 2;
	private static final int MEDIA_UPDATE_SCREEN = 3;
	private static final int MEDIA_UPDATE_SUB = 4;
	private static final int MEDIA_INFO1 = 5;
	private static final int MEDIA_INFO2 = 6;
	private static final int MEDIA_INFO3 = 7;
	private static final int MEDIA_INFO4 = 8;
	private static final int MEDIA_CONN = 9;
	private static final int MEDIA_CACHE = 10;
	private static final int MEDIA_ERROR = 100;

	private static final String TAG = "MediaPlayerApi";

    private static Thread mSubThread;
	
	
	/**
	 * volatile so the subtitle thread sees the write made by stopSub on another thread.
	 */
	volatile boolean killme = false;
	
    /**
     * Only asks the subtitle loop to stop; it ends within about 300 ms and then calls uninit_sub
     * itself.
     */
    public void stopSub(){
		killme = true;
    }
}
