/*
 * Lets the user enter a four-part registration key, checks it through the shared native player,
 * and reports the outcome in a dialog. onCreate wires the register and buy buttons and takes the
 * player from yxplayer2, so onClick depends on onCreate having run first. A successful check
 * schedules a delayed message whose handler leaves the screen with a synthetic back key. The buy
 * button opens a web page in a browser, and sendIMEI builds a plain-text email that carries the
 * device UDID.
 */
package kr.seltevex.yxplayer2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class RegisterView extends Activity implements View.OnClickListener {
	private TextView info;	
	private EditText inputField1;
	private EditText inputField2;
	private EditText inputField3;
	private EditText inputField4;
	private Button regButton;
    private Button tryButton;
    private Button buyButton;
    private MediaPlayerApi mMediaPlayer = null;
	private static final int SHOW_PROGRESS = 2;
	private static final int START_PPLAY = 3;
    private static final int FADE_OUT = 1;

	
	/**
	 * Created while the activity is constructed, so it handles messages on the main thread's
	 * looper and can safely call onKeyDown from there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
                case FADE_OUT:{
					// A back key-down is faked so that leaving goes through the same onKeyDown
					// path as the hardware back button.
					KeyEvent  kev=new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
					onKeyDown(KeyEvent.KEYCODE_BACK,kev);
                	break;
                }
            }
        }
     };

	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		String msg = yxplayer2.Input_Key;

		setContentView(R.layout.register_activity);

		info = (TextView) findViewById(R.id.info);
        info.setText(msg);
        info.setText("UDID: "+yxplayer2.udid);

		inputField1 = (EditText) findViewById(R.id.inputField1);
		inputField2 = (EditText) findViewById(R.id.inputField2);
		inputField3 = (EditText) findViewById(R.id.inputField3);
		inputField4 = (EditText) findViewById(R.id.inputField4);
		regButton = (Button)  findViewById(R.id.regButton);
		buyButton = (Button)  findViewById(R.id.buyButton);
		
        regButton.setText(yxplayer2.Register);
        buyButton.setText(yxplayer2.Buy);
        
		regButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		
		mMediaPlayer = yxplayer2.mMediaPlayer;
	}
	
	/**
	 * Builds a dialog that can't be cancelled; its OK button has no listener, so pressing it only
	 * closes the dialog.
	 */
	public static void showMessage(Context _context, String title, String message)
	{
		AlertDialog.Builder  builder = new AlertDialog.Builder(_context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton("OK", null);
		builder.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.regButton:{
		    String part1 = inputField1.getText().toString();
		    String part2 = inputField2.getText().toString();
		    String part3 = inputField3.getText().toString();
		    String part4 = inputField4.getText().toString();
		    // Joins the four fields with dashes: AB12, CD34, EF56 and GH78 become
		    // AB12-CD34-EF56-GH78; empty fields still yield the three dashes.
		    String key = part1+"-"+part2+"-"+part3+"-"+part4;

			int ok = mMediaPlayer.mp_register(key);
		    
			// Only a return of exactly 1 counts as success; the message dialog shows at once and
			// the back step follows 3000 ms later.
			if (ok==1){
				showMessage(RegisterView.this,"yxplayer2", yxplayer2.Thanks);
				Message msg = mHandler.obtainMessage(FADE_OUT);
				mHandler.sendMessageDelayed(msg,  3000);
			}else{
				showMessage(RegisterView.this,"yxplayer2", yxplayer2.Failed);
			}
			break;
		}
		case R.id.buyButton:{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-vendor.example/android.html")));
			break;
		}
		}
	}
	
	@Override
	public  boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public void sendIMEI() {
		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
		String udid = yxplayer2.udid;
		String mSubscriberId = mTelephonyMgr.getSubscriberId();
		
		// Shares a plain-text message through a system chooser, so the user picks the app that
		// sends it.
		Intent sendIntent = new Intent(Intent.ACTION_SEND);                
		String emailSubject = "Registration Information 1.7.2";
		String emailBody = "UDID: "+udid+"\n\nYour Order Number?\nYour Order email?\nDid You Purchase?\nYes/No";
		sendIntent.setType("text/plain");                                  
		sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "info@app-vendor.example" });
		sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
		sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
		startActivity(Intent.createChooser(sendIntent, yxplayer2.choose ));
	}
	

}
