/*
 * Lists the playlist URLs held by the shared player in yxplayer2.mMediaPlayer and starts playback
 * from them. SetContents copies the entries into _files, sorts them and derives _titles from them,
 * so a list position indexes both arrays alike. An empty playlist shows one blank row and sets
 * _files to null, which the click handlers check before indexing. Playing an entry sets
 * yxplayer2.mCurrentFile and currentPlayingUrl, hands the URL to the player and starts the PLAYER
 * intent action.
 */
package kr.seltevex.yxplayer2;

import android.app.AlertDialog;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.ads.AdSenseSpec;
import com.google.ads.GoogleAdView;
import com.mobfox.sdk.BannerListener;
import com.mobfox.sdk.MobFoxView;
import com.mobfox.sdk.RequestException;

import java.util.Arrays;

public class PlaylistView extends ListActivity implements OnClickListener, BannerListener  {
	private static final String TAGS             = "ActivityLifeCycle";
	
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
    private Button playButton;
    private ListView listView;
	  public String name;
	final Handler updateHandler = new Handler( );
	
	/**
	 * Both banner callbacks post an empty Runnable, so a missing or failed ad leaves the list as
	 * it is.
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
    protected void onStart() {
        super.onStart();
        Log.i(TAGS, "OnStart()");
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		
    	// mobfoxView exists only when onCreate chose the ad layout under this same test.
    	int ok = yxplayer2.mMediaPlayer.isregistered();
		if( ok == 0 ) {
			mobfoxView.resume();
		}
        
        // A restart_play of 1 sends the user straight back to the player screen; otherwise a
        // nonzero back_close rebuilds the list so changes made elsewhere are shown.
        if( yxplayer2.restart_play == 1 ) {
      		Intent stIntent = new Intent("kr.seltevex.yxplayer2.PLAYER");
    		startActivity(stIntent); 	
        }
        else if( yxplayer2.back_close != 0)
        	SetContents();
	}

    @Override
    protected void onPause() {
        super.onPause();
        
    	int ok = yxplayer2.mMediaPlayer.isregistered();
    	if( ok == 0 ) {
    		mobfoxView.pause();
    	}
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAGS, "OnStop()");
    }	
    
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAGS, "OnRestart()");
    }
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);  
    	// A return of 0 picks the layout that holds a MobFoxView and registers this activity as
    	// its banner listener.
    	int ok = yxplayer2.mMediaPlayer.isregistered();
		if( ok == 0 ) {
			setContentView(R.layout.playlist_activity_ad2);
			mobfoxView = (MobFoxView) findViewById(R.id.mobFoxView);
			mobfoxView.setBannerListener(this);
		}
		else {
			setContentView(R.layout.playlist_activity);
		}			
        listView = (ListView) findViewById(android.R.id.list);
        // ListActivity offers no long-click hook, so the list view's listener forwards to
        // onListItemLongClick, whose true return marks the long press as consumed.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id) {
            	Log.e("clicked ", "long");
                return PlaylistView.this.onListItemLongClick(v, pos, id);
            }
        });
        mMediaPlayer = yxplayer2.mMediaPlayer;
		// _empty is the single blank row shown when the player holds no entries.
		_empty = new String[1];
		_empty[0] = "";

		// SetContents reads mMediaPlayer, so it has to come after the assignment above.
		SetContents();
		delButton = (Button)this.findViewById(R.id.delButton);
        delButton.setText(yxplayer2.Delete_All);
        delButton.setOnClickListener(this);
        
		playButton = (Button)this.findViewById(R.id.playButton);
        playButton.setText("Play");
        playButton.setOnClickListener(this);
	}
	
	@Override
    public void onClick(View v) {
    	switch(v.getId()) {
    	case R.id.delButton:
    		// Clears the playlist, saves it and rebuilds the view, which then shows the blank row.
    		mMediaPlayer.url_remove_all();
    		mMediaPlayer.url_save();
    		SetContents();
    		break;
    	case R.id.playButton:
    		int cnt = mMediaPlayer.url_count();
    		if(cnt > 0) {
    	        // _files is sorted, so this plays the alphabetically first full path: of "b/x.avi"
    	        // and "a/y.mkv" it picks "a/y.mkv", giving mCurrentFile "y.mkv".
    	        name = _files[0];
    	        try {
    	            String[] s = name.split("[/]");
    	            
    	  	      	yxplayer2.mCurrentFile = s[s.length-1];
    	        	yxplayer2.currentPlayingUrl = name;
    	        mMediaPlayer.set_url(name);
      		Intent stIntent = new Intent("kr.seltevex.yxplayer2.PLAYER");
    		startActivity(stIntent);  
    	        } catch(Exception e) {
    	            System.out.println(e.getMessage());
    	        }
    	        // repeat(1) is called after the player activity has been started, and it also runs
    	        // when the try block threw.
    	        mMediaPlayer.repeat(1);//set repeat
    		} 
    		break;
    	}
    }
	public void SetContents() {
		// Entries are read by index, sorted as full paths, and only then turned into titles, so
		// _titles[i] is the last component of _files[i]; for example "/sd/b/clip.avi" is titled
		// "clip.avi".
		int cnt = mMediaPlayer.url_count();
		if(cnt > 0) {
			_titles = new String[cnt];
			_files = new String[cnt];
			for(int i=0;i<cnt;i++) {
				_files[i] = mMediaPlayer.get_url(i);
			}
			Arrays.sort(_files);
			for(int i=0;i<cnt;i++) {				
		        SimplePath path = new SimplePath(_files[i]);
				_titles[i] = path.lastComponent();
			}
			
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
	        // name holds the chosen path for the dialog buttons, which run later; the method
	        // returns true even for the blank row.
	        name = _files[pos];
	        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	        alertDialog.setTitle(yxplayer2.choose);        
	        // Play follows the same routing as a plain tap, including the mp4 hand-off below.
	        alertDialog.setButton(yxplayer2.Play, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	            	        try {
	            	            String[] s = name.split("[/]");
	            	            
	            	  	      	yxplayer2.mCurrentFile = s[s.length-1];
	            	  	      	// With bEnableMp4 at 0, paths ending in lowercase ".mp4" go to
	            	  	      	// whatever app handles video/mp4, and currentPlayingUrl is left unchanged
	            	  	      	// in that branch.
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
	            	  	mMediaPlayer.repeat(1);//set repeat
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
	        // Removes only this path, saves, and rebuilds the list, so positions after it shift up
	        // by one.
	        alertDialog.setButton3(yxplayer2.Delete,new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	mMediaPlayer.del_url(name);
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
	  	      	mMediaPlayer.repeat(1);//set repeat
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
		        	Log.w("home","home");
				mMediaPlayer.close();
	 	        	break;
	 	      case KeyEvent.KEYCODE_BACK:
	 	    	  mMediaPlayer.close();
	 	        	break;
	 	    	}
		return super.onKeyDown(keyCode, event);
	    }

}
