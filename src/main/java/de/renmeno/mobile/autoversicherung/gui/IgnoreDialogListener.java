package de.renmeno.mobile.autoversicherung.gui;

import android.content.DialogInterface;

final class IgnoreDialogListener implements DialogInterface.OnClickListener
{
    final AddNewDamageOnlineActivity activity;
    final boolean flag;

    IgnoreDialogListener( final AddNewDamageOnlineActivity activity, final boolean flag )
    {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public final void onClick( final DialogInterface dialog, final int id )
    {
        // Only cancels the dialog, whatever flag was given.
        dialog.cancel();
    }
}
