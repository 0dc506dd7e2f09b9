/*
 * Turns a click on an accident notes menu row into an edit request: the row's tag holds a
 * PreferenceEntryHolder, and the id of its value view is passed to the activity's
 * startEditFieldIntent.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryHolder;

final class AccidentNotesMenuClickListener implements View.OnClickListener
{
  final AccidentNotesMenuActivity activity;
  AccidentNotesMenuClickListener(AccidentNotesMenuActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    int menuId = ((PreferenceEntryHolder)view.getTag()).valueView.getId();
    activity.startEditFieldIntent(menuId);
  }
}
