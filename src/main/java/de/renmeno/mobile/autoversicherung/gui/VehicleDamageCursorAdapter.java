package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import de.renmeno.mobile.autoversicherung.custom.adapter.EditRowAdapter;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;

/**
 * Edit-row adapter for vehicle damage; rows get the activity's focus listener and picker click
 * listener.
 */
public final class VehicleDamageCursorAdapter extends EditRowAdapter
{
  final AddNewVehicleDamageActivity activity;
  public VehicleDamageCursorAdapter(AddNewVehicleDamageActivity param1AddNewVehicleDamageActivity, Context paramContext, Cursor paramCursor)
  {
    super(paramContext, paramCursor);
    this.activity = param1AddNewVehicleDamageActivity;
  }

  @Override
  public final void bindView(View paramView, Context paramContext, Cursor paramCursor)
  {
    super.bindView(paramView, paramContext, paramCursor);
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView = super.getView(paramInt, paramView, paramViewGroup);
    View.OnFocusChangeListener localOnFocusChangeListener = activity.mEditFocusListener;
    View.OnClickListener localOnClickListener = activity.mPickerClickListener;
    // Done on every getView call, so recycled rows are covered as well.
    DatabasedListActivity.addListenersToViewAsNeeded(localView, localOnFocusChangeListener, localOnClickListener);
    return localView;
  }

  @Override
  public final View newView(Context context, Cursor cursor, ViewGroup parent)
  {
    return super.newView(context, cursor, parent);
  }
}
