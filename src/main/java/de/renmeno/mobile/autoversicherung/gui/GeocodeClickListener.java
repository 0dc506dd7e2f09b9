/*
 * Dialog button handler that turns the address typed into its text field into a location via the
 * geocoder helper and centres the sketch map there, or shows an error dialog when no location
 * comes back.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.widget.EditText;

import com.galletra.androidlib.location.GeocoderHelper;

import de.renmeno.mobile.autoversicherung.R;

final class GeocodeClickListener implements DialogInterface.OnClickListener
{
    final AccidentSketchActivity activity;
    final EditText text;

    GeocodeClickListener(final AccidentSketchActivity activity, final EditText text)
    {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        final String address = text.getText().toString();
        final Location l = GeocoderHelper.geocodeLocation(activity, address);
        // Null means no location was found for the address, and the map stays where it is.
        if (l == null)
        {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.keyErrorGeocoding);
            builder.setNeutralButton(R.string.keyOk, new GeocodeErrorDismissListener(this));
            builder.show();
        }
        else
        {
            activity.centerMap(l);
        }
    }
}
