/*
 * Drives the Files tab against an Apache FtpServer on a free loopback port, where every user's
 * home is a tree under ROOT that is rebuilt before each test. setUp builds that tree; each test
 * then calls open, which starts the server and builds a fresh Files tab, so host is only set after
 * open has run. The tests walk the listing with the static helpers labels, tap, back and type,
 * which read the adapter's LABEL values, click rows, OK buttons and the back key, and then run the
 * main looper. SmbBrowseTest imports these helpers.
 */
package kr.seltevex.yxplayer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListAdapter;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Browses a local FTP server through FilesView; its helpers serve SmbBrowseTest too. */
@RunWith(RobolectricTestRunner.class)
public class FtpBrowseTest {
	/**
	 * The tree sits on the sdcard path and is deleted and rebuilt in setUp, so every test starts
	 * from the same eight files and one empty folder.
	 */
	private static final File ROOT = new File("/sdcard/remote-test/ftp");
	/**
	 * Started in open and stopped in tearDown; it stays null when a test never calls open.
	 */
	private FtpServer server;
	private String host;

	@Before
	public void setUp() throws Exception {
		// Resets the static settings first, so settings changed by an earlier test do not carry
		// into this one.
		Host.newProcess();
		// Deleting first keeps files left by an earlier run out of the listings.
		delete(ROOT);
		// mixed holds an all-upper-case media name, a mixed-case media name, a name without a dot
		// and a folder with a dot in its name, for the listing test to filter.
		make(ROOT, "a.mp4", "notes.txt", "movies/b.avi", "movies/sub/c.mp3", "mixed/C.MKV", "mixed/d.Mp4",
				"mixed/README", "mixed/my.folder/e.avi");
		// make only creates files, so the empty folder is made here.
		new File(ROOT, "movies/empty").mkdir();
	}

	@After
	public void tearDown() {
		if (server != null) server.stop();
	}

	@Test
	public void typedHostListsFoldersAndMediaAndBackGoesUpToTheLocalListing() throws Exception {
		FilesView files = open(true);
		new SmbIpDlg(files, 1).show();
		type(ShadowDialog.getLatestDialog(), host, null);
		// The server root lists only folders and media files, so notes.txt is left out.
		assertEquals("[a.mp4, mixed, movies]", "" + labels(files));
		tap(files, "movies");
		assertEquals("[b.avi, empty, sub]", "" + labels(files));
		tap(files, "empty");
		assertEquals("[]", "" + labels(files));
		// Clicking row 0 of an empty listing must not crash or change the folder, and back still
		// returns to movies.
		files.getListView().performItemClick(null, 0, 0);
		back(files);
		tap(files, "sub");
		assertEquals("[c.mp3]", "" + labels(files));
		back(files);
		// Two backs from sub climb to the server root, and the next back leaves FTP for the local
		// listing, which contains sdcard.
		back(files);
		assertEquals("[a.mp4, mixed, movies]", "" + labels(files));
		back(files);
		assertTrue(labels(files).contains("sdcard"));
	}

	@Test
	public void mediaFileStartsThePlayerOnItsFtpUrl() throws Exception {
		FilesView files = open(true);
		// ftp_mode connects straight to the host without going through the dialog.
		files.ftp_mode(host);
		tap(files, "a.mp4");
		assertEquals("kr.seltevex.yxplayer2.PLAYER", shadowOf(files).getNextStartedActivity().getAction());
		// The player's URL carries the anonymous user and its password inline, followed by the
		// path from the server root.
		String url = "ftp://anonymous:meet@" + host + "/a.mp4";
		assertEquals(url, yxplayer2.currentPlayingUrl);
		assertEquals(url, yxplayer2.mMediaPlayer.get_current_url());
	}

	@Test
	public void refusedLoginAsksForUserAndPasswordThenLists() throws Exception {
		// open(false) turns anonymous login off, so the first connection is refused and an SmbAuth
		// dialog asks for credentials.
		FilesView files = open(false);
		files.ftp_mode(host);
		Dialog auth = ShadowDialog.getLatestDialog();
		assertTrue(auth instanceof SmbAuth && auth.isShowing());
		assertEquals("[]", "" + labels(files));
		// The auth dialog's url field takes the user name; the password matches the one open saved
		// for bob.
		type(auth, "bob", "secret");
		assertEquals("[a.mp4, mixed, movies]", "" + labels(files));
	}

	@Test
	public void listingKeepsMediaInOneCaseAndNamesWithoutADot() throws Exception {
		open(true);
		// The array holds host, user, password and path, in that order. Names come back in no
		// fixed order, so they are sorted: C.MKV and README stay, while d.Mp4 and the folder
		// my.folder are dropped.
		String[] names = ftpManager.list(new String[] { host, "anonymous", "meet", "/mixed" });
		Arrays.sort(names);
		assertEquals("[C.MKV, README]", Arrays.toString(names));
	}

	/**
	 * Both users get the same password and ROOT as their home; the anonymous flag only switches
	 * anonymous login on or off. The server is running before the launcher and the Files tab are
	 * built.
	 */
	private FilesView open(boolean anonymous) throws Exception {
		int port = freePort();
		host = "127.0.0.1:" + port;
		FtpServerFactory sf = new FtpServerFactory();
		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress("127.0.0.1");
		lf.setPort(port);
		sf.addListener("default", lf.createListener());
		ConnectionConfigFactory cc = new ConnectionConfigFactory();
		cc.setAnonymousLoginEnabled(anonymous);
		sf.setConnectionConfig(cc.createConnectionConfig());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		// anonymous is saved as a user as well, with ROOT as its home, so an anonymous login lands
		// in the same tree as bob.
		for (String name : new String[] { "anonymous", "bob" }) {
			BaseUser u = new BaseUser();
			u.setName(name);
			u.setPassword("secret");
			u.setHomeDirectory(ROOT.getPath());
			users.save(u);
		}
		sf.setUserManager(users);
		server = sf.createServer();
		server.start();
		return Host.tab(Host.start(), "tab_test1");
	}

	/**
	 * Binding port 0 lets the OS pick a port; the socket is closed on return so the test server
	 * can bind it, but the port is not reserved in the meantime.
	 */
	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Types into the dialog's fields and presses its OK button. */
	static void type(Dialog d, String field, String passwd) {
		((EditText) d.findViewById(R.id.go_to_url_field)).setText(field);
		// passwd is null for dialogs without a password field, such as SmbIpDlg.
		if (passwd != null) ((EditText) d.findViewById(R.id.passwd)).setText(passwd);
		d.findViewById(R.id.go_to_go_button).performClick();
		// Runs the looper so the listing posted by the click is in place before the next assert.
		Host.idle();
	}

	/**
	 * Rows that are not Maps are skipped, so the result holds only the LABEL values of map rows,
	 * in adapter order.
	 */
	static List<Object> labels(FilesView files) {
		List<Object> out = new ArrayList<Object>();
		ListAdapter a = files.getListAdapter();
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItem(i) instanceof Map) out.add(((Map<?, ?>) a.getItem(i)).get("LABEL"));
		return out;
	}

	static void tap(FilesView files, String label) {
		int i = labels(files).indexOf(label);
		// With the label as the message, a missing row fails here instead of clicking position -1.
		assertTrue(label, i >= 0);
		files.getListView().performItemClick(null, i, i);
		Host.idle();
	}

	static void back(FilesView files) {
		// Sends only the key-down event and does not idle the looper afterwards.
		files.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	static void make(File root, String... files) throws Exception {
		for (String f : files) {
			// For "movies/sub/c.mp3" this makes ROOT/movies/sub first, then the empty file inside
			// it.
			new File(root, f).getParentFile().mkdirs();
			new File(root, f).createNewFile();
		}
	}

	/**
	 * Works depth-first. listFiles returns null for a plain file or a missing path, so those are
	 * deleted at once.
	 */
	static void delete(File f) {
		File[] in = f.listFiles();
		if (in != null) for (File c : in) delete(c);
		f.delete();
	}
}
