package kr.seltevex.yxplayer2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.TabHost;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part that a device would do: starts the launcher, builds a tab's activity from its
 * tab intent with the launcher as parent, builds the activity a screen started, fires the player's
 * surface callback, and runs the main looper while the engine plays on its own threads.
 */
public class Host {

	/**
	 * What a new process starts with: the settings that LoadSettings keeps when nothing is saved.
	 * The engine, loaded once per test run, stays.
	 */
	public static void newProcess() {
		yxplayer2.playfromBeginning = 0;
		yxplayer2.sub = 1;
		yxplayer2.neon = 0;
		yxplayer2.hardwareDecode = 0;
		yxplayer2.lang = 0;
		yxplayer2._total = 0;
		yxplayer2.speedPriority = 1;
		yxplayer2.enable_browser = 0;
		yxplayer2.last_path = "/";
		yxplayer2.last_file = null;
	}

	public static yxplayer2 start(Intent intent) {
		return Robolectric.buildActivity(yxplayer2.class, intent).setup().get();
	}

	public static yxplayer2 start() {
		return start(new Intent(Intent.ACTION_MAIN));
	}

	/** Builds the activity of the tab with this tag (tab_test1, tab_test, tab_test5). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T tab(yxplayer2 launcher, String tag) {
		TabHost tabHost = launcher.getTabHost();
		Intent intent = shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getContentAsIntent();
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> c = Robolectric.buildActivity(cls, intent);
			shadowOf(c.get()).setParent(launcher);
			return c.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Builds and shows the activity that intent names, by component or by action. */
	public static <T extends Activity> T build(Intent intent) {
		return Host.<T>controller(intent).get();
	}

	/** As build, keeping the controller that later ends the activity's life. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> controller(Intent intent) {
		String cls;
		if (intent.getComponent() != null) {
			cls = intent.getComponent().getClassName();
		} else {
			ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager()
					.resolveActivity(intent, 0);
			cls = ri.activityInfo.name;
		}
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(cls), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Fires the surface callbacks that a device fires once the player's surface exists. */
	public static void surfaceCreated(MediaFrameworkTest player) {
		for (SurfaceHolder.Callback cb : shadowOf(MediaFrameworkTest.mSurfaceView)
				.getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(MediaFrameworkTest.mSurfaceView.getHolder());
		}
	}

	/** Runs the main looper's due messages. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets ms of wall time and of looper time pass together. */
	public static void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Runs the looper until cond holds, for at most ms; returns whether it held. */
	public static boolean until(BooleanSupplier cond, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) return false;
			sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		return true;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
