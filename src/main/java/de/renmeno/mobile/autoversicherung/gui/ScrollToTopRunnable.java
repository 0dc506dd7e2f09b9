/*
 * Resets a scroll view to its top-left corner when run. Because it is a Runnable, it can be queued
 * instead of scrolling at once.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.widget.ScrollView;

/**
 * Scrolls the ScrollView back to the top.
 */
final class ScrollToTopRunnable implements Runnable  {
	
	
	ScrollToTopRunnable( DamageVehicleListActivity pActivity, ScrollView pScrollView ) {
		activity = pActivity;
		scrollView = pScrollView;
	}
	
	final ScrollView scrollView;
	
	final DamageVehicleListActivity activity;
	
	
	@Override
	public final void run() {
		// Both axes go to 0, so any horizontal offset is reset as well.
		scrollView.scrollTo(0, 0);
	}
}
