/*
 * Opens the accident sketch for the current damage, either in the sketch screen or as a titled
 * preview of the sketch file.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Intent;
import android.view.View;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

final class ProtocolSketchClickListener implements View.OnClickListener
{
    final ProtocolActivity activity;
	final String filename;
	ProtocolSketchClickListener(ProtocolActivity owner,String path)
		{
		activity=owner;
		filename=path;
		}
	@Override
	public final void onClick(View v)
		{
		// in the protocol view open the sketch itself, else only a preview of it
		if (activity.mShowProtocolView)
			{
			// The sketch screen gets only the damage id, not the file path.
			IntentUtils.openActivityWithDamage(activity,AccidentSketchActivity.class, activity.mDamageVO.damageId);
			}
		else
			{
			// The preview needs the file path and a title string, both passed as extras.
			Intent intent = new Intent(activity.getApplicationContext(), PhotoPreviewActivity.class);
			intent.putExtra("filename", filename);
			intent.putExtra("title", activity.getString(R.string.keyAccidentSketchTitle));
			activity.startActivity(intent);
			}
		}
}
