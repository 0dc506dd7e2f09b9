/*
 * Grid adapter that shows photo thumbnails for one section of a form, with file names read from
 * the images table by parent id and section id. The constructor loads the file list, and each
 * getItem call reloads it. When the form holds fewer than 20 images in its nonzero sections and
 * the grid is not in protocol view, a trailing null entry is added, and getView draws that entry
 * as an add-photo button. Thumbnails are decoded from the stored path plus ".jpg", heavily
 * downsampled.
 */
package de.renmeno.mobile.autoversicherung.custom.widget;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galletra.androidlib.util.DebugLog;

import de.renmeno.mobile.autoversicherung.AavApplication;
import de.renmeno.mobile.autoversicherung.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public final class PhotoGridAdapter extends BaseAdapter {
    private final String tag = getClass().getSimpleName();

    /**
     * Thumbnail edge in dp, converted to pixels once in the constructor: at density 1.5, 53.3 dp
     * gives round(79.95) = 80 px.
     */
    private final double thumbSizeDp = 53.3;
    private boolean usedInProtocolView = false;
    /**
     * Set as a side effect of each isFull call.
     */
    private int imageCount;

    private Context context;
    /**
     * Holds File entries, possibly followed by one null entry that stands for the add button.
     */
    private List photoFiles;
    private String parentId;
    private String sectionId;
    private File photoDir;
    private final AbsListView.LayoutParams thumbLayoutParams;
    private float density;

    public PhotoGridAdapter(Context context, File photoDir, String parentFormId, String sectionId, boolean usedInProtocolView) {
        this.context = context;
        this.photoDir = photoDir;
        this.parentId = parentFormId;
        this.sectionId = sectionId;
        this.usedInProtocolView = usedInProtocolView;
        // loadPhotos reads parentId, photoDir and usedInProtocolView, so those fields must be
        // assigned before this call.
        photoFiles = loadPhotos(sectionId);
        density = this.context.getResources().getDisplayMetrics().density;
        thumbLayoutParams = new AbsListView.LayoutParams((int) Math.round(density * thumbSizeDp), (int) Math.round(density * thumbSizeDp));
    }

    /**
     * Builds one File per row of the images table for this parent and section, in cursor order,
     * and then may append the add-button null.
     */
    private List loadPhotos(String sectionId) {
        List filenames = new ArrayList();

        // Load filenames of contained photos
        String queryFilename = "SELECT filename FROM images" + " WHERE parentId=" + parentId + " AND sectionId='" + sectionId + "'";

        Cursor cursor = AavApplication.dataManager.query(queryFilename);

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                // The stored file name is joined to photoDir without an extension; getView appends
                // ".jpg" when decoding.
                File file = new File(photoDir + "/" + cursor.getString(0));
                filenames.add(file);
                cursor.moveToNext();
            }
        }
        cursor.close();

        // A trailing null entry stands for the add-photo button
        if (!isFull() && !usedInProtocolView) {
            filenames = new ArrayList(filenames);
            filenames.add(null);
        }
        return filenames;
    }

    public final boolean isFull() {
        // Counts images across all of the parent's sections except section 0, so the limit is
        // shared by every section grid of the same form.
        String queryImageCountForm = "SELECT * FROM images" + " WHERE parentId=" + parentId + " AND NOT sectionId=0";
        imageCount = AavApplication.dataManager.count(queryImageCountForm);
        // At 20 or more images no add entry is offered.
        return imageCount >= 20;
    }

    @Override
    public final int getCount() {

        // Reflects the list as last loaded, by the constructor or by getItem.
        return photoFiles.size();
    }

    @Override
    public final Object getItem(int position) {
        String result = null;
        // Reloading here picks up photos added since construction, but getCount only sees the
        // change after this call.
        photoFiles = loadPhotos(sectionId);
        // Returns null for the add-button entry or for a position past the list's end.
        if (position < photoFiles.size()) {
            if (photoFiles.get(position) != null) {
                try {
                    result = ((File) photoFiles.get(position)).getCanonicalPath();
                } catch (IOException e) {
                    new StringBuilder().append("Error while getting file path: ").append(DebugLog.getStackTrace(e));
                }
            }
        }
        return result;
    }

    @Override
    public final long getItemId(int position) {
        // Ids are simply positions, so they are not stable across reloads.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        ImageView view;
        // A new view starts with the empty-slot background; a recycled view keeps whatever image
        // and background its earlier position left.
        if (convertView == null) {
            view = new ImageView(context);
            view.setAdjustViewBounds(true);
            view.setLayoutParams(thumbLayoutParams);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setPadding(3, 3, 3, 3);
            view.setBackgroundResource(R.drawable.image_button_photo_add_leer);
        } else {
            view = (ImageView) convertView;
        }
        // The null entry that loadPhotos appended, while the form was not full and not in protocol
        // view, is the add button.
        if (photoFiles.get(position) != null) {
            // The add button was handled above, so only real photo entries reach this point.
            if (photoFiles.size() > 0) {
                if (photoFiles.get(position)
                        != null) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 32 decodes 1/32 of each dimension, so a 3200x2400 photo
                        // becomes 100x75.
                        options.inSampleSize = 32;
                        Bitmap bitmap = BitmapFactory.decodeFile(((File) photoFiles.get(position))
                                .getCanonicalPath() + ".jpg", options);
                        view.setLayoutParams(thumbLayoutParams);
                        view.setImageBitmap(bitmap);
                        if ((bitmap != null) && (bitmap.isRecycled())) {
                            bitmap.recycle();
                        }
                    } catch (IOException e) {
                        new StringBuilder().append("Error while decoding bitmap-file: ")
                                .append(DebugLog.getStackTrace(e));
                    } catch (NoSuchElementException e) {
                        new StringBuilder().append("Error while reading file: ")
                                .append(DebugLog.getStackTrace(e));
                    }
                }
            }
        } else {
            // The add button shows its own image and clears the empty-slot background.
            view.setImageResource(R.drawable.image_button_photo_add);
            view.setBackgroundDrawable(null);
        }
        return view;
    }
}
