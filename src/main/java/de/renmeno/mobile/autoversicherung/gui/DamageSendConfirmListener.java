/*
 * Confirm button handler for sending a damage report: it cancels the dialog first, then opens the
 * send-report screen for the activity's current damage, passed by its id.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.DialogInterface;

import de.renmeno.mobile.autoversicherung.util.IntentUtils;

final class DamageSendConfirmListener implements DialogInterface.OnClickListener
{
    final AddNewDamageOnlineActivity activity;

    DamageSendConfirmListener( final AddNewDamageOnlineActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onClick( final DialogInterface dialog, final int id )
    {
        dialog.cancel();

        IntentUtils.openActivityWithDamage( activity, DamageSendReportActivity.class, activity.mDamageVO.damageId);
    }
}
