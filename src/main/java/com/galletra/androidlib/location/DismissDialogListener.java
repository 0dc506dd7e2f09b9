/*
 * Click handler for the connection dialog's negative button; it does nothing beyond AlertDialog's
 * automatic dismissal on a button click.
 */
package com.galletra.androidlib.location;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	final MapDataManager manager;

	DismissDialogListener(MapDataManager manager) {
		this.manager = manager;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
