/*
 * Stand-in for the Google AdSense for Mobile library (com.google.ads), written from this app's
 * code only. The app just declares fields of this type and never uses them, so it is empty.
 */
package com.google.ads;

public class GoogleAdView {
}
