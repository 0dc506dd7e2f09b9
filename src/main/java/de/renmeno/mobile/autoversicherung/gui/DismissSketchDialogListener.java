/*
 * Dismisses the sketch activity's static alert dialog rather than the one passed in, then clears
 * that shared field, so the field must still be set when a button fires.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.DialogInterface;

final class DismissSketchDialogListener implements DialogInterface.OnClickListener
{
    final AccidentSketchActivity activity;

    DismissSketchDialogListener(final AccidentSketchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i)
    {
        AccidentSketchActivity.mAlertDialog.dismiss();
        AccidentSketchActivity.mAlertDialog = null;
    }
}
