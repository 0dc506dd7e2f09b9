/*
 * Opens a call dialog for the tapped contact row's phone number.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;
import android.widget.AdapterView;

import de.renmeno.mobile.autoversicherung.util.IntentUtils;

final class ContactItemClickListener implements AdapterView.OnItemClickListener
{
    final PhoneNumbersActivity activity;
    ContactItemClickListener(PhoneNumbersActivity owner)
	{
    activity=owner;
	}
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
		{
		// position indexes mContactsList directly, so that list must hold the same order as the
		// adapter showing it.
		IntentUtils.showCallDialog(activity, ((ContactItem) activity.mContactsList.get(position)).getPhoneNumber());
		}
}
