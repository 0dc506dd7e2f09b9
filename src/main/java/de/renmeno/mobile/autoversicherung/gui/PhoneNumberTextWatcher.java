package de.renmeno.mobile.autoversicherung.gui;

import android.text.Editable;
import android.text.TextWatcher;

import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;
import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;

/**
 * Validates edits of the selected phone number field and only records the text; saving happens in
 * the focus listener.
 */
public final class PhoneNumberTextWatcher implements TextWatcher
{
  final AddNewPhoneNumberActivity activity;
  protected PhoneNumberTextWatcher(AddNewPhoneNumberActivity paramAddNewPhoneNumberActivity)
  {
    this.activity = paramAddNewPhoneNumberActivity;
  }

  @Override
  public final void afterTextChanged(Editable editable)
  {
    Object localObject = AddNewPhoneNumberActivity.TAG;
    StringValidatorEditText localStringValidatorEditText = activity.mSelectedView;
    String str = activity.mTextBeforeChange;
    // A result of -1 means valid and clears the toast; any other result goes to
    // DialogHelper.showMessage.
    int i = localStringValidatorEditText.validate(editable, str);
    int j = -1;
    if (i != j)
      DialogHelper.showMessage(i, activity);
    else
      DialogHelper.cancelToast();
    String valueString = editable.toString();
    activity.mSelectedValue = valueString;
  }

  @Override
  public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
  {
    String tag = AddNewPhoneNumberActivity.TAG;
    String str = charSequence.toString();
    activity.mTextBeforeChange = str;
  }

  @Override
  public final void onTextChanged(CharSequence charSequence, int start, int before, int count)
  {
  }
}
