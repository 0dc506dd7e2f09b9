/*
 * OK handler of the storage warning: closes it, then opens the report screen anyway, so the
 * warning never blocks sending.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.DialogInterface;

import de.renmeno.mobile.autoversicherung.util.IntentUtils;

final class SdCardWarningDialogListener implements DialogInterface.OnClickListener
{
    final SendReportClickListener parent;
    SdCardWarningDialogListener(SendReportClickListener listener)
	{
	parent=listener;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which)
		{
		dialog.cancel();
		// Reaches the protocol activity through the SendReportClickListener that created it.
		IntentUtils.openActivityWithDamage(parent.activity, DamageSendReportActivity.class, parent.activity.mDamageVO.damageId);
		}
}
