/*
 * A single test used as a command-line entry point. It starts the launcher with ACTION_VIEW on the
 * yxp.data system property, or with ACTION_MAIN when that is empty, and prints the engine check
 * and the labels of the three tabs. It then builds the tab named by yxp.tab and prints its file
 * rows, the page loaded in the browser, or the state of the four setting checkboxes. If the
 * launcher started another activity, that activity is built, its surface callbacks are fired, and
 * up to three one-second readings of the player are printed before the player is stopped.
 */
package kr.seltevex.yxplayer2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program in its host and prints what each screen shows (README: how to start it).
 * -Dyxp.data=path-or-URI starts the launcher with that intent data; -Dyxp.tab picks the tab
 * whose activity is built (tab_test1 Files, tab_test Browser, tab_test5 Settings).
 */
@RunWith(RobolectricTestRunner.class)
public class Run {

	@Test
	public void run() {
		String data = System.getProperty("yxp.data", "");
		Intent intent = new Intent(data.length() > 0 ? Intent.ACTION_VIEW : Intent.ACTION_MAIN);
		if (data.length() > 0) intent.setData(Uri.parse(data));
		yxplayer2 launcher = Host.start(intent);

		System.out.println("== yxplayer2: engine loaded " + (yxplayer2.mMediaPlayer.isregistered() == 0));
		for (String tag : new String[] { "tab_test1", "tab_test", "tab_test5" }) {
			System.out.println("tab " + tag + ": "
					+ shadowOf(shadowOf(launcher.getTabHost()).getSpecByTag(tag)).getIndicatorLabel());
		}

		String tag = System.getProperty("yxp.tab", "tab_test1");
		Object screen = Host.tab(launcher, tag);
		System.out.println("== " + screen.getClass().getSimpleName());
		if (screen instanceof FilesView) {
			ListAdapter list = ((FilesView) screen).getListAdapter();
			// A FilesView may not have an adapter yet, so a null list prints no rows.
			for (int i = 0; list != null && i < list.getCount(); i++) {
				System.out.println("  " + ((Map<?, ?>) list.getItem(i)).get("LABEL"));
			}
		} else if (screen instanceof WebBrowser) {
			System.out.println("  page " + shadowOf(((WebBrowser) screen).browse).getLastLoadedUrl());
		} else if (screen instanceof SettingsView) {
			SettingsView s = (SettingsView) screen;
			for (int id : new int[] { R.id.checkbox2, R.id.checkbox3, R.id.checkbox4, R.id.checkbox5 }) {
				CheckBox box = (CheckBox) s.findViewById(id);
				// Each checkbox is printed with the text of its matching t2 to t5 label.
				TextView label = (TextView) s.findViewById(id == R.id.checkbox2 ? R.id.t2
						: id == R.id.checkbox3 ? R.id.t3 : id == R.id.checkbox4 ? R.id.t4 : R.id.t5);
				System.out.println("  [" + (box.isChecked() ? "x" : " ") + "] " + label.getText());
			}
		}

		// Takes the first intent the launcher started; when there is none, nothing is played.
		Intent started = shadowOf(launcher).getNextStartedActivity();
		if (started != null) {
			MediaFrameworkTest player = Host.build(started);
			// The surface callbacks are fired by hand, as a device would fire them once the
			// player's surface exists.
			Host.surfaceCreated(player);
			System.out.println("== player: " + yxplayer2.currentPlayingUrl);
			// Stops early if the player finishes, for example when the file ends; each pass runs
			// one second of wall time and looper time.
			for (int i = 0; i < 3 && !player.isFinishing(); i++) {
				Host.run(1000);
				System.out.println("  " + ((TextView) player.findViewById(R.id.filename)).getText() + "  "
						+ ((TextView) player.findViewById(R.id.time_current)).getText() + " / "
						+ ((TextView) player.findViewById(R.id.time)).getText());
			}
			System.out.println(player.isFinishing() ? "  (closed)" : "  (playing)");
			// Stops the engine so its playback does not carry on after the run.
			yxplayer2.mMediaPlayer.stop();
		}
	}
}
