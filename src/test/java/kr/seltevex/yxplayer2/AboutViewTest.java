/*
 * Checks the About screen for a device that has not registered. The screen must show the app name,
 * the contact line, the device id and the unregistered text, and its send button must open a
 * chooser for a mail that carries the id. Each test starts from Host.newProcess.
 */
package kr.seltevex.yxplayer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutViewTest {

	@Before
	public void setUp() {
		Host.newProcess();
	}

	/** The device id set here is static in yxplayer2: the next test's process has none. */
	@After
	public void tearDown() {
		yxplayer2.udid = null;
	}

	private static String text(AboutView a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void unregisteredAboutShowsUdidAndActivateMailsIt() {
		// The permission and the shadow device id are set before the launcher starts, so they are
		// in place when the screens are built.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		yxplayer2 launcher = Host.start();
		// AboutView is built from an intent whose context is the launcher that was started.
		AboutView a = Host.build(new Intent(launcher, AboutView.class));

		assertEquals("yxplayer Pro v1.7.2", text(a, R.id.app));
		assertEquals("contact@mediaapp.example", text(a, R.id.ver));
		assertEquals("UDID: 356938035643809", text(a, R.id.imei));
		assertEquals(yxplayer2.unreg_copy, text(a, R.id.contact));
		View send = a.findViewById(R.id.sendButton);
		assertEquals(View.VISIBLE, send.getVisibility());
		assertTrue(send.getHeight() > 0); // on screen: the ad stand-in above it takes no room

		send.performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		// The mail goes out through a chooser whose EXTRA_INTENT is the ACTION_SEND intent, and
		// the mail text begins with the UDID line shown on screen.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("UDID: 356938035643809\n"));
	}
}
