package de.renmeno.mobile.autoversicherung.gui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import de.renmeno.mobile.autoversicherung.custom.widget.PhotoGridAdapter;
import de.renmeno.mobile.autoversicherung.model.PhotoCategory;

final class PhotoGridItemClickListener implements AdapterView.OnItemClickListener
{
    final PhotoGridActivity activity;
    PhotoGridItemClickListener(PhotoGridActivity owner)
	{
	activity = owner;
	}
	/**
	 * The grid's view id must be a valid PhotoCategory ordinal. The last cell acts as the add
	 * button only while the first adapter is not full.
	 */
	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id)
	{
	// set current image category by the id of the selected GridView
	PhotoGridActivity.mCurrentSection = PhotoCategory.values()[parent.getId()];
	// last field clicked while the first grid still has room
	if ((position == parent.getAdapter().getCount() - 1) && !((PhotoGridAdapter) activity.mImageAdaptersArray.get(0)).isFull())
		// call the dialog asking how to add image
		activity.showAddImageDialog();
	else
		{
		// The file name comes from the adapter at the section's ordinal, so mImageAdaptersArray
		// must be ordered like PhotoCategory.
		Intent intent = new Intent(activity.getApplicationContext(), PhotoDetailViewActivity.class);
		// pass a reference to dir
		intent.putExtra("photoDir", activity.mPhotoDir.getAbsolutePath());
		// pass the selected image file name
		intent.putExtra("filename", (String) ((PhotoGridAdapter) activity.mImageAdaptersArray.get(PhotoGridActivity.mCurrentSection.ordinal())).getItem(position));
		// show selected image in new activity
		activity.startActivity(intent);
		}
	}
}
