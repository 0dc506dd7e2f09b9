/*
 * Forwards a click to the photo detail activity so it shows its section selection dialog.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

final class ShowSectionDialogClickListener implements View.OnClickListener
{
    final PhotoDetailViewActivity activity;
    ShowSectionDialogClickListener(PhotoDetailViewActivity owner)
	{
    activity=owner;
	}
	@Override
	public final void onClick(View v)
		{
		activity.showSelectSectionDialog();
		}
}
