/*
 * Moves the shown photo to the section picked in a dialog by writing that category's label to its
 * database entry, then closes the detail screen.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.DialogInterface;

import de.renmeno.mobile.autoversicherung.dao.ImageDao;
import de.renmeno.mobile.autoversicherung.model.PhotoCategory;

final class SectionSelectDialogListener implements DialogInterface.OnClickListener
{
    final PhotoDetailViewActivity activity;
    SectionSelectDialogListener(PhotoDetailViewActivity owner)
	{
    activity=owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which)
		{
		// which must follow the dialog's item order: 0 UNSORTED, 1 ACCIDENTSITUATION, 2
		// DAMAGEOWNCAR, 3 OPPONENT1, 4 OPPONENT2; e.g. tapping the third item stores
		// DAMAGEOWNCAR's label.
		switch (which)
			{
			case 0:
				ImageDao.updateSection(activity.mFilenameForDbOperations, PhotoCategory.UNSORTED.getLabel());
				activity.finish();
				break;
			case 1:
				ImageDao.updateSection(activity.mFilenameForDbOperations, PhotoCategory.ACCIDENTSITUATION.getLabel());
				activity.finish();
				break;
			case 2:
				ImageDao.updateSection(activity.mFilenameForDbOperations, PhotoCategory.DAMAGEOWNCAR.getLabel());
				activity.finish();
				break;
			case 3:
				ImageDao.updateSection(activity.mFilenameForDbOperations, PhotoCategory.OPPONENT1.getLabel());
				activity.finish();
				break;
			case 4:
				ImageDao.updateSection(activity.mFilenameForDbOperations, PhotoCategory.OPPONENT2.getLabel());
				activity.finish();
				break;
			// Any other index changes nothing and keeps the detail screen open.
			default:
				break;
			}

		}
}
