package de.renmeno.mobile.autoversicherung.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import de.renmeno.mobile.autoversicherung.R;

public class PhotoDetailViewActivity extends Activity
{
    private final String TAG = this.getClass().getSimpleName();

    private final String FILENAME_EXTENSION = ".jpg";

    String mFilenameForDbOperations = null;

    /**
     * Opens a dialog listing all photo sections.
     */
    final void showSelectSectionDialog()
    {
        // The five section headings in this order; the listener receives the chosen index 0 to 4.
        CharSequence[] items = {this.getText(R.string.keyPhotosContainerHeadline1), this.getText(R.string.keyPhotosContainerHeadline2),this.getText(R.string.keyPhotosContainerHeadline3),this.getText(R.string.keyPhotosContainerHeadline4),this.getText(R.string.keyPhotosContainerHeadline5)};
        AlertDialog.Builder builder =  new AlertDialog.Builder(this);
        builder.setTitle(this.getString(R.string.keyPhotosActionSheet2Title));
        builder.setItems(items, new SectionSelectDialogListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_photo_detailview);
        BitmapFactory.Options options;
        Bundle extras = this.getIntent().getExtras();
        ImageView ivSelectedPhoto;
        Button buttonDelete;
        Button buttonUsePhoto;
        String filename;

        //decode the picture
        options = new BitmapFactory.Options();
        // Decoded at half width and half height, so a quarter of the pixels; a 2048x1536 photo
        // loads as 1024x768.
        options.inSampleSize = 2;
        // show detail view of the alreay taken picture
        ivSelectedPhoto = (ImageView) this.findViewById(R.id.imageview_photodetail);
        buttonDelete = (Button) this.findViewById(R.id.button_photo_delete);
        buttonUsePhoto = (Button) this.findViewById(R.id.button_photo_use);
        //  create path for db saving
        String photoDirString = extras.getString("photoDir");
        filename = extras.getString("filename");
        // The stored name is the last path part, however the directory is spelled. With filename
        // "/p/img1" the stored name is "img1".
        this.mFilenameForDbOperations = new java.io.File(filename).getName();
        // show the picture
        Bitmap bm = BitmapFactory.decodeFile(filename + FILENAME_EXTENSION, options);
        ivSelectedPhoto.setImageBitmap(bm);

        // Set click listener for deleting this photo.
        buttonDelete.setOnClickListener(new DeletePhotoClickListener(this, filename));
        // Set click listener for using this photo.
        buttonUsePhoto.setOnClickListener(new ShowSectionDialogClickListener(this));
    }
}
