/*
 * Stand-in for the MobFox Android SDK (com.mobfox.sdk), written from this app's calls only.
 * An empty Android view, inflated from layout XML, that shows nothing and makes no network
 * call. resume() is when a banner is asked for: it at once tells the listener noAdFound().
 * pause() has nothing to stop. With no ad to show it takes no room: it keeps the width it is
 * offered and measures 0 high, so the views below it in a layout stay on screen.
 */
package com.mobfox.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MobFoxView extends View {
	private BannerListener listener;

	public MobFoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}

	public void setBannerListener(BannerListener listener) {
		this.listener = listener;
	}

	public void pause() {
	}

	public void resume() {
		if (listener != null)
			listener.noAdFound();
	}
}
