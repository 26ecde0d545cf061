/*
 * Stand-in for the Google AdMob SDK (com.google.ads), written from this app's calls only.
 * Only the BANNER size the app asks for; it holds no dimensions.
 */
package com.google.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
