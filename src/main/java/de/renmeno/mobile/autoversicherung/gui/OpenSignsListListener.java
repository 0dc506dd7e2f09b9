/*
 * Click listener that asks AccidentSketchActivity to open its traffic signs list. It keeps only
 * the activity reference and ignores the clicked view.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

final class OpenSignsListListener implements View.OnClickListener
{
    final AccidentSketchActivity activity;

    OpenSignsListListener(final AccidentSketchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view)
    {
        // Passes the fixed index 0 to openListView on every click.
        activity.openListView(AccidentSketchActivity.REQUEST_CODE_SIGNS);
    }
}
