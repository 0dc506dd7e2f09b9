/*
 * Dialog button handler on the new-damage screen; it keeps the activity and an email-client flag
 * from its caller, neither of which onClick reads.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.DialogInterface;

final class IgnoreDialogListener implements DialogInterface.OnClickListener
{
    final AddNewDamageOnlineActivity activity;
    final boolean hasEmailClient;

    IgnoreDialogListener( final AddNewDamageOnlineActivity activity, final boolean hasEmailClient )
    {
        this.activity = activity;
        this.hasEmailClient = hasEmailClient;
    }

    @Override
    public final void onClick( final DialogInterface dialog, final int id )
    {
        // Only cancels the dialog, whatever value hasEmailClient holds.
        dialog.cancel();
    }
}
