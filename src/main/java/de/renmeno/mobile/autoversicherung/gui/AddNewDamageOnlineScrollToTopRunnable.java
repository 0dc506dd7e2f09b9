/*
 * Runnable that puts a ScrollView back to its top-left position when run. Posted to the view, it
 * runs on the UI thread after the messages already queued, such as the pending layout.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.widget.ScrollView;

final class AddNewDamageOnlineScrollToTopRunnable implements Runnable
{
    final AddNewDamageOnlineActivity activity;
    final ScrollView scrollView;

    AddNewDamageOnlineScrollToTopRunnable( final AddNewDamageOnlineActivity activity, final ScrollView scrollView )
    {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void run()
    {
        // Position (0, 0) is the top-left corner of the scroll content.
        scrollView.scrollTo(0, 0);
    }
}
