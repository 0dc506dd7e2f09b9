/*
 * Activity without a map that hooks into the shared MapDataManager singleton while it is in the
 * foreground. On resume it becomes the only listener, restarts location work and may show one
 * service dialog. On pause it records its class name and stops updates. Every LocationObserver
 * callback is empty here.
 */
package com.galletra.androidlib.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.location.Address;
import android.location.Location;

public class XUTLocationActivity extends Activity implements LocationObserver {

	private final String TAG = this.getClass().getSimpleName();
	private MapDataManager mMapDataManager;
	/**
	 * Static, so it is shared by every instance of this class; it is reset on each resume.
	 */
	private static AlertDialog mAlertDialog = null;
	
	/**
	 * Returns the current class id
	 * @return The current class id
	 */
	private String getClassID() {
		// Uses the runtime class name, so each subclass gets its own id.
		return this.getClass().getName();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mMapDataManager = MapDataManager.getInstance();
		
		mAlertDialog = null;
		
		// this activity paused itself or no location is known yet
		if ((XUTMapActivity.mLastPausedClassName != null 
				&& XUTMapActivity.mLastPausedClassName.equals(this.getClassID())) 
				|| mMapDataManager.getLastLocation() == null) {
			// Resuming the same activity that last paused, or having no fix yet, retries; coming
			// back from a different activity with a known location resets and restarts instead.
			mMapDataManager.retry();
		} else {
			mMapDataManager.resetAndRestart();
		}
		
		// Clearing first makes this activity the only listener, dropping any registered by other
		// activities.
		mMapDataManager.listeners.removeAllElements();
		mMapDataManager.addListener(this);
		mMapDataManager.clearStatus();
		mMapDataManager.refreshStatus();
		mMapDataManager.startPolling();
		
		// Internet is checked first; when showConnectionDialog returns a dialog, mAlertDialog is
		// no longer null and the location check below is skipped on the same resume.
		if (mMapDataManager.isDialogEnabled() && mAlertDialog == null && !mMapDataManager.isInternetAvailable()) {
			showRequesterToConfigInternetService();
		}
		
		if (mMapDataManager.isDialogEnabled() && mAlertDialog == null && !mMapDataManager.isLocationAvailable()) {
			showRequesterToConfigLocatingService();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Shared with XUTMapActivity, which reads it on resume to tell whether the same activity
		// is coming back.
		XUTMapActivity.mLastPausedClassName = this.getClassID();
		mMapDataManager.stopUpdates();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches from the singleton here, since onPause leaves this activity registered.
		MapDataManager.getInstance().removeListener(this);
	}
	
	/**
	 * Shows the location service requester dialog
	 */
	protected void showRequesterToConfigLocatingService() {
		// Returns early while a dialog is showing, so at most one dialog opens at a time.
		if (mAlertDialog != null && mAlertDialog.isShowing()) return;
		mAlertDialog = mMapDataManager.showDialog(this);
	}
	
	/**
	 * Shows the internet service requester dialog
	 */
	protected void showRequesterToConfigInternetService() {
		if (mAlertDialog != null && mAlertDialog.isShowing()) return;
		mAlertDialog = mMapDataManager.showConnectionDialog(this);
	}

	@Override
	public void onFirstFix(android.location.Location location) {}

	@Override
	public void onGeoCoderResult(Address result) {}

	@Override
	public void onImprecisePosition() {}

	@Override
	public void onInternet() {}

	@Override
	public void onMapScrolledByUser(android.location.Location center) {}

	@Override
	public void onNoGPSAvailable() {}

	@Override
	public void onNoInternet() {}

	@Override
	public void onNoNetworkAvailable() {}

	@Override
	public void onNoPositionFound() {}

	@Override
	public void onSearchPosition() {}

	@Override
	public void onXUTLocationChanged(android.location.Location location) {}

	@Override
	public void onCenterTimerCalled() {}
}
