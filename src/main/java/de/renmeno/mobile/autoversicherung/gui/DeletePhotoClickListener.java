/*
 * Deletes a shown photo's file, then its database record, then closes the detail screen.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

import de.renmeno.mobile.autoversicherung.dao.ImageDao;

import java.io.File;

final class DeletePhotoClickListener implements View.OnClickListener
{
    final PhotoDetailViewActivity activity;
    final String filename;
    DeletePhotoClickListener(PhotoDetailViewActivity owner,String f)
	{
	activity=owner;
	filename=f;
	}
	@SuppressWarnings("synthetic-access")
	@Override
	public final void onClick(View v)
	{
	// The ".jpg" suffix is appended here, so filename holds no extension; a failed delete leaves
	// database and screen unchanged.
	if (new File(filename + ".jpg").delete())
		{
		// remove imageDB entry
		ImageDao.deleteByFilename(activity.mFilenameForDbOperations);
		// back to previous activity when image was deleted
		activity.finish();
		}
	}
}
