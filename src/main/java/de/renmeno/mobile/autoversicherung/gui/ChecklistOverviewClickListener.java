/*
 * Opens a checklist screen for a clicked overview row. The screen is chosen by the id of the value
 * view in the row's PreferenceEntryHolder tag, and IntentUtils.openActivity launches it with the
 * activity as context.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryHolder;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

final class ChecklistOverviewClickListener implements View.OnClickListener
{
  final ChecklistOverviewActivity activity;
  ChecklistOverviewClickListener(ChecklistOverviewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    int rowId = ((PreferenceEntryHolder)view.getTag()).valueView.getId();
    // Unknown ids return without opening anything. LIST_ENTRY_MORE_MOBILE has no body, so it
    // leaves the switch and reaches the WebMoreActivity call below; every other case returns
    // first.
    switch (rowId)
    {
      default:
        return;
      case ChecklistOverviewActivity.LIST_ENTRY_CORRECT_BEHAVIOR:
        IntentUtils.openActivity(activity, ChecklistActivity.class);
        return;
      case ChecklistOverviewActivity.LIST_ENTRY_EMERGENCY_CALL:
        IntentUtils.openActivity(activity, EmergencyCallActivity.class);
        return;
      case ChecklistOverviewActivity.LIST_ENTRY_DAMAGE_BY_ANIMAL:
        IntentUtils.openActivity(activity, ChecklistDamageByAnimalActivity.class);
        return;
      case ChecklistOverviewActivity.LIST_ENTRY_THEFT:
        IntentUtils.openActivity(activity, ChecklistTheftActivity.class);
        return;
      case ChecklistOverviewActivity.LIST_ENTRY_MORE_MOBILE:
    }
    IntentUtils.openActivity(activity, WebMoreActivity.class);
  }
}
