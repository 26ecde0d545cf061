/*
 * Stand-in for the Google AdMob SDK (com.google.ads), written from this app's calls only.
 * An empty Android view that shows nothing and makes no network call: loadAd() at once tells
 * the listener onFailedToReceiveAd(this, NO_FILL), as a server with no ad to give would.
 */
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
	private AdListener listener;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null)
			listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
	}

	public void destroy() {
		listener = null;
	}
}
