/*
 * Runs the player's tabbed start screen and holds process-wide state that other screens read and
 * write through public static fields. On creation it turns an incoming intent into a playable
 * path, extracts native libraries from the installed package archive and loads one of them, reads
 * saved settings, fills the localized label strings, gives a device identifier to the shared
 * player object and builds three tabs. If a path was found, it hands the path to the player and
 * starts the playback activity. The order matters: settings are loaded before labels are chosen,
 * and labels before the tabs are built, because each step reads what the one before it wrote.
 */
package kr.seltevex.yxplayer2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.TabHost;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class yxplayer2 extends TabActivity implements
		TabHost.OnTabChangeListener {
	/**
	 * Static field of the same name as the local in LoadSettings; that method declares its own
	 * local, so it never assigns this field.
	 */
	public static String strSettings;
	/**
	 * The labels from here down to Send are filled by setLang from the current lang index and read
	 * wherever UI text is built, such as the tab indicators in onCreate.
	 */
	public static String Lang;
	public static String Loop;
	/**
	 * Video, Help, Browser and hardDecode start with English literals, so they hold readable text
	 * even before setLang runs or when lang matches no branch.
	 */
	public static String Video = "Video";
	public static String Help = "Help";
	public static String Browser = "Browser";
	public static String hardDecode = "Hardware Decode";
	public static String Files;
	public static String Streams;
	public static String Playlist;
	public static String Settings;
	public static String About;
	public static String Add_All;
	public static String SDCard;
	public static String Repeat;
	public static String remember_lastfile;
	public static String Delete_All;
	public static String Add;
	public static String Delete;
	public static String Enable_sub;
	public static String Enable_neon;
	public static String Enable_mp4;
	public static String msg_sub;
	public static String msg_neon;
	public static String Cancel;
	public static String Play;
	public static String Add_to_pl;
	public static String Input_Key;
	public static String are_you_sure;
	public static String choose;
	public static String Yes;
	public static String No;
	public static String unreg_copy;
	public static String Trial;
	public static String Register;
	public static String Buy;
	public static String Input_URL;
	public static String OK;
	public static String Thanks;
	public static String Failed;
	public static String Send;
	/**
	 * Device identifier chosen in onCreate from the IMEI, then the IMSI; if neither is usable it
	 * keeps its current value, which starts as null.
	 */
	public static String udid = null;

	public static ReadWriteTextFile fileReadWrite = null;

	/**
	 * Name of the zip entry inside the package archive that copy_jni extracts to libPath3 and then
	 * loads.
	 */
	private static final String NATIVE_LIBRARY = "assets/dlldecode.so";

	/**
	 * APK_PATH0 to APK_PATH5 are candidate locations of the installed package archive; copy_jni
	 * checks them in array order and uses the first one that exists.
	 */
	private static final String APK_PATH1 = "/data/app/"
			+ "kr.seltevex.yxplayer2-1.apk";
	private static final String APK_PATH2 = "/data/app/"
			+ "kr.seltevex.yxplayer2-2.apk";

	/**
	 * Destination of the extracted decoder library; onCreate deletes it and copy_jni writes it
	 * again once per process before System.load loads it from this absolute path.
	 */
	private static final String libPath3 = "/data/data/"
			+ "kr.seltevex.yxplayer2/decode8.so";

	/**
	 * Destination of the extracted render library; it is copied only when the file is missing, so
	 * an existing copy is kept between runs.
	 */
	private static final String renderLib2 = "/data/data/"
			+ "kr.seltevex.yxplayer2/render2.so";

	public static int aud_channs;
	public static int aud_channid_1;
	public static int aud_channid_2;
	public static int aud_channid_3;
	public static int aud_channid_4;
	public static String aud_chname_1;
	public static String aud_chname_2;
	public static String aud_chname_3;
	public static String aud_chname_4;

	public static int aud_fmt;
	private static final String APK_PATH0 = "/data/app/"
			+ "kr.seltevex.yxplayer2.apk";

	private static final String APK_PATH3 = "/system/sd/app-private/"
			+ "kr.seltevex.yxplayer2-1.apk";
	private static final String APK_PATH4 = "/system/sd/app-private/"
			+ "kr.seltevex.yxplayer2-2.apk";
	private static final String APK_PATH5 = "/system/sd/app-private/"
			+ "kr.seltevex.yxplayer2-1.apk";

	/**
	 * Player object shared by the whole process; onCreate creates it only while it is null, so
	 * recreating the activity reuses the same instance.
	 */
	public static MediaPlayerApi mMediaPlayer = null;
	public static int mPlaylistIndex = 0;
	/**
	 * Filled from field 3 of the saved settings string by LoadSettings.
	 */
	public static int hardwareDecode = 0;
	/**
	 * Guard so the library cleanup and copy in onCreate run once per process; it is set to 1
	 * before copy_jni is called, so a failed copy is not retried.
	 */
	public static int lib_loaded = 0;
	public static int render_gl = 0;
	/**
	 * Filled from field 6 of the saved settings string; its default is 1 when no settings are
	 * saved.
	 */
	public static int speedPriority = 1;
	/**
	 * Filled from field 7 of the saved settings string.
	 */
	public static int enable_browser = 0;
	public static int restart_play = 0;
	public static int restart_pos = 0;
	public static int media_len = 0;
	public static int auto_close = 0;
	/**
	 * API level parsed from the platform version string, set both in onCreate and in copy_jni.
	 */
	public static int sdkver = 0;
	public static boolean isLephone = false;
	public static boolean isMarket = true;

	public static int forceLang = 0;
	public static String last_path = "/";
	public static String last_file = null;
	/**
	 * Filled from field 0 of the saved settings string.
	 */
	public static int playfromBeginning = 0;
	/**
	 * Index from 0 to 18 that selects a label set in setLang; it comes from field 4 of the saved
	 * settings string, and any other value leaves the labels unchanged.
	 */
	public static int lang = 0;
	public static int repeat = 0;
	public static int loop = 0;
	public static String[] _names = null;
	public static int[] _pos = null;
	/**
	 * Filled from field 5 of the saved settings string.
	 */
	public static int _total = 0;
	public static int _idx = 0;

	/**
	 * back_close and repeat_play are reset to 1 and 0 on every onCreate, whatever earlier screens
	 * left in them.
	 */
	public static int back_close = 1;
	public static int repeat_play = 0;

	public static int _stop_send = 0;
	public static int _home_end = 1;

	/**
	 * Path or URL last handed to the player by onCreate.
	 */
	public static String currentPlayingUrl;
	public static String mCurrentFile;
	public static int bEnableMp4 = 0;

	/**
	 * Reset to 0 in onCreate before LoadSettings, so it ends up as field 2 of the saved settings
	 * if a string is stored, and 0 if not.
	 */
	public static int neon = 0;
	public static int is_neon;
	/**
	 * Filled from field 1 of the saved settings string; its default is 1.
	 */
	public static int sub = 1;

	public static int vid_w;
	public static int vid_h;
	public static int vid_fmt;
	public static int sub_channs;
	public static int sub_channid_1;
	public static int sub_channid_2;
	public static int sub_channid_3;
	public static int sub_channid_4;
	public static String sub_chname_1;
	public static String sub_chname_2;
	public static String sub_chname_3;
	public static String sub_chname_4;

	public static String aud_info;
	public static String vid_info;

	public static Rect rc0;
	public static Rect rc1;
	public static Rect rc2;

	public static int stopplay;

	public static int _32bit = 0;

	public static int scalemode = 0;
	/**
	 * Restores the saved options from a comma-separated string of integers stored under the key
	 * settings in the private preferences file yxp. An empty or absent string leaves every field
	 * at its current value. Example: "0,1,0,0,3,5,1,0" gives playfromBeginning 0, sub 1, neon 0,
	 * hardwareDecode 0, lang 3, _total 5, speedPriority 1 and enable_browser 0. Fields after the
	 * eighth are ignored.
	 */
	public void LoadSettings() {

		SharedPreferences pref = getSharedPreferences("yxp", Activity.MODE_PRIVATE);

		// This local hides the static strSettings, so the static field is not updated by this
		// method.
		String strSettings = pref.getString("settings", "");

		if (strSettings.length() > 0) {

			// The character class [,] splits on each comma. Fewer than seven fields makes the log
			// line below throw ArrayIndexOutOfBoundsException before any field is parsed, and
			// exactly seven makes the eighth parse throw after the first seven are set.
			String[] vars = strSettings.split("[,]");

			// Logs fields 0 to 6 joined with no separator, so "0,1,0,0,3,5,1,0" shows as 0100351.
			Log.e("JNI", "settings is " + vars[0] + vars[1] + vars[2] + vars[3]
					+ vars[4] + vars[5] + vars[6]);
			// Integer.parseInt throws NumberFormatException on a non-numeric field, and the fields
			// parsed before it stay assigned.
			playfromBeginning = Integer.parseInt(vars[0]);
			sub = Integer.parseInt(vars[1]);
			neon = Integer.parseInt(vars[2]);
			hardwareDecode = Integer.parseInt(vars[3]);
			lang = Integer.parseInt(vars[4]);
			_total = Integer.parseInt(vars[5]);
			speedPriority = Integer.parseInt(vars[6]);
			enable_browser = Integer.parseInt(vars[7]);

		}

	}

	/**
	 * Deletes the file at the given path and prints whether File.delete reported success. A
	 * missing file also counts as a failure, which only produces a printed message.
	 */
	private static void deletefile(String deleteFile) throws IOException {

		File file = new File(deleteFile);

		// Deletes the file
		boolean success = file.delete();
		if (!success) {
			System.out.println("Deletion failed.");

		} else {
			System.out.println("File deleted.");
		}

	}

	/**
	 * Resolves what to play from the launching intent, prepares native code and the shared player
	 * once per process, restores settings and labels, registers the device identifier, builds the
	 * tabs and, if a path was found, starts playback.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String currentUrl = "";

		// Data is null when the activity is opened without a URI, for example from the launcher;
		// currentUrl then stays empty and no playback is started.
		Uri data = getIntent().getData();
		String path = "";

		if (data != null) {
			path = data.getPath();
			currentUrl = path;
			if (currentUrl.contains("yxp://"))
				currentUrl = currentUrl.substring(6);

		}

		// For a content URI the path is a media-store path rather than a file path, so the block
		// below replaces currentUrl with a file path taken from the video table.
		String scheme = getIntent().getScheme();

		// A content URI carries a media id; look up the matching video file path
		if (scheme != null && scheme.contains("content")) {
			// The last path segment is used as the media id; for example
			// "/external/video/media/42" gives name "42".
			String[] vars = path.split("[/]");
			String name = vars[vars.length - 1];

			String videoPath = "";
			String matchedPath = "";
			// Only _ID and DATA are read below; DISPLAY_NAME and SIZE are requested but not used.
			String[] proj = new String[4];
			proj[0] = MediaStore.Video.Media._ID;
			proj[1] = MediaStore.Video.Media.DATA;
			proj[2] = MediaStore.Video.Media.DISPLAY_NAME;
			proj[3] = MediaStore.Video.Media.SIZE;
			// index stays 0 unless a later row matches. matchedPath is filled only on a match.
			int index = 0;

			// managedQuery ties the cursor to this activity's lifecycle. A null selection and sort
			// order return every external video row in the provider's default order.
			Cursor videocursor = managedQuery(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null,
					null, null);

			int count = videocursor.getCount();
			// Linear scan over all rows; the column index is looked up again on each pass, and the
			// first row whose _ID equals name ignoring case ends the scan.
			for (int i = 0; i < count; i++) {
				int video_column_index = videocursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
				videocursor.moveToPosition(i);
				videoPath = videocursor.getString(video_column_index);
				video_column_index = videocursor
						.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
				videocursor.moveToPosition(i);

				String id = videocursor.getString(video_column_index);

				if (id.equalsIgnoreCase(name)) {

					index = i;
					matchedPath = videoPath;
					break;
				}

			}
			// With zero rows, 0 < 0 is false and the URL is cleared. With rows but no match,
			// matchedPath is still empty, so currentUrl ends up empty either way.
			if (index < count)
				currentUrl = matchedPath;
			else
				currentUrl = "";

		}

		// Makes the hardware volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Used further down to read the device and subscriber ids.
		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		back_close = 1;
		repeat_play = 0;

		// Runs once per process: removes any earlier decoder copy, then extracts and loads a fresh
		// one.
		if (lib_loaded == 0) {
			try {
				// A missing file only prints a failure message, so a first run goes on to the
				// copy.
				deletefile(libPath3);
			} catch (IOException e) {

			}
			Log.e("JNI", "loading...");

			lib_loaded = 1;

			copy_jni();

		}

		// The player object survives activity recreation because it is static; mp_init below runs
		// on each onCreate anyway.
		if (mMediaPlayer == null) {
			Log.e("JNI", "mMediaPlayer created...");
			mMediaPlayer = new MediaPlayerApi();
		}

		// neon, render_gl and the restart fields are reset here, and LoadSettings may then
		// overwrite neon with the saved value.
		sdkver = Integer.parseInt(android.os.Build.VERSION.SDK);
		neon = 0;
		render_gl = 0;
		restart_play = 0;
		restart_pos = 0;

		// Must come before setLang because setLang picks the label set from lang, which
		// LoadSettings reads.
		LoadSettings();
		// Must come before the tabs are built, because the tab indicators use Files, Browser and
		// Settings.
		setLang();

		mMediaPlayer.mp_init();

		// getSubscriberId and getDeviceId can return null, for example on devices without
		// telephony; the checks below treat null as invalid.
		String imsi = mTelephonyMgr.getSubscriberId();
		String imei = mTelephonyMgr.getDeviceId();

		// An id that is null or contains a run of ten zeros counts as invalid.
		boolean bInvalidIMEI = (imei == null) || imei.contains("0000000000");
		boolean bInvalidIMSI = (imsi == null) || imsi.contains("0000000000");

		// Priority: a valid IMEI first, then a valid IMSI; otherwise the current udid is passed on
		// unchanged. Only the first two cases update udid.
		if (!bInvalidIMEI) {
			mMediaPlayer.set_imei(imei);
			udid = imei;
		} else {
			if (!bInvalidIMSI) {
				mMediaPlayer.set_imei(imsi);
				udid = imsi;
			} else
				mMediaPlayer.set_imei(udid);
		}

		setContentView(R.layout.tabs);

		// The tabs are added in order Files, Browser, Settings, so index 0 in setCurrentTab below
		// is the Files tab.
		TabHost mTabHost = getTabHost();

		// FILES TAB
		TabHost.TabSpec ts1 = mTabHost.newTabSpec("tab_test1");
		// Each indicator uses the label chosen by setLang and an icon from resources; the content
		// is an intent for the activity that fills the tab.
		ts1.setIndicator(Files, this.getResources().getDrawable(R.drawable.files));
		ts1.setContent(new Intent(this, FilesView.class));
		mTabHost.addTab(ts1);

		// BROWSER TAB
		TabHost.TabSpec ts = mTabHost.newTabSpec("tab_test");
		// The Browser tab is always added here, whatever enable_browser holds.
		ts.setIndicator(Browser, this.getResources()
				.getDrawable(R.drawable.browser));
		ts.setContent(new Intent(this, WebBrowser.class));
		mTabHost.addTab(ts);

		// SETTINGS TAB
		TabHost.TabSpec ts5 = mTabHost.newTabSpec("tab_test5");
		// Settings tab, added third.
		ts5.setIndicator(Settings, this.getResources().getDrawable(
				R.drawable.settings));
		ts5.setContent(new Intent(this, SettingsView.class));
		mTabHost.addTab(ts5);

		// Tab changes are routed to onTabChanged below.
		mTabHost.setOnTabChangedListener(this);

		mTabHost.setCurrentTab(0);

		// Only a non-empty path starts playback; a failed content lookup leaves currentUrl empty
		// and keeps the user on the tab screen.
		if (currentUrl.length() > 0) {
			try {

				String url = currentUrl;
				// Recorded in the static field so other screens can read the path being played.
				currentPlayingUrl = url;
				mMediaPlayer.set_url(url);

				// The playback screen is started by a custom action string, so it must be declared
				// with a matching intent filter; if it is not, the exception is caught and printed
				// below.
				Intent intent = new Intent("kr.seltevex.yxplayer2.PLAYER");
				startActivity(intent);
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}

	}

	/**
	 * Shows a modal alert with the given title and message and one button. The button text is the
	 * literal OK, not the localized OK field.
	 */
	public static void showMessage(Context _context, String title,
			String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(_context);

		// Set a title to the window
		builder.setTitle(title);
		// Set text for the body
		builder.setMessage(message);

		// Not cancelable, so the back key does not close the dialog; only the button does.
		builder.setCancelable(false);

		// OK button without a listener
		builder.setPositiveButton("OK", null);
		// A button with a null listener still closes the dialog when pressed, so nothing else
		// needs to be handled.
		builder.show();

	}

	/**
	 * The tab ids used in onCreate are tab_test1, tab_test and tab_test5; the check below has an
	 * empty body, so switching tabs does nothing here.
	 */
	@Override
	public void onTabChanged(String tabId) {
		if (tabId.equals("tab_test3")) {
		}
	}

	/**
	 * Copies the whole input stream into the file at dtFile, replacing any existing file, and
	 * closes both streams after a full copy.
	 */
	private static void copyFile(InputStream in, String dtFile) {
		try {
			File f2 = new File(dtFile);

			OutputStream out = new FileOutputStream(f2);

			// 8096-byte buffer; each read fills up to that many bytes and writes exactly the count
			// read, so a 20000-byte entry takes three writes of 8096, 8096 and 3808 bytes.
			byte[] buf = new byte[8096];
			int len;
			// Reading a file, writing it into OutputStream until the end of
			// reading.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}

			// The streams are closed only on this success path.
			in.close();
			out.close();
			System.out.println("File copied.");

			Log.e("JNI", "File copied " + dtFile);
		} catch (FileNotFoundException ex) {
			System.out.println(ex.getMessage() + " in the specified directory.");
			// A destination that cannot be opened, for example because its directory does not
			// exist, ends the whole process with status 0.
			System.exit(0);
		} catch (IOException e) {
			// Any other I/O error is printed and the method returns normally, so the caller cannot
			// tell that the copy failed.
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Finds the installed package archive, extracts two native libraries from its assets to the
	 * app data directory and loads the decoder library. It is called once per process from
	 * onCreate after libPath3 has been deleted, so the decoder is always freshly extracted.
	 */
	public static void copy_jni() {

		try {

			// Candidate archive paths in search order.
			String APKS[] = { APK_PATH0, APK_PATH1, APK_PATH2, APK_PATH3,
					APK_PATH4, APK_PATH5 };

			String APK = "";
			int i;

			// Stops at the first path that exists; if none exists the loop ends with i equal to 6.
			for (i = 0; i < 6; i++) {
				APK = APKS[i];
				if (new File(APK).exists())
					break;
			}

			// With no archive found, the process exits at once, since nothing could be extracted
			// or loaded.
			if (i == 6) {
				Log.e("JNI", "ERROR: Could not load player_jni.so");
				System.exit(0);
			}

			Log.e("JNI", "Located APK" + APK);

			// Set here as well as in onCreate, so it is filled even if this method runs first.
			sdkver = Integer.parseInt(android.os.Build.VERSION.SDK);

			{
				// The render library is extracted only when it is missing, so an existing copy is
				// reused as it is.
				File file4 = new File(renderLib2);
				if (!file4.exists()) {
					// Each block opens the archive on its own and closes it after its copy.
					ZipFile zip = new ZipFile(APK);

					ZipEntry zipen = zip.getEntry("assets/render2.so");

					// getInputStream on the entry found by name; if the entry is missing, the
					// resulting exception is caught by the Exception branch below.
					copyFile(zip.getInputStream(zipen), renderLib2);
					zip.close();
				}
			}

			{
				ZipFile zip = new ZipFile(APK);

				ZipEntry zipen = zip.getEntry(NATIVE_LIBRARY);

				// The decoder library is always written, because onCreate deleted it just before
				// this call.
				copyFile(zip.getInputStream(zipen), libPath3);
				zip.close();
			}
			// Loads the library from its absolute path; a file that is missing or not loadable
			// raises UnsatisfiedLinkError, handled by the last catch.
			System.load(libPath3);

		} catch (IOException e) {
			// IOException comes before Exception because it is a subclass; UnsatisfiedLinkError is
			// an Error, so it needs its own branch and would pass the first two.
			System.out.println(e.getMessage());
		} catch (Exception e) {
			System.out.println(e.getMessage());
		} catch (UnsatisfiedLinkError ule) {
			// A failed load is only logged and the activity keeps running without the native code.
			Log.e("JNI", "WARNING: Could not load player_jni.so"
					+ ule.getMessage());
		}

	}

	/**
	 * Fills every label field from the current lang index, using hard-coded literals for four
	 * labels and string resources with a per-language suffix for the rest. The suffix is not the
	 * index: lang 1 uses suffix 2, 2 uses 6, 3 uses 3, 4 uses 10, 5 uses 5, 6 uses 4, 7 to 9 use
	 * their own number, 10 to 13 use 12 to 15, 14 uses 18, 15 uses 17, 16 uses 19, 17 uses 20 and
	 * 18 uses 21. A lang outside 0 to 18 matches no branch and leaves the labels as they were.
	 */
	void setLang() {

		// The first chain covers lang 0 to 3, and a separate chain starting at lang 4 covers the
		// rest.
		if (lang == 0) {

			// Index 0 uses the resources with no suffix, plus English literals for the four
			// hard-coded labels.
			Video = "Video";
			Help = "Help";
			Browser = "Browser";
			hardDecode = "Hardware Decode";
			// getText returns a CharSequence; the cast to String works only while these resources
			// are plain unstyled text, and a styled resource would throw ClassCastException.
			Repeat = (String) getText(R.string.Repeat);
			remember_lastfile =(String)getText(R.string.remember_last);
			Lang = (String) getText(R.string.Lang);
			Files = (String) getText(R.string.Files);
			Streams = (String) getText(R.string.Streams);
			Playlist = (String) getText(R.string.Playlist);
			Settings = (String) getText(R.string.Settings);
			About = (String) getText(R.string.About);
			Add_All = (String) getText(R.string.Add_All);
			SDCard = (String) getText(R.string.SDCard);
			Delete_All = (String) getText(R.string.Delete_All);
			Add = (String) getText(R.string.Add);
			Delete = (String) getText(R.string.Delete);
			Enable_sub = (String) getText(R.string.Enable_sub);
			Enable_neon = (String) getText(R.string.Enable_neon);
			Enable_mp4 = (String) getText(R.string.Enable_mp4);
			msg_sub = (String) getText(R.string.msg_sub);
			msg_neon = (String) getText(R.string.msg_neon);
			Cancel = (String) getText(R.string.Cancel);
			Play = (String) getText(R.string.Play);
			Add_to_pl = (String) getText(R.string.Add_to_pl);
			Input_Key = (String) getText(R.string.Input_Key);
			are_you_sure = (String) getText(R.string.are_you_sure);
			choose = (String) getText(R.string.choose);
			Yes = (String) getText(R.string.Yes);
			No = (String) getText(R.string.No);
			unreg_copy = (String) getText(R.string.unreg_copy);
			Trial = (String) getText(R.string.Trial);
			Register = (String) getText(R.string.Register);
			Buy = (String) getText(R.string.Buy);
			Input_URL = (String) getText(R.string.Input_URL);
			OK = (String) getText(R.string.OK);
			Thanks = (String) getText(R.string.Thanks);
			Failed = (String) getText(R.string.Failed);
			Send = (String) getText(R.string.Send);

		} else if (lang == 1) {
			// Index 1 uses hard-coded Korean labels and resources with suffix 2.
			Video = "비디오";
			Help = "도움";
			Browser = "브라우저";
			hardDecode = "하드웨어 디코드";

			// In this branch and all later ones, Send is assigned first rather than last, and
			// Repeat follows it through index 9.
			Send = (String) getText(R.string.Send2);
			Repeat = (String) getText(R.string.Repeat2);
			remember_lastfile =(String)getText(R.string.remember_last2);

			Lang = (String) getText(R.string.Lang2);
			Files = (String) getText(R.string.Files2);
			Streams = (String) getText(R.string.Streams2);
			Playlist = (String) getText(R.string.Playlist2);
			Settings = (String) getText(R.string.Settings2);
			About = (String) getText(R.string.About2);
			Add_All = (String) getText(R.string.Add_All2);
			SDCard = (String) getText(R.string.SDCard2);
			Delete_All = (String) getText(R.string.Delete_All2);
			Add = (String) getText(R.string.Add2);
			Delete = (String) getText(R.string.Delete2);
			Enable_sub = (String) getText(R.string.Enable_sub2);
			Enable_neon = (String) getText(R.string.Enable_neon2);
			Enable_mp4 = (String) getText(R.string.Enable_mp42);
			msg_sub = (String) getText(R.string.msg_sub2);
			msg_neon = (String) getText(R.string.msg_neon2);
			Cancel = (String) getText(R.string.Cancel2);
			Play = (String) getText(R.string.Play2);
			Add_to_pl = (String) getText(R.string.Add_to_pl2);
			Input_Key = (String) getText(R.string.Input_Key2);
			are_you_sure = (String) getText(R.string.are_you_sure2);
			choose = (String) getText(R.string.choose2);
			Yes = (String) getText(R.string.Yes2);
			No = (String) getText(R.string.No2);
			unreg_copy = (String) getText(R.string.unreg_copy2);
			Trial = (String) getText(R.string.Trial2);
			Register = (String) getText(R.string.Register2);
			Buy = (String) getText(R.string.Buy2);
			Input_URL = (String) getText(R.string.Input_URL2);
			OK = (String) getText(R.string.OK2);
			Thanks = (String) getText(R.string.Thanks2);
			Failed = (String) getText(R.string.Failed2);
		} else if (lang == 2) {
			// Index 2 uses hard-coded Japanese labels and resources with suffix 6.
			Video = "ビデオ";
			Help = "助ける";
			Browser = "ブラウザ";
			hardDecode = "ハードウェア·デコード";

			Send = (String) getText(R.string.Send6);
			Repeat = (String) getText(R.string.Repeat6);
			remember_lastfile =(String)getText(R.string.remember_last6);

			Lang = (String) getText(R.string.Lang6);
			Files = (String) getText(R.string.Files6);
			Streams = (String) getText(R.string.Streams6);
			Playlist = (String) getText(R.string.Playlist6);
			Settings = (String) getText(R.string.Settings6);
			About = (String) getText(R.string.About6);
			Add_All = (String) getText(R.string.Add_All6);
			SDCard = (String) getText(R.string.SDCard6);
			Delete_All = (String) getText(R.string.Delete_All6);
			Add = (String) getText(R.string.Add6);
			Delete = (String) getText(R.string.Delete6);
			Enable_sub = (String) getText(R.string.Enable_sub6);
			Enable_neon = (String) getText(R.string.Enable_neon6);
			Enable_mp4 = (String) getText(R.string.Enable_mp46);
			msg_sub = (String) getText(R.string.msg_sub6);
			msg_neon = (String) getText(R.string.msg_neon6);
			Cancel = (String) getText(R.string.Cancel6);
			Play = (String) getText(R.string.Play6);
			Add_to_pl = (String) getText(R.string.Add_to_pl6);
			Input_Key = (String) getText(R.string.Input_Key6);
			are_you_sure = (String) getText(R.string.are_you_sure6);
			choose = (String) getText(R.string.choose6);
			Yes = (String) getText(R.string.Yes6);
			No = (String) getText(R.string.No6);
			unreg_copy = (String) getText(R.string.unreg_copy6);
			Trial = (String) getText(R.string.Trial6);
			Register = (String) getText(R.string.Register6);
			Buy = (String) getText(R.string.Buy6);
			Input_URL = (String) getText(R.string.Input_URL6);
			OK = (String) getText(R.string.OK6);
			Thanks = (String) getText(R.string.Thanks6);
			Failed = (String) getText(R.string.Failed6);
		} else if (lang == 3) {
			// Index 3 uses hard-coded simplified Chinese labels and resources with suffix 3.
			Video = "视频";
			Help = "帮助";
			Browser = "浏览器";
			hardDecode = "硬件解码";

			Send = (String) getText(R.string.Send3);
			Repeat = (String) getText(R.string.Repeat3);
			remember_lastfile =(String)getText(R.string.remember_last3);

			Lang = (String) getText(R.string.Lang3);
			Files = (String) getText(R.string.Files3);
			Streams = (String) getText(R.string.Streams3);
			Playlist = (String) getText(R.string.Playlist3);
			Settings = (String) getText(R.string.Settings3);
			About = (String) getText(R.string.About3);
			Add_All = (String) getText(R.string.Add_All3);
			SDCard = (String) getText(R.string.SDCard3);
			Delete_All = (String) getText(R.string.Delete_All3);
			Add = (String) getText(R.string.Add3);
			Delete = (String) getText(R.string.Delete3);
			Enable_sub = (String) getText(R.string.Enable_sub3);
			Enable_neon = (String) getText(R.string.Enable_neon3);
			Enable_mp4 = (String) getText(R.string.Enable_mp43);
			msg_sub = (String) getText(R.string.msg_sub3);
			msg_neon = (String) getText(R.string.msg_neon3);
			Cancel = (String) getText(R.string.Cancel3);
			Play = (String) getText(R.string.Play3);
			Add_to_pl = (String) getText(R.string.Add_to_pl3);
			Input_Key = (String) getText(R.string.Input_Key3);
			are_you_sure = (String) getText(R.string.are_you_sure3);
			choose = (String) getText(R.string.choose3);
			Yes = (String) getText(R.string.Yes3);
			No = (String) getText(R.string.No3);
			unreg_copy = (String) getText(R.string.unreg_copy3);
			Trial = (String) getText(R.string.Trial3);
			Register = (String) getText(R.string.Register3);
			Buy = (String) getText(R.string.Buy3);
			Input_URL = (String) getText(R.string.Input_URL3);
			OK = (String) getText(R.string.OK3);
			Thanks = (String) getText(R.string.Thanks3);
			Failed = (String) getText(R.string.Failed3);

		}

		// A new if rather than else-if; for lang 0 to 3 this chain is also tested, matches
		// nothing, and leaves what the first chain set.
		if (lang == 4) {

			// Index 4 uses hard-coded traditional Chinese labels and resources with suffix 10.
			Video = "視頻";
			Help = "幫助";
			Browser = "瀏覽器";
			hardDecode = "硬件解碼";

			Send = (String) getText(R.string.Send10);
			Repeat = (String) getText(R.string.Repeat10);
			remember_lastfile =(String)getText(R.string.remember_last10);

			Lang = (String) getText(R.string.Lang10);
			Files = (String) getText(R.string.Files10);
			Streams = (String) getText(R.string.Streams10);
			Playlist = (String) getText(R.string.Playlist10);
			Settings = (String) getText(R.string.Settings10);
			About = (String) getText(R.string.About10);
			Add_All = (String) getText(R.string.Add_All10);
			SDCard = (String) getText(R.string.SDCard10);
			Delete_All = (String) getText(R.string.Delete_All10);
			Add = (String) getText(R.string.Add10);
			Delete = (String) getText(R.string.Delete10);
			Enable_sub = (String) getText(R.string.Enable_sub10);
			Enable_neon = (String) getText(R.string.Enable_neon10);
			Enable_mp4 = (String) getText(R.string.Enable_mp410);
			msg_sub = (String) getText(R.string.msg_sub10);
			msg_neon = (String) getText(R.string.msg_neon10);
			Cancel = (String) getText(R.string.Cancel10);
			Play = (String) getText(R.string.Play10);
			Add_to_pl = (String) getText(R.string.Add_to_pl10);
			Input_Key = (String) getText(R.string.Input_Key10);
			are_you_sure = (String) getText(R.string.are_you_sure10);
			choose = (String) getText(R.string.choose10);
			Yes = (String) getText(R.string.Yes10);
			No = (String) getText(R.string.No10);
			unreg_copy = (String) getText(R.string.unreg_copy10);
			Trial = (String) getText(R.string.Trial10);
			Register = (String) getText(R.string.Register10);
			Buy = (String) getText(R.string.Buy10);
			Input_URL = (String) getText(R.string.Input_URL10);
			OK = (String) getText(R.string.OK10);
			Thanks = (String) getText(R.string.Thanks10);
			Failed = (String) getText(R.string.Failed10);

		} else if (lang == 5) {
			// Index 5 uses hard-coded French labels and resources with suffix 5.
			Video = "vidéo";
			Help = "aider";
			Browser = "navigateur";
			hardDecode = "matérielle du décodage";

			Send = (String) getText(R.string.Send5);
			Repeat = (String) getText(R.string.Repeat5);
			remember_lastfile =(String)getText(R.string.remember_last5);

			Lang = (String) getText(R.string.Lang5);
			Files = (String) getText(R.string.Files5);
			Streams = (String) getText(R.string.Streams5);
			Playlist = (String) getText(R.string.Playlist5);
			Settings = (String) getText(R.string.Settings5);
			About = (String) getText(R.string.About5);
			Add_All = (String) getText(R.string.Add_All5);
			SDCard = (String) getText(R.string.SDCard5);
			Delete_All = (String) getText(R.string.Delete_All5);
			Add = (String) getText(R.string.Add5);
			Delete = (String) getText(R.string.Delete5);
			Enable_sub = (String) getText(R.string.Enable_sub5);
			Enable_neon = (String) getText(R.string.Enable_neon5);
			Enable_mp4 = (String) getText(R.string.Enable_mp45);
			msg_sub = (String) getText(R.string.msg_sub5);
			msg_neon = (String) getText(R.string.msg_neon5);
			Cancel = (String) getText(R.string.Cancel5);
			Play = (String) getText(R.string.Play5);
			Add_to_pl = (String) getText(R.string.Add_to_pl5);
			Input_Key = (String) getText(R.string.Input_Key5);
			are_you_sure = (String) getText(R.string.are_you_sure5);
			choose = (String) getText(R.string.choose5);
			Yes = (String) getText(R.string.Yes5);
			No = (String) getText(R.string.No5);
			unreg_copy = (String) getText(R.string.unreg_copy5);
			Trial = (String) getText(R.string.Trial5);
			Register = (String) getText(R.string.Register5);
			Buy = (String) getText(R.string.Buy5);
			Input_URL = (String) getText(R.string.Input_URL5);
			OK = (String) getText(R.string.OK5);
			Thanks = (String) getText(R.string.Thanks5);
			Failed = (String) getText(R.string.Failed5);

		} else if (lang == 6) {
			// Index 6 uses German labels with English hardDecode, and resources with suffix 4.
			Video = "Video";
			Help = "Hilfe";
			Browser = "Browser";
			hardDecode = "Hardware Decode";

			Send = (String) getText(R.string.Send4);
			Repeat = (String) getText(R.string.Repeat4);
			remember_lastfile =(String)getText(R.string.remember_last4);

			Lang = (String) getText(R.string.Lang4);
			Files = (String) getText(R.string.Files4);
			Streams = (String) getText(R.string.Streams4);
			Playlist = (String) getText(R.string.Playlist4);
			Settings = (String) getText(R.string.Settings4);
			About = (String) getText(R.string.About4);
			Add_All = (String) getText(R.string.Add_All4);
			SDCard = (String) getText(R.string.SDCard4);
			Delete_All = (String) getText(R.string.Delete_All4);
			Add = (String) getText(R.string.Add4);
			Delete = (String) getText(R.string.Delete4);
			Enable_sub = (String) getText(R.string.Enable_sub4);
			Enable_neon = (String) getText(R.string.Enable_neon4);
			Enable_mp4 = (String) getText(R.string.Enable_mp44);
			msg_sub = (String) getText(R.string.msg_sub4);
			msg_neon = (String) getText(R.string.msg_neon4);
			Cancel = (String) getText(R.string.Cancel4);
			Play = (String) getText(R.string.Play4);
			Add_to_pl = (String) getText(R.string.Add_to_pl4);
			Input_Key = (String) getText(R.string.Input_Key4);
			are_you_sure = (String) getText(R.string.are_you_sure4);
			choose = (String) getText(R.string.choose4);
			Yes = (String) getText(R.string.Yes4);
			No = (String) getText(R.string.No4);
			unreg_copy = (String) getText(R.string.unreg_copy4);
			Trial = (String) getText(R.string.Trial4);
			Register = (String) getText(R.string.Register4);
			Buy = (String) getText(R.string.Buy4);
			Input_URL = (String) getText(R.string.Input_URL4);
			OK = (String) getText(R.string.OK4);
			Thanks = (String) getText(R.string.Thanks4);
			Failed = (String) getText(R.string.Failed4);

		} else if (lang == 7) {
			// Index 7 uses hard-coded Russian labels and resources with suffix 7.
			Video = "видео";
			Help = "Помогите";
			Browser = "браузер";
			hardDecode = "Аппаратное декодирование";

			Send = (String) getText(R.string.Send7);
			Repeat = (String) getText(R.string.Repeat7);
			remember_lastfile =(String)getText(R.string.remember_last7);

			Lang = (String) getText(R.string.Lang7);
			Files = (String) getText(R.string.Files7);
			Streams = (String) getText(R.string.Streams7);
			Playlist = (String) getText(R.string.Playlist7);
			Settings = (String) getText(R.string.Settings7);
			About = (String) getText(R.string.About7);
			Add_All = (String) getText(R.string.Add_All7);
			SDCard = (String) getText(R.string.SDCard7);
			Delete_All = (String) getText(R.string.Delete_All7);
			Add = (String) getText(R.string.Add7);
			Delete = (String) getText(R.string.Delete7);
			Enable_sub = (String) getText(R.string.Enable_sub7);
			Enable_neon = (String) getText(R.string.Enable_neon7);
			Enable_mp4 = (String) getText(R.string.Enable_mp47);
			msg_sub = (String) getText(R.string.msg_sub7);
			msg_neon = (String) getText(R.string.msg_neon7);
			Cancel = (String) getText(R.string.Cancel7);
			Play = (String) getText(R.string.Play7);
			Add_to_pl = (String) getText(R.string.Add_to_pl7);
			Input_Key = (String) getText(R.string.Input_Key7);
			are_you_sure = (String) getText(R.string.are_you_sure7);
			choose = (String) getText(R.string.choose7);
			Yes = (String) getText(R.string.Yes7);
			No = (String) getText(R.string.No7);
			unreg_copy = (String) getText(R.string.unreg_copy7);
			Trial = (String) getText(R.string.Trial7);
			Register = (String) getText(R.string.Register7);
			Buy = (String) getText(R.string.Buy7);
			Input_URL = (String) getText(R.string.Input_URL7);
			OK = (String) getText(R.string.OK7);
			Thanks = (String) getText(R.string.Thanks7);
			Failed = (String) getText(R.string.Failed7);

		} else if (lang == 8) {
			// Index 8 uses Spanish labels with English hardDecode, and resources with suffix 8.
			Video = "vídeo";
			Help = "ayudar";
			Browser = "navegador";
			hardDecode = "Hardware Decode";

			Send = (String) getText(R.string.Send8);
			Repeat = (String) getText(R.string.Repeat8);
			remember_lastfile =(String)getText(R.string.remember_last8);

			Lang = (String) getText(R.string.Lang8);
			Files = (String) getText(R.string.Files8);
			Streams = (String) getText(R.string.Streams8);
			Playlist = (String) getText(R.string.Playlist8);
			Settings = (String) getText(R.string.Settings8);
			About = (String) getText(R.string.About8);
			Add_All = (String) getText(R.string.Add_All8);
			SDCard = (String) getText(R.string.SDCard8);
			Delete_All = (String) getText(R.string.Delete_All8);
			Add = (String) getText(R.string.Add8);
			Delete = (String) getText(R.string.Delete8);
			Enable_sub = (String) getText(R.string.Enable_sub8);
			Enable_neon = (String) getText(R.string.Enable_neon8);
			Enable_mp4 = (String) getText(R.string.Enable_mp48);
			msg_sub = (String) getText(R.string.msg_sub8);
			msg_neon = (String) getText(R.string.msg_neon8);
			Cancel = (String) getText(R.string.Cancel8);
			Play = (String) getText(R.string.Play8);
			Add_to_pl = (String) getText(R.string.Add_to_pl8);
			Input_Key = (String) getText(R.string.Input_Key8);
			are_you_sure = (String) getText(R.string.are_you_sure8);
			choose = (String) getText(R.string.choose8);
			Yes = (String) getText(R.string.Yes8);
			No = (String) getText(R.string.No8);
			unreg_copy = (String) getText(R.string.unreg_copy8);
			Trial = (String) getText(R.string.Trial8);
			Register = (String) getText(R.string.Register8);
			Buy = (String) getText(R.string.Buy8);
			Input_URL = (String) getText(R.string.Input_URL8);
			OK = (String) getText(R.string.OK8);
			Thanks = (String) getText(R.string.Thanks8);
			Failed = (String) getText(R.string.Failed8);

		} else if (lang == 9) {
			// Index 9 uses Italian labels with English hardDecode, and resources with suffix 9.
			Video = "video";
			Help = "Aiuto";
			Browser = "Browser";
			hardDecode = "Hardware Decode";

			Send = (String) getText(R.string.Send9);
			Repeat = (String) getText(R.string.Repeat9);
			remember_lastfile =(String)getText(R.string.remember_last9);

			Lang = (String) getText(R.string.Lang9);
			Files = (String) getText(R.string.Files9);
			Streams = (String) getText(R.string.Streams9);
			Playlist = (String) getText(R.string.Playlist9);
			Settings = (String) getText(R.string.Settings9);
			About = (String) getText(R.string.About9);
			Add_All = (String) getText(R.string.Add_All9);
			SDCard = (String) getText(R.string.SDCard9);
			Delete_All = (String) getText(R.string.Delete_All9);
			Add = (String) getText(R.string.Add9);
			Delete = (String) getText(R.string.Delete9);
			Enable_sub = (String) getText(R.string.Enable_sub9);
			Enable_neon = (String) getText(R.string.Enable_neon9);
			Enable_mp4 = (String) getText(R.string.Enable_mp49);
			msg_sub = (String) getText(R.string.msg_sub9);
			msg_neon = (String) getText(R.string.msg_neon9);
			Cancel = (String) getText(R.string.Cancel9);
			Play = (String) getText(R.string.Play9);
			Add_to_pl = (String) getText(R.string.Add_to_pl9);
			Input_Key = (String) getText(R.string.Input_Key9);
			are_you_sure = (String) getText(R.string.are_you_sure9);
			choose = (String) getText(R.string.choose9);
			Yes = (String) getText(R.string.Yes9);
			No = (String) getText(R.string.No9);
			unreg_copy = (String) getText(R.string.unreg_copy9);
			Trial = (String) getText(R.string.Trial9);
			Register = (String) getText(R.string.Register9);
			Buy = (String) getText(R.string.Buy9);
			Input_URL = (String) getText(R.string.Input_URL9);
			OK = (String) getText(R.string.OK9);
			Thanks = (String) getText(R.string.Thanks9);
			Failed = (String) getText(R.string.Failed9);

		} else if (lang == 10) {
			// Index 10 uses Swedish labels and resources with suffix 12.
			Video = "video";
			Help = "Hjälp";
			Browser = "webbläsare";
			hardDecode = "hårdvara Decode";

			// From index 10 on, the branches do not assign Repeat, so it keeps the value from an
			// earlier call, or its initial value if none set it.
			Send = (String) getText(R.string.Send12);
			remember_lastfile =(String)getText(R.string.remember_last12);

			Lang = (String) getText(R.string.Lang12);
			Files = (String) getText(R.string.Files12);
			Streams = (String) getText(R.string.Streams12);
			Playlist = (String) getText(R.string.Playlist12);
			Settings = (String) getText(R.string.Settings12);
			About = (String) getText(R.string.About12);
			Add_All = (String) getText(R.string.Add_All12);
			SDCard = (String) getText(R.string.SDCard12);
			Delete_All = (String) getText(R.string.Delete_All12);
			Add = (String) getText(R.string.Add12);
			Delete = (String) getText(R.string.Delete12);
			Enable_sub = (String) getText(R.string.Enable_sub12);
			Enable_neon = (String) getText(R.string.Enable_neon12);
			Enable_mp4 = (String) getText(R.string.Enable_mp412);
			msg_sub = (String) getText(R.string.msg_sub12);
			msg_neon = (String) getText(R.string.msg_neon12);
			Cancel = (String) getText(R.string.Cancel12);
			Play = (String) getText(R.string.Play12);
			Add_to_pl = (String) getText(R.string.Add_to_pl12);
			Input_Key = (String) getText(R.string.Input_Key12);
			are_you_sure = (String) getText(R.string.are_you_sure12);
			choose = (String) getText(R.string.choose12);
			Yes = (String) getText(R.string.Yes12);
			No = (String) getText(R.string.No12);
			unreg_copy = (String) getText(R.string.unreg_copy12);
			Trial = (String) getText(R.string.Trial12);
			Register = (String) getText(R.string.Register12);
			Buy = (String) getText(R.string.Buy12);
			Input_URL = (String) getText(R.string.Input_URL12);
			OK = (String) getText(R.string.OK12);
			Thanks = (String) getText(R.string.Thanks12);
			Failed = (String) getText(R.string.Failed12);

		} else if (lang == 11) {
			// Index 11 uses Portuguese labels and resources with suffix 13; Repeat is not assigned
			// here.
			Video = "vídeo";
			Help = "ajudar";
			Browser = "navegador";
			hardDecode = "decodificação de hardware";

			Send = (String) getText(R.string.Send13);
			remember_lastfile =(String)getText(R.string.remember_last13);

			Lang = (String) getText(R.string.Lang13);
			Files = (String) getText(R.string.Files13);
			Streams = (String) getText(R.string.Streams13);
			Playlist = (String) getText(R.string.Playlist13);
			Settings = (String) getText(R.string.Settings13);
			About = (String) getText(R.string.About13);
			Add_All = (String) getText(R.string.Add_All13);
			SDCard = (String) getText(R.string.SDCard13);
			Delete_All = (String) getText(R.string.Delete_All13);
			Add = (String) getText(R.string.Add13);
			Delete = (String) getText(R.string.Delete13);
			Enable_sub = (String) getText(R.string.Enable_sub13);
			Enable_neon = (String) getText(R.string.Enable_neon13);
			Enable_mp4 = (String) getText(R.string.Enable_mp413);
			msg_sub = (String) getText(R.string.msg_sub13);
			msg_neon = (String) getText(R.string.msg_neon13);
			Cancel = (String) getText(R.string.Cancel13);
			Play = (String) getText(R.string.Play13);
			Add_to_pl = (String) getText(R.string.Add_to_pl13);
			Input_Key = (String) getText(R.string.Input_Key13);
			are_you_sure = (String) getText(R.string.are_you_sure13);
			choose = (String) getText(R.string.choose13);
			Yes = (String) getText(R.string.Yes13);
			No = (String) getText(R.string.No13);
			unreg_copy = (String) getText(R.string.unreg_copy13);
			Trial = (String) getText(R.string.Trial13);
			Register = (String) getText(R.string.Register13);
			Buy = (String) getText(R.string.Buy13);
			Input_URL = (String) getText(R.string.Input_URL13);
			OK = (String) getText(R.string.OK13);
			Thanks = (String) getText(R.string.Thanks13);
			Failed = (String) getText(R.string.Failed13);

		} else if (lang == 12) {
			// Index 12 keeps the four hard-coded labels in English and uses resources with suffix
			// 14; Repeat is not assigned here.
			Video = "video";
			Help = "Help";
			Browser = "Browser";
			hardDecode = "Hardware Decode";

			Send = (String) getText(R.string.Send14);

			remember_lastfile =(String)getText(R.string.remember_last14);

			Lang = (String) getText(R.string.Lang14);
			Files = (String) getText(R.string.Files14);
			Streams = (String) getText(R.string.Streams14);
			Playlist = (String) getText(R.string.Playlist14);
			Settings = (String) getText(R.string.Settings14);
			About = (String) getText(R.string.About14);
			Add_All = (String) getText(R.string.Add_All14);
			SDCard = (String) getText(R.string.SDCard14);
			Delete_All = (String) getText(R.string.Delete_All14);
			Add = (String) getText(R.string.Add14);
			Delete = (String) getText(R.string.Delete14);
			Enable_sub = (String) getText(R.string.Enable_sub14);
			Enable_neon = (String) getText(R.string.Enable_neon14);
			Enable_mp4 = (String) getText(R.string.Enable_mp414);
			msg_sub = (String) getText(R.string.msg_sub14);
			msg_neon = (String) getText(R.string.msg_neon14);
			Cancel = (String) getText(R.string.Cancel14);
			Play = (String) getText(R.string.Play14);
			Add_to_pl = (String) getText(R.string.Add_to_pl14);
			Input_Key = (String) getText(R.string.Input_Key14);
			are_you_sure = (String) getText(R.string.are_you_sure14);
			choose = (String) getText(R.string.choose14);
			Yes = (String) getText(R.string.Yes14);
			No = (String) getText(R.string.No14);
			unreg_copy = (String) getText(R.string.unreg_copy14);
			Trial = (String) getText(R.string.Trial14);
			Register = (String) getText(R.string.Register14);
			Buy = (String) getText(R.string.Buy14);
			Input_URL = (String) getText(R.string.Input_URL14);
			OK = (String) getText(R.string.OK14);
			Thanks = (String) getText(R.string.Thanks14);
			Failed = (String) getText(R.string.Failed14);

		} else if (lang == 13) {
			// Index 13 uses Polish labels and resources with suffix 15; Repeat is not assigned
			// here.
			Video = "wideo";
			Help = "pomocy";
			Browser = "przeglądarka";
			hardDecode = "dekodowania";

			Send = (String) getText(R.string.Send15);
			remember_lastfile =(String)getText(R.string.remember_last15);

			Lang = (String) getText(R.string.Lang15);
			Files = (String) getText(R.string.Files15);
			Streams = (String) getText(R.string.Streams15);
			Playlist = (String) getText(R.string.Playlist15);
			Settings = (String) getText(R.string.Settings15);
			About = (String) getText(R.string.About15);
			Add_All = (String) getText(R.string.Add_All15);
			SDCard = (String) getText(R.string.SDCard15);
			Delete_All = (String) getText(R.string.Delete_All15);
			Add = (String) getText(R.string.Add15);
			Delete = (String) getText(R.string.Delete15);
			Enable_sub = (String) getText(R.string.Enable_sub15);
			Enable_neon = (String) getText(R.string.Enable_neon15);
			Enable_mp4 = (String) getText(R.string.Enable_mp415);
			msg_sub = (String) getText(R.string.msg_sub15);
			msg_neon = (String) getText(R.string.msg_neon15);
			Cancel = (String) getText(R.string.Cancel15);
			Play = (String) getText(R.string.Play15);
			Add_to_pl = (String) getText(R.string.Add_to_pl15);
			Input_Key = (String) getText(R.string.Input_Key15);
			are_you_sure = (String) getText(R.string.are_you_sure15);
			choose = (String) getText(R.string.choose15);
			Yes = (String) getText(R.string.Yes15);
			No = (String) getText(R.string.No15);
			unreg_copy = (String) getText(R.string.unreg_copy15);
			Trial = (String) getText(R.string.Trial15);
			Register = (String) getText(R.string.Register15);
			Buy = (String) getText(R.string.Buy15);
			Input_URL = (String) getText(R.string.Input_URL15);
			OK = (String) getText(R.string.OK15);
			Thanks = (String) getText(R.string.Thanks15);
			Failed = (String) getText(R.string.Failed15);

		} else if (lang == 14) {
			// Index 14 uses Serbian Cyrillic labels and resources with suffix 18; Repeat is not
			// assigned here.
			Video = "видео";
			Help = "помоћ";
			Browser = "Бровсер";
			hardDecode = "Хардвер декодирање";

			Send = (String) getText(R.string.Send18);
			remember_lastfile =(String)getText(R.string.remember_last18);

			Lang = (String) getText(R.string.Lang18);
			Files = (String) getText(R.string.Files18);
			Streams = (String) getText(R.string.Streams18);
			Playlist = (String) getText(R.string.Playlist18);
			Settings = (String) getText(R.string.Settings18);
			About = (String) getText(R.string.About18);
			Add_All = (String) getText(R.string.Add_All18);
			SDCard = (String) getText(R.string.SDCard18);
			Delete_All = (String) getText(R.string.Delete_All18);
			Add = (String) getText(R.string.Add18);
			Delete = (String) getText(R.string.Delete18);
			Enable_sub = (String) getText(R.string.Enable_sub18);
			Enable_neon = (String) getText(R.string.Enable_neon18);
			Enable_mp4 = (String) getText(R.string.Enable_mp418);
			msg_sub = (String) getText(R.string.msg_sub18);
			msg_neon = (String) getText(R.string.msg_neon18);
			Cancel = (String) getText(R.string.Cancel18);
			Play = (String) getText(R.string.Play18);
			Add_to_pl = (String) getText(R.string.Add_to_pl18);
			Input_Key = (String) getText(R.string.Input_Key18);
			are_you_sure = (String) getText(R.string.are_you_sure18);
			choose = (String) getText(R.string.choose18);
			Yes = (String) getText(R.string.Yes18);
			No = (String) getText(R.string.No18);
			unreg_copy = (String) getText(R.string.unreg_copy18);
			Trial = (String) getText(R.string.Trial18);
			Register = (String) getText(R.string.Register18);
			Buy = (String) getText(R.string.Buy18);
			Input_URL = (String) getText(R.string.Input_URL18);
			OK = (String) getText(R.string.OK18);
			Thanks = (String) getText(R.string.Thanks18);
			Failed = (String) getText(R.string.Failed18);

		} else if (lang == 15) {
			// Index 15 uses Hungarian labels with English hardDecode and resources with suffix 17;
			// the suffix comes before the one used by index 14.
			Video = "videó";
			Help = "Segítség";
			Browser = "Böngésző";
			hardDecode = "hardware Decode";

			Send = (String) getText(R.string.Send17);
			remember_lastfile =(String)getText(R.string.remember_last17);

			Lang = (String) getText(R.string.Lang17);
			Files = (String) getText(R.string.Files17);
			Streams = (String) getText(R.string.Streams17);
			Playlist = (String) getText(R.string.Playlist17);
			Settings = (String) getText(R.string.Settings17);
			About = (String) getText(R.string.About17);
			Add_All = (String) getText(R.string.Add_All17);
			SDCard = (String) getText(R.string.SDCard17);
			Delete_All = (String) getText(R.string.Delete_All17);
			Add = (String) getText(R.string.Add17);
			Delete = (String) getText(R.string.Delete17);
			Enable_sub = (String) getText(R.string.Enable_sub17);
			Enable_neon = (String) getText(R.string.Enable_neon17);
			Enable_mp4 = (String) getText(R.string.Enable_mp417);
			msg_sub = (String) getText(R.string.msg_sub17);
			msg_neon = (String) getText(R.string.msg_neon17);
			Cancel = (String) getText(R.string.Cancel17);
			Play = (String) getText(R.string.Play17);
			Add_to_pl = (String) getText(R.string.Add_to_pl17);
			Input_Key = (String) getText(R.string.Input_Key17);
			are_you_sure = (String) getText(R.string.are_you_sure17);
			choose = (String) getText(R.string.choose17);
			Yes = (String) getText(R.string.Yes17);
			No = (String) getText(R.string.No17);
			unreg_copy = (String) getText(R.string.unreg_copy17);
			Trial = (String) getText(R.string.Trial17);
			Register = (String) getText(R.string.Register17);
			Buy = (String) getText(R.string.Buy17);
			Input_URL = (String) getText(R.string.Input_URL17);
			OK = (String) getText(R.string.OK17);
			Thanks = (String) getText(R.string.Thanks17);
			Failed = (String) getText(R.string.Failed17);

		} else if (lang == 16) {
			// Index 16 uses Danish labels with English hardDecode and resources with suffix 19;
			// Repeat is not assigned here.
			Video = "video";
			Help = "Hjælp";
			Browser = "browser";
			hardDecode = "hardware Decode";

			Send = (String) getText(R.string.Send19);
			remember_lastfile =(String)getText(R.string.remember_last19);

			Lang = (String) getText(R.string.Lang19);
			Files = (String) getText(R.string.Files19);
			Streams = (String) getText(R.string.Streams19);
			Playlist = (String) getText(R.string.Playlist19);
			Settings = (String) getText(R.string.Settings19);
			About = (String) getText(R.string.About19);
			Add_All = (String) getText(R.string.Add_All19);
			SDCard = (String) getText(R.string.SDCard19);
			Delete_All = (String) getText(R.string.Delete_All19);
			Add = (String) getText(R.string.Add19);
			Delete = (String) getText(R.string.Delete19);
			Enable_sub = (String) getText(R.string.Enable_sub19);
			Enable_neon = (String) getText(R.string.Enable_neon19);
			Enable_mp4 = (String) getText(R.string.Enable_mp419);
			msg_sub = (String) getText(R.string.msg_sub19);
			msg_neon = (String) getText(R.string.msg_neon19);
			Cancel = (String) getText(R.string.Cancel19);
			Play = (String) getText(R.string.Play19);
			Add_to_pl = (String) getText(R.string.Add_to_pl19);
			Input_Key = (String) getText(R.string.Input_Key19);
			are_you_sure = (String) getText(R.string.are_you_sure19);
			choose = (String) getText(R.string.choose19);
			Yes = (String) getText(R.string.Yes19);
			No = (String) getText(R.string.No19);
			unreg_copy = (String) getText(R.string.unreg_copy19);
			Trial = (String) getText(R.string.Trial19);
			Register = (String) getText(R.string.Register19);
			Buy = (String) getText(R.string.Buy19);
			Input_URL = (String) getText(R.string.Input_URL19);
			OK = (String) getText(R.string.OK19);
			Thanks = (String) getText(R.string.Thanks19);
			Failed = (String) getText(R.string.Failed19);

		} else if (lang == 17) {
			// Index 17 uses Greek Video and Help with English Browser and hardDecode, and
			// resources with suffix 20; Repeat is not assigned here.
			Video = "βίντεο";
			Help = "Βοήθεια";
			Browser = "Browser";
			hardDecode = "hardware Decode";

			Send = (String) getText(R.string.Send20);
			remember_lastfile =(String)getText(R.string.remember_last20);

			Lang = (String) getText(R.string.Lang20);
			Files = (String) getText(R.string.Files20);
			Streams = (String) getText(R.string.Streams20);
			Playlist = (String) getText(R.string.Playlist20);
			Settings = (String) getText(R.string.Settings20);
			About = (String) getText(R.string.About20);
			Add_All = (String) getText(R.string.Add_All20);
			SDCard = (String) getText(R.string.SDCard20);
			Delete_All = (String) getText(R.string.Delete_All20);
			Add = (String) getText(R.string.Add20);
			Delete = (String) getText(R.string.Delete20);
			Enable_sub = (String) getText(R.string.Enable_sub20);
			Enable_neon = (String) getText(R.string.Enable_neon20);
			Enable_mp4 = (String) getText(R.string.Enable_mp420);
			msg_sub = (String) getText(R.string.msg_sub20);
			msg_neon = (String) getText(R.string.msg_neon20);
			Cancel = (String) getText(R.string.Cancel20);
			Play = (String) getText(R.string.Play20);
			Add_to_pl = (String) getText(R.string.Add_to_pl20);
			Input_Key = (String) getText(R.string.Input_Key20);
			are_you_sure = (String) getText(R.string.are_you_sure20);
			choose = (String) getText(R.string.choose20);
			Yes = (String) getText(R.string.Yes20);
			No = (String) getText(R.string.No20);
			unreg_copy = (String) getText(R.string.unreg_copy20);
			Trial = (String) getText(R.string.Trial20);
			Register = (String) getText(R.string.Register20);
			Buy = (String) getText(R.string.Buy20);
			Input_URL = (String) getText(R.string.Input_URL20);
			OK = (String) getText(R.string.OK20);
			Thanks = (String) getText(R.string.Thanks20);
			Failed = (String) getText(R.string.Failed20);

		} else if (lang == 18) {
			// Index 18 is the last handled value and uses resources with suffix 21; any higher
			// index falls through both chains and changes nothing.
			Video = "video";
			Help = "pomoc";
			Browser = "browser";
			hardDecode = "hardware Decode";

			Send = (String) getText(R.string.Send21);
			remember_lastfile =(String)getText(R.string.remember_last21);

			Lang = (String) getText(R.string.Lang21);
			Files = (String) getText(R.string.Files21);
			Streams = (String) getText(R.string.Streams21);
			Playlist = (String) getText(R.string.Playlist21);
			Settings = (String) getText(R.string.Settings21);
			About = (String) getText(R.string.About21);
			Add_All = (String) getText(R.string.Add_All21);
			SDCard = (String) getText(R.string.SDCard21);
			Delete_All = (String) getText(R.string.Delete_All21);
			Add = (String) getText(R.string.Add21);
			Delete = (String) getText(R.string.Delete21);
			Enable_sub = (String) getText(R.string.Enable_sub21);
			Enable_neon = (String) getText(R.string.Enable_neon21);
			Enable_mp4 = (String) getText(R.string.Enable_mp421);
			msg_sub = (String) getText(R.string.msg_sub21);
			msg_neon = (String) getText(R.string.msg_neon21);
			Cancel = (String) getText(R.string.Cancel21);
			Play = (String) getText(R.string.Play21);
			Add_to_pl = (String) getText(R.string.Add_to_pl21);
			Input_Key = (String) getText(R.string.Input_Key21);
			are_you_sure = (String) getText(R.string.are_you_sure21);
			choose = (String) getText(R.string.choose21);
			Yes = (String) getText(R.string.Yes21);
			No = (String) getText(R.string.No21);
			unreg_copy = (String) getText(R.string.unreg_copy21);
			Trial = (String) getText(R.string.Trial21);
			Register = (String) getText(R.string.Register21);
			Buy = (String) getText(R.string.Buy21);
			Input_URL = (String) getText(R.string.Input_URL21);
			OK = (String) getText(R.string.OK21);
			Thanks = (String) getText(R.string.Thanks21);
			Failed = (String) getText(R.string.Failed21);

		}

	}

}
