package de.renmeno.mobile.autoversicherung.gui;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;
import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;
import de.renmeno.mobile.autoversicherung.dao.ParticipantDao;

/**
 * Attaches a fresh DriverDamageTextWatcher while a driver field has focus; on focus loss writes
 * the final text into the driver record and detaches the watcher.
 */
public final class DriverDamageFocusListener implements View.OnFocusChangeListener
{
  final AddNewDriverDamageActivity activity;
  protected DriverDamageFocusListener(AddNewDriverDamageActivity paramAddNewDriverDamageActivity)
  {
    activity = paramAddNewDriverDamageActivity;
  }

  @Override
  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    Object localObject = AddNewDriverDamageActivity.TAG;
    StringBuilder localStringBuilder = new StringBuilder().append("onFocusChange() ID: ");
    int i = paramView.getId();
    localStringBuilder.append(i).append(" hat Focus ").append(paramBoolean);
    DialogHelper.cancelToast();
    if (paramBoolean)
    {
      // On focus gain the view must be a StringValidatorEditText; the watcher is kept on the
      // activity so the focus-loss branch can remove this exact instance.
      localObject = (StringValidatorEditText)paramView;
      activity.mSelectedView = ((StringValidatorEditText)localObject);
      activity.mEditDialogTextWatcher = new DriverDamageTextWatcher(activity);
      TextWatcher localTextWatcher = activity.mEditDialogTextWatcher;
      ((EditText)paramView).addTextChangedListener(localTextWatcher);
      int j = activity.mSelectedView.getId();
      // Only the valid-from date field also opens dialog 0 right away on focus.
      if (j != AddNewDriverDamageActivity.DAMAGE_DRIVER_VALIDFROMDATE)
        return;
      localObject = (StringValidatorEditText)paramView;
      activity.mSelectedView = ((StringValidatorEditText)localObject);
      localObject = activity.mSelectedView;
      String str = ((StringValidatorEditText)localObject).getText().toString();
      activity.mSelectedValue = str;
      activity.showDialog(0);
      return;
    }
    // On focus loss the text is saved through DRIVER_COLUMNS, indexed by the selected view's id,
    // and the row's parent gets its mandatory marker updated.
    int k = paramView.getId();
    activity.mSelectedId = k;
    String localSpanned = ((EditText)paramView).getText().toString();
    activity.mSelectedValue = localSpanned;
    String[] arrayOfInt = ParticipantDao.DRIVER_COLUMNS;
    int m = activity.mSelectedView.getId();
    String n = arrayOfInt[m];
    String str = activity.mSelectedValue;
    ParticipantDao.setDriverField(AddNewDriverDamageActivity.mDriverVO, n, str);
    View localParentView = (View)paramView.getParent();
    StringValidatorEditText localStringValidatorEditText = activity.mSelectedView;
    str = activity.mSelectedValue;
    DatabasedListActivity.updateMandatoryField(localParentView, localStringValidatorEditText, str);
    EditText localEditText = (EditText)paramView;
    TextWatcher localTextWatcher = activity.mEditDialogTextWatcher;
    // Each focus gain adds a new watcher, so without this removal watchers would pile up on the
    // field.
    localEditText.removeTextChangedListener(localTextWatcher);
    activity.changeSelectButtonEnabled();
  }
}
