/*
 * Tests the Settings tab and the register screen. Settings are kept as nine comma-separated
 * numbers under "settings" in the "yxp" preferences. Host.newProcess resets the static settings to
 * their defaults before each test and again partway through, so the following Host.start has to
 * load them from preferences; this is how the tests check that changes survive a restart. The menu
 * and register tests check the intents that each button starts.
 */
package kr.seltevex.yxplayer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * The buy page that both the menu and the register screen open.
	 */
	private static final String BUY = "http://www.app-vendor.example/android.html";

	@Before
	public void setUp() {
		Host.newProcess();
	}

	/**
	 * Returns "" when nothing has been saved. Field order, as the round-trip test shows:
	 * playfromBeginning, sub, neon, hardwareDecode, lang, _total, speedPriority, enable_browser,
	 * then a ninth field that stays 0.
	 */
	private static String saved() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("yxp", Context.MODE_PRIVATE)
				.getString("settings", "");
	}

	private static SettingsView settings() {
		// A fresh launcher each time, so the tab loads its settings anew.
		return Host.tab(Host.start(), "tab_test5");
	}

	@Test
	public void eachCheckBoxSavesAtOnceAndShowsAgain() {
		SettingsView s = settings();
		int[] ids = { R.id.checkbox2, R.id.checkbox3, R.id.checkbox4, R.id.checkbox5 };
		// From the defaults "0,1,0,0,0,0,1,0,0", each click changes one more field: checkbox2 sets
		// the fourth (hardwareDecode) to 1, checkbox3 the second (sub) to 0, checkbox4 the first
		// (playfromBeginning) to 1, and checkbox5 the seventh (speedPriority) to 0.
		String[] after = { "0,1,0,1,0,0,1,0,0", "0,0,0,1,0,0,1,0,0", "1,0,0,1,0,0,1,0,0",
				"1,0,0,1,0,0,0,0,0" };
		for (int i = 0; i < ids.length; i++) {
			CheckBox box = (CheckBox) s.findViewById(ids[i]);
			// With the defaults, only the first box starts unchecked; each click flips its box and
			// saves at once.
			assertEquals(i != 0, box.isChecked());
			box.performClick();
			assertEquals(i == 0, box.isChecked());
			assertEquals(after[i], saved());
		}
		// subtitles and speed priority as handed to the engine
		assertEquals(0, yxplayer2.sub);
		assertEquals(0, yxplayer2.speedPriority);

		Host.newProcess();
		s = settings();
		for (int i = 0; i < ids.length; i++) {
			// After the reset and a new launcher, every box shows its flipped state as loaded from
			// the saved string.
			assertEquals(i == 0, ((CheckBox) s.findViewById(ids[i])).isChecked());
		}
	}

	@Test
	public void choosingALanguageSavesItClosesAndLabelsTheNextStart() {
		SettingsView s = settings();
		// Choosing position 0, the current language, neither closes the screen nor saves anything.
		s.s.setSelection(0);
		Host.idle();
		assertFalse(s.isFinishing());
		assertEquals("", saved());

		s.s.setSelection(2);
		Host.idle();
		assertTrue(s.isFinishing());
		// Choosing 2 saves it into the fifth field, lang, and closes the screen.
		assertEquals("0,1,0,0,2,0,1,0,0", saved());

		Host.newProcess();
		yxplayer2 launcher = Host.start();
		// On the next start with lang 2, the tab labels come from the Files6 and Settings6
		// strings.
		assertEquals(launcher.getString(R.string.Files6),
				shadowOf(shadowOf(launcher.getTabHost()).getSpecByTag("tab_test1")).getIndicatorLabel());
		assertEquals(launcher.getString(R.string.Settings6),
				shadowOf(shadowOf(launcher.getTabHost()).getSpecByTag("tab_test5")).getIndicatorLabel());
	}

	@Test
	public void menuWhileUnregisteredOpensRegisterAndBuy() {
		SettingsView s = settings();
		RoboMenu menu = new RoboMenu(s);
		assertTrue(s.onCreateOptionsMenu(menu));
		assertEquals(yxplayer2.Register, menu.findItem(SettingsView.MENU_REG).getTitle());
		assertEquals(yxplayer2.Buy, menu.findItem(SettingsView.MENU_BUY).getTitle());

		// RegisterView is opened by its action, and Host.build resolves that action to the
		// RegisterView class.
		assertTrue(shadowOf(s).clickMenuItem(SettingsView.MENU_REG));
		Intent reg = shadowOf(s).getNextStartedActivity();
		assertEquals("kr.seltevex.yxplayer2.RegisterView", reg.getAction());
		assertTrue(Host.build(reg) instanceof RegisterView);

		assertTrue(shadowOf(s).clickMenuItem(SettingsView.MENU_BUY));
		Intent buy = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		assertEquals(BUY, buy.getDataString());
	}

	@Test
	public void registerShowsUdidAndTheEngineRefusesEveryKey() {
		Host.start();
		RegisterView r = Host.build(new Intent("kr.seltevex.yxplayer2.RegisterView"));
		assertEquals("UDID: " + yxplayer2.udid, ((TextView) r.findViewById(R.id.info)).getText().toString());

		int[] fields = { R.id.inputField1, R.id.inputField2, R.id.inputField3, R.id.inputField4 };
		// Both a filled key and four empty fields get the Failed alert; its OK button closes it
		// before the next round.
		for (String part : new String[] { "AB12", "" }) {
			for (int id : fields) ((EditText) r.findViewById(id)).setText(part);
			r.findViewById(R.id.regButton).performClick();
			Host.idle();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(d.isShowing());
			assertEquals(yxplayer2.Failed, shadowOf(d).getMessage());
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Host.idle();
		}
		// isregistered still returns 0 after both attempts.
		assertEquals(0, yxplayer2.mMediaPlayer.isregistered());

		r.findViewById(R.id.buyButton).performClick();
		Intent buy = shadowOf(r).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		assertEquals(BUY, buy.getDataString());
	}

	@Test
	public void settingsStringRoundTripsThroughSaveAndLoad() {
		SettingsView s = settings();
		// Every field is given a value other than its default, so the round trip shows that each
		// one is saved and loaded; the ninth field still comes out 0.
		yxplayer2.playfromBeginning = 1;
		yxplayer2.sub = 0;
		yxplayer2.neon = 1;
		yxplayer2.hardwareDecode = 1;
		yxplayer2.lang = 5;
		yxplayer2._total = 3;
		yxplayer2.speedPriority = 0;
		yxplayer2.enable_browser = 1;
		s.SaveSettings();
		assertEquals("1,0,1,1,5,3,0,1,0", saved());

		Host.newProcess();
		yxplayer2 launcher = Host.start();
		assertEquals("1,0,1,1,5,3,0,1", yxplayer2.playfromBeginning + "," + yxplayer2.sub + "," + yxplayer2.neon
				+ "," + yxplayer2.hardwareDecode + "," + yxplayer2.lang + "," + yxplayer2._total + ","
				+ yxplayer2.speedPriority + "," + yxplayer2.enable_browser);
		// lang 5 picks the Files5 string for the Files label.
		assertEquals(launcher.getString(R.string.Files5), yxplayer2.Files);
	}
}
