/*
 * Offers a call dialog for the tapped own-number row, using the activity's cursor.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

import de.renmeno.mobile.autoversicherung.util.IntentUtils;

final class OwnPhoneNumberClickListener implements View.OnClickListener
{
    final PhoneNumbersActivity activity;
    OwnPhoneNumberClickListener(PhoneNumbersActivity owner)
	{
	activity=owner;
	}
	@Override
	public final void onClick(View v)
		{
		// the view id holds the cursor position of the row
		activity.mOwnPhoneNumbersCursor.moveToPosition(v.getId());
		// This moves the cursor shared with the activity; the phoneNumber column is looked up by
		// name.
		IntentUtils.showCallDialog(activity, activity.mOwnPhoneNumbersCursor.getString(activity.mOwnPhoneNumbersCursor.getColumnIndex("phoneNumber")));
		}
}
