/*
 * Runs the player with hardwareDecode set to 1, so Robolectric's shadowed
 * android.media.MediaPlayer plays the MP4 while subtitles still come from the engine. setUp reuses
 * EnginePlayerTest's setup and makes every shadowed media source report a 20 s length, which fixes
 * the durations, seek targets and end times the tests check. tearDown stops the subtitles before
 * the player. The tests follow one play through resuming, seeking, pausing, muting and reaching
 * the end, then the back key with its saved spot, a subtitle thread stopped at once, and URLs that
 * stay on the engine path.
 */
package kr.seltevex.yxplayer2;

import static kr.seltevex.yxplayer2.EnginePlayerTest.DIR;
import static kr.seltevex.yxplayer2.EnginePlayerTest.rows;
import static kr.seltevex.yxplayer2.EnginePlayerTest.shows;
import static kr.seltevex.yxplayer2.EnginePlayerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The player on the hardware path: android.media.MediaPlayer, subtitles from the engine. */
@RunWith(RobolectricTestRunner.class)
public class HardwarePlayerTest {

	@Before
	public void setUp() {
		// EnginePlayerTest's setup runs first, then hardwareDecode is switched on over its state.
		new EnginePlayerTest().setUp();
		yxplayer2.hardwareDecode = 1;
		// the host's part: what the platform player learns from the file (20 s)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
	}

	@After
	public void tearDown() {
		yxplayer2.mMediaPlayer.stopSub();
		yxplayer2.mMediaPlayer.stop();
	}

	@Test
	public void mp4PlaysFromItsSavedSpotWithControlsAndSubtitlesAndItsEndClosesThePlayer() {
		EnginePlayerTest.write("movie.mp4", 2, null);
		EnginePlayerTest.write("movie.srt", 0, "1\n00:00:06,000 --> 00:00:09,000\nHello\n");
		// The entry's first field, 5, is the spot in seconds the play resumes from, as the check
		// on getCurrentPosition shows.
		EnginePlayerTest.prefs().edit().putString(DIR + "movie.mp4", "5/20/0/0/0/0/0/0").commit();
		MediaFrameworkTest p = EnginePlayerTest.playFromFiles();
		assertNotNull(p.mplayer);
		Host.idle();
		assertEquals(5, p.mplayer.getCurrentPosition() / 1000);
		// The time label reaches 00:05 within 1.5 s, and the cue from 6 s to 9 s then shows Hello.
		assertTrue(Host.until(() -> EnginePlayerTest.atLeast(p, "00:05"), 1500));
		assertEquals("movie.mp4 00:20", text(p, R.id.filename) + " " + text(p, R.id.time));
		assertTrue(Host.until(() -> rows(p).equals("|Hello|"), 1500));

		p.findViewById(R.id.pause).performClick();
		assertFalse(p.mplayer.isPlaying());
		assertTrue(shows(p, R.id.pause, R.drawable.play2));
		int t = p.mplayer.getCurrentPosition();
		Host.run(500);
		// While paused, the position does not move across 500 ms of wall and looper time.
		assertEquals(t, p.mplayer.getCurrentPosition());
		p.findViewById(R.id.ffwd).performClick();
		Host.idle();
		// ffwd adds exactly 10000 ms, and rew below takes the same amount back, returning to t.
		assertEquals(t + 10000, p.mplayer.getCurrentPosition());
		p.findViewById(R.id.rew).performClick();
		Host.idle();
		assertEquals(t, p.mplayer.getCurrentPosition());
		p.findViewById(R.id.pause).performClick();
		assertTrue(p.mplayer.isPlaying());
		p.findViewById(R.id.vol).performClick();
		assertTrue(shows(p, R.id.vol, R.drawable.ic_volume_off));
		// Muting sets the platform player's left volume to 0.
		assertEquals(0f, shadowOf(p.mplayer).getLeftVolume(), 0f);
		SeekBar bar = (SeekBar) p.findViewById(R.id.mediacontroller_progress);
		// Progress counts out of 1000: 750 of a 20000 ms file is 15000 ms, past the cue that ended
		// at 9 s, so the subtitle rows go empty.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 750, true);
		Host.idle();
		assertEquals(15000, p.mplayer.getCurrentPosition());
		assertTrue(Host.until(() -> rows(p).equals("||"), 1500));

		// Six seconds of looper time from 15 s pass the 20 s end, and the completion finishes the
		// activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(p.isFinishing());
	}

	@Test
	public void backSavesTheSpotReleasesThePlayerAndTheNextPlayResumesThere() {
		EnginePlayerTest.write("movie.mp4", 2, null);
		MediaFrameworkTest p = EnginePlayerTest.playFromFiles();
		// Waits up to 4.5 s for 00:03, then lets 300 ms more pass before pressing back.
		assertTrue(Host.until(() -> EnginePlayerTest.atLeast(p, "00:03"), 4500));
		Host.run(300);
		EnginePlayerTest.back(p);
		assertTrue(p.isFinishing());
		EnginePlayerTest.player.destroy();
		// After destroy, the shadow player has reached its END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(p.mplayer).getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// A zero next-task time means nothing is left scheduled on the main looper after the
		// player has gone.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		// The saved spot is stored in whole seconds, so about 3.3 s of play is saved as 3.
		assertTrue(EnginePlayerTest.saved(DIR + "movie.mp4"), EnginePlayerTest.saved(DIR + "movie.mp4").startsWith("3/20/"));

		MediaFrameworkTest again = EnginePlayerTest.playFromFiles();
		Host.idle();
		// The second play resumes from that saved 3 s.
		assertEquals(3, again.mplayer.getCurrentPosition() / 1000);
	}

	@Test
	public void subtitlesStoppedRightAfterTheyStartEndTheirThread() {
		Host.start();
		EnginePlayerTest.write("movie.srt", 0, "1\n00:00:01,000 --> 00:00:09,000\nHello\n");
		yxplayer2.currentPlayingUrl = DIR + "movie.mp4";
		ShadowLog.clear();
		yxplayer2.mMediaPlayer.startSub();
		yxplayer2.mMediaPlayer.stopSub();
		// A stopSub right after startSub must still let the subtitle thread reach its end log
		// within 2 s.
		assertTrue(Host.until(() -> ShadowLog.getLogs().stream()
				.anyMatch(l -> l.msg.equals("================sub end================")), 2000));
	}

	@Test
	public void anMkvOrAStreamTakesTheEnginePathWithHardwareDecodeOn() {
		Host.start();
		// Neither a local .mkv nor an http URL gets a platform player, even though hardwareDecode
		// is on.
		for (String url : new String[] { DIR + "movie.mkv", "http://127.0.0.1/movie.mp4" }) {
			yxplayer2.currentPlayingUrl = url;
			MediaFrameworkTest p = Host.build(new Intent("kr.seltevex.yxplayer2.PLAYER"));
			assertNull(url, p.mplayer);
		}
	}
}
