/*
 * Stand-in for the MobFox Android SDK (com.mobfox.sdk), written from this app's calls only.
 * The error a failed banner request would pass to BannerListener.bannerLoadFailed(); the
 * stand-in never throws or passes one.
 */
package com.mobfox.sdk;

public class RequestException extends Exception {
	private static final long serialVersionUID = 1L;
}
