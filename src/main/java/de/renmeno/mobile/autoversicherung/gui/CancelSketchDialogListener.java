/*
 * Dialog button handler for the sketch screen that only cancels the dialog it belongs to; the
 * stored activity is not used.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.DialogInterface;

final class CancelSketchDialogListener implements DialogInterface.OnClickListener
{
    final AccidentSketchActivity activity;

    CancelSketchDialogListener(final AccidentSketchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        dialog.cancel();
    }
}
