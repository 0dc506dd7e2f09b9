/*
 * Supplies the edit rows of the vehicle damage form from a cursor. EditRowAdapter creates and
 * binds each row. getView then has DatabasedListActivity attach the activity's focus listener and
 * picker click listener, and it does this on every call, for new and recycled rows alike.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import de.renmeno.mobile.autoversicherung.custom.adapter.EditRowAdapter;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;

public final class VehicleDamageCursorAdapter extends EditRowAdapter
{
  final AddNewVehicleDamageActivity activity;
  public VehicleDamageCursorAdapter(AddNewVehicleDamageActivity activity, Context context, Cursor cursor)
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
    View view = super.getView(position, convertView, parent);
    DatabasedListActivity.addListenersToViewAsNeeded(view, activity.mEditFocusListener, activity.mPickerClickListener);
    return view;
  }

  @Override
  public final View newView(Context context, Cursor cursor, ViewGroup parent)
  {
    return super.newView(context, cursor, parent);
  }
}
