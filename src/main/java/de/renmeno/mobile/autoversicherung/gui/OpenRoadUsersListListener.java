/*
 * Click listener that asks AccidentSketchActivity to open its road users list. It keeps only the
 * activity reference.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

final class OpenRoadUsersListListener implements View.OnClickListener
{
    final AccidentSketchActivity activity;
    OpenRoadUsersListListener(AccidentSketchActivity owner)
	{
    activity=owner;
	}
	@Override
	public final void onClick(View v)
		{
		// The argument 2 is passed for every click, whichever view was pressed.
		activity.openListView(AccidentSketchActivity.REQUEST_CODE_ROADUSERS);
		}
}
