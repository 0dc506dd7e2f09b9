package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryHolder;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

/**
 * Maps a checklist row to its screen by the id of the row's value view; only ids 0 to 4 open
 * anything.
 */
final class ChecklistOverviewClickListener implements View.OnClickListener
{
  final ChecklistOverviewActivity activity;
  ChecklistOverviewClickListener(ChecklistOverviewActivity paramChecklistOverviewActivity)
  {
    this.activity = paramChecklistOverviewActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The row's tag must be a PreferenceEntryHolder, or the cast throws.
    int i = ((PreferenceEntryHolder)paramView.getTag()).valueView.getId();
    Object localObject = ChecklistOverviewActivity.TAG;
    // Ids outside 0 to 4 do nothing; case 4 has no body and falls out of the switch into the
    // WebMoreActivity launch below.
    switch (i)
    {
      default:
        return;
      case 0:
        localObject = activity;
        Class localClass1 = ChecklistActivity.class;
        IntentUtils.openActivity((android.app.Activity)localObject, localClass1);
        return;
      case 1:
        localObject = activity;
        Class localClass2 = EmergencyCallActivity.class;
        IntentUtils.openActivity((android.app.Activity)localObject, localClass2);
        return;
      case 2:
        localObject = activity;
        Class localClass3 = ChecklistDamageByAnimalActivity.class;
        IntentUtils.openActivity((android.app.Activity)localObject, localClass3);
        return;
      case 3:
        localObject = activity;
        Class localClass4 = ChecklistTheftActivity.class;
        IntentUtils.openActivity((android.app.Activity)localObject, localClass4);
        return;
      case 4:
    }
    localObject = activity;
    Class localClass5 = WebMoreActivity.class;
    IntentUtils.openActivity((android.app.Activity)localObject, localClass5);
  }
}
