/*
 * Button handler for a police-stations dialog that takes no action on click, leaving the dialog to
 * close on its own.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.DialogInterface;

final class PoliceStationsDialogListener implements DialogInterface.OnClickListener
{
    final PoliceStationsActivity activity;
    PoliceStationsDialogListener(PoliceStationsActivity owner)
	{
    activity=owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which)
		{
		}
}
