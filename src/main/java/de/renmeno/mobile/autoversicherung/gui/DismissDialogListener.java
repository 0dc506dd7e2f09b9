/*
 * Button handler that only dismisses the protocol screen's shared static alert dialog and resets
 * the static reference to null, leaving the activity open.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final ProtocolActivity activity;

	DismissDialogListener(ProtocolActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ProtocolActivity.mAlertDialog.dismiss();
		ProtocolActivity.mAlertDialog = null;
	}

}
