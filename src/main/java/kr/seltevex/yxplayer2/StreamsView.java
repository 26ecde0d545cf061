/*
 * Manages a list of stream URLs in the shared player through the player's url_count2, get_url2,
 * add_url2, del_url2 and url_remove_all2 calls, with url_save called after each change. The Add
 * button opens a dialog whose OK adds the typed text only if it contains one of eight scheme
 * prefixes, then saves and rebuilds the list. SetContents fills _files and _titles with the same
 * sorted URLs, or shows one blank row and nulls _files when none exist. A tap or the long-press
 * Play sends a URL to the player screen, or to an external viewer for mp4 when bEnableMp4 is 0.
 */
package kr.seltevex.yxplayer2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.ads.AdSenseSpec;
import com.google.ads.GoogleAdView;
import com.mobfox.sdk.BannerListener;
import com.mobfox.sdk.MobFoxView;
import com.mobfox.sdk.RequestException;

import java.util.Arrays;

public class StreamsView extends ListActivity implements OnClickListener, BannerListener {
	private static final String APP_NAME 		= "yxplayer2";
	private static final String COMPANY_NAME 	= "Example Soft";
	private static final String KEYWORDS     	= "android+iphone+video+player";
	private static final String CLIENT_ID        = "YOUR_ADSENSE_CLIENT_ID";
	private static final String CHANNEL_ID       = "YOUR_ADSENSE_CHANNEL_ID";
	
	private GoogleAdView adView;
	private AdSenseSpec adSenseSpec;
	
	private static final int mobfox = 1;
	private MobFoxView mobfoxView;
	  
	private MediaPlayerApi mMediaPlayer = null;
	private String baseDir;
	/** folder, file */
	private String[] _titles;
	private String[] _files;
	private String[] _empty;
	/** current dir */
	private String currentDir;
    private Button delButton;
    private Button addButton;
    private EditText url;
    public Dialog d;
    private Button okButton;
    private Button cancelButton;    
    public String name;
    private ListView listView;
	final Handler updateHandler = new Handler( );
	
	/**
	 * Both banner callbacks post an empty Runnable, so a missing or failed ad changes nothing on
	 * screen.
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
        
    	// mobfoxView is only assigned when onCreate took the ad layout under this same test.
    	int ok = yxplayer2.mMediaPlayer.isregistered();
    	if( ok == 0 ) {
    		mobfoxView.pause();
    	}
    }

	@Override
	protected void onResume() {
		super.onResume();
    	// Resuming only restarts the banner; the list is rebuilt by SetContents, not here.
    	int ok = yxplayer2.mMediaPlayer.isregistered();
		if( ok == 0 ) {
			mobfoxView.resume();
		}
	}

	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);   
    	int ok = yxplayer2.mMediaPlayer.isregistered();
		if( ok == 0 ) {
			setContentView(R.layout.streams_activity_ad2);
			mobfoxView = (MobFoxView) findViewById(R.id.mobFoxView);
			mobfoxView.setBannerListener(this);
		}
		else {
			setContentView(R.layout.streams_activity);
		}	
        listView = (ListView) findViewById(android.R.id.list);
        // ListActivity has no long-click hook, so the list view's listener forwards to
        // onListItemLongClick, and its true return consumes the long press.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id) {
            	Log.e("clicked ", "long");
                return StreamsView.this.onListItemLongClick(v, pos, id);
            }
        });
        mMediaPlayer = yxplayer2.mMediaPlayer;
		// _empty is the single blank row shown when there are no streams.
		_empty = new String[1];
		_empty[0] = "";

		SetContents();
		addButton = (Button)this.findViewById(R.id.addButton1);
		delButton = (Button)this.findViewById(R.id.delButton1);
        addButton.setText(yxplayer2.Add);
        delButton.setText(yxplayer2.Delete_All);
        addButton.setOnClickListener(this);
        delButton.setOnClickListener(this);
	}
	
    @Override
    public void onClick(View v) {
    	CharSequence match1 = "http://";
    	CharSequence match2 = "ftp://";
    	CharSequence match3 = "mms://";
    	CharSequence match4 = "rtsp://";
    	CharSequence match5 = "HTTP://";
    	CharSequence match6 = "FTP://";
    	CharSequence match7 = "MMS://";
    	CharSequence match8 = "RTSP://";    	
    	switch(v.getId()) {
    	case R.id.ok2:
    		String str = url.getText().toString();
    		if(str.contains(match1) || str.contains(match2) || 
				str.contains(match3) || str.contains(match4) ||
				str.contains(match5) || str.contains(match6) ||
				str.contains(match7) || str.contains(match8)) {
				mMediaPlayer.add_url2(str);
	    		mMediaPlayer.url_save();
	    		SetContents();

			}
    		// The dialog closes whether or not the text was accepted, so rejected input is dropped
    		// without notice.
    		d.dismiss();
    		break;
    	case R.id.cancel2:
    		d.dismiss();
    		break;
    	case R.id.delButton1:
    		// Clears only the stream list through url_remove_all2, then saves and shows the blank
    		// row.
    		mMediaPlayer.url_remove_all2();
    		mMediaPlayer.url_save();
    		SetContents();
    		break;
     	case R.id.addButton1:
    		// Each Add builds a new Dialog in d and routes ok2 and cancel2 back to this onClick,
    		// so url and d refer to the newest dialog. The buttons are looked up after
    		// setContentView, once the dialog's views exist.
    		d = new Dialog(this);
    		Window window = d.getWindow();
        	window.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
        			WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    		d.setTitle(yxplayer2.Input_URL);
    		d.setContentView(R.layout.dialog_view);  
        	d.show();
      		url = (EditText)d.findViewById(R.id.entry);
    		okButton = (Button)d.findViewById(R.id.ok2);
    		cancelButton = (Button)d.findViewById(R.id.cancel2);
			okButton.setText(yxplayer2.OK);
			cancelButton.setText(yxplayer2.Cancel);
       		okButton.setOnClickListener(this);
    		cancelButton.setOnClickListener(this);
     	}
    }
    public void SetContents() {
		// Both arrays get the same URLs and are sorted separately, so they end up in the same
		// order and a row's title is the full URL held at that position in _files.
		int cnt = mMediaPlayer.url_count2();
		if(cnt > 0) {
			_titles = new String[cnt];
			_files = new String[cnt];
			for(int i=0;i<cnt;i++) {
				_files[i] = mMediaPlayer.get_url2(i);
				_titles[i] = mMediaPlayer.get_url2(i);
			}
			Arrays.sort(_files);
			Arrays.sort(_titles);	
			SpecialAdapter2 adapter = new SpecialAdapter2(this,
					R.layout.simple_list_item_1, _titles);
			setListAdapter(adapter);	
		}
		else {
			// the placeholder row stands for no entry
			_files = null;
	        SpecialAdapter2 adapter = new SpecialAdapter2(this,
					R.layout.simple_list_item_1, _empty);
			setListAdapter(adapter);
		}	
	}

	protected boolean onListItemLongClick(View v, int pos, long id) {
		if(_files != null) {
	        // name holds the URL for the dialog buttons, which run after this method has returned.
	        name = _files[pos];
	        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	        alertDialog.setTitle(yxplayer2.choose);     
	        alertDialog.setButton(yxplayer2.Play, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
   	        try {
	            String[] s = name.split("[/]");
	  	      	yxplayer2.mCurrentFile = s[s.length-1];
      	  	      	if(name.endsWith(".mp4") && yxplayer2.bEnableMp4==0) {
        		      	Intent intent = new Intent(Intent.ACTION_VIEW);
        		      	intent.setDataAndType(Uri.parse(name), "video/mp4");
        		      	startActivity(intent);
      		      }
        		      else {
	      	        // Streams set currentPlayingUrl to the stream URL and, unlike the playlist, do
	      	        // not call repeat(1).
	      	        yxplayer2.currentPlayingUrl = name;
						mMediaPlayer.set_url(name);
					Intent stIntent = new Intent("kr.seltevex.yxplayer2.PLAYER");
		  			startActivity(stIntent);            		      
	        		      }
	        } catch(Exception e) {
	            System.out.println(e.getMessage());
	        }
	            }
	        });
	        alertDialog.setButton2(yxplayer2.Cancel,new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
					return;
	            }
	        });
	        alertDialog.setButton3(yxplayer2.Delete,new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
					// Removes only this URL from the stream list, saves, and rebuilds it, so later
					// positions shift up by one.
					mMediaPlayer.del_url2(name);
					mMediaPlayer.url_save();
					SetContents();
	            }
	        });		
	
	        alertDialog.show();
		}
		return(true);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int pos, long id) {
		if(_files != null) {
	        name = _files[pos];
	        try {
	            String[] s = name.split("[/]");
	  	      	yxplayer2.mCurrentFile = s[s.length-1];
      	  	      	if(name.endsWith(".mp4") && yxplayer2.bEnableMp4==0) {
        		      	Intent intent = new Intent(Intent.ACTION_VIEW);
        		      	intent.setDataAndType(Uri.parse(name), "video/mp4");
        		      	startActivity(intent);
	  	      		      }
        		      else {
        		    	  yxplayer2.currentPlayingUrl = name;
	        	        mMediaPlayer.set_url(name);
				Intent stIntent = new Intent("kr.seltevex.yxplayer2.PLAYER");
				startActivity(stIntent);
        		      }
	        } catch(Exception e) {
	            System.out.println(e.getMessage());
	        }
		}
	}

	
	    /**
	     * Home and Back both close the shared player before the default key handling runs.
	     */
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	 	  	switch(keyCode) {
	 	      case KeyEvent.KEYCODE_HOME:
				mMediaPlayer.close();
	 	        	break;
	 	      case KeyEvent.KEYCODE_BACK:
	 	    	  mMediaPlayer.close();
	 	        	break;
	 	    	}
		return super.onKeyDown(keyCode, event);
	    }

}
