package de.renmeno.mobile.autoversicherung.gui;

import android.widget.ScrollView;

/**
 * Runnable Subclass to scroll to the top of a ScrollView after being posted
 * before it is actually drawn
 *
 */
final class ProtocolScrollToTopRunnable implements Runnable
{
    final ProtocolActivity activity;
    final ScrollView scrollView;
    ProtocolScrollToTopRunnable(ProtocolActivity owner,ScrollView view)
	{
	activity=owner;
	scrollView=view;
	}
	@Override
	public final void run()
		{
		// Both coordinates are zero, so horizontal offsets are cleared as well as vertical ones.
		scrollView.scrollTo(0, 0);
		}
}
