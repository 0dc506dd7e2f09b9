/*
 * Dialog button handler that dismisses the sketch activity's shared static alert dialog, resets
 * that static reference to null, and then closes the activity.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.DialogInterface;

final class AccidentSketchDismissListener implements
		android.content.DialogInterface.OnClickListener {
	final AccidentSketchActivity activity;

	AccidentSketchDismissListener(AccidentSketchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AccidentSketchActivity.mAlertDialog.dismiss();
		AccidentSketchActivity.mAlertDialog = null;
		activity.finish();
	}
}
