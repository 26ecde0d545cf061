/*
 * Stand-in for the MobFox Android SDK (com.mobfox.sdk), written from this app's calls only.
 * The callbacks the app's activities implement. The stand-in MobFoxView only ever calls
 * noAdFound(); bannerLoadFailed() is never called.
 */
package com.mobfox.sdk;

public interface BannerListener {
	void noAdFound();

	void bannerLoadFailed(RequestException e);
}
