package de.renmeno.mobile.autoversicherung.gui;

import android.text.TextWatcher;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;

import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;
import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;

/**
 * Adds a PhoneNumberTextWatcher when a number field gains focus; on focus loss saves the row
 * through saveNumber and detaches that watcher.
 */
public final class PhoneNumberFocusListener implements View.OnFocusChangeListener
{
  final AddNewPhoneNumberActivity activity;
  protected PhoneNumberFocusListener(AddNewPhoneNumberActivity paramAddNewPhoneNumberActivity)
  {
    this.activity = paramAddNewPhoneNumberActivity;
  }

  @Override
  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    Object localObject = AddNewPhoneNumberActivity.TAG;
    StringBuilder localStringBuilder = new StringBuilder().append("onFocusChange() ID: ");
    int i = paramView.getId();
    localStringBuilder.append(i).append(" hat Focus ").append(paramBoolean);
    DialogHelper.cancelToast();
    if (paramBoolean)
    {
      localObject = (StringValidatorEditText)paramView;
      activity.mSelectedView = ((StringValidatorEditText)localObject);
      // Kept on the activity because the focus-loss branch must remove this same instance; each
      // focus gain adds another one.
      activity.mEditDialogTextWatcher = new PhoneNumberTextWatcher(activity);
      TextWatcher localTextWatcher = activity.mEditDialogTextWatcher;
      ((EditText)paramView).addTextChangedListener(localTextWatcher);
      return;
    }
    int j = paramView.getId();
    activity.mSelectedId = j;
    String localSpanned = ((EditText)paramView).getText().toString();
    activity.mSelectedValue = localSpanned;
    ViewParent localViewParent = paramView.getParent();
    AddNewPhoneNumberActivity localAddNewPhoneNumberActivity = activity;
    // saveNumber receives the row's parent view, not the edit field itself.
    localAddNewPhoneNumberActivity.saveNumber((View)localViewParent);
    EditText localEditText = (EditText)paramView;
    TextWatcher localTextWatcher = activity.mEditDialogTextWatcher;
    localEditText.removeTextChangedListener(localTextWatcher);
  }
}
