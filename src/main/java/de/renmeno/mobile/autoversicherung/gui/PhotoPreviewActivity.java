package de.renmeno.mobile.autoversicherung.gui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.util.Validator;

/**
 * <p/> Detail view of a photo. Expects a string parameter "filename" in its {@link Intent} with
 * the full path to the graphics file and an optional header "title".
 */
public class PhotoPreviewActivity extends Activity{
  private static final String TAG = PhotoPreviewActivity.class.getSimpleName();
  public static final String FILENAME_EXTENSION = ".jpg";

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // if loaded as new Activity
    setContentView(R.layout.layout_photo_preview);
    Intent intent = getIntent();
    Bundle extras = intent.getExtras();
    // The extras bundle and "filename" are required: a missing one throws here or at contains().
    // "title" may be absent.
    String title = extras.getString("title");
    if (Validator.isEmpty(title)) {
      // set default header value
      title = getString(R.string.keyAnnounceDamageOnlineAccidentPictures);
    }
    final TextView titleTextView = (TextView) findViewById(R.id.txt_title);
    titleTextView.setText(title);
    // get options
    Options option = new Options();
    final ImageView imagePreview = (ImageView) findViewById(R.id.imagepreview_photodetail);
    // A sample size of 1 decodes at full resolution with no subsampling.
    option.inSampleSize = 1;
    String filename = extras.getString("filename");
    // Appends the extension only when ".jpg" appears nowhere in the path: "/x/123" becomes
    // "/x/123.jpg", while "/x/a.jpg.bak" stays unchanged.
    if (!filename.contains(FILENAME_EXTENSION)) {
      filename = filename + FILENAME_EXTENSION;
    }
    // decodeFile returns null for an unreadable file, which leaves the preview empty.
    Bitmap photoBitmap = BitmapFactory.decodeFile(filename, option);
    imagePreview.setImageBitmap(photoBitmap);
  }

  @Override
  public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    // the back key finishes the preview, everything else uses the default handling
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
