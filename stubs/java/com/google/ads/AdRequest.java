/*
 * Stand-in for the Google AdMob SDK (com.google.ads), written from this app's calls only.
 * An empty ad request; it carries nothing and is never sent anywhere.
 */
package com.google.ads;

public class AdRequest {
	/** Why no ad came; the stand-in only reports NO_FILL. */
	public enum ErrorCode {
		NO_FILL
	}

	public AdRequest() {
	}
}
