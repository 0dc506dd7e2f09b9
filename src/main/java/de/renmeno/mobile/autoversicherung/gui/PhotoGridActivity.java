package de.renmeno.mobile.autoversicherung.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.AavApplication;
import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.widget.PhotoGridAdapter;
import de.renmeno.mobile.autoversicherung.dao.ImageDao;
import de.renmeno.mobile.autoversicherung.model.PhotoCategory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows one photo grid per PhotoCategory for the damage id passed in the intent, and stores picked
 * images under the category in mCurrentSection.
 */
public class PhotoGridActivity extends Activity {
  static final String TAG = PhotoGridActivity.class.getSimpleName();
  private static final String CAMERA_TEMP_FILE = "/sdcard/cameratemp/cameraTempImage.jpg";
  public static final String IMAGES_DIRNAME = "images";
  private static final String CAMERA_TEMP_DIRECTORY = "/sdcard/cameratemp/";
  private static final String FILEEXTENSION = "jpg";
  private static final int INTENT_PICK_PHOTO = 0;
  private static final int INTENT_CAMERA_PHOTO = 1;
  private final int MAX_IMAGE_LENGTH_LONGEDGE = 1280;
  /**
   * Integer division runs first, but 1280 is divisible by 4, so this is exactly (1280 / 4) * 3 =
   * 320 * 3 = 960.
   */
  private final int MAX_IMAGE_LENGTH_SHORTEDGE = (MAX_IMAGE_LENGTH_LONGEDGE / 4) * 3;
  private Intent mIntent;
  private String mDamageId = "0";
  File mPhotoDir;
  List mImageAdaptersArray = new ArrayList();
  static PhotoCategory mCurrentSection;

  /**
   * Called from onPause. The shared database is closed only when the activity is really finishing,
   * not on every pause.
   */
  private void dbOperationsOnStop() {
    // close the database when leaving to free up resources
    if (isFinishing()) {
      AavApplication.dataManager.close();
    }
  }

  /**
   * Sets up one grid with its adapter and click listener for every photo category.
   */
  private void fillPhotoArrays() {
    PhotoGridAdapter imageAdapter;
    GridView gridsView;
    PhotoGridItemClickListener itemClickListener;

    mImageAdaptersArray.clear();
    for (PhotoCategory photoCategory : PhotoCategory.values()) {
      // grids init, each grid is identified by the ordinal of its category
      gridsView = (GridView) findViewById(photoCategory.getResourceId());
      // This replaces the layout resource id, so findViewById(getResourceId()) no longer finds
      // this grid afterwards. That works only because onResume inflates fresh views right before
      // this runs.
      gridsView.setId(photoCategory.ordinal());
      imageAdapter =
          new PhotoGridAdapter(this, mPhotoDir, mDamageId, photoCategory.getLabel(), false);
      gridsView.setAdapter(imageAdapter);
      // Adapters are appended in PhotoCategory.values() order, and onPrepareOptionsMenu reads
      // element 0. Each onResume replaces the whole set, so element 0 is the unsorted grid's
      // current adapter.
      mImageAdaptersArray.add(imageAdapter);
      itemClickListener = new PhotoGridItemClickListener(this);
      gridsView.setOnItemClickListener(itemClickListener);
    }
  }

  /**
   * Decodes the image behind a content or file uri.
   * 
   * @param context context used to query the content resolver
   * @param uri content or file uri of the image
   * @return the decoded bitmap, or null if it could not be read
   */
  private Bitmap retrieveImage(Context context, Uri uri) {
    Bitmap retval = null;
    Cursor cursor;
    int columnIndex;
    // first, we check if the intent send a content or a file uri.
    String realPath = null;
    String[] projection = {Media.DATA};
    // Only content and file URIs are decoded; a null URI or any other scheme returns null. For
    // content URIs the file path is read from the Media.DATA column of the first row.
    if (uri != null && uri.getScheme().equals("content")) {
      cursor = context.getContentResolver().query(uri, projection, null, null, null);
      if (cursor != null && cursor.moveToFirst()) {
        columnIndex = cursor.getColumnIndex(Media.DATA);
        realPath = cursor.getString(columnIndex);
        retval =
            BitmapFactory.decodeFile(
                realPath, sampleOptions(realPath));
      }
      if (cursor != null) {
        cursor.close();
      }
    }
    else if (uri != null && uri.getScheme().equals("file")) {
      retval =
          BitmapFactory.decodeFile(uri.getPath(), sampleOptions(uri.getPath()));
    }
    return retval;
  }

  /**
   * Decoding options that subsample a large photo by the largest power of two that still leaves
   * its long edge at MAX_IMAGE_LENGTH_LONGEDGE or more, so a camera photo is not decoded at full
   * size before scaleBitmap shrinks it.
   */
  private BitmapFactory.Options sampleOptions(String path) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    options.inJustDecodeBounds = false;
    options.inSampleSize = 1;
    while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_IMAGE_LENGTH_LONGEDGE) {
      options.inSampleSize *= 2;
    }
    return options;
  }

  /**
   * All image data is saved here
   * 
   * @param uri File to extract image from
   * @return success state
   */
  private boolean saveImageFromUri(final Uri uri) {
    boolean retval = false;
    if (uri != null) {
      FileOutputStream fileOutputStream = null;
      Bitmap resizedBitmap;
      String filename;
      // create unique filename
      filename = "" + new Date().getTime();
      try {
        Bitmap imageBitmap;
        imageBitmap = retrieveImage(this, uri);
        // An image that cannot be decoded writes nothing, inserts no row and returns false.
        if (imageBitmap != null) {
          // for later use we save the full file path in the DB
          String filenameBuild = mPhotoDir.getCanonicalPath() + "/" + filename + "."
              + FILEEXTENSION;
          fileOutputStream = new FileOutputStream(filenameBuild);
          // scaling bitmap for efficiency
          resizedBitmap = scaleBitmap(imageBitmap);
          // Quality 60. The file is written and closed before the database insert, so an
          // IOException here leaves no database row.
          resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
          fileOutputStream.close();
          // use full file path here
          ImageDao.insert(mDamageId, mCurrentSection.getLabel(), filename, filenameBuild);
          // save memory
          imageBitmap.recycle();
          imageBitmap = null;
          System.gc();
          resizedBitmap.recycle();
          resizedBitmap = null;
          System.gc();
          retval = true;
        }
      } catch (FileNotFoundException e) {
        // the image could not be saved, retval stays false
      } catch (IOException e2) {
        // the image could not be saved, retval stays false
      }
    }
    return retval;
  }

  /**
   * scaleBitmap - Bitmap has to be scaled to a maximum size for various reasons (memory, send)
   * 
   * @param origBitmap bitmap to scale
   * @return the scaled bitmap, the original one if no scaling is needed, or null
   */
  private Bitmap scaleBitmap(final Bitmap origBitmap) {
    Bitmap retBitmap = null;
    int width, height;
    float scaleFactor;

    if (origBitmap == null) {
      retBitmap = null;
    }
    else {
      width = origBitmap.getWidth();
      height = origBitmap.getHeight();
      // check if it's necessary to resize bitmap
      if (width > MAX_IMAGE_LENGTH_LONGEDGE || height > MAX_IMAGE_LENGTH_LONGEDGE) {
        if (width > height) {
          // width is longer edge
          scaleFactor = (float) width / MAX_IMAGE_LENGTH_LONGEDGE;
          width = MAX_IMAGE_LENGTH_LONGEDGE;
          height = Math.round(height / scaleFactor);
        }
        else {
          // height is longer edge
          scaleFactor = (float) height / MAX_IMAGE_LENGTH_LONGEDGE;
          height = MAX_IMAGE_LENGTH_LONGEDGE;
          width = Math.round(width / scaleFactor);
        }
        retBitmap = Bitmap.createScaledBitmap(origBitmap, width, height, true);
      }
      else {
        // don't scale: image is smaller then MAX
        retBitmap = origBitmap;
      }
    }

    return retBitmap;
  }

  final void showAddImageDialog() {
    // choose an existing image
    mIntent = new Intent(Intent.ACTION_GET_CONTENT);
    mIntent.setType("image/*");
    // The result comes back in onActivityResult under INTENT_PICK_PHOTO.
    startActivityForResult(mIntent, INTENT_PICK_PHOTO);
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
    Uri uri;
    // base method, do nothing with result code.
    super.onActivityResult(requestCode, resultCode, intent);

    // resultCode is ignored. A cancelled pick gives no data and saves nothing, and a missing
    // camera temp file decodes to null.
    switch (requestCode) {
      case INTENT_PICK_PHOTO:
        if (intent != null) {
          uri = intent.getData();
          saveImageFromUri(uri);
        }
        break;

      case INTENT_CAMERA_PHOTO:
        uri = Uri.parse("file://" + CAMERA_TEMP_FILE);
        saveImageFromUri(uri);
        // remove temporary image and directory
        File imageTempFile = new File(CAMERA_TEMP_FILE);
        File imageTempDirectory = new File(CAMERA_TEMP_DIRECTORY);
        imageTempFile.delete();
        // File.delete removes a directory only when it is empty, so this fails if other files
        // remain.
        imageTempDirectory.delete();
        break;
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_photogrid);
    // Set header title
    TextView title = (TextView) findViewById(R.id.txt_title);
    title.setText(R.string.keyAnnounceDamageOnlineAccidentPictures);
    GridView gridsView = (GridView) findViewById(R.id.grid_photos_unsorted);
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      // Bundle.getInt returns 0 for a missing key, so the id is "0" whether the extra or the whole
      // bundle is absent.
      mDamageId = "" + extras.getInt("de.renmeno.mobile.autoversicherung.INTENT_DAMAGE_ID");
      ImageDao.listFilenames(extras.getInt("de.renmeno.mobile.autoversicherung.INTENT_DAMAGE_ID"));
    }
    // The process may have been killed while the picker was open; the section comes back with
    // the saved state.
    if (savedInstanceState != null) {
      mCurrentSection = (PhotoCategory) savedInstanceState.getSerializable("section");
    }
    // setting up working directories
    // create the directory if it does not exist
    mPhotoDir = getDir(IMAGES_DIRNAME, Context.MODE_PRIVATE);
  }

  public boolean onCreateOptionsMenu(final Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.optionmenu_photo_grid, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    System.gc();
  }

  public boolean onOptionsItemSelected(final MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
      case R.id.opt_photo_add:
        // saveImageFromUri reads this static field later, in onActivityResult, so it must be set
        // before the picker starts.
        mCurrentSection = PhotoCategory.UNSORTED;
        showAddImageDialog();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // close the database when leaving
    dbOperationsOnStop();
  }

  @Override
  protected void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("section", mCurrentSection);
  }

  public boolean onPrepareOptionsMenu(final Menu menu) {

    MenuItem addItem = menu.findItem(R.id.opt_photo_add);

    // only when unsorted renders, !isFull() is used
    PhotoGridAdapter tmpAdapter = (PhotoGridAdapter) mImageAdaptersArray.get(0);

    addItem.setEnabled(!tmpAdapter.isFull());

    return super.onPrepareOptionsMenu(menu);
  };

  
  
  @Override
  protected void onResume() {
    super.onResume();
    // force a reload of the grids, because on some devices returning from
    // photopreview the layout is wrong (displaying black bars instead of thumbnails)
    setContentView(R.layout.layout_photogrid);
    // Set header title
    TextView title = (TextView) findViewById(R.id.txt_title);
    title.setText(R.string.keyAnnounceDamageOnlineAccidentPictures);
    // now (re)fill grids with adapter
    fillPhotoArrays();
  }
}
