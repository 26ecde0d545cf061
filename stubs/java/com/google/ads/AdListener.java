/*
 * Stand-in for the Google AdMob SDK (com.google.ads), written from this app's calls only.
 * The callbacks MediaFrameworkTest overrides. The stand-in AdView only ever calls
 * onFailedToReceiveAd; the others are never called.
 */
package com.google.ads;

public interface AdListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
