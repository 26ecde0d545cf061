/*
 * Activity whose whole content is a WebView that loads one fixed page on creation.
 */
package kr.seltevex.yxplayer2;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebBrowser extends Activity {
	WebView browse;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        browse = new WebView(WebBrowser.this);
        setContentView(browse);  
        browse.loadUrl("http://www.vendor.example");
    }
}
