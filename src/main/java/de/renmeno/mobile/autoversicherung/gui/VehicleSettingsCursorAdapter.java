/*
 * Supplies the edit rows of the vehicle settings form from a cursor. getView builds each row
 * through getEditRowView with layout_row_edit_no_mandatory. It then has DatabasedListActivity
 * attach the activity's focus listener and picker click listener, which handle editing and the
 * date and vehicle type dialogs.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.EditRowAdapter;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;

public final class VehicleSettingsCursorAdapter extends EditRowAdapter
{
  final AddNewVehicleSettingsActivity activity;
  public VehicleSettingsCursorAdapter(AddNewVehicleSettingsActivity activity, Context context, Cursor cursor)
  {
    super(context, cursor);
    this.activity = activity;
  }

  @Override
  public final void bindView(View view, Context context, Cursor cursor)
  {
    super.bindView(view, context, cursor);
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // The row layout is chosen here by passing it to getEditRowView, rather than being left to
    // super.getView as in the damage adapters.
    View view = super.getEditRowView(position, convertView, R.layout.layout_row_edit_no_mandatory);
    DatabasedListActivity.addListenersToViewAsNeeded(view, activity.mEditFocusListener, activity.mPickerClickListener);
    return view;
  }

  @Override
  public final View newView(Context context, Cursor cursor, ViewGroup parent)
  {
    return super.newView(context, cursor, parent);
  }
}
