/*
 * OK-button handler for the geocoding error dialog; it does nothing, relying on the dialog closing
 * itself after a button press.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.DialogInterface;

final class GeocodeErrorDialogListener implements DialogInterface.OnClickListener
{
    final GeocodeDialogListener parent;
    GeocodeErrorDialogListener(GeocodeDialogListener listener)
	{
	parent=listener;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which)
		{
		}
}
