/*
 * Handles the confirm button of an address dialog: geocodes the typed address and centers the
 * police-stations map on it, or shows an error dialog when no location comes back.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.widget.EditText;

import com.galletra.androidlib.location.GeocoderHelper;

import de.renmeno.mobile.autoversicherung.R;

final class GeocodeDialogListener implements DialogInterface.OnClickListener
{
    final PoliceStationsActivity activity;
    final EditText addressField;
    GeocodeDialogListener(PoliceStationsActivity owner, EditText field)
	{
	activity = owner;
	addressField = field;
	}
	@SuppressWarnings("synthetic-access")
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	String address = addressField.getText().toString();
	Location l = GeocoderHelper.geocodeLocation(activity, address);
	// A null location counts as failure; the map is then left where it was.
	if (l == null)
		{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.keyErrorGeocoding);
		builder.setNeutralButton(R.string.keyOk, new GeocodeErrorDialogListener(this));
		builder.show();
		}
	else
		activity.centerMap(l);
	}
}
