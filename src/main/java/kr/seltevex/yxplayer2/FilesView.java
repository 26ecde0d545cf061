/*
 * Browses playable media in a single list across four sources, chosen by `mode`: the local file
 * system, SMB shares, UPnP servers and FTP servers. Each SetDir variant lists one directory into
 * `_titles` (and `_files` for local paths), sorts it, picks icons with GetIcon, builds rows with
 * buildListForSimpleAdapter and installs a SpecialAdapter; an empty or failed listing installs a
 * one-row SpecialAdapter2 instead. Row clicks are dispatched on `mode`: directories relist, and
 * media entries pass a path or URL to the shared player through set_url before the player activity
 * starts. The back key climbs one level, and at `baseDir` in a remote mode it returns to local
 * browsing. Samba_mode, ftp_mode, Samba_auth and ftp_auth switch source or store credentials and
 * relist.
 */
package kr.seltevex.yxplayer2;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jcifs.smb.SmbFile;

public class FilesView extends ListActivity
		implements View.OnClickListener, DialogInterface.OnClickListener ,CustomMenu.OnMenuItemSelectedListener
{
	/**
	 * Row-map keys, bound in the order LABEL, LABEL2, ICON to the text1, text2 and icon views of
	 * each SpecialAdapter.
	 */
	private static final String ICON = "ICON";
	private static final String LABEL = "LABEL";
	private static final String LABEL2 = "LABEL2";
	private ListView listView;
	/**
	 * Full local paths parallel to `_titles`, filled only by SetDir; local clicks and long clicks
	 * index it by row position.
	 */
	private String[] _files;
	/**
	 * Sorted entry names; a row's position is its index here, which is why every listing sorts
	 * before building rows.
	 */
	private String[] _titles;
	/**
	 * UPnP item URLs parallel to `_titles`, filled by SetDir3.
	 */
	private String[] _urls;
	/**
	 * One empty string, shown as the single placeholder row when a remote listing comes back
	 * empty.
	 */
	private String[] _empty;
	/**
	 * Icon resource per `_titles` index; it must be at least as long as `_titles` before rows are
	 * built.
	 */
	private int   [] _ids;
	/**
	 * Path where the back key leaves a remote mode for local browsing; each remote start sets it
	 * so the first listing ends with currentDir equal to it.
	 */
	private String baseDir;
	/**
	 * Its form depends on the mode: an absolute path locally, "host/..." for SMB, and for UPnP and
	 * FTP a server path that starts with "/".
	 */
	private String currentDir;
	/**
	 * Set on every click and long click; dialog listeners read it when pressed, so they act on the
	 * entry selected last.
	 */
	public  String name; // last selected filename
	public int mode = 0; //0=local, 1=samba, 2=upnp, 3=ftp
	/**
	 * An empty uid makes the SMB and FTP code build URLs without a user-info part.
	 */
	private String uid = "";
	private String passwd = "";
	private String ipAddr;
	/**
	 * Copied from the yxplayer2 static in onCreate, before the first listing, so the click
	 * handlers can use it.
	 */
	public MediaPlayerApi mMediaPlayer = null;
	
	private CustomMenu mMenu;
	
	//menu items...
	static final int MENU_LOCAL = 1;
	/**
	 * Matched in MenuItemSelectedEvent; loadMenuItems pairs these ids with captions that do not
	 * follow their names.
	 */
	static final int MENU_SAMBA = 2;
	static final int MENU_UPNP = 3;
	static final int MENU_FTP = 4;
	static final int MENU_SD = 5;
	
	/**
	 * Sets only the mode; currentDir, baseDir and the list stay unchanged until a SetDir2 call.
	 */
	public void startSamba(String ip) {
		mode = 1;
	}
	
	/**
	 * Builds the SD card, video and help entries; the video entry carries MENU_SAMBA and the help
	 * entry MENU_LOCAL.
	 */
	private void loadMenuItems() {
		ArrayList<CustomMenuItem> menuItems = new ArrayList<CustomMenuItem>();
		
		CustomMenuItem cmi;
		
		cmi = new CustomMenuItem();
		cmi.setCaption(yxplayer2.SDCard);
		cmi.setImageResourceId(R.drawable.sdcard);
		cmi.setId(MENU_SD);
		menuItems.add(cmi);
		
		cmi = new CustomMenuItem();
		cmi.setCaption(yxplayer2.Video);
		cmi.setImageResourceId(R.drawable.folder_video);
		cmi.setId(MENU_SAMBA);
		menuItems.add(cmi);
		
		cmi = new CustomMenuItem();
		cmi.setCaption(yxplayer2.Help);
		cmi.setImageResourceId(R.drawable.help);
		cmi.setId(MENU_LOCAL);
		menuItems.add(cmi);
		
		// The if guards the whole try, so items are replaced only while the menu is hidden; a
		// failure in setMenuItems shows its message in an alert.
		if (!mMenu.isShowing())
		try {
			mMenu.setMenuItems(menuItems);
		} catch (Exception e) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Egads!");
			alert.setMessage(e.getMessage());
			alert.show();
		}
	}
	
	/**
	 * Toggles the custom menu, anchoring it to the any_old_widget view when it opens.
	 */
	private void doMenu() {
		if (mMenu.isShowing()) {
			mMenu.hide();
		} else {
			mMenu.show(findViewById(R.id.any_old_widget));
		}
	}
	
	@Override
	public void MenuItemSelectedEvent(CustomMenuItem selection) {
		switch (selection.getId()) {
			// Opens a web page in whatever app handles ACTION_VIEW for that URI.
			case MENU_LOCAL:
			{
				String url = "http://www.mediaplayer.example";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				break;
			}
			case MENU_FTP:
			{
				new SmbIpDlg(this, 1).show();
				break;
			}
			case MENU_SD:
			{
				mode = 0;
				// Stays in local mode and lists the SD card root.
				currentDir = "/sdcard";
				SetDir(currentDir);
				baseDir = "/";
				mode = 0;
				break;
			}
			case MENU_SAMBA:
			{
				mode = 0;
				// Also a local listing, of the camera folder on the SD card.
				currentDir = "/sdcard/DCIM";
				SetDir(currentDir);
				baseDir = "/";
				mode = 0;
				break;
			}
			case MENU_UPNP:
			{
				mode = 2;
				currentDir = "";
				baseDir = "/";
				// With currentDir cleared, SetDir3 turns "/" into a currentDir of "/", which
				// equals baseDir.
				SetDir3("/");
				break;
			}
		}
	}
	
	/**
	 * Reads a slash-separated record of six integers stored under `name` in the "yxp" preferences
	 * into yxplayer2 statics: restart position, media length, video format, width, height and
	 * audio format. For example, "1200/5400/1/640/480/2" sets restart_pos to 1200 and vid_h to
	 * 480, then returns 1. A missing or empty value returns 0. A value of only slashes splits to
	 * an empty array and also returns 0. Fewer than six fields throws
	 * ArrayIndexOutOfBoundsException, and a non-numeric field throws NumberFormatException.
	 */
	public int LoadInfo(String name)
	{
		SharedPreferences settings = getSharedPreferences("yxp", MODE_WORLD_WRITEABLE);
		String ret = settings.getString(name, "");
		
		if (ret == null || ret.length() == 0) return 0;
		String[] aa = ret.split("[/]");
		
		if (aa.length == 0) return 0;
		
		yxplayer2.restart_pos = Integer.parseInt(aa[0]);
		yxplayer2.media_len = Integer.parseInt(aa[1]);
		yxplayer2.vid_fmt = Integer.parseInt(aa[2]);
		yxplayer2.vid_w = Integer.parseInt(aa[3]);
		yxplayer2.vid_h = Integer.parseInt(aa[4]);
		yxplayer2.aud_fmt = Integer.parseInt(aa[5]);
		
		return 1;
	}
	
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		
		//show custom menu...
		mMenu = new CustomMenu(this, this, this.getLayoutInflater());
		mMenu.setHideOnSelect(true);
		mMenu.setItemsPerLineInPortraitOrientation(4);
		mMenu.setItemsPerLineInLandscapeOrientation(8);
		
		loadMenuItems();
		
		_empty = new String[1];
		_empty[0] = "";
		
		setContentView(R.layout.files_activity);
		listView = (ListView) findViewById(android.R.id.list);
		listView.setBackgroundColor(Color.WHITE);
		// Long clicks go to onListItemLongClick; returning true there consumes the gesture so no
		// ordinary click follows.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id) {
				Log.e("clicked ", "long");
				
				return FilesView.this.onListItemLongClick(v, pos, id);
			}
		});
		
		baseDir = "/";
		currentDir = "/";
		
		{
			// A saved "lastpath" replaces yxplayer2.last_path only when it is non-empty.
			SharedPreferences settings = getSharedPreferences("yxp", MODE_PRIVATE);
			String ret = settings.getString("lastpath", "");
			if (ret.length() > 0) {
				yxplayer2.last_path = ret;
			}
		}
		
		// Only a remembered path containing "/sdcard" becomes the start directory; anything else
		// starts at "/".
		if (yxplayer2.last_path != null && yxplayer2.last_path.contains("/sdcard")) {
			baseDir = yxplayer2.last_path;
			currentDir = yxplayer2.last_path;
		}
		
		mMediaPlayer = yxplayer2.mMediaPlayer;
		
		SetDir(baseDir);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Hides the custom menu so it is not left open over another activity.
		if (mMenu.isShowing()) {
			mMenu.hide();
		}
	}
	
	protected void onResume()
	{
		super.onResume();
		// After the player returns, last_file is non-null and the local listing is refreshed once;
		// it is cleared so later resumes skip this until it is set again.
		if (mode == 0 && yxplayer2.last_file != null && currentDir.length() > 0) {
			yxplayer2.last_file = null;
			Log.e("JNI", "refresh " + currentDir);
			SetDir(currentDir);
		}
	}
	
	public void onClick(View v)
	{
	}
	
	/**
	 * Lists an FTP directory. The first block moves currentDir for "..", the second appends a new
	 * name, and ftpManager.list then receives host, user, password and the new path. For example,
	 * from "/" the name "dir" gives "/dir", then "sub" gives "/dir/sub", and ".." returns to
	 * "/dir". On an empty result with errno 530 or 550, the SmbAuth dialog opens in its FTP
	 * variant.
	 */
	public void SetDir4(String name)
	{
		Log.e("cur ", currentDir + "  -> " + name);
		
		try {
			String url;
			if (name.equals(".."))
			{
				// A path with no slash after its first character, such as "/dir", climbs straight
				// to "/"; deeper paths drop their last component through SimplePath.
				if (currentDir.indexOf("/", 1) < 0) currentDir = "/";
				else {
					SimplePath path = new SimplePath(currentDir);
					path.removeLastComponent();
								
					currentDir = "/" + path.toRelativePath();
				}
			} else if (name.equals("."))
			{
				if (uid.length() > 0) url = String.format("ftp://%s:%s@%s", uid, passwd, currentDir);
				else url = String.format("ftp://%s", currentDir);
			} else
			{
				if (uid.length() > 0)
					url = String.format("ftp://%s:%s@%s%s", uid, passwd, currentDir, name);
				else url = String.format("ftp://%s%s", currentDir, name);
			}
			
			// When currentDir is still empty, as after ftp_mode or ftp_auth, the name "/" takes
			// the last branch and makes currentDir "/".
			if (name.equals("..") || name.equals("."))
			{
			} else if (currentDir.equals("/"))
			{
				if (!name.equals("/"))
					currentDir = new StringBuilder(currentDir).append(name).toString();
			} else
			{
				if (!name.equals("/"))
					currentDir = new StringBuilder(currentDir).append("/").toString();
				currentDir = new StringBuilder(currentDir).append(name).toString();
			}
			
			String[] args = new String[4];
			args[0] = ipAddr;
			args[1] = uid;
			args[2] = passwd;
			args[3] = currentDir;
			
			// Any exception here, including one from path handling, leaves `_titles` null, which
			// is shown as an empty listing.
			_titles = ftpManager.list(args);
		} catch (Exception e)
		{
			_titles = null;
		}
		
		Log.e("ftp curdir: ", currentDir + "  err " + ftpManager.errno);
		
		if (_titles == null || _titles.length == 0)
		{
			// login refused or access denied: ask for credentials
			if (ftpManager.errno == 530 ||
				ftpManager.errno == 550)
				new SmbAuth(this, 1).show();
			
			setListAdapter(new SpecialAdapter2(this, R.layout.simple_list_item_1, _empty));
			return;
		}
			
		// Sorting before icons and rows keeps row positions aligned with the `_titles` indexes
		// that onListItemClick reads.
		Arrays.sort(_titles);
		_ids = new int[_titles.length];
		
		if (_titles != null)
		{
			for (int i = 0; i < _titles.length; i++)
			{
				_ids[i] = GetIcon(_titles[i]);
			}
			
			List<Map<String, Object>> data = buildListForSimpleAdapter();
			
			SpecialAdapter adapter = new SpecialAdapter(
				_titles, this,
				data,
				R.layout.activity_list_item2,
				new String[] { LABEL, LABEL2, ICON },
				new int[] { android.R.id.text1, android.R.id.text2, R.id.icon}
			);
			
			setListAdapter(adapter);
		}
	}
	
	/**
	 * Lists a UPnP container. The raw name, "..", "/" or a title, goes to mp_upnp_cwd, and
	 * currentDir only mirrors the player's position. For example, "/" from an empty currentDir
	 * gives "/", then "Music" gives "/Music/", and ".." goes back to "/".
	 */
	public void SetDir3(String name)
	{
		Log.e("clicked ", name);
		
		try {
			
			if (name.equals("..")) {
				SimplePath path = new SimplePath(currentDir);
				// A path of one component climbs straight to the root.
				if (path.size() > 1)
				{
					path.removeLastComponent();
					currentDir = "/" + path.toRelativePath() + "/";
				} else
					currentDir = "/";
			}
			
			_titles = mMediaPlayer.mp_upnp_cwd(name);
		} catch (Exception e) {
			_titles = null;
		}
		
		// The path advances after the call even when the listing failed.
		if (!name.equals("..")) {
			
			if (name.equals("/"))
				currentDir = new StringBuilder(currentDir).append(name).toString();
			else
				currentDir = new StringBuilder(currentDir).append(name).append("/").toString();
		}
			
		Log.e("upnp curdir: ", currentDir);
			
		if (_titles == null || _titles.length == 0)
		{
			setListAdapter(new SpecialAdapter2(this, R.layout.simple_list_item_1, _empty));
			return;
		}
		
		Arrays.sort(_titles);
		_ids = new int[_titles.length];
		_urls = new String[_titles.length];
		
		if (_titles != null)
		{
			for (int i = 0; i < _titles.length; i++)
			{
				String s = _titles[i].toLowerCase();
				// Each item's URL is stored by index, and its icon is chosen from that URL rather
				// than from the title.
				_urls[i] = mMediaPlayer.mp_upnp_url(_titles[i]);
				_ids[i] = GetIcon(_urls[i]);
			}
				
			List<Map<String, Object>> data = buildListForSimpleAdapter();
						
			SpecialAdapter adapter = new SpecialAdapter(
				_titles, this,
				data,
				R.layout.activity_list_item2,
				new String[] { LABEL, LABEL2, ICON },
				new int[] { android.R.id.text1, android.R.id.text2, R.id.icon}
			);
						
			setListAdapter(adapter);
		}
	}
	
	public void SetDir2(String name)
	{
		Log.e("cur", currentDir);
		
		try {
			String url;
			
			if (name.equals(".."))
			{
				SimplePath path = new SimplePath(currentDir);
				path.removeLastComponent();
				
				// Rebuilt from the remaining components with a trailing slash and no leading
				// slash, because the path begins with the host.
				currentDir = new StringBuilder(path.toRelativePath()).append("/").toString();

				if (uid.length() > 0)
					url = String.format("smb://%s:%s@%s", uid, passwd, currentDir);
				else url = String.format("smb://%s", currentDir);
			} else if (name.equals("."))
			{
				if (uid.length() > 0) url = String.format("smb://%s:%s@%s", uid, passwd, currentDir);
				else url = String.format("smb://%s", currentDir);
			} else
			{
				if (uid.length() > 0)
					url = String.format("smb://%s:%s@%s%s", uid, passwd, currentDir, name);
				else url = String.format("smb://%s%s", currentDir, name);
			}
			// log the address without the credentials
			Log.e("", uid.length() > 0 ? url.replace(uid + ":" + passwd + "@", "") : url);
			_titles = SmbShell.smb_ls(url);
		} catch (Exception e)
		{
			_titles = null;
		}
		
		// "." and ".." leave the path as it is; ".." has already moved it above.
		if (!name.equals("..") && !name.equals("."))
		{
			currentDir = new StringBuilder(currentDir).append(name).toString();
		}
		
		Log.e("samba curdir: ", currentDir + "err " + SmbShell.errno);
		
		if (_titles == null || _titles.length == 0)
		{
			// access denied: ask for credentials
			if (SmbShell.errno == 13) {
				new SmbAuth(this, 0).show();
			}
			setListAdapter(new SpecialAdapter2(this, R.layout.simple_list_item_1, _empty));
			return;
		}
		
		Arrays.sort(_titles);
		_ids = new int[_titles.length];
		
		if (_titles != null)
		{
			for (int i = 0; i < _titles.length; i++)
			{
				_ids[i] = GetIcon(_titles[i]);
			}
			
			List<Map<String, Object>> data = buildListForSimpleAdapter();
			
			SpecialAdapter adapter = new SpecialAdapter(
				_titles, this,
				data,
				R.layout.activity_list_item2,
				new String[] { LABEL, LABEL2, ICON },
				new int[] { android.R.id.text1, android.R.id.text2, R.id.icon}
			);
			
			setListAdapter(adapter);
		}
	}
	
	/**
	 * Lists a local directory into `_titles` (names) and `_files` (full paths) and sets currentDir
	 * to it, even when nothing is shown. For example, "/sdcard" holding "a.mp4" and "Movies" sorts
	 * to "Movies" before "a.mp4", because uppercase sorts first, giving "/sdcard/Movies" and
	 * "/sdcard/a.mp4". On "/" no extra slash is inserted.
	 */
	public void SetDir(String name)
	{
		File myDirectory = new File(name);
		
		// visible entries: media files and directories without a dot, no hidden files
		FilenameFilter filter = new FilenameFilter() {
			// Each candidate is checked on disk to tell directories from files.
			public boolean accept(File dir, String name) {
				
				String tmp = new StringBuilder(dir.getAbsolutePath()).append("/").append(name).toString();
				File fs = new File(tmp);
				boolean b = fs.isDirectory();
				boolean c = IsMovieFile(name) || b;
				
				// Hidden names are dropped first; a directory with a dot in its name, such as
				// "v1.0", is dropped; a file is kept only if IsMovieFile accepts it.
				if (name.startsWith(".")) return false;
				if (name.contains(".") && b) return false;
						
				return c;
			}
				
		};
		
		_titles = myDirectory.list(filter);
		
		if (_titles == null || _titles.length == 0)
		{
			currentDir = name;
			_files = new String[0];
			// The empty `_files` gives no rows, so no click can index past it.
			setListAdapter(new SpecialAdapter2(this, R.layout.simple_list_item_1, _files));
			return;
		}
			
		Arrays.sort(_titles);
		_files = new String[_titles.length];
		_ids = new int[_titles.length];
		
		if (_titles != null)
		{
			for (int i = 0; i < _titles.length; i++)
			{
				if (name.equalsIgnoreCase("/"))
					_files[i] = new StringBuilder(name).append(_titles[i]).toString();
				else
					_files[i] = new StringBuilder(name).append("/").append(_titles[i]).toString();
				
				File f = new File(_files[i]);
				
				if (f.isDirectory())
					_ids[i] = R.drawable.folder;
				
				// The icon comes from the name alone; given the filter, every listed directory is
				// dotless and gets the folder icon.
				_ids[i] = GetIcon(_titles[i]);
			}
			
			currentDir = name;
			
			List<Map<String, Object>> data = buildListForSimpleAdapter();
			
			SpecialAdapter adapter = new SpecialAdapter(
				_files, this,
				data,
				R.layout.activity_list_item2,
				new String[] { LABEL, LABEL2, ICON },
				new int[] { android.R.id.text1, android.R.id.text2, R.id.icon}
			);
			
			setListAdapter(adapter);
		}
	}
	/**
	 * Makes one row map per `_titles` entry with its label and icon id; LABEL2 is not given a
	 * value here.
	 */
	private List<Map<String, Object>> buildListForSimpleAdapter()
	{
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>( _titles.length );
		Map<String, Object> map;
		
		for (int i = 0; i < _titles.length; ++i)
		{
			map = new HashMap<String, Object>();
			map.put(LABEL, _titles[i]);
			map.put(ICON, _ids[i]);
			data.add(map);
		}
		return (data);
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
	}
	
	/**
	 * File.delete reports failure only as false; the outcome is printed and not returned to the
	 * caller.
	 */
	private static void deletefile(String file) throws IOException
	{
		File f1 = new File(file);
		boolean success = f1.delete();
		if (!success)
		{
			System.out.println("Deletion failed.");
		} else
		{
			System.out.println("File deleted.");
		}
	}
	
	/**
	 * Compares canonical paths, so ".." segments and symbolic links resolve first, and it adds a
	 * trailing separator so "/sdcardx/a" does not match "/sdcard". For example, "/sdcard/../etc/x"
	 * resolves to "/etc/x" and gives false. An IOException also gives false.
	 */
	private static boolean isWithinDir(File base, File f)
	{
		try {
			String b = base.getCanonicalPath();
			String p = f.getCanonicalPath();
			String prefix = b.endsWith(File.separator) ? b : b + File.separator;
			return p.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * In local mode only, and only for files, opens a dialog with play, delete and add-to-playlist
	 * buttons; it returns true in every case so the long press never also counts as a click.
	 */
	protected boolean onListItemLongClick(View v, int pos, long id)
	{
		if (mode == 0)
			name = _files[pos];
		else return true;
		
		File f1 = new File(name);
		if (f1.isDirectory())
		{
			return true;
		}
		
		AlertDialog.Builder builder;
		AlertDialog alertDialog;
		builder = new AlertDialog.Builder(FilesView.this);
		alertDialog = builder.create();
		alertDialog.setTitle(yxplayer2.choose);
		alertDialog.setButton(yxplayer2.Play, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				try {
					yxplayer2.currentPlayingUrl = name;
					mMediaPlayer.set_url(name);
					Intent intent = new Intent("kr.seltevex.yxplayer2.PLAYER");
					startActivity(intent);
				} catch (Exception e)
				{
					System.out.println(e.getMessage());
				}
			}
		});
		
		alertDialog.setButton2(yxplayer2.Delete, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// Asks again before deleting, using a second dialog built from the same builder.
				AlertDialog alert = builder.create();
				alert.setTitle(yxplayer2.are_you_sure);
				alert.setButton(yxplayer2.Yes, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						try {
							deletefile(name);
						} catch (IOException e)
						{
						}
						;
							
						// Relists after the delete so the row disappears and `_files` positions
						// match the rows again.
						SetDir(currentDir);
					}
					});
				alert.setButton2(yxplayer2.No, new DialogInterface.OnClickListener()
				{
						public void onClick(DialogInterface dialog, int which)
						{
						}
						});
				alert.show();
			}
		});
		
		alertDialog.setButton3(yxplayer2.Add_to_pl, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				mMediaPlayer.add_url(name);
				mMediaPlayer.url_save();
			}
		});
		
		alertDialog.show();
		
		return true;
	}
	
	/**
	 * Dispatches on mode: UPnP folders and FTP or SMB dotless names relist one level down, media
	 * entries start playback, and remote names that contain a dot but are not media are ignored.
	 * Local directories relist; local files save the directory as "lastpath" before playing.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int pos, long id)
	{
		if (mMenu.isShowing()) {
			mMenu.hide();
		}
		
		if (mode == 2)
		{
			if (_titles != null && pos < _titles.length)
			{
				name = _titles[pos];
			
				String type = mMediaPlayer.mp_upnp_type(name);
				String url = mMediaPlayer.mp_upnp_url(name);
				
				// A UPnP item counts as media by its URL's extension; an item of an image type is
				// only logged.
				if (type.equals("Folder")) {
					SetDir3(name);
				} else if (IsMovieFile(url)) {
					Log.e("is movie ", new StringBuilder(name).append(type).append(url).toString());
					yxplayer2.currentPlayingUrl = null;
					mMediaPlayer.set_url(url);
					Intent intent = new Intent("kr.seltevex.yxplayer2.PLAYER");
					startActivity(intent);
				} else if (type.contains("image/")) {
					Log.e("unkonwn file ", new StringBuilder(name).append(type).append("url ").append(url).toString());
				}
			}
		}
		else if (mode == 3)
		{
			if (_titles != null && pos < _titles.length)
			{
				name = _titles[pos];
				
				if (IsMovieFile(name))
				{
					String xurl;
					
					if (uid.length() > 0) {
						if (currentDir.equals("/")) xurl = String.format("ftp://%s:%s@%s/%s", uid, passwd, ipAddr, name);
						else xurl = String.format("ftp://%s:%s@%s/%s/%s", uid, passwd, ipAddr, currentDir, name);
					}
						else xurl = String.format("ftp://%s/%s/%s", ipAddr, currentDir, name);
				
					// log the address without the credentials
					Log.e("", uid.length() > 0 ? xurl.replace(uid + ":" + passwd + "@", "") : xurl);
				
					yxplayer2.currentPlayingUrl = xurl;
					yxplayer2.mMediaPlayer.set_url(xurl);
					Intent intent = new Intent("kr.seltevex.yxplayer2.PLAYER");
					startActivity(intent);
				}
				else if (name.contains("."))
				{
				} else SetDir4(name);
			}
		}
		else if (mode == 1)
		{
			if (_titles != null && pos < _titles.length)
			{
				name = _titles[pos];
				if (IsMovieFile(name))
				{
					String xurl;
					
					if (uid.length() > 0)
						xurl = String.format("smb://%s:%s@%s%s", uid, passwd, currentDir, name);
					else xurl = String.format("smb://%s%s", currentDir, name);
					
					// The remote size stays 0 if it cannot be read.
					long tmp1 = 0;
					try {
						SmbFile fs = new SmbFile(xurl);
						tmp1 = fs.length();
					} catch (Exception e) {}
					
					String local = new StringBuilder("/sdcard/").append(name).toString();
					File mfile = new File(local);
					// A name that resolves outside /sdcard, such as one containing "../", stops
					// here with no copy and no playback.
					if (!isWithinDir(new File("/sdcard"), mfile)) {
						return;
					}
					
					long tmp2 = mfile.length();
					
					Log.e("JNI", new StringBuilder(name).append("size = ").append(tmp1).append(tmp2).toString());
					
					// copy first unless a complete local copy exists
					if (tmp2 == 0 || (tmp2 < tmp1))
					{
						new SmbCopyDlg(this, xurl).show();
					} else
					{
						yxplayer2.currentPlayingUrl = local;
						yxplayer2.mMediaPlayer.set_url(local);
						Intent intent = new Intent("kr.seltevex.yxplayer2.PLAYER");
						startActivity(intent);
					}
				} else if (name.contains("."))
				{
				} else SetDir2(name);
			}
		}
		// local files
		else
		{
			name = _files[pos];
			
			File f1 = new File(name);
			if (f1.isDirectory()) {
				// Opening a directory replaces the listing; files fall through to playback.
				currentDir = name;
				SetDir(currentDir);
				return;
			}
			try {
				SharedPreferences pref = getSharedPreferences("yxp", MODE_PRIVATE);
				SharedPreferences.Editor spe = pref.edit();
				
				spe.putString("lastpath", currentDir);
				spe.commit();
				
				yxplayer2.last_path = currentDir;
				
				yxplayer2.currentPlayingUrl = name;
				mMediaPlayer.set_url(name);
				Intent intent = new Intent("kr.seltevex.yxplayer2.PLAYER");
				startActivity(intent);
			} catch (Exception e)
			{
				System.out.println(e.getMessage());
			}
		}
	}
	
	/**
	 * Back climbs one level in each mode. In a remote mode at baseDir it returns to local browsing
	 * at the remembered path or "/", closing the FTP connection first in mode 3. Locally it climbs
	 * through File.getParent, for example "/sdcard/Movies" to "/sdcard" to "/". At "/" it saves
	 * and closes the player, then finishes this and its parent activity. Home does the same
	 * teardown, and Menu toggles the custom menu.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = true;
		
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			{
				if (mode == 3)
				{
					if (currentDir.equals(baseDir))
					{
						ftpManager.close();
						
						baseDir = "/";
						currentDir = "/";
						if (yxplayer2.last_path != null && yxplayer2.last_path.contains("/sdcard")) {
							baseDir = yxplayer2.last_path;
							currentDir = yxplayer2.last_path;
						}
						
						mode = 0;
						SetDir(baseDir);
					} else SetDir4("..");
					return ret;
				} else if (mode == 2)
				{
					if (currentDir.equals(baseDir))
					{
						baseDir = "/";
						currentDir = "/";
						if (yxplayer2.last_path != null && yxplayer2.last_path.contains("/sdcard")) {
							baseDir = yxplayer2.last_path;
							currentDir = yxplayer2.last_path;
						}
						
						mode = 0;
						SetDir(baseDir);
					} else SetDir3("..");
					return ret;
				} else if (mode == 1)
				{
					if (currentDir.equals(baseDir))
					{
						baseDir = "/";
						currentDir = "/";
						if (yxplayer2.last_path != null && yxplayer2.last_path.contains("/sdcard")) {
							baseDir = yxplayer2.last_path;
							currentDir = yxplayer2.last_path;
						}
							
						mode = 0;
						SetDir(baseDir);
					} else SetDir2("..");
					return ret;
				} else
				{
					File f1 = new File(currentDir);
					String up = f1.getParent();
						
					if (up != null)
					{
						SetDir(up);
						return ret;
					}
					else
					{
							
						mMediaPlayer.url_save();
						mMediaPlayer.close();
						finish();
						getParent().finish();
					}
				}
				break;
			}
			
			case KeyEvent.KEYCODE_HOME:
			{
				mMediaPlayer.url_save();
				mMediaPlayer.close();
				finish();
				getParent().finish();
				break;
			}
			
			case KeyEvent.KEYCODE_MENU:
			{
				doMenu();
				return true;
			}
		
			default:
				break;
		}
		// Reached only by keys not consumed above, including the local back at "/" and Home.
		ret = super.onKeyDown(keyCode, event);
		return (ret);
	}
	
	/**
	 * Maps the same ids as the custom menu: MENU_LOCAL relists the start directory, MENU_SAMBA and
	 * MENU_FTP open the address dialog in variants 0 and 1, and MENU_UPNP starts at the UPnP root.
	 * Other ids return false.
	 */
	public boolean onOptionsItemSelected1(MenuItem item)
	{
		switch (item.getItemId())
		{
			case MENU_LOCAL:
			baseDir = "/";
			currentDir = "/";
			if (yxplayer2.last_path != null && yxplayer2.last_path.contains("/sdcard")) {
				baseDir = yxplayer2.last_path;
				currentDir = yxplayer2.last_path;
				}
			mMediaPlayer = yxplayer2.mMediaPlayer;
			SetDir(baseDir);
			return true;
			
			case MENU_SAMBA:
			new SmbIpDlg(this, 0).show();
			return true;
			
			case MENU_UPNP:
			mode = 2;
			currentDir = "";
			baseDir = "/";
			SetDir3("/");
			return true;
			
			case MENU_FTP:
			new SmbIpDlg(this, 1).show();
			return true;
		}
		return false;
	}
	
	/**
	 * Stores the credentials and relists the current SMB path with them.
	 */
	public void Samba_auth(String u, String p)
	{
		uid = u;
		passwd = p;
		//now call, smb_ls("smb://..") again.
		SetDir2(".");
	}

	/**
	 * Stores the credentials and relists the FTP root; ipAddr and mode come from an earlier
	 * ftp_mode call.
	 */
	public void ftp_auth(String u, String p)
	{
		uid = u;
		passwd = p;
		
		currentDir = "";
		baseDir = "/";
		SetDir4("/");
	}	
	
	/**
	 * Starts FTP browsing with anonymous login so the first listing needs no dialog; if the server
	 * refuses, SetDir4 asks for credentials.
	 */
	public void ftp_mode(String ip)
	{
		mode = 3;
		currentDir = "";
		uid = "anonymous";
		passwd = "meet";
		ipAddr = ip;
		
		baseDir = "/";
		SetDir4("/");
	}
	
	/**
	 * Clears credentials and lists the host root; the first listing makes currentDir "host/",
	 * equal to baseDir, so back there returns to local mode.
	 */
	public void Samba_mode(String ip)
	{
		mode = 1;
		currentDir = "";
		uid = "";
		passwd = "";
		
		baseDir = new StringBuilder(ip).append("/").toString();
		SetDir2(baseDir);
	}
	
	/**
	 * Matches extensions written all in lowercase or all in uppercase, audio ones included; a
	 * mixed case such as ".Mp4" is not matched, and null gives false.
	 */
	public boolean IsMovieFile(String name)
	{
		boolean b = false;
		
		if (name == null) return false;
		if (
			name.endsWith(".wmv") ||
			name.endsWith(".asf") ||
			name.endsWith(".mpeg") ||
			name.endsWith(".mpg") ||
			name.endsWith(".avi") ||
			name.endsWith(".mp3") ||
			name.endsWith(".mp4") ||
			name.endsWith(".mkv") ||
			name.endsWith(".mka") ||
			name.endsWith(".mov") ||
			name.endsWith(".flv") ||
			name.endsWith(".wma") ||
			name.endsWith(".divx")||
			name.endsWith(".aac") ||
			name.endsWith(".rm") ||
			name.endsWith(".rmvb") ||

			name.endsWith(".WMV") ||
			name.endsWith(".ASF") ||
			name.endsWith(".MPEG") ||
			name.endsWith(".MPG") ||
			name.endsWith(".AVI") ||
			name.endsWith(".MP3") ||
			name.endsWith(".MP4") ||
			name.endsWith(".MKV") ||
			name.endsWith(".MKA") ||
			name.endsWith(".MOV") ||
			name.endsWith(".FLV") ||
			name.endsWith(".WMA") ||
			name.endsWith(".DIVX")||
			name.endsWith(".AAC") ||
			name.endsWith(".RM") ||
			name.endsWith(".RMVB")
			)
			b = true;
		return b;
	}
	
	/**
	 * Lowercases the name, so case does not matter: "Movie.MKV" gets the video icon, "song.mp3"
	 * the audio icon, "notes.txt" the unknown icon, and a dotless name such as "Music" the folder
	 * icon. The name must not be null.
	 */
	public int GetIcon(String name)
	{
		int id = 0;
		String s = name.toLowerCase();
		
		if (s == null) {
			id = R.drawable.folder;
		}
		else if (!s.contains(".")) id = R.drawable.folder;
		else if (s.endsWith(".asf"))
			id = R.drawable.video;
		else if (s.endsWith(".rm"))
			id = R.drawable.video;
		else if (s.endsWith(".rmvb"))
			id = R.drawable.video;
				
		else if (s.endsWith(".mkv"))
			id = R.drawable.video;
		else if (s.endsWith(".wmv"))
			id = R.drawable.video;
		else if (s.endsWith(".mpg"))
			id  = R.drawable.video;
		else if (s.endsWith(".mpeg"))
			id = R.drawable.video;
		else if (s.endsWith(".avi"))
			id = R.drawable.video;
		else if (s.endsWith(".webm"))
			id = R.drawable.video;
		else if (s.endsWith(".mp4"))
			id = R.drawable.video;
		else if (s.endsWith(".mov"))
			id = R.drawable.video;
		else if (s.endsWith(".flv"))
			id = R.drawable.video;
		else if (s.endsWith(".divx"))
			id = R.drawable.video;
				
		else if (s.endsWith(".mka"))
			id = R.drawable.audio;
		else if (s.endsWith(".wma"))
			id = R.drawable.audio;
			
		else if (s.endsWith(".mp3"))
			id = R.drawable.audio;
		else if (s.endsWith(".aac"))
			id = R.drawable.audio;
		else id = R.drawable.unknown;
		
		return id;
	}
}
