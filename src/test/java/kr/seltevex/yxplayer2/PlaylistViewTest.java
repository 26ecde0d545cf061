/*
 * Tests the playlist screen, whose rows come from the URL list that MediaPlayerApi keeps and
 * saves. setUp clears that list, saves it empty and writes two 100-byte media files under DIR, so
 * each test starts from the same files and no rows. Rows are added by long-pressing rows of the
 * Files tab or by calling add_url; the static helpers rows, longPress and assertPlays read the
 * adapter, answer the long-press dialog and check what the player was handed. The tests call
 * mp_init to reload the saved list in place of a restart.
 */
package kr.seltevex.yxplayer2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlaylistViewTest {
	private static final String DIR = "/sdcard/screens-test/";
	private yxplayer2 launcher;
	private MediaPlayerApi mp;

	@Before
	public void setUp() throws IOException {
		Host.newProcess();
		launcher = Host.start();
		mp = yxplayer2.mMediaPlayer;
		mp.url_remove_all();
		// Saving right after removing everything also empties the saved list, so a later mp_init
		// cannot bring back rows from an earlier test.
		mp.url_save();
		File dir = new File(DIR);
		// Old files are removed only when the folder already exists, since listFiles would return
		// null otherwise.
		if (dir.isDirectory()) for (File f : dir.listFiles()) f.delete();
		dir.mkdirs();
		for (String n : new String[] { "c.mp4", "b.avi" }) {
			FileOutputStream out = new FileOutputStream(DIR + n);
			out.write(new byte[100]);
			out.close();
		}
	}

	/** The rows of a list screen. */
	static List<Object> rows(ListActivity a) {
		ListAdapter ad = a.getListAdapter();
		List<Object> out = new ArrayList<Object>();
		for (int i = 0; i < ad.getCount(); i++) out.add(ad.getItem(i));
		return out;
	}

	/** Long-presses row pos, then presses the dialog's button `which`. */
	static void longPress(ListActivity a, int pos, int which) {
		ListView lv = a.getListView();
		// Calls the long-click listener directly with a null view; the AlertDialog it shows is
		// then answered with the button `which`.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, pos, pos);
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		Host.idle();
	}

	/** The next screen a started: the player on url, as it reads it. */
	static void assertPlays(Activity a, String url) {
		assertEquals("kr.seltevex.yxplayer2.PLAYER", shadowOf(a).getNextStartedActivity().getAction());
		assertEquals(url, yxplayer2.currentPlayingUrl);
		assertEquals(url, yxplayer2.mMediaPlayer.get_current_url());
	}

	@Test
	public void playlistFromFilesTabPlaysDeletesAndSurvivesARestart() {
		// The Files tab opens in last_path, so its rows are the two files written in setUp.
		yxplayer2.last_path = "/sdcard/screens-test";
		FilesView files = Host.tab(launcher, "tab_test1");
		for (String n : new String[] { "c.mp4", "b.avi" }) {
			ListAdapter ad = files.getListAdapter();
			for (int i = 0; i < ad.getCount(); i++)
				if (n.equals(((Map<?, ?>) ad.getItem(i)).get("LABEL")))
					longPress(files, i, AlertDialog.BUTTON_NEUTRAL);
		}

		PlaylistView pl = Host.build(new Intent(launcher, PlaylistView.class));
		// c.mp4 was added first, but the rows come out sorted, with b.avi first.
		assertEquals("[b.avi, c.mp4]", rows(pl).toString());
		ListView lv = pl.getListView();
		lv.performItemClick(null, 0, 0);
		assertPlays(pl, DIR + "b.avi");
		assertEquals("b.avi", yxplayer2.mCurrentFile);
		lv.performItemClick(null, 1, 1);
		// Clicking c.mp4 starts a plain ACTION_VIEW with the file path and video/mp4 type, not the
		// player action.
		Intent view = shadowOf(pl).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " " + DIR + "c.mp4 video/mp4",
				view.getAction() + " " + view.getData() + " " + view.getType());

		longPress(pl, 0, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(null, shadowOf(pl).getNextStartedActivity());
		// In the playlist's own dialog, negative starts nothing, positive plays the row and
		// neutral removes it.
		longPress(pl, 0, AlertDialog.BUTTON_POSITIVE);
		assertPlays(pl, DIR + "b.avi");
		longPress(pl, 0, AlertDialog.BUTTON_NEUTRAL);
		assertEquals("[c.mp4]", rows(pl).toString());
		pl.findViewById(R.id.playButton).performClick();
		assertPlays(pl, DIR + "c.mp4");

		mp.mp_init();
		// A newly built screen after mp_init still shows only c.mp4, so the removal was saved.
		assertEquals("[c.mp4]", rows(Host.<PlaylistView>build(new Intent(launcher, PlaylistView.class))).toString());
		pl.findViewById(R.id.delButton).performClick();
		assertEquals("[]", rows(pl).toString());
		// Clicking row 0 of an empty playlist starts nothing.
		lv.performItemClick(null, 0, 0);
		assertEquals(null, shadowOf(pl).getNextStartedActivity());
		mp.mp_init();
		// After a reload the count is 0, so delButton's clear was saved too.
		assertEquals(0, mp.url_count());
	}

	@Test
	public void rowsAreSortedByPathAndEachRowPlaysItsOwnPath() {
		mp.add_url(DIR + "z/a.avi");
		mp.add_url(DIR + "b.avi");
		PlaylistView pl = Host.build(new Intent(launcher, PlaylistView.class));
		// Rows sort by full path: DIR + "b.avi" comes before DIR + "z/a.avi", so b.avi is listed
		// first even though a.avi sorts first by name alone.
		assertEquals("[b.avi, a.avi]", rows(pl).toString());
		pl.getListView().performItemClick(null, 1, 1);
		assertPlays(pl, DIR + "z/a.avi");
	}
}
