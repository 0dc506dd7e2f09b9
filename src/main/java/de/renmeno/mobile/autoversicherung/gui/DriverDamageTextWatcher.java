/*
 * Validates and saves the driver field being edited on every change. beforeTextChanged keeps the
 * old text in the activity. afterTextChanged validates the new text against it and shows or clears
 * a message. It then passes the value to the mandatory marker, to mDriverVO and to the select
 * button state.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;
import de.renmeno.mobile.autoversicherung.dao.ParticipantDao;

public final class DriverDamageTextWatcher implements TextWatcher
{
  final AddNewDriverDamageActivity activity;
  protected DriverDamageTextWatcher(AddNewDriverDamageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable editable)
  {
    int valStatus = activity.mSelectedView.validate(editable, activity.mTextBeforeChange);
    // A result of -1 from validate means there is nothing to report; any other value goes to
    // DialogHelper.showMessage as the message to show.
    if (valStatus != -1)
      DialogHelper.showMessage(valStatus, activity);
    else
      DialogHelper.cancelToast();
    activity.mSelectedValue = editable.toString();
    DatabasedListActivity.updateMandatoryField((View)activity.mSelectedView.getParent(), activity.mSelectedView, activity.mSelectedValue);
    String column = ParticipantDao.DRIVER_COLUMNS[activity.mSelectedView.getId()];
    ParticipantDao.setDriverField(AddNewDriverDamageActivity.mDriverVO, column, activity.mSelectedValue);
    activity.changeSelectButtonEnabled();
  }

  @Override
  public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
  {
    activity.mTextBeforeChange = charSequence.toString();
  }

  @Override
  public final void onTextChanged(CharSequence charSequence, int start, int before, int count)
  {
  }
}
