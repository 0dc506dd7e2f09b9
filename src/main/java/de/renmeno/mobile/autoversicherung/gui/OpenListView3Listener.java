package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

final class OpenListView3Listener implements View.OnClickListener
{
    final AccidentSketchActivity activity;

    OpenListView3Listener(final AccidentSketchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view)
    {
        // Passes the fixed index 3 to openListView on every click.
        activity.openListView(3);
    }
}
