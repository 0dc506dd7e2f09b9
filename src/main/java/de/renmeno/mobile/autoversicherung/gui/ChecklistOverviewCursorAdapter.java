/*
 * Builds the rows of the checklist overview list from a cursor, leaving binding to
 * PreferenceEntryAdapter. Each new row is inflated from layout_row_read_checklist and gets the
 * activity's shared mChecklistOverviewClickListener, which reads the row's tag to pick the screen
 * to open.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryAdapter;

public final class ChecklistOverviewCursorAdapter extends PreferenceEntryAdapter
{
  final ChecklistOverviewActivity activity;
  public ChecklistOverviewCursorAdapter(ChecklistOverviewActivity activity, Context context, Cursor cursor)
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
  public final View newView(Context context, Cursor cursor, ViewGroup parent)
  {
    View view = super.inflateRow(cursor, R.layout.layout_row_read_checklist);
    view.setOnClickListener(activity.mChecklistOverviewClickListener);
    return view;
  }
}
