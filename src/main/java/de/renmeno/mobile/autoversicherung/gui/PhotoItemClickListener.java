/*
 * Grid item click handler on the protocol screen: it finds the tapped photo's file name through
 * the matching photo grid adapter and opens PhotoPreviewActivity, passing the activity's photo
 * directory path and that file name as extras.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import de.renmeno.mobile.autoversicherung.custom.widget.PhotoGridAdapter;
import de.renmeno.mobile.autoversicherung.model.PhotoCategory;

final class PhotoItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final ProtocolActivity activity;

	PhotoItemClickListener(ProtocolActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		String filename;
		// The grid's view id serves as an index into the PhotoCategory values and, through the
		// ordinal, into the adapter list; for example, a grid with id 2 selects the third category
		// and the third adapter.
		PhotoCategory category = PhotoCategory.values()[parent.getId()];
		filename = (String) ((PhotoGridAdapter) activity.mImageAdaptersArray.get(category.ordinal()))
				.getItem(position);
		Intent viewPhotoIntent = new Intent(activity.getApplicationContext(),
				PhotoPreviewActivity.class);
		viewPhotoIntent.putExtra("photoDir", activity.mPhotoDir.getAbsolutePath());
		viewPhotoIntent.putExtra("filename", filename);
		activity.startActivity(viewPhotoIntent);
	}
}
