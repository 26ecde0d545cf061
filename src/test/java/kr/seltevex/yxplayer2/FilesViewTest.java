/*
 * Drives the Files tab over a small tree under /sdcard. It checks which entries are listed, how
 * each row looks, what taps, long presses and keys do, and what the custom menu does. setUp
 * rebuilds the tree before each test from empty folders and 2048-byte files, adds a DCIM folder
 * and leaves no thumbnail. The helpers read the rows back from the list adapter and find entries
 * by name, so a listed name must not contain a space.
 */
package kr.seltevex.yxplayer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FilesViewTest {

	private static final String ROOT = "/sdcard/files-test";
	private static final String DCIM = "/sdcard/DCIM/files-test";
	/**
	 * The saved thumbnail for C.MKV. Only the row test writes it, and that row then shows the
	 * thumbnail instead of an icon.
	 */
	private static final File THUMB = new File("/data/data/kr.seltevex.yxplayer2/C.MKV.png");

	@Before
	public void setUp() throws Exception {
		Host.newProcess();
		delete(new File(ROOT));
		delete(new File(DCIM));
		THUMB.delete();
		for (String d : new String[] { "b_dir/inner", "with.dot", "empty" }) new File(ROOT, d).mkdirs();
		for (String f : new String[] { "a.avi", "C.MKV", "song.mp3", ".hidden.avi", "notes.txt", "b_dir/inner/x.mp4" })
			Files.write(new File(ROOT, f).toPath(), new byte[2048]);
		// The DCIM folder under /sdcard lets the menu test tell the sdcard listing, which includes
		// it, from the video listing, which does not.
		new File(DCIM).mkdirs();
	}

	private static void delete(File f) {
		File[] kids = f.listFiles();
		// listFiles gives null for a plain file or a missing path, so the recursion stops there.
		if (kids != null) for (File k : kids) delete(k);
		f.delete();
	}

	private static FilesView files() {
		return Host.tab(Host.start(), "tab_test1");
	}

	/** Each row as the list shows it: "name|second line|icon". */
	private static List<String> rows(FilesView files) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < files.getListAdapter().getCount(); i++) {
			View v = files.getListAdapter().getView(i, null, files.getListView());
			ImageView image = (ImageView) v.findViewById(R.id.icon);
			// A FIT_XY image counts as a thumbnail bitmap and shows as "thumb". Otherwise the
			// drawable's resource id maps to folder, video or audio, and any other id appears as
			// its number.
			int icon = image.getScaleType() == ImageView.ScaleType.FIT_XY ? -1
					: shadowOf(image.getDrawable()).getCreatedFromResId();
			out.add(((TextView) v.findViewById(android.R.id.text1)).getText() + "|"
					+ ((TextView) v.findViewById(android.R.id.text2)).getText() + "|"
					+ (icon == R.drawable.folder ? "folder" : icon == R.drawable.video ? "video"
							: icon == R.drawable.audio ? "audio" : icon == -1 ? "thumb" : "" + icon));
		}
		return out;
	}

	private static String names(FilesView files) {
		StringBuilder b = new StringBuilder();
		for (String r : rows(files)) b.append(r.substring(0, r.indexOf('|'))).append(' ');
		return b.toString().trim();
	}

	private static void tap(FilesView files, String name) {
		files.getListView().performItemClick(null, index(files, name), 0);
		Host.idle();
	}

	private static int index(FilesView files, String name) {
		return Arrays.asList(names(files).split(" ")).indexOf(name);
	}

	private static AlertDialog longPress(FilesView files, String name) {
		ListView l = files.getListView();
		// The long-press listener must report the press as handled, and the dialog it opened is
		// the latest AlertDialog.
		assertTrue(l.getOnItemLongClickListener().onItemLongClick(l, null, index(files, name), 0));
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog d, int button) {
		d.getButton(button).performClick();
		Host.idle();
	}

	private static void key(FilesView files, int code) {
		files.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		Host.idle();
	}

	private static String startedAction(FilesView files) {
		Intent i = shadowOf(files).getNextStartedActivity();
		// Returns the action, plus the data uri when present, of the next started activity, or
		// null when nothing started.
		return i == null ? null : i.getAction() + (i.getData() == null ? "" : " " + i.getData());
	}

	@Test
	public void browseEnterBackAndPlay() {
		FilesView files = files();
		files.SetDir(ROOT);
		// .hidden.avi, notes.txt and with.dot are left out. The rest sort with capitals before
		// lower case and with folders among the files.
		assertEquals("C.MKV a.avi b_dir empty song.mp3", names(files));

		tap(files, "b_dir");
		assertEquals("inner", names(files));
		tap(files, "inner");
		assertEquals("x.mp4", names(files));
		// Back climbs one folder at a time, and it also returns from the empty folder, which lists
		// nothing.
		key(files, KeyEvent.KEYCODE_BACK);
		assertEquals("inner", names(files));
		key(files, KeyEvent.KEYCODE_BACK);
		assertEquals("C.MKV a.avi b_dir empty song.mp3", names(files));
		tap(files, "empty");
		assertEquals("", names(files));
		key(files, KeyEvent.KEYCODE_BACK);
		assertEquals("C.MKV a.avi b_dir empty song.mp3", names(files));

		tap(files, "a.avi");
		// Playing a file stores its folder as lastpath, and it stores the path both in the static
		// currentPlayingUrl and in the engine.
		assertEquals(ROOT, files.getSharedPreferences("yxp", Context.MODE_PRIVATE).getString("lastpath", ""));
		assertEquals(ROOT + "/a.avi", yxplayer2.currentPlayingUrl);
		assertEquals(ROOT + "/a.avi", yxplayer2.mMediaPlayer.get_current_url());
		assertEquals("kr.seltevex.yxplayer2.PLAYER", startedAction(files));
	}

	@Test
	public void rowsShowIconByTypeOrSavedThumbnailAndSavedInfo() throws Exception {
		try (FileOutputStream out = new FileOutputStream(THUMB)) {
			Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// SaveInfo's format: pos/len/vidfmt/w/h/audfmt/0/0, formats as FourCC lowest byte first
		RuntimeEnvironment.getApplication().getSharedPreferences("yxp", Context.MODE_PRIVATE).edit()
				.putString(ROOT + "/C.MKV", "75/3725/" + 0x44495658 + "/640/360/" + 0x6134706d + "/0/0")
				.putString(ROOT + "/song.mp3", "5/200/0/0/0/" + 0x6134706d + "/0/0").commit();
		FilesView files = files();
		files.SetDir(ROOT);
		// C.MKV's 75 s of 3725 show as 01:15/1:02:05, with hours once the length passes an hour.
		// a.avi has nothing saved, so it shows 00:00/00:00 and the video icon. song.mp3 has zero
		// size and zero video format, so it shows only its audio format.
		assertEquals("[C.MKV|01:15/1:02:05 XVID, 640x360 mp4a|thumb, a.avi|00:00/00:00|video, b_dir|Folder|folder, "
				+ "empty|Folder|folder, song.mp3|00:05/03:20 mp4a|audio]", rows(files).toString());
		THUMB.delete();
	}

	@Test
	public void longPressPlaysDeletesOnlyWhenConfirmedAndAddsToPlaylist() throws Exception {
		FilesView files = files();
		files.SetDir(ROOT);
		String avi = ROOT + "/a.avi";

		// Positive plays the file, negative asks whether to delete it, and neutral adds it to the
		// playlist.
		press(longPress(files, "a.avi"), AlertDialog.BUTTON_POSITIVE);
		assertEquals(avi, yxplayer2.mMediaPlayer.get_current_url());
		assertEquals("kr.seltevex.yxplayer2.PLAYER", startedAction(files));

		press(longPress(files, "a.avi"), AlertDialog.BUTTON_NEGATIVE);
		// The confirm dialog's negative button keeps the file. Its positive button deletes the
		// file, and the list then drops the row.
		press((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(new File(avi).exists());
		press(longPress(files, "a.avi"), AlertDialog.BUTTON_NEGATIVE);
		press((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(avi).exists());
		assertEquals("C.MKV b_dir empty song.mp3", names(files));

		yxplayer2.mMediaPlayer.url_remove_all();
		press(longPress(files, "song.mp3"), AlertDialog.BUTTON_NEUTRAL);
		assertEquals(1, yxplayer2.mMediaPlayer.url_count());
		assertEquals(ROOT + "/song.mp3", yxplayer2.mMediaPlayer.get_url(0));
		// The playlist is also written to playlist.txt in the data directory. Clearing and saving
		// afterwards leaves both empty for later tests.
		assertTrue(Files.readAllLines(new File("/data/data/kr.seltevex.yxplayer2/playlist.txt").toPath()).contains(ROOT + "/song.mp3"));
		yxplayer2.mMediaPlayer.url_remove_all();
		yxplayer2.mMediaPlayer.url_save();
	}

	private static PopupWindow menu() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static View menuItem(String caption) {
		ViewGroup table = (ViewGroup) menu().getContentView().findViewById(R.id.custom_menu_table);
		// Only the first table row is searched, so each caption looked up must be in that row.
		ViewGroup row = (ViewGroup) table.getChildAt(0);
		for (int i = 0; i < row.getChildCount(); i++) {
			View v = row.getChildAt(i);
			if (((TextView) v.findViewById(R.id.custom_menu_item_caption)).getText().equals(caption)) return v;
		}
		throw new AssertionError(caption);
	}

	@Test
	public void menuKeyTogglesCustomMenuWhoseItemsListSdcardVideoAndOpenHelp() {
		FilesView files = files();
		key(files, KeyEvent.KEYCODE_MENU);
		assertTrue(menu().isShowing());
		// The menu key toggles the panel, so a second press hides it.
		key(files, KeyEvent.KEYCODE_MENU);
		assertFalse(menu().isShowing());

		key(files, KeyEvent.KEYCODE_MENU);
		menuItem(yxplayer2.SDCard).performClick();
		// Picking an item closes the panel, and the list then shows /sdcard itself, with
		// files-test and DCIM.
		assertFalse(menu().isShowing());
		assertTrue(names(files), index(files, "files-test") >= 0 && index(files, "DCIM") >= 0);

		key(files, KeyEvent.KEYCODE_MENU);
		menuItem(yxplayer2.Video).performClick();
		assertTrue(names(files), index(files, "files-test") >= 0 && index(files, "DCIM") < 0);

		key(files, KeyEvent.KEYCODE_MENU);
		menuItem(yxplayer2.Help).performClick();
		// Help starts ACTION_VIEW on the help page's web address.
		assertEquals(Intent.ACTION_VIEW + " http://www.mediaplayer.example", startedAction(files));
	}
}
