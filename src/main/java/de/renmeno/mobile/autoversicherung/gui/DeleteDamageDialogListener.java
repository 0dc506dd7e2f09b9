/*
 * Confirm handler for the protocol screen's shared static alert dialog: it dismisses the dialog
 * and clears its static reference, deletes the current damage record through DamageDao, then opens
 * DamageOnlineActivity through IntentUtils' clear-top helper.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.DialogInterface;

import de.renmeno.mobile.autoversicherung.dao.DamageDao;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

final class DeleteDamageDialogListener implements android.content.DialogInterface.OnClickListener {
	final ProtocolActivity activity;

	DeleteDamageDialogListener(ProtocolActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ProtocolActivity.mAlertDialog.dismiss();
		ProtocolActivity.mAlertDialog = null;
		// The deleted record is chosen by the damage id of the activity's current damage object,
		// so that object must be set before this button can be pressed.
		DamageDao.delete(activity.mDamageVO.damageId);

		activity.finish();
		IntentUtils.openActivityClearTop(activity, DamageOnlineActivity.class);
		activity.finish();
	}
}
