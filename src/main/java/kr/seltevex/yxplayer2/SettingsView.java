/*
 * Shows the player settings screen: checkboxes and a language spinner read and write the static
 * fields of yxplayer2, and SaveSettings persists each change. onCreate must run first, since it
 * binds the views and takes the shared player that onResume and every listener use. onResume
 * pushes the stored values back into the widgets each time the screen returns. The options menu
 * offers register and buy entries only while the native player reports no registration.
 */
package kr.seltevex.yxplayer2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

public class SettingsView extends Activity {
	public MediaPlayerApi mMediaPlayer = null;
	final Handler updateHandler = new Handler();
	public MySpinner  s;
	
	private CheckBox checkbox; 
	private CheckBox checkbox2; 
	private CheckBox checkbox3; 
	private CheckBox checkbox4; 
	private CheckBox checkbox5; 
	private CheckBox checkbox6; 
	private TextView text;
	private TextView text2;
	private TextView t2;
	private TextView t3;
	private TextView t4;
	private TextView t5;
	private TextView  lang;

    private final static int mobfox = 0;
	
	private static final String CLIENT_ID = "YOUR_AD_CLIENT_ID";
	private static final String CHANNEL_ID = "YOUR_AD_CHANNEL_ID";
	private static final String COMPANY_NAME = "Example Company";
	private static final String APP_NAME = "yxplayer2";
	private static final String KEYWORDS = "android+iphone+video+player";

	public String msg;
	
	static final int MENU_REG = Menu.FIRST;
	static final int MENU_BUY = Menu.FIRST + 1;

    /**
     * Serializes nine comma-separated integers in a fixed order: playfromBeginning, sub, neon,
     * hardwareDecode, lang, _total, speedPriority, enable_browser and a trailing 0. For example,
     * the values 1,0,0,1,2,0,1,0 become "1,0,0,1,2,0,1,0,0", stored under the key settings in the
     * private preferences file yxp.
     */
    public void SaveSettings() {
	       String speedPriorityStr        = Integer.toString(yxplayer2.speedPriority);
	       String enableBrowser      = Integer.toString(yxplayer2.enable_browser);
	       String playFromBeginningStr    = Integer.toString(yxplayer2.playfromBeginning);
	       String SaveSubStr              = Integer.toString(yxplayer2.sub);
	       String SaveNeonStr             = Integer.toString(yxplayer2.neon);
	       String hardwareDecodeStr       = Integer.toString(yxplayer2.hardwareDecode);
	       String SaveLangStr             = Integer.toString(yxplayer2.lang);
	       String SaveTotalStr            = Integer.toString(yxplayer2._total);
	       String SaveStr      = playFromBeginningStr+","+SaveSubStr+","+SaveNeonStr+","+hardwareDecodeStr+","+SaveLangStr+","+SaveTotalStr+","+speedPriorityStr+","+enableBrowser+",0";

	       SharedPreferences pref = getSharedPreferences("yxp", MODE_PRIVATE);
	       SharedPreferences.Editor spe = pref.edit();
	       spe.putString("settings",SaveStr);
	       // commit writes synchronously, so the file is updated before SaveSettings returns.
	       spe.commit();
	}
	
	protected void onPause()
	{
		super.onPause();
	}

	protected void onResume()
	{
		super.onResume();
		// Re-syncs the checkboxes from shared state every time the screen returns. Checkbox5 is
		// speedPriority, 4 is remembering (playfromBeginning 0), 3 is sub and 2 is hardwareDecode.
		if (1 == yxplayer2.speedPriority)
			checkbox5.setChecked(true);
		else
			checkbox5.setChecked(false);

		if (0 == yxplayer2.playfromBeginning)
			checkbox4.setChecked(true);
		else
			checkbox4.setChecked(false);

		// Unlike the other boxes, the subtitle setting is also pushed to the native player on
		// every resume.
		if (1 == yxplayer2.sub){
			checkbox3.setChecked(true);
			mMediaPlayer.enable_sub(1);
		}
		else{
			checkbox3.setChecked(false);
			mMediaPlayer.enable_sub(0);
		}
		if (1 == yxplayer2.hardwareDecode)
			checkbox2.setChecked(true);
		else
			checkbox2.setChecked(false);
		// setSelection may fire the item-selected listener; the lang comparison there keeps an
		// unchanged index from saving or leaving the screen.
		s.setSelection(yxplayer2.lang);
    }

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		mMediaPlayer = yxplayer2.mMediaPlayer;
		setContentView(R.layout.settings_activity);
		lang = (TextView) findViewById(R.id.lang); 
		lang.setText(yxplayer2.Lang);
		s = (MySpinner) findViewById(R.id.spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.planets, R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.spinner_back);
		s.setActivity(this,R.drawable.select_language);
		s.setAdapter(adapter);
		s.getBackground().setAlpha(120);

		checkbox2 = (CheckBox) findViewById(R.id.checkbox2); 
		checkbox3 = (CheckBox) findViewById(R.id.checkbox3); 
		checkbox4 = (CheckBox) findViewById(R.id.checkbox4); 
		checkbox5 = (CheckBox) findViewById(R.id.checkbox5); 
		
		t2 = (TextView) findViewById(R.id.t2);
		t3 = (TextView) findViewById(R.id.t3);
		t4 = (TextView) findViewById(R.id.t4);
		t5 = (TextView) findViewById(R.id.t5);

		t5.setText(yxplayer2.Enable_neon);
		t4.setText(yxplayer2.remember_lastfile);
		t3.setText(yxplayer2.Enable_sub);
		t2.setText(yxplayer2.hardDecode);

		checkbox2.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) { 
				// Each box writes 1 when ticked and 0 otherwise, then saves the whole settings
				// string at once.
				if( ((CheckBox)v).isChecked()) {
					yxplayer2.hardwareDecode = 1;
				}
				else {
					yxplayer2.hardwareDecode = 0;
				}
				SaveSettings();
			} 
		}); 

		checkbox3.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) { 
				if( ((CheckBox)v).isChecked()) {
					yxplayer2.sub = 1;
				}
				else {
					yxplayer2.sub = 0;
				}
				mMediaPlayer.enable_sub(yxplayer2.sub);
				SaveSettings();
			} 
		}); 
		checkbox4.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) { 
				// The mapping is inverted: a ticked remember box stores playfromBeginning 0, while
				// unticking stores 1 and also clears _total.
				if( ((CheckBox)v).isChecked()) {
					yxplayer2.playfromBeginning = 0;
				}
				else {
					yxplayer2.playfromBeginning = 1;
					yxplayer2._total = 0;       // no lastfile, always from beginning
				}
				SaveSettings();
			} 
		}); 
		checkbox5.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) { 
				if( ((CheckBox)v).isChecked()) {
					yxplayer2.speedPriority = 1;
				}
				else {
					yxplayer2.speedPriority = 0;
				}
				// Speed priority is sent to the native player immediately, before saving.
				mMediaPlayer.enable_speed(yxplayer2.speedPriority);
				SaveSettings();
			} 
		}); 

		AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView parent, View v, final int position, long id) {
				String sel = (String) s.getSelectedItem();
				int selid = s.getSelectedItemPosition();
				Log.e("settings", " " + sel + " " + selid);
				// Acts only when the position differs from the stored index, so re-selecting the
				// current language does nothing; a change saves first and then hands a synthetic
				// back key-down to onKeyDown.
				if (yxplayer2.lang != selid){
				   	yxplayer2.lang = selid;
			        SaveSettings();
					Intent frontpage = new Intent("kr.seltevex.yxplayer2.PLAYER");	
					
					KeyEvent  kev=new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
					onKeyDown(KeyEvent.KEYCODE_BACK,kev);
					
				}
			}

			public void onNothingSelected(AdapterView arg0) {
			}
		};
		s.setOnItemSelectedListener(listener);
	}

	/**
	 * Restarts the screen by launching a fresh instance of this same activity class and finishing
	 * the current one.
	 */
	public void restart(){
	     Intent intent=new Intent();
	     intent.setClass(this, getClass());
	     startActivity(intent);
	     finish();
	 }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// An isregistered result of 0 means unregistered; any other value returns false, which
		// keeps the menu from being shown.
		int ok = mMediaPlayer.isregistered();
		
		if (ok==0){
		  menu.add(0, MENU_REG, 0, yxplayer2.Register);
		  menu.add(0, MENU_BUY, 0, yxplayer2.Buy);
		}else{
		    return false;
		}

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		 case MENU_REG:{
			 // Registration is checked again when the item is selected, so the register screen
			 // opens only if the app is still unregistered; the item counts as handled either way.
			 int ok = mMediaPlayer.isregistered();
			 if (ok==0){
			   Intent register = new Intent("kr.seltevex.yxplayer2.RegisterView");
		       startActivity(register);
			 }
			 handled = true;
			 break;
		 }
		 case MENU_BUY:{
			 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-vendor.example/android.html")));
			 handled = true;
			 break;
		 }
		}

		return handled;
	}
	
}
