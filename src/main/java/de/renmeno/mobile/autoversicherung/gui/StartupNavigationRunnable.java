/*
 * Final startup step, posted by StartupTask after the rest of a three-second wait: if the start
 * activity's flag is still set it opens MainActivity with clear-top, and it always finishes the
 * start activity.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Intent;

final class StartupNavigationRunnable implements Runnable {
	final StartupTask task;

	StartupNavigationRunnable(StartupTask startupTask) {
		this.task = startupTask;
	}

	@Override
	public final void run() {
		if (this.task.activity.mStillLaunchIntent) {
			final Intent mainIntent = new Intent(
					task.activity,
					/*
					 * Main navigation screen.
					 */
					MainActivity.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.task.activity.startActivity(mainIntent);
		}
		this.task.activity.finish();
	}
}
