package de.renmeno.mobile.autoversicherung.gui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryAdapter;

/**
 * Read-only checklist adapter; each new row gets the activity's overview click listener.
 */
public final class ChecklistOverviewCursorAdapter extends PreferenceEntryAdapter
{
  final ChecklistOverviewActivity activity;
  public ChecklistOverviewCursorAdapter(ChecklistOverviewActivity param1ChecklistOverviewActivity, Context paramContext, Cursor paramCursor)
  {
    super(paramContext, paramCursor);
    this.activity = param1ChecklistOverviewActivity;
  }

  @Override
  public final void bindView(View paramView, Context paramContext, Cursor paramCursor)
  {
    super.bindView(paramView, paramContext, paramCursor);
  }

  @Override
  public final View newView(Context paramContext, Cursor paramCursor, ViewGroup paramViewGroup)
  {
    // The listener is set only in newView, so recycled rows keep the one set when they were
    // created.
    View localView = super.inflateRow(paramCursor, R.layout.layout_row_read_checklist);
    View.OnClickListener localChecklistOverviewClickListener = activity.mChecklistOverviewClickListener;
    localView.setOnClickListener(localChecklistOverviewClickListener);
    return localView;
  }
}
