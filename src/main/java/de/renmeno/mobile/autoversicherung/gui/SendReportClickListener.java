package de.renmeno.mobile.autoversicherung.gui;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.dao.ImageDao;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

final class SendReportClickListener implements View.OnClickListener
{
    final ProtocolActivity activity;
    SendReportClickListener(ProtocolActivity owner)
	{
	activity = owner;
	}
	/**
	 * Warns only in protocol view, with storage not mounted and at least one listed file. The
	 * report screen still opens afterwards.
	 */
	@Override
	public final void onClick(View v)
		{
		// Check SD CARD is Available
		if (activity.mShowProtocolView && (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) && (ImageDao.listFilenames(activity.mDamageVO.damageId).size() > 0))
			{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(R.string.keyPhotosErrorSdCardEmail);
			builder.setNeutralButton(R.string.keyOk, new SdCardWarningDialogListener(this));
			builder.create().show();
			}
		else
			IntentUtils.openActivityWithDamage(activity, DamageSendReportActivity.class, activity.mDamageVO.damageId);
		}
}
