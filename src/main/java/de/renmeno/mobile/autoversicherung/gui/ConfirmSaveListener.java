/*
 * Dialog click handler that clears the static save-question dialog and then runs the activity's
 * driver-select handler, which persists and closes.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.DialogInterface;

/**
 * "Yes" of the driver form's save question: saves as the select button does and closes.
 */
final class ConfirmSaveListener implements DialogInterface.OnClickListener
{
    final AddNewDriverDamageActivity activity;

    ConfirmSaveListener(final AddNewDriverDamageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        // Requires the static mAlertDialog to be set when clicked; it is dismissed and nulled
        // before the select handler runs.
        AddNewDriverDamageActivity.mAlertDialog.dismiss();
        AddNewDriverDamageActivity.mAlertDialog = null;
        // This works only as long as onClickDriverSelect ignores its view argument, because null
        // is passed as that argument.
        activity.onClickDriverSelect(null);
    }
}
