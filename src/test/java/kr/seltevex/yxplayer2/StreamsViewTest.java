/*
 * Robolectric tests of the stream URL list screen. Each test empties the engine's saved URL list
 * and opens a fresh StreamsView. The add() helper drives the add button and its URL dialog, and
 * rows, longPress and assertPlays come from PlaylistViewTest. The tests check which input is
 * accepted, the sort order, what each long-press button does, and that deletions survive
 * restart().
 */
package kr.seltevex.yxplayer2;

import static kr.seltevex.yxplayer2.PlaylistViewTest.assertPlays;
import static kr.seltevex.yxplayer2.PlaylistViewTest.longPress;
import static kr.seltevex.yxplayer2.PlaylistViewTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StreamsViewTest {
	private StreamsView sv;

	@Before
	public void setUp() {
		Host.newProcess();
		yxplayer2 launcher = Host.start();
		// The empty list is saved as well as cleared, so restart() cannot reload URLs that an
		// earlier run left behind.
		yxplayer2.mMediaPlayer.url_remove_all2();
		yxplayer2.mMediaPlayer.url_save();
		sv = Host.build(new Intent(launcher, StreamsView.class));
	}

	/** Add, type text into the URL dialog, then press button (ok2 or cancel2). */
	private Dialog add(String text, int button) {
		sv.findViewById(R.id.addButton1).performClick();
		// The dialog that the add button has just opened is the latest one shown.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.entry)).setText(text);
		d.findViewById(button).performClick();
		Host.idle();
		return d;
	}

	/** The engine reads the saved lists back, as at the next start; a new screen shows them. */
	private StreamsView restart() {
		yxplayer2.mMediaPlayer.mp_init();
		return Host.build(new Intent(sv, StreamsView.class));
	}

	@Test
	public void addedStreamPlaysAndIsDeleted() {
		String url = "http://127.0.0.1:8080/live.avi";
		// Pressing ok closes the dialog, and the URL becomes the only row.
		assertFalse(add(url, R.id.ok2).isShowing());
		assertEquals("[" + url + "]", rows(sv).toString());

		sv.getListView().performItemClick(null, 0, 0);
		assertPlays(sv, url);
		// The current file name is the last path segment of the URL.
		assertEquals("live.avi", yxplayer2.mCurrentFile);
		// Negative does nothing, positive plays the row, and neutral deletes it; the null start
		// checks that cancelling opened nothing.
		longPress(sv, 0, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(null, shadowOf(sv).getNextStartedActivity());
		longPress(sv, 0, AlertDialog.BUTTON_POSITIVE);
		assertPlays(sv, url);
		add("rtsp://127.0.0.1/b", R.id.ok2);
		longPress(sv, 0, AlertDialog.BUTTON_NEUTRAL);
		assertEquals("[rtsp://127.0.0.1/b]", rows(sv).toString());
		// The deletion is saved, not only shown: a new screen built after the engine reloads its
		// lists sees the same single row.
		assertEquals("[rtsp://127.0.0.1/b]", rows(restart()).toString());

		add(url, R.id.ok2);
		// The delete button clears the whole list, here two rows, and the empty list persists too.
		sv.findViewById(R.id.delButton1).performClick();
		assertEquals("[]", rows(sv).toString());
		assertEquals("[]", rows(restart()).toString());
	}

	@Test
	public void onlyNetworkUrlsAreAddedAndShownSorted() {
		// "file.avi" and "" have no network scheme and are dropped; "RTSP" in capitals and "ftp"
		// are kept.
		for (String u : new String[] { "rtsp://127.0.0.1/b", "file.avi", "", "http://127.0.0.1/c",
				"RTSP://127.0.0.1/a", "mms://127.0.0.1/d", "ftp://127.0.0.1/e.avi" })
			add(u, R.id.ok2);
		// Cancelling adds nothing, even for a valid URL.
		add("http://127.0.0.1/cancelled", R.id.cancel2);
		// The sort is plain string order, so "RTSP" ('R' is 82) comes before "ftp" ('f' is 102).
		assertEquals("[RTSP://127.0.0.1/a, ftp://127.0.0.1/e.avi, http://127.0.0.1/c, mms://127.0.0.1/d, "
				+ "rtsp://127.0.0.1/b]", rows(sv).toString());
		sv.getListView().performItemClick(null, 0, 0);
		// The capitalised URL plays exactly as typed.
		assertPlays(sv, "RTSP://127.0.0.1/a");
	}
}
