/*
 * Supplies the edit rows of the driver damage form from a cursor. EditRowAdapter creates and binds
 * each row, and getView then wires in the activity's focus listener and date click listener.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import de.renmeno.mobile.autoversicherung.custom.adapter.EditRowAdapter;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;

final class DriverDamageCursorAdapter extends EditRowAdapter
{
  final AddNewDriverDamageActivity activity;
  public DriverDamageCursorAdapter(AddNewDriverDamageActivity activity, Context context, Cursor cursor)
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
    // This runs on every getView call, for new and recycled rows alike, so the listeners are
    // handed over whatever row super.getView returned.
    DatabasedListActivity.addListenersToViewAsNeeded(view, activity.mEditFocusListener, activity.mDateClickListener);
    return view;
  }

  @Override
  public final View newView(Context context, Cursor cursor, ViewGroup parent)
  {
    return super.newView(context, cursor, parent);
  }
}
