/*
 * Plays files through the engine behind yxplayer2.mMediaPlayer and checks what the player screen
 * shows and what it saves. Each test writes its media into DIR and opens it from the Files tab,
 * from an ACTION_VIEW intent or from the playlist screen. play() then builds the player activity
 * that screen started, and Host.until waits for the shown time, the subtitle rows or finishing.
 * Spots are saved in the "yxp" preferences, keyed by full path. Because the engine is static,
 * tearDown stops it after every test.
 */
package kr.seltevex.yxplayer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The player on the engine path and the launcher's open-with route to it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp")
public class EnginePlayerTest {
	/**
	 * The trailing slash lets names be appended directly, and playFromFiles strips it before
	 * SetDir.
	 */
	static final String DIR = "/sdcard/player-test/";

	@Before
	public void setUp() {
		Host.newProcess();
		File dir = new File(DIR);
		if (dir.isDirectory()) for (File f : dir.listFiles()) f.delete();
		dir.mkdirs();
		new File("/data/data/kr.seltevex.yxplayer2/clip.avi.png").delete();
	}

	@After
	public void tearDown() {
		yxplayer2.mMediaPlayer.stop();
	}

	/**
	 * With text null the file is kib KiB of zeros. Otherwise it holds the UTF-8 text and kib is
	 * ignored. An IOException fails the test. Here a 40 KiB zero-filled file plays as 00:40.
	 */
	static void write(String name, int kib, String text) {
		try (FileOutputStream out = new FileOutputStream(DIR + name)) {
			out.write(text != null ? text.getBytes("UTF-8") : new byte[kib * 1024]);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The last player play() built, to end its life as the system does once it has finished. */
	static ActivityController<MediaFrameworkTest> player;

	/** The host's part: builds the player a screen started and fires its surface callback. */
	static MediaFrameworkTest play(Activity from) {
		// Each call overwrites player, so a test that needs an earlier controller keeps its own
		// reference.
		player = Host.controller(shadowOf(from).getNextStartedActivity());
		Host.surfaceCreated(player.get());
		return player.get();
	}

	/** The host's part: a call rings, then ends. */
	static void ring() {
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE));
		// The state goes to ringing and back to idle before Host.idle, as in a short call.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		Host.idle();
	}

	/** Taps the first media row of the Files tab showing DIR (subtitles on in the engine). */
	static MediaFrameworkTest playFromFiles() {
		FilesView files = Host.tab(Host.start(), "tab_test1");
		yxplayer2.mMediaPlayer.enable_sub(1);
		// SetDir takes the folder without its trailing slash. Item 0 is the first row, which is
		// the media file when DIR holds only one.
		files.SetDir(DIR.substring(0, DIR.length() - 1));
		files.getListView().performItemClick(null, 0, 0);
		return play(files);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Whether the shown time is t or later (both mm:ss). */
	static boolean atLeast(Activity a, String t) {
		return text(a, R.id.time_current).compareTo(t) >= 0;
	}

	static String rows(Activity a) {
		// An empty row shows as nothing between the bars, so a single line in the middle row reads
		// "|One|".
		return text(a, R.id.sub1) + "|" + text(a, R.id.sub2) + "|" + text(a, R.id.sub3);
	}

	static int pos() {
		return yxplayer2.mMediaPlayer.getCurrentPosition();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("yxp", Context.MODE_PRIVATE);
	}

	static String saved(String path) {
		return prefs().getString(path, "");
	}

	/** Whether button id shows drawable res. */
	static boolean shows(Activity a, int id, int res) {
		return shadowOf(((ImageButton) a.findViewById(id)).getDrawable()).getCreatedFromResId() == res;
	}

	static void back(MediaFrameworkTest p) {
		p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void aviFromFilesTabPlaysWithItsControlsAndBackSavesTheSpotTheNextPlayResumes() {
		write("clip.avi", 40, null);
		MediaFrameworkTest p = playFromFiles();
		assertTrue(Host.until(() -> atLeast(p, "00:02"), 4000));
		SeekBar bar = (SeekBar) p.findViewById(R.id.mediacontroller_progress);
		assertEquals("clip.avi 00:40", text(p, R.id.filename) + " " + text(p, R.id.time));
		// Over the 40 s clip the bar moves 25 steps a second, so at 00:02 it reads 50.
		// substring(3) takes the seconds, which holds only under a minute.
		assertEquals(25 * Integer.parseInt(text(p, R.id.time_current).substring(3)), bar.getProgress());
		// 640x360 on 800x480: the whole frame padded to the screen's aspect, 640x384
		assertEquals("640x384", MediaFrameworkTest._xx + "x" + MediaFrameworkTest._yy);

		p.findViewById(R.id.pause).performClick();
		assertTrue(shows(p, R.id.pause, R.drawable.play2));
		int t = pos();
		Host.run(1200);
		assertEquals(t, pos());
		p.findViewById(R.id.ffwd).performClick();
		// Fast-forward adds 10 s and rewind takes 10 s away, which brings the position back to t.
		assertEquals(t + 10, pos());
		p.findViewById(R.id.rew).performClick();
		assertEquals(t, pos());
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		// 500 of the bar's 1000 is half of 40 s, so the engine jumps to 20 and the label to 00:20.
		drag.onProgressChanged(bar, 500, true);
		drag.onStopTrackingTouch(bar);
		assertEquals("20 00:20", pos() + " " + text(p, R.id.time_current));
		p.findViewById(R.id.pause).performClick();
		assertTrue(shows(p, R.id.pause, R.drawable.pause2));
		assertTrue(Host.until(() -> atLeast(p, "00:21"), 2500));

		p.findViewById(R.id.vol).performClick();
		assertTrue(shows(p, R.id.vol, R.drawable.ic_volume_off));
		p.findViewById(R.id.vol).performClick();
		assertTrue(shows(p, R.id.vol, R.drawable.ic_volume));
		// the ratio button crops the frame to the screen's aspect (600x360, width rounded to 32) and back
		p.findViewById(R.id.ratio).performClick();
		assertEquals("608x360", MediaFrameworkTest._xx + "x" + MediaFrameworkTest._yy);
		assertTrue(shows(p, R.id.ratio, R.drawable.ratio_enlarge));
		p.findViewById(R.id.ratio).performClick();
		assertEquals("640x384", MediaFrameworkTest._xx + "x" + MediaFrameworkTest._yy);
		// Tapping the video surface hides the control bar, and a second tap shows it again.
		MediaFrameworkTest.mSurfaceView.performClick();
		assertEquals(View.GONE, p.findViewById(R.id.controls).getVisibility());
		MediaFrameworkTest.mSurfaceView.performClick();
		assertEquals(View.VISIBLE, p.findViewById(R.id.controls).getVisibility());

		// Back finishes the player, stops the engine and saves a '/'-separated string: info[0] is
		// the spot, info[1] the length, and info[3] and info[4] the frame width and height.
		back(p);
		assertTrue(p.isFinishing());
		assertEquals(0, yxplayer2.mMediaPlayer.isPlaying());
		String[] info = saved(DIR + "clip.avi").split("/");
		int spot = Integer.parseInt(info[0]);
		assertTrue(spot >= 21);
		assertEquals("40 640 360", info[1] + " " + info[3] + " " + info[4]);
		assertTrue(new File("/data/data/kr.seltevex.yxplayer2/clip.avi.png").length() > 0);

		playFromFiles();
		// the spot goes to the engine as a whole percent of the length
		int resumed = 40 * (spot * 100 / 40) / 100;
		assertTrue(Host.until(() -> pos() >= resumed, 2000));
		assertTrue(pos() < resumed + 2);
	}

	@Test
	public void aCallStopsPlaybackThePlayerStartedAgainResumesThereAndAClosedPlayerNoLongerListens() {
		write("clip.avi", 200, null);
		MediaFrameworkTest p = playFromFiles();
		// first keeps this player's controller, because the next play() replaces player.
		ActivityController<MediaFrameworkTest> first = player;
		assertTrue(Host.until(() -> atLeast(p, "00:01"), 3000));
		SeekBar bar = (SeekBar) p.findViewById(R.id.mediacontroller_progress);
		// 600 of 1000 on a 200 s clip is 120 s.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 600, true);
		assertEquals(120, pos());
		ring();
		assertEquals(0, yxplayer2.mMediaPlayer.isPlaying());
		back(p);
		first.destroy();

		// the playlist screen, in front again, starts the player again
		PlaylistView pl = Robolectric.buildActivity(PlaylistView.class).setup().get();
		MediaFrameworkTest again = play(pl);
		assertTrue(Host.until(() -> atLeast(again, "02:00"), 3000));
		// Playback resumes at 02:00 or just after, not back at the start and not far past the 120
		// s spot.
		assertTrue(pos() < 123);
		yxplayer2.mMediaPlayer.vol_up();
		yxplayer2.mMediaPlayer.vol_down();
		back(again);
		player.destroy();
		ring();
		assertEquals(0, yxplayer2.restart_play);
	}

	@Test
	public void mp3OpenedByPathShowsItsSubtitleRowsAndItsEndClosesThePlayer() {
		// song.srt shares the clip's base name, and its three cues run back to back from 0.3 s to
		// 2.4 s.
		write("song.mp3", 3, null);
		// each cue follows a longer one with no gap: the longer one's rows must not stay
		write("song.srt", 0, "1\n00:00:00,300 --> 00:00:01,000\nThree a\nThree b\nThree c\n\n"
				+ "2\n00:00:01,000 --> 00:00:01,700\nTwo a\nTwo b\n\n"
				+ "3\n00:00:01,700 --> 00:00:02,400\nOne\n");
		yxplayer2 launcher = Host.start(new Intent(Intent.ACTION_VIEW, Uri.parse(DIR + "song.mp3")));
		yxplayer2.mMediaPlayer.enable_sub(1);
		MediaFrameworkTest p = play(launcher);
		// Three lines fill all three rows, two lines take the lower two, and one line takes the
		// middle row. Once the last cue ends, all rows are empty.
		assertTrue(Host.until(() -> rows(p).equals("Three a|Three b|Three c"), 3000));
		assertTrue(Host.until(() -> rows(p).equals("|Two a|Two b"), 1000));
		assertTrue(Host.until(() -> rows(p).equals("|One|"), 1000));
		assertTrue(Host.until(() -> rows(p).equals("||"), 1500));
		assertEquals("song.mp3", text(p, R.id.filename));
		// Reaching the end of the 3 KiB file finishes the player by itself, and a file that played
		// to its end leaves no saved spot.
		assertTrue(Host.until(p::isFinishing, 2000));
		assertEquals("", saved(DIR + "song.mp3"));
	}

	@Test
	public void rememberOffStartsASavedFileFromTheBeginning() {
		write("clip.avi", 40, null);
		// A saved spot of 20 s in a 40 s clip, in the same format that back saves.
		prefs().edit().putString(DIR + "clip.avi", "20/40/0/640/360/0/0/0").commit();
		SettingsView s = Host.tab(Host.start(), "tab_test5");
		CheckBox remember = (CheckBox) s.findViewById(R.id.checkbox4);
		assertTrue(remember.isChecked());
		remember.performClick();
		MediaFrameworkTest p = playFromFiles();
		assertTrue(Host.until(() -> atLeast(p, "00:01"), 3000));
		// A position under 3 s shows that playback began at the start, not at the saved 20 s.
		assertTrue(pos() < 3);
	}

	@Test
	public void aMissingFileClosesThePlayerWithoutSavingAnything() {
		MediaFrameworkTest p = play(Host.start(new Intent(Intent.ACTION_VIEW, Uri.parse(DIR + "gone.avi"))));
		assertTrue(Host.until(p::isFinishing, 2000));
		assertEquals("", saved(DIR + "gone.avi"));
	}

	/** MediaStore's video table with two rows (the host's part). */
	public static class Media extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * The query ignores its uri, selection and order and always returns both rows, so the app
		 * has to pick the row by id itself.
		 */
		public Cursor query(Uri uri, String[] proj, String sel, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "_data", "_display_name", "_size" });
			c.addRow(new Object[] { 3, DIR + "other.avi", "other.avi", 1024 });
			c.addRow(new Object[] { 7, DIR + "clip.avi", "clip.avi", 2048 });
			return c;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void aContentUriPlaysTheFileMediaStoreNamesAndAnUnknownIdPlaysNothing() {
		write("clip.avi", 4, null);
		// Registers Media under the authority "media", which the content uris below name.
		Robolectric.setupContentProvider(Media.class, "media");
		MediaFrameworkTest p = play(Host.start(new Intent(Intent.ACTION_VIEW,
				Uri.parse("content://media/external/video/media/7"))));
		assertTrue(Host.until(() -> atLeast(p, "00:01"), 3000));
		assertEquals("clip.avi " + DIR + "clip.avi", text(p, R.id.filename) + " " + yxplayer2.mMediaPlayer.get_current_url());
		yxplayer2.mMediaPlayer.stop();

		yxplayer2 launcher = Host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/video/media/9")));
		// Id 9 matches no row, so the launcher starts no activity.
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}
}
