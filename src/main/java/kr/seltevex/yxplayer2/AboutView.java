/*
 * Shows an about screen with the app title, a contact line and the UDID taken from yxplayer2.udid.
 * onCreate picks one of two layouts by yxplayer2.mMediaPlayer.isregistered(); when it returns 0
 * the layout carries a MobFoxView whose pause and resume follow this activity's lifecycle. In that
 * case onResume also swaps in yxplayer2.unreg_copy and reveals the Activate button, which leads
 * through onClick to sendIMEI. onCreate must run first, because onResume uses the sendButton and
 * mobfoxView it sets.
 */
package kr.seltevex.yxplayer2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.AdSenseSpec;
import com.google.ads.GoogleAdView;
import com.mobfox.sdk.BannerListener;
import com.mobfox.sdk.MobFoxView;
import com.mobfox.sdk.RequestException;

public class AboutView extends Activity implements OnClickListener, BannerListener {
	private static final String APP_NAME 		= "yxplayer";
	private static final String COMPANY_NAME 	= "Example Soft";
	private static final String KEYWORDS     	= "android+iphone+video+player";
	private static final String CLIENT_ID        = "YOUR_ADSENSE_CLIENT_ID";
	private static final String CHANNEL_ID       = "YOUR_ADSENSE_CHANNEL_ID";
	
	private GoogleAdView adView;
	private AdSenseSpec adSenseSpec;
	
	private static final int mobfox = 1;
	private MobFoxView mobfoxView;
	  
	private TextView contact;
	private TextView contact2;
	private TextView ver;
	private TextView imei;
	private TextView imsi;
	private TextView app;
	private Button   sendButton;
	public String msg;
	public MediaPlayerApi mMediaPlayer = null;
	final Handler updateHandler = new Handler( );
	
	/**
	 * Both banner callbacks post an empty Runnable, so a missing or failed banner leaves the
	 * screen unchanged and the exception is not inspected.
	 */
	@Override
	public void noAdFound() {
	Runnable action = new Runnable( ) {
	    @Override
	    public void run( ) {
	    }
	};
	updateHandler.post( action );
	}

	@Override
	public void bannerLoadFailed(RequestException e) {
	Runnable action = new Runnable( ) {
	    @Override
	    public void run( ) {
	    }
	};
	updateHandler.post( action );
	}
	
	@Override
    protected void onPause() {
        super.onPause();
    	// mobfoxView is only assigned when onCreate chose the ad layout under this same test, so
    	// the pause call has to stay behind it.
    	int ok = yxplayer2.mMediaPlayer.isregistered();
    	if( ok == 0 ) {
    		mobfoxView.pause();
    	}
    }

	@Override
	protected void onResume() {
		super.onResume();
		int ok = yxplayer2.mMediaPlayer.isregistered();
		if( ok == 0 ) {
			// The contact view is looked up here, not in onCreate, and the button that onCreate
			// hid becomes visible only in this branch.
			msg = yxplayer2.unreg_copy;
		    contact = (TextView) findViewById(R.id.contact);
		    contact.setText(msg);
		    sendButton.setVisibility(View.VISIBLE);
			mobfoxView.resume();
		}
	}

	@Override
    public void onClick(View v) {
    	switch(v.getId()) {
    	case R.id.sendButton:
    		sendIMEI();
    		break;
    	}
    }
    
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);   
        mMediaPlayer = yxplayer2.mMediaPlayer;  
        
        TelephonyManager mTelephonyMgr;
        mTelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        String udid = yxplayer2.udid;
        mTelephonyMgr.getSubscriberId();
        
		// msg is reused: it first holds the title for R.id.app, then the contact text for
		// R.id.ver.
		msg = "yxplayer Pro v1.7.2";
		
        int ok = yxplayer2.mMediaPlayer.isregistered();
		if( ok == 0 ) {
			// This layout choice decides whether a MobFoxView exists; the later mobfoxView calls
			// repeat the same isregistered() test.
			setContentView(R.layout.about_activity_ad2);
			mobfoxView = (MobFoxView) findViewById(R.id.mobFoxView);
			mobfoxView.setBannerListener(this);
		}
		else {
			setContentView(R.layout.about_activity);
		}
		
	    app = (TextView) this.findViewById(R.id.app);
	    app.setText(msg);
		
	    msg = "contact@mediaapp.example";
	    ver = (TextView) this.findViewById(R.id.ver);
	    ver.setText(msg);
    
        imei = (TextView) this.findViewById(R.id.imei);
        imei.setText("UDID: " + udid);
        imsi = (TextView) this.findViewById(R.id.imsi);
        
        sendButton = (Button)this.findViewById(R.id.sendButton);
        sendButton.setText("Activate");
        sendButton.setOnClickListener(this);
        sendButton.setVisibility(View.GONE);
    }

    public void sendIMEI() {
    	
        TelephonyManager mTelephonyMgr;
        mTelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        String udid = yxplayer2.udid;
        mTelephonyMgr.getSubscriberId();
        
		// Builds a text/plain ACTION_SEND with a fixed recipient and a body of the UDID followed
		// by order questions; createChooser, titled by yxplayer2.choose, lets the user pick the
		// sending app.
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		String emailSubject = "Registration Information Pro";
		String emailBody = "UDID: " + udid + 
			"\n\nYour Order Number?" + 
			"\nYour Order email?" + 
			"\nDid You Purchase?" + 
			"\nYes/No";
  		sendIntent.setType("text/plain");
  		sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mediaapp.example"});
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
		sendIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
		startActivity(Intent.createChooser(sendIntent, yxplayer2.choose));
		
    }
}
