/*
 * Stand-in for the Google AdMob SDK (com.google.ads), written from this app's calls only.
 * Ad is what the AdListener callbacks receive; the app calls nothing on it. No ads are served.
 */
package com.google.ads;

public interface Ad {
}
