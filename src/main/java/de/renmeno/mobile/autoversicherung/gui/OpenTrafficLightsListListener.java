/*
 * Click listener that asks AccidentSketchActivity to open its traffic lights list. It keeps only
 * the activity reference and ignores the clicked view.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

final class OpenTrafficLightsListListener implements View.OnClickListener
{
    final AccidentSketchActivity activity;

    OpenTrafficLightsListListener(final AccidentSketchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view)
    {
        // Passes the fixed index 3 to openListView on every click.
        activity.openListView(AccidentSketchActivity.REQUEST_CODE_TRAFFICLIGHTS);
    }
}
