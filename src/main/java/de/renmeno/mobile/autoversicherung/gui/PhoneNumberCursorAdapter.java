package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.EditRowAdapter;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;

/**
 * Edit-row adapter for phone numbers, built on the no-mandatory row layout.
 */
public final class PhoneNumberCursorAdapter extends EditRowAdapter
{
  final AddNewPhoneNumberActivity activity;
  public PhoneNumberCursorAdapter(AddNewPhoneNumberActivity param1AddNewPhoneNumberActivity, Context paramContext, Cursor paramCursor)
  {
    super(paramContext, paramCursor);
    this.activity = param1AddNewPhoneNumberActivity;
  }

  @Override
  public final void bindView(View paramView, Context paramContext, Cursor paramCursor)
  {
    super.bindView(paramView, paramContext, paramCursor);
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // getEditRowView is used to choose that layout; null is passed for the click listener, so
    // these rows get only focus handling.
    View localView = super.getEditRowView(paramInt, paramView, R.layout.layout_row_edit_no_mandatory);
    View.OnFocusChangeListener localOnFocusChangeListener = activity.mEditFocusListener;
    DatabasedListActivity.addListenersToViewAsNeeded(localView, localOnFocusChangeListener, null);
    return localView;
  }

  @Override
  public final View newView(Context context, Cursor cursor, ViewGroup parent)
  {
    return super.newView(context, cursor, parent);
  }
}
