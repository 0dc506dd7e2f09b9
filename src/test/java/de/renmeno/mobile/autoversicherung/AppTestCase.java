/*
 * Base class that every app test inherits, fixing the setup around each test and the way screens
 * are reached. Before each test, background tasks are made to run inline; after it, the database
 * is closed and the location manager singleton is cleared by reflection. The navigation helpers
 * chain together: launch calls start and then next, and follow and next read the intent queue
 * Robolectric records for the application. Each helper idles the main looper, so posted work has
 * run before the test looks at a screen.
 */
package de.renmeno.mobile.autoversicherung;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.galletra.androidlib.location.MapDataManager;

import de.renmeno.mobile.autoversicherung.gui.MainActivity;

/**
 * Starts the app as a user does and follows it from screen to screen. Robolectric makes a new
 * application for every test in one class loader, while the app's database and location managers
 * are made once per process: both are dropped after each test so the next application makes its
 * own.
 * Background tasks run at once on the calling thread, so their results wait on the main looper.
 */
public abstract class AppTestCase {

	@Before
	public void runBackgroundTasksAtOnce() {
		// Runnable::run makes execute run the background work at once on the calling thread;
		// idle() then flushes the result callbacks that were posted.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void dropProcessSingletons() throws Exception {
		// The database is closed before the reference is dropped, so no handle from the old
		// application stays open.
		AavApplication.dataManager.close();
		AavApplication.dataManager = null;
		// Updates are stopped first, so the old manager no longer receives locations once it is
		// unreachable.
		MapDataManager.getInstance().stopUpdates();
		// The private static field named instance is cleared, so getInstance builds a new manager
		// for the next test.
		Field instance = MapDataManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Runs the main thread's pending work. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the manifest's launcher activity and lets the splash pass: the screen after it. */
	protected static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = start(intent);
		// Moves the paused main looper's clock forward 3 s, so the splash's delayed start of the
		// next screen fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return next(splash);
	}

	/** The main menu, reached through the splash. */
	protected static MainActivity openMain() throws Exception {
		return (MainActivity) launch();
	}

	/** Creates, starts and resumes the activity that the intent names. */
	@SuppressWarnings("unchecked")
	protected static Activity start(Intent intent) throws Exception {
		// The intent must name an explicit component, because the class is loaded from its
		// component name.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Opens the screen that the last user action started. */
	protected static Activity next(Activity from) throws Exception {
		// getNextStartedActivity takes the oldest recorded intent off the queue, so each started
		// screen can be opened only once.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return start(intent);
	}

	/** Opens the next started screen and checks its class. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		Activity activity = next(from);
		assertEquals(type, activity.getClass());
		return (T) activity;
	}

	/** Opens the screen started last and keeps its controller for pause and resume. */
	protected static <T extends Activity> ActivityController<T> follow(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The class is checked before the activity is built, so a wrong screen fails on its name.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	protected static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
		// setup drives the activity through create, start, post-create, resume and becoming
		// visible; the controller is kept so tests can pause and resume it later.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle();
		return controller;
	}
}
