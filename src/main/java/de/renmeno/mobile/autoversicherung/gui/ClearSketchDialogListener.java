package de.renmeno.mobile.autoversicherung.gui;

import android.content.DialogInterface;

/**
 * The listener to respond to the option to delete the current sketch and create a new one.
 * 
 */
final class ClearSketchDialogListener implements DialogInterface.OnClickListener
{
    final AccidentSketchActivity activity;

    /**
     * Constructor.
     */
    ClearSketchDialogListener(final AccidentSketchActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Clear the overlay items, update the map and dismiss the dialog.
     * 
     * @param dialog An interface that is implemented by objects that can receive dialog events.
     * @param which The ID of the button that was clicked or the position
     *            of the item clicked.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        // Removes every placed item and queues the stored ones for deletion. The activity stays
        // open, so a new sketch can be drawn.
        activity.removeAllMoveableItems();
        activity.hideBalloonOverlay();
        activity.updateMap();
        // Dismisses and clears the static reference, as the save listener does, but without
        // finishing the activity.
        AccidentSketchActivity.mAlertDialog.dismiss();
        AccidentSketchActivity.mAlertDialog = null;
    }
}
