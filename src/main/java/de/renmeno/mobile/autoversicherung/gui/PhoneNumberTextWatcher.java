/*
 * Validates the phone number as it is typed. beforeTextChanged keeps the previous text, and
 * afterTextChanged passes the new and previous text to the selected view's validate. It shows the
 * returned message, or clears the toast on -1, and stores the new text as mSelectedValue. Nothing
 * is saved here; PhoneNumberFocusListener saves when focus leaves.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.text.Editable;
import android.text.TextWatcher;

import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;

public final class PhoneNumberTextWatcher implements TextWatcher
{
  final AddNewPhoneNumberActivity activity;
  protected PhoneNumberTextWatcher(AddNewPhoneNumberActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable editable)
  {
    int messageId = activity.mSelectedView.validate(editable, activity.mTextBeforeChange);
    if (messageId != -1)
      DialogHelper.showMessage(messageId, activity);
    else
      DialogHelper.cancelToast();
    activity.mSelectedValue = editable.toString();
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
