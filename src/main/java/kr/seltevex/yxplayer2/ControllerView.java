package kr.seltevex.yxplayer2;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

public class ControllerView extends SurfaceView
{

	public ControllerView(Context context)
	{
		super(context);
		// Takes focus at construction so key events can reach onKeyDown; a surface is not
		// focusable until it is made so.
		setFocusableInTouchMode(true);
		requestFocus();
	}
	
	public void onClick(View v)
	{
		Log.i("PlayView","=== onClick is called !!! ===");
	}

	public boolean onTouchEvent(MotionEvent event)
	{
	    Log.i("PlayView","=== onTouchEvent is called !!! ===");
		// Returning false leaves the touch unconsumed, so the rest of the gesture is not delivered
		// to this view.
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		return super.onKeyDown(keyCode, msg);
	}

}
