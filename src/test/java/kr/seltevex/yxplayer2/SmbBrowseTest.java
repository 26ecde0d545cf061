/*
 * Each test runs a real smbd on a free loopback port, with a generated smb.conf that allows NT1
 * and serves two shares from a temp directory: open, where guests are let in, and secret, limited
 * to root. setUp builds the share tree with FtpBrowseTest's make, sets root's Samba password with
 * smbpasswd, starts smbd and polls the port until it accepts connections. tearDown kills smbd and
 * its child processes, then deletes the tree and the copied clip. The tests browse through the
 * Files tab with FtpBrowseTest's helpers, copy a media file to the sdcard before playing it, and
 * call ftpManager and SmbShell.smb_ls directly.
 */
package kr.seltevex.yxplayer2;

import static kr.seltevex.yxplayer2.FtpBrowseTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Browses shares of a Samba server (SMB1, as jcifs speaks) that each test starts on loopback. */
@RunWith(RobolectricTestRunner.class)
public class SmbBrowseTest {
	/**
	 * The local copy of the clip is deleted before and after each test, so the first tap in a test
	 * always has to copy it.
	 */
	private static final File CLIP = new File("/sdcard/remote-test-clip.mp4");
	private File dir;
	private Process smbd;
	private String host;

	@Before
	public void setUp() throws Exception {
		Host.newProcess();
		CLIP.delete();
		dir = Files.createTempDirectory("smb", PosixFilePermissions.asFileAttribute(
				PosixFilePermissions.fromString("rwxr-xr-x"))).toFile();
		// mixed holds a name with $, an upper-case media name, a mixed-case media name, a name
		// without a dot and a folder with a dot, for the listing test to filter.
		make(dir, "open/notes.txt", "open/movies/b.avi", "open/movies/sub/c.mp3", "open/mixed/x$.mp4",
				"open/mixed/C.MKV", "open/mixed/d.Mp4", "open/mixed/README", "open/mixed/my.folder/e.avi",
				"secret/b.mp3");
		new File(dir, "open/movies/empty").mkdir();
		// 300000 bytes, the length the copy test checks on the sdcard.
		Files.write(new File(dir, "open/" + CLIP.getName()).toPath(), new byte[300000]);
		int port = freePort();
		host = "127.0.0.1:" + port;
		String d = dir.getPath(), conf = d + "/smb.conf";
		// Port, loopback-only binding and no NetBIOS keep smbd on this test's socket. Every state,
		// lock and cache path sits in the temp dir. "Bad User" maps unknown users to guest, which
		// open accepts and secret does not.
		Files.writeString(new File(conf).toPath(), String.join("\n", "[global]", "server min protocol = NT1",
				"smb ports = " + port, "bind interfaces only = yes", "interfaces = lo", "disable netbios = yes",
				"pid directory = " + d, "lock directory = " + d, "state directory = " + d, "cache directory = " + d,
				"private dir = " + d, "ncalrpc dir = " + d + "/rpc", "log file = " + d + "/log",
				"map to guest = Bad User", "[open]", "path = " + d + "/open", "guest ok = yes",
				"[secret]", "path = " + d + "/secret", "valid users = root", ""));
		// -s reads the new password twice from stdin; a nonzero exit fails setup before smbd
		// starts.
		Process p = new ProcessBuilder("smbpasswd", "-a", "-s", "-c", conf, "root").start();
		p.getOutputStream().write("secret\nsecret\n".getBytes());
		p.getOutputStream().close();
		assertEquals(0, p.waitFor());
		// Without --no-process-group: smbd then leads its own process group, which it signals as
		// it stops; in ours that signal would stop this JVM and the build that runs it.
		smbd = new ProcessBuilder("/usr/sbin/smbd", "--foreground", "-s", conf).redirectErrorStream(true)
				.redirectOutput(new File(d, "out")).start();
		// Up to 200 tries, 50 ms apart, which is about 10 s; it fails early if smbd has already
		// exited.
		for (int i = 0; ; i++) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				break;
			} catch (java.io.IOException e) {
				assertTrue("smbd did not start", i < 200 && smbd.isAlive());
				Thread.sleep(50);
			}
		}
	}

	@After
	public void tearDown() throws Exception {
		// Children are destroyed before smbd itself, and waitFor lets smbd exit before the temp
		// tree is deleted.
		smbd.descendants().forEach(ProcessHandle::destroy);
		smbd.destroy();
		smbd.waitFor();
		delete(dir);
		CLIP.delete();
	}

	@Test
	public void typedShareListsFoldersAndMediaAndBackGoesUpToTheLocalListing() throws Exception {
		FilesView files = Host.tab(Host.start(), "tab_test1");
		new SmbIpDlg(files, 0).show();
		// The share name follows host:port in the typed address.
		type(ShadowDialog.getLatestDialog(), host + "/open", null);
		// Folders are listed with a trailing slash, and notes.txt is dropped because it is not
		// media.
		assertEquals("[mixed/, movies/, remote-test-clip.mp4]", "" + labels(files));
		tap(files, "movies/");
		assertEquals("[b.avi, empty/, sub/]", "" + labels(files));
		tap(files, "empty/");
		assertEquals("[]", "" + labels(files));
		// Clicking row 0 of an empty folder neither fails nor leaves it.
		files.getListView().performItemClick(null, 0, 0);
		back(files);
		assertEquals("[b.avi, empty/, sub/]", "" + labels(files));
		back(files);
		assertEquals("[mixed/, movies/, remote-test-clip.mp4]", "" + labels(files));
		back(files);
		assertTrue(labels(files).contains("sdcard"));
	}

	@Test
	public void deniedShareAsksForUserAndPasswordThenLists() throws Exception {
		FilesView files = Host.tab(Host.start(), "tab_test1");
		// Guests are refused on secret, so an SmbAuth dialog opens and the list stays empty.
		files.Samba_mode(host + "/secret");
		Dialog auth = ShadowDialog.getLatestDialog();
		assertTrue(auth instanceof SmbAuth && auth.isShowing());
		assertEquals("[]", "" + labels(files));
		// root's Samba password was set by smbpasswd in setUp.
		type(auth, "root", "secret");
		assertEquals("[b.mp3]", "" + labels(files));
	}

	@Test
	public void mediaFileIsCopiedToTheSdCardThenPlayedAndOnceCopiedPlaysAtOnce() throws Exception {
		FilesView files = Host.tab(Host.start(), "tab_test1");
		files.Samba_mode(host + "/open");
		tap(files, CLIP.getName());
		Dialog copy = ShadowDialog.getLatestDialog();
		assertTrue(copy instanceof SmbCopyDlg);
		// Waits up to 20 s for the copy to finish and the player to start.
		assertTrue(Host.until(() -> shadowOf(files).peekNextStartedActivity() != null, 20000));
		assertPlaying(shadowOf(files).getNextStartedActivity());
		assertEquals(300000, CLIP.length());
		// The copy dialog has closed by the time the player starts.
		assertFalse(copy.isShowing());

		yxplayer2.currentPlayingUrl = null;
		yxplayer2.mMediaPlayer.set_url("");
		tap(files, CLIP.getName());
		// With the copy already on the sdcard, no new dialog opens and the player starts at once.
		assertSame(copy, ShadowDialog.getLatestDialog());
		assertPlaying(shadowOf(files).peekNextStartedActivity());

		// back from the player, the share is still listed
		MediaFrameworkTest p = EnginePlayerTest.play(files);
		assertTrue(Host.until(() -> EnginePlayerTest.atLeast(p, "00:01"), 3000));
		EnginePlayerTest.back(p);
		// Resumes the Files screen by hand after the player closes.
		new Instrumentation().callActivityOnResume(files);
		assertEquals("[mixed/, movies/, remote-test-clip.mp4]", "" + labels(files));
	}

	@Test
	public void shellReadsCommandsUntilItsInputEndsAndGoesOnAfterAMalformedPath() throws Exception {
		ftpManager shell = new ftpManager();
		// The shell starts its session at this smb URL.
		shell.start = "smb://" + host + "/open/";
		AtomicBoolean ended = new AtomicBoolean();
		InputStream in = System.in;
		// The input is one cd with a malformed path followed by end of input; run has to return
		// within 10 s. An exception leaves ended false.
		System.setIn(new ByteArrayInputStream("cd //h:x/\n".getBytes()));
		new Thread(() -> {
			try {
				shell.run();
				ended.set(true);
			} catch (Exception e) {
			}
		}).start();
		assertTrue(Host.until(ended::get, 10000));
		// Restores the real stdin for the tests that follow.
		System.setIn(in);
	}

	@Test
	public void listingDropsNamesWithDollarAndFilesThatAreNotMedia() throws Exception {
		// x$.mp4 is dropped for its $, and d.Mp4 and README are dropped too; the folder keeps its
		// trailing slash.
		String[] names = SmbShell.smb_ls("smb://" + host + "/open/mixed/");
		Arrays.sort(names);
		assertEquals("[C.MKV, my.folder/]", Arrays.toString(names));
	}

	/**
	 * The player is pointed at the local copy on the sdcard, not at the smb URL.
	 */
	private static void assertPlaying(Intent started) {
		assertEquals("kr.seltevex.yxplayer2.PLAYER", started.getAction());
		assertEquals(CLIP.getPath(), yxplayer2.currentPlayingUrl);
		assertEquals(CLIP.getPath(), yxplayer2.mMediaPlayer.get_current_url());
	}
}
