/*
 * Runnable holding a ScrollView and its owning PhoneNumbersActivity. When posted to the view's
 * queue, it runs on the UI thread and resets the scroll position.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.widget.ScrollView;

/**
 * Runnable Subclass to scroll to the top of a ScrollView after being posted, before
 * it is actually drawn
 * 
 */
final class PhoneNumbersScrollToTopRunnable implements Runnable
{
    final PhoneNumbersActivity activity;
    final ScrollView scrollView;
    PhoneNumbersScrollToTopRunnable(PhoneNumbersActivity owner,ScrollView view)
	{
    activity=owner;
    scrollView=view;
	}
	@Override
	public final void run()
		{
		// Both coordinates are zero, so a horizontal offset is reset as well as the vertical one.
		scrollView.scrollTo(0, 0);
		}
}
