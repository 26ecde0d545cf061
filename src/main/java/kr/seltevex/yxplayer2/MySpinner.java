package kr.seltevex.yxplayer2;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * A Spinner that takes its background from the drawable its activity gives it.
 */
public class MySpinner extends Spinner {

	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setActivity(Activity activity, int drawable) {
		setBackgroundDrawable(activity.getResources().getDrawable(drawable));
	}
}
