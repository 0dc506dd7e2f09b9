/*
 * Opens a map route to the nearest police station when row 0 of its list is tapped; other rows do
 * nothing.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AdapterView;

import de.renmeno.mobile.autoversicherung.util.IntentUtils;

final class NearestPoliceStationItemClickListener implements AdapterView.OnItemClickListener
{
    final PhoneNumbersActivity activity;
    NearestPoliceStationItemClickListener(PhoneNumbersActivity owner)
	{
    activity=owner;
	}
	@Override
	public final void onItemClick(AdapterView parent, View view,int position, long id)
	{
		switch (position)
			{
			case 0:
				// mNearestPoliceStation is static and may be null, in which case the tap is
				// ignored.
				if (PhoneNumbersActivity.mNearestPoliceStation != null)
					{
					Location targetPosition = new Location(LocationManager.GPS_PROVIDER);
					// y maps to latitude and x to longitude: y 52.5, x 13.4 targets 52.5 N, 13.4
					// E.
					targetPosition.setLatitude(PhoneNumbersActivity.mNearestPoliceStation.yCoordinate);
					targetPosition.setLongitude(PhoneNumbersActivity.mNearestPoliceStation.xCoordinate);
					IntentUtils.openMapsRoute(activity, targetPosition);
					}
				break;
			default:
				break;
			}
	}
}
