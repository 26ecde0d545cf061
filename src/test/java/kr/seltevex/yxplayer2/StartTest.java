/*
 * Robolectric tests that start the launcher through Host.start() and check what a first start
 * leaves behind. They cover the engine library file on disk, the three tabs with their icons and
 * labels, and the folder list in the files tab. They also check that a saved settings string
 * changes the language and the tab labels, and that the browser tab opens its start page.
 */
package kr.seltevex.yxplayer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.TabHost;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Host.newProcess();
	}

	/**
	 * Reads the tab labels in a fixed tag order (files, browser, settings), so the joined string's
	 * order comes from this array and not from the order the tabs were added; it fails as soon as
	 * any tab has no indicator icon.
	 */
	private static List<String> labels(yxplayer2 launcher) {
		ShadowTabHost host = shadowOf(launcher.getTabHost());
		List<String> out = new ArrayList<String>();
		for (String tag : new String[] { "tab_test1", "tab_test", "tab_test5" }) {
			TabHost.TabSpec spec = host.getSpecByTag(tag);
			assertNotNull(shadowOf(spec).getIndicatorIcon());
			out.add(shadowOf(spec).getIndicatorLabel());
		}
		return out;
	}

	@Test
	public void startLoadsEngineAndShowsThreeTabsWithAFolderListing() {
		yxplayer2 launcher = Host.start();

		// File.length() is 0 for a file that does not exist, so this fails both when the library
		// was never written and when it is empty.
		assertTrue(new File("/data/data/kr.seltevex.yxplayer2/decode8.so").length() > 0);
		assertEquals(0, yxplayer2.mMediaPlayer.isregistered());
		assertEquals("[Files, Browser, Settings]", labels(launcher).toString());

		FilesView files = Host.tab(launcher, "tab_test1");
		ListAdapter list = files.getListAdapter();
		List<String> names = new ArrayList<String>();
		// Each adapter item is a Map whose "LABEL" entry is the name shown; the "" + turns a
		// missing label into the text "null" instead of throwing.
		for (int i = 0; i < list.getCount(); i++) names.add("" + ((java.util.Map<?, ?>) list.getItem(i)).get("LABEL"));
		// The listing is passed as the message, so a failure shows which names were there.
		assertTrue(names.toString(), names.contains("sdcard") && names.contains("data"));
	}

	@Test
	public void savedLanguageLabelsTheTabs() {
		// commit() writes at once, so the value is already stored when Host.start() reads the
		// preferences.
		RuntimeEnvironment.getApplication().getSharedPreferences("yxp", Context.MODE_PRIVATE).edit()
				.putString("settings", "0,1,0,0,1,0,1,0").commit();

		yxplayer2 launcher = Host.start();

		assertEquals(1, yxplayer2.lang);
		// The files and settings labels come from string resources, while the browser label is a
		// fixed string.
		assertEquals("[" + launcher.getString(R.string.Files2) + ", 브라우저, "
				+ launcher.getString(R.string.Settings2) + "]", labels(launcher).toString());
	}

	@Test
	public void browserTabLoadsTheVendorPage() {
		WebBrowser browser = Host.tab(Host.start(), "tab_test");
		// Robolectric fetches no page; the shadow only records the last URL the view was asked to
		// load.
		assertEquals("http://www.vendor.example", shadowOf(browser.browse).getLastLoadedUrl());
	}
}
