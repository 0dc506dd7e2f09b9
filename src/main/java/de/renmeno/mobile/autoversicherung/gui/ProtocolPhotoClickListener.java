/*
 * Opens the photo grid for the protocol's damage record on click.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

import de.renmeno.mobile.autoversicherung.util.IntentUtils;

final class ProtocolPhotoClickListener implements View.OnClickListener
{
    final ProtocolActivity activity;
    ProtocolPhotoClickListener(ProtocolActivity owner)
	{
	activity=owner;
	}
	@Override
	public final void onClick(View v)
	{
	// damageId is read from mDamageVO at click time, not when built.
	IntentUtils.openActivityWithDamage(activity, PhotoGridActivity.class, activity.mDamageVO.damageId);
	}
}
