/*
 * Forwards each click on its view to callPolice of the phone-numbers activity it was built with.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

final class CallPoliceClickListener implements View.OnClickListener
{
    final PhoneNumbersActivity activity;
    CallPoliceClickListener(PhoneNumbersActivity owner)
	{
	activity=owner;
	}
	@Override
	public final void onClick(View v)
	{
	activity.callPolice();
	}
}
