/*
 * Forwards a click to the protocol activity's showDeleteAccidentRequester; the delete decision is
 * left to that requester.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

final class DeleteAccidentClickListener implements View.OnClickListener
{
    final ProtocolActivity activity;
    DeleteAccidentClickListener(ProtocolActivity owner)
	{
	activity=owner;
	}
	@Override
	public final void onClick(View v)
		{
		activity.showDeleteAccidentRequester();
		}
}
