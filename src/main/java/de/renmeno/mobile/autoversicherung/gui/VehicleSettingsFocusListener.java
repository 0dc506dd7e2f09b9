package de.renmeno.mobile.autoversicherung.gui;

import android.text.TextWatcher;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;

import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;
import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;
import de.renmeno.mobile.autoversicherung.dao.VehicleDao;

/**
 * Adds a VehicleSettingsTextWatcher on focus gain; on focus loss writes the text into mVehicleVO,
 * updates the mandatory marker, removes the watcher and refreshes the delete button.
 */
public final class VehicleSettingsFocusListener implements View.OnFocusChangeListener
{
  final AddNewVehicleSettingsActivity activity;
  protected VehicleSettingsFocusListener(AddNewVehicleSettingsActivity paramAddNewVehicleSettingsActivity)
  {
    this.activity = paramAddNewVehicleSettingsActivity;
  }

  @Override
  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    Object localObject = AddNewVehicleSettingsActivity.TAG;
    StringBuilder localStringBuilder = new StringBuilder().append("onFocusChange() ID: ");
    int i = paramView.getId();
    localStringBuilder.append(i).append(" hat Focus ").append(paramBoolean);
    DialogHelper.cancelToast();
    if (paramBoolean)
    {
      localObject = (StringValidatorEditText)paramView;
      activity.mSelectedView = ((StringValidatorEditText)localObject);
      // Stored on the activity so the focus-loss branch removes this same watcher instance.
      activity.mEditDialogTextWatcher = new VehicleSettingsTextWatcher(activity);
      TextWatcher localTextWatcher = activity.mEditDialogTextWatcher;
      ((EditText)paramView).addTextChangedListener(localTextWatcher);
      int j = activity.mSelectedView.getId();
      // Only REGISTRATION_DATE opens dialog 0 immediately on focus.
      if (j != AddNewVehicleSettingsActivity.REGISTRATION_DATE)
        return;
      localObject = (StringValidatorEditText)paramView;
      activity.mSelectedView = ((StringValidatorEditText)localObject);
      StringValidatorEditText localStringValidatorEditText = activity.mSelectedView;
      String str = localStringValidatorEditText.getText().toString();
      activity.mSelectedValue = str;
      activity.showDialog(0);
      return;
    }
    String localEditable = ((EditText)paramView).getText().toString();
    activity.mSelectedValue = localEditable;
    // The id of the view losing focus indexes REGISTRATION_COLUMNS, so every field id must lie
    // within that array.
    String[] arrayOfInt = VehicleDao.REGISTRATION_COLUMNS;
    int k = paramView.getId();
    String m = arrayOfInt[k];
    VehicleDao.setVehicleField(activity.mVehicleVO, m, activity.mSelectedValue);
    ViewParent localViewParent = paramView.getParent();
    View localParentView = (View)localViewParent;
    StringValidatorEditText localStringValidatorEditText = activity.mSelectedView;
    String str = activity.mSelectedValue;
    DatabasedListActivity.updateMandatoryField(localParentView, localStringValidatorEditText, str);
    EditText localEditText = (EditText)paramView;
    TextWatcher localTextWatcher = activity.mEditDialogTextWatcher;
    // Each focus gain adds a new watcher, so without this removal watchers would pile up on the
    // field.
    localEditText.removeTextChangedListener(localTextWatcher);
    activity.changeDeleteButtonVisibility();
  }
}
