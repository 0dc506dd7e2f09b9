/*
 * Dialog click handler for AddNewDriverDamageActivity: it tears down the static save-question
 * dialog and closes the form, so the form's state is never persisted.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.DialogInterface;

/**
 * "No" of the driver form's save question: closes without saving.
 */
final class CancelSaveListener implements DialogInterface.OnClickListener
{
    final AddNewDriverDamageActivity activity;

    CancelSaveListener(final AddNewDriverDamageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        // Requires the static mAlertDialog to be set when clicked; it is dismissed and nulled
        // before finish so no reference to it outlives the form.
        AddNewDriverDamageActivity.mAlertDialog.dismiss();
        AddNewDriverDamageActivity.mAlertDialog = null;
        activity.finish();
    }
}
