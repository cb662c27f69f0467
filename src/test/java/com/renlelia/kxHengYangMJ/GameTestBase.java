/*
 * Base for the app's Robolectric tests. Before each test it resets the splash, gives every media
 * source a fixed duration and launches AppActivity through resume. Tests then call the bridges.
 * settle lets the main looper and background threads run, androidPart starts or destroys
 * activities as Android would, and lua reads what was logged under the Lua tag.
 */
package com.renlelia.kxHengYangMJ;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the app as Android starts it, does Android's part after each call, and reads what reached Lua. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected AppActivity app;
	/**
	 * Activities started by androidPart and not yet destroyed, in start order; finished ones are
	 * removed.
	 */
	protected final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

	@Before
	public void launch() throws Exception {
		// splash is static and survives between tests; clearing it makes each launch create its
		// own.
		AppActivity.splash = null;
		// Every media source reports a 1000 ms duration and no preparation delay, so any sound the
		// app plays can be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		app = Robolectric.buildActivity(AppActivity.class).create().start().resume().visible().get();
		settle(250);
	}

	/** Lets the app run, its clock with it, until the main looper has stayed idle for quietMillis. */
	protected static void settle(int quietMillis) throws InterruptedException {
		// quiet counts consecutive idle 50 ms steps and drops to 0 when work was pending; with 250
		// it needs five idle checks in a row. The real sleep gives background threads time, and
		// idleFor advances the looper clock by the same 50 ms.
		for (int quiet = 0; quiet < quietMillis; ) {
			Thread.sleep(50);
			quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 50 : 0;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Android's part: brings up the app's own activities that were started, prints other Intents, destroys what finished. */
	protected void androidPart() throws Exception {
		settle(250);
		Intent intent;
		// Drains every started intent, including ones that newly set-up activities start in turn.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			ComponentName component = intent.getComponent();
			// Only the app's own components are built; any other intent, such as a system settings
			// screen, is only printed.
			if (component != null && component.getPackageName().equals(app.getPackageName())) {
				System.out.println("Android starts " + component.getClassName());
				// setup takes the activity through create, start, postCreate, resume and visible.
				opened.add(Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup());
			} else {
				System.out.println("Android <- " + intent);
			}
			settle(250);
		}
		// Iterates a copy because finished controllers are removed inside the loop.
		for (ActivityController<? extends Activity> controller : new ArrayList<>(opened)) {
			if (controller.get().isFinishing()) {
				// Takes finished activities through pause, stop and destroy so their onDestroy
				// code runs.
				controller.pause().stop().destroy();
				opened.remove(controller);
				settle(250);
			}
		}
	}

	protected static List<String> lua() {
		// Every message logged under the Lua tag, oldest first.
		return ShadowLog.getLogsForTag("Lua").stream().map(log -> log.msg).collect(Collectors.toList());
	}

	protected static boolean luaGot(String line) {
		return lua().contains(line);
	}
}
