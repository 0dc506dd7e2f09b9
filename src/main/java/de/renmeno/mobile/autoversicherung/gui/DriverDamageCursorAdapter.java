package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import de.renmeno.mobile.autoversicherung.custom.adapter.EditRowAdapter;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;

/**
 * Edit-row adapter for the driver form; every row returned by getView gets the activity's focus
 * and date-click listeners.
 */
final class DriverDamageCursorAdapter extends EditRowAdapter
{
  final AddNewDriverDamageActivity activity;
  public DriverDamageCursorAdapter(AddNewDriverDamageActivity param1AddNewDriverDamageActivity, Context paramContext, Cursor paramCursor)
  {
    super(paramContext, paramCursor);
    this.activity = param1AddNewDriverDamageActivity;
  }

  @Override
  public final void bindView(View paramView, Context paramContext, Cursor paramCursor)
  {
    int i = idIndex;
    int j = paramCursor.getInt(i);
    String str = new StringBuilder().append("bindView() ID ").append(j).toString();
    super.bindView(paramView, paramContext, paramCursor);
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // Listeners are attached on every getView call, not only in newView, so recycled rows get them
    // as well.
    View localView = super.getView(paramInt, paramView, paramViewGroup);
    View.OnFocusChangeListener localOnFocusChangeListener = activity.mEditFocusListener;
    DatabasedListActivity.addListenersToViewAsNeeded(localView, localOnFocusChangeListener, activity.mDateClickListener);
    return localView;
  }

  @Override
  public final View newView(Context context, Cursor cursor, ViewGroup parent)
  {
    int i = idIndex;
    new StringBuilder().append("newView() ").append(cursor.getInt(i));
    return super.newView(context, cursor, parent);
  }
}
