/*
 * Opens the police-stations map screen when row 0 of its list is tapped; other rows are ignored.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;
import android.widget.AdapterView;

import de.renmeno.mobile.autoversicherung.util.IntentUtils;

final class OpenPoliceStationsItemClickListener implements AdapterView.OnItemClickListener
{
    final PhoneNumbersActivity activity;
    OpenPoliceStationsItemClickListener(PhoneNumbersActivity owner)
	{
    activity=owner;
	}
	@Override
	public final void onItemClick(AdapterView parent, View view,int position, long id)
		{
		switch (position)
			{
			case 0:
				// Open PoliceStationsActivity
				IntentUtils.openActivity(view.getContext(), PoliceStationsActivity.class);
				break;
			default:
				break;
			}
		}
}
