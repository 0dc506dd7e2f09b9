/*
 * Save button handler for the sketch: it dismisses and clears the shared alert dialog, stores a
 * screenshot and the data when the overlay holds items, otherwise deletes stored sketch data, and
 * always finishes the activity.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.DialogInterface;

final class SaveSketchDialogListener implements DialogInterface.OnClickListener
{
    final AccidentSketchActivity activity;

    SaveSketchDialogListener(final AccidentSketchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        AccidentSketchActivity.mAlertDialog.dismiss();
        AccidentSketchActivity.mAlertDialog = null;
        if (activity.mCustomMapOverlay != null && activity.mCustomMapOverlay.size() > 0)
        {
            activity.takeScreenshot();
            activity.saveDataToDB();
        }
        else
        {
            activity.deleteAllAccidentSketchData();
        }
        activity.finish();
    }
}
