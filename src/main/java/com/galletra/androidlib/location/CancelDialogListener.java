/*
 * Click handler for the location dialog's cancel button; it does nothing, so AlertDialog's own
 * dismissal closes the dialog.
 */
package com.galletra.androidlib.location;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	final MapDataManager manager;

	CancelDialogListener(MapDataManager manager) {
		this.manager = manager;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
	}
}
