/*
 * Click listener that asks AccidentSketchActivity to open its right-of-way list. It keeps only the
 * activity reference and ignores which view was clicked.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

final class OpenRightOfWayListListener implements View.OnClickListener
{
    final AccidentSketchActivity activity;

    OpenRightOfWayListListener(final AccidentSketchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view)
    {
        // Passes the fixed index 1 to openListView on every click.
        activity.openListView(AccidentSketchActivity.REQUEST_CODE_RIGHTOFWAY);
    }
}
