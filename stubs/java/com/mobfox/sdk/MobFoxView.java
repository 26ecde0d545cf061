/*
 * Stand-in for the MobFox Android SDK (com.mobfox.sdk), written from this app's calls only.
 * An empty Android view, inflated from layout XML, that shows nothing and makes no network
 * call. resume() is when a banner is asked for: it at once tells the listener noAdFound().
 * pause() has nothing to stop.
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
