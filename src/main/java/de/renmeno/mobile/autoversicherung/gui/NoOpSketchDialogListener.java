package de.renmeno.mobile.autoversicherung.gui;

import android.content.DialogInterface;

/**
 * The listener for a dialog button of the {@link AccidentSketchActivity} that does nothing.
 * 
 */
final class NoOpSketchDialogListener implements DialogInterface.OnClickListener
{
    /**
     * A click leaves the sketch untouched; AlertDialog closes the dialog by itself after the
     * click.
     */
    final AccidentSketchActivity activity;

    /**
     * @param activity The owning activity.
     */
    NoOpSketchDialogListener(final AccidentSketchActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Do nothing.
     * 
     * @param dialog An interface that is implemented by objects that can receive dialog events.
     * @param which The ID of the button that was clicked or the position
     *            of the item clicked.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
    }
}
