/*
 * Runnable posted by MapDataManager.startPolling() that reposts itself every second. Each run
 * refreshes the status and, while location is available, fires the center timer and the one-time
 * no-position notice. It stops only when stopUpdates() removes its callbacks.
 */
package com.galletra.androidlib.location;

final class PositionPollTask implements Runnable {

	final MapDataManager manager;

	PositionPollTask(MapDataManager manager) {
		this.manager = manager;
	}

	public final void run() {
		manager.refreshStatus();

		if (manager.isLocationAvailable()) {

			// A negative centerTimerPeriod keeps this timer off.
			if (manager.centerTimerPeriod >= 0 && System.currentTimeMillis() > manager.centerTimerPeriod + manager.centerTimerMark) {

				for (int i = 0; i < manager.listeners.size(); i++) {
					((LocationObserver) manager.listeners.get(i)).onCenterTimerCalled();
				}
				manager.centerTimerMark = System.currentTimeMillis();
			}

			// no fix within 15 seconds after the search started
			if (manager.lastLocation == null && manager.noFixSince >= 0 && System.currentTimeMillis() > manager.noFixSince + 15000L) {

				for (int i = 0; i < manager.listeners.size(); i++) {
					((LocationObserver) manager.listeners.get(i)).onNoPositionFound();
				}
				// -1 keeps the notice from firing again until restartSearch() or resetAndRestart()
				// sets a new start time.
				manager.noFixSince = -1;
			}
		}

		manager.handler.postDelayed(this, 1000);
	}
}
