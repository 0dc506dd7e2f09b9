/*
 * Tracks focus on the driver damage edit fields. Gaining focus makes the field the activity's
 * selected view and attaches a fresh DriverDamageTextWatcher. For the valid-from date it also
 * opens the date dialog. Losing focus stores the text in the static mDriverVO, refreshes the
 * mandatory marker, detaches the watcher and updates the select button.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;
import android.widget.EditText;

import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;
import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;
import de.renmeno.mobile.autoversicherung.dao.ParticipantDao;

public final class DriverDamageFocusListener implements View.OnFocusChangeListener
{
  final AddNewDriverDamageActivity activity;
  protected DriverDamageFocusListener(AddNewDriverDamageActivity owner)
  {
    activity = owner;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    DialogHelper.cancelToast();
    if (hasFocus)
    {
      activity.mSelectedView = (StringValidatorEditText)view;
      // The watcher is kept in the activity so that the same instance can be removed when focus
      // leaves.
      activity.mEditDialogTextWatcher = new DriverDamageTextWatcher(activity);
      ((EditText)view).addTextChangedListener(activity.mEditDialogTextWatcher);
      if (activity.mSelectedView.getId() != AddNewDriverDamageActivity.DAMAGE_DRIVER_VALIDFROMDATE)
        return;
      activity.mSelectedView = (StringValidatorEditText)view;
      activity.mSelectedValue = activity.mSelectedView.getText().toString();
      activity.showDialog(AddNewDriverDamageActivity.DIALOG_ID_DATE);
      return;
    }
    activity.mSelectedId = view.getId();
    activity.mSelectedValue = ((EditText)view).getText().toString();
    // The column comes from the id of mSelectedView, which is used directly as an index into
    // DRIVER_COLUMNS, so field ids must be valid positions in that array.
    String column = ParticipantDao.DRIVER_COLUMNS[activity.mSelectedView.getId()];
    ParticipantDao.setDriverField(AddNewDriverDamageActivity.mDriverVO, column, activity.mSelectedValue);
    DatabasedListActivity.updateMandatoryField((View)view.getParent(), activity.mSelectedView, activity.mSelectedValue);
    ((EditText)view).removeTextChangedListener(activity.mEditDialogTextWatcher);
    activity.changeSelectButtonEnabled();
  }
}
