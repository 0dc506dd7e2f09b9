package de.renmeno.mobile.autoversicherung.gui;

import android.os.AsyncTask;
import android.os.Handler;

import de.renmeno.mobile.autoversicherung.AavApplication;

/**
 * Loads the data store in the background and opens the main screen after a
 * minimum waiting time.
 */
public final class StartupTask extends AsyncTask {
	final StartActivity activity;

	protected StartupTask(StartActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		long start = System.currentTimeMillis();
		AavApplication.getPoliceStationFinder();
		// Returns the load time in milliseconds, so onPostExecute waits only for whatever remains
		// of the minimum.
		long time = System.currentTimeMillis() - start;
		return Long.valueOf(time);
	}

	@Override
	protected final void onPostExecute(Object result) {
		long time;
		Long value = (Long) result;

		/*
		 * We want to have at least 3 sec waiting time, after starting the app.
		 */
		time = 3000L - value.longValue();
		// Example: a load of 1200 ms leaves 1800 ms to wait; a load over 3000 ms gives a negative
		// time, which is clamped to 0 so the runnable is posted without delay.
		if (time < 0) {
			time = 0;
		}
		// onPostExecute runs on the main thread, so this handler and the delayed runnable use the
		// main looper.
		activity.mHandler = new Handler();
		activity.mHandler.postDelayed(new StartupNavigationRunnable(this), time);
	}

	@Override
	protected final void onPreExecute() {
		// nothing to do here
	}
}
