/*
 * OK button handler for the geocoding error dialog; its click does nothing itself, and the stored
 * geocode listener is not used.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.DialogInterface;

final class GeocodeErrorDismissListener implements DialogInterface.OnClickListener
{
    final GeocodeClickListener geocodeListener;

    GeocodeErrorDismissListener(final GeocodeClickListener geocodeListener)
    {
        this.geocodeListener = geocodeListener;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
    }
}
