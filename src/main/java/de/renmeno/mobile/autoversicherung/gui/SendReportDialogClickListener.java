/*
 * Whichever button of the report dialog uses this listener, it sends the email through the
 * activity and then cancels the dialog.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.DialogInterface;

final class SendReportDialogClickListener implements DialogInterface.OnClickListener {

	SendReportDialogClickListener( DamageSendReportActivity pActivity ) {
		activity = pActivity;
	}
	
	final DamageSendReportActivity activity;
	
	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		activity.sendEmail();
		dialog.cancel();
	}
}
