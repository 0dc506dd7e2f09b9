package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.EditRowAdapter;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;

/**
 * Edit-row adapter for vehicle settings, built on the no-mandatory row layout.
 */
public final class VehicleSettingsCursorAdapter extends EditRowAdapter
{
  final AddNewVehicleSettingsActivity activity;
  public VehicleSettingsCursorAdapter(AddNewVehicleSettingsActivity param1AddNewVehicleSettingsActivity, Context paramContext, Cursor paramCursor)
  {
    super(paramContext, paramCursor);
    this.activity = param1AddNewVehicleSettingsActivity;
  }

  @Override
  public final void bindView(View paramView, Context paramContext, Cursor paramCursor)
  {
    super.bindView(paramView, paramContext, paramCursor);
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // getEditRowView chooses that layout; the focus and picker listeners are then attached on
    // every getView call, recycled rows included.
    View localView = super.getEditRowView(paramInt, paramView, R.layout.layout_row_edit_no_mandatory);
    View.OnFocusChangeListener localOnFocusChangeListener = activity.mEditFocusListener;
    View.OnClickListener localOnClickListener = activity.mPickerClickListener;
    DatabasedListActivity.addListenersToViewAsNeeded(localView, localOnFocusChangeListener, localOnClickListener);
    return localView;
  }

  @Override
  public final View newView(Context context, Cursor cursor, ViewGroup parent)
  {
    return super.newView(context, cursor, parent);
  }
}
