package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryHolder;

/**
 * Opens the edit screen for a menu row, picked by the id of that row's value view.
 */
final class AccidentNotesMenuClickListener implements View.OnClickListener
{
  final AccidentNotesMenuActivity activity;
  AccidentNotesMenuClickListener(AccidentNotesMenuActivity paramAccidentNotesMenuActivity)
  {
    this.activity = paramAccidentNotesMenuActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The row's tag must be a PreferenceEntryHolder, or the cast throws.
    int i = ((PreferenceEntryHolder)paramView.getTag()).valueView.getId();
    activity.startEditFieldIntent(i);
  }
}
