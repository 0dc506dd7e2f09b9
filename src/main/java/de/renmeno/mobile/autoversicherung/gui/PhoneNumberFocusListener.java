/*
 * Follows focus on the phone number edit fields. Gaining focus selects the field and attaches a
 * new PhoneNumberTextWatcher. Losing focus records the field id and text in the activity, has it
 * save the number from the field's parent row, and removes the watcher again.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;
import android.widget.EditText;

import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;
import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;

public final class PhoneNumberFocusListener implements View.OnFocusChangeListener
{
  final AddNewPhoneNumberActivity activity;
  protected PhoneNumberFocusListener(AddNewPhoneNumberActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    DialogHelper.cancelToast();
    if (hasFocus)
    {
      activity.mSelectedView = (StringValidatorEditText)view;
      activity.mEditDialogTextWatcher = new PhoneNumberTextWatcher(activity);
      ((EditText)view).addTextChangedListener(activity.mEditDialogTextWatcher);
      return;
    }
    activity.mSelectedId = view.getId();
    activity.mSelectedValue = ((EditText)view).getText().toString();
    activity.saveNumber((View)view.getParent());
    ((EditText)view).removeTextChangedListener(activity.mEditDialogTextWatcher);
  }
}
