/*
 * Tests the photo grid of a new report, with the gallery picker played by a content provider
 * registered under the media store authority. openPhotos writes a JPEG of a chosen size, registers
 * the provider and opens the grid from the report. pickFromGallery then hands that image back as a
 * picker result; the grid stores a scaled copy that ImageDao lists by damage id. Each category has
 * its own grid whose view id is the category's ordinal. A grid shows its photos plus one add cell
 * while the report holds fewer than twenty photos, and detail views are opened from a cell with
 * the grid paused and resumed around them.
 */
package de.renmeno.mobile.autoversicherung.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.dao.DamageDao;
import de.renmeno.mobile.autoversicherung.dao.ImageDao;
import de.renmeno.mobile.autoversicherung.model.PhotoCategory;

/** Issue 6, job 5: the report's photos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest extends ReportTestCase {

	/** Plays the gallery's media store: the picked image's file is in the DATA column. */
	public static class Gallery extends ContentProvider {
		/**
		 * Path of the image every query returns; galleryImage sets it and query reads it. It is
		 * static because Robolectric creates the provider instance.
		 */
		static String picked;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query, whatever its URI or selection, returns one row holding picked;
			// MatrixCursor needs the row length to match the column count, so the projection must
			// name exactly one column.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { picked });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private ActivityController<PhotoGridActivity> controller;
	private PhotoGridActivity photos;
	private AddNewDamageOnlineActivity report;
	private int damageId;

	/** The gallery's next pick is a new image of this size. */
	private static void galleryImage(int width, int height) throws Exception {
		// The file name carries the size, so images of different sizes never overwrite one another
		// in the cache dir.
		File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_" + width + "x" + height + ".jpg");
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(image);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Gallery.picked = image.getPath();
	}

	private static void assertStoredSize(String path, int width, int height) {
		// inJustDecodeBounds fills only outWidth and outHeight, giving the stored file's
		// dimensions without decoding its pixels.
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, size);
		assertEquals(width, size.outWidth);
		assertEquals(height, size.outHeight);
	}

	private void openPhotos(int width, int height) throws Exception {
		galleryImage(width, height);
		// Registering Gallery under MediaStore.AUTHORITY makes media store URIs resolve to it.
		Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);

		report = openNewReport();
		// damageId keys the ImageDao lookups that the tests make later.
		damageId = report.mDamageVO.damageId;
		// Row 6 of the report opens the photo grid.
		tapRow(report, 6);
		controller = follow(PhotoGridActivity.class);
		photos = controller.get();
	}

	/** The grid of a category; the screen numbers its grids by category. */
	private GridView grid(PhotoCategory category) {
		return find((ViewGroup) photos.getWindow().getDecorView(), category.ordinal());
	}

	/**
	 * Depth-first search for a GridView with the given id; a non-grid view with that id is passed
	 * over, and null comes back when nothing matches.
	 */
	private static GridView find(ViewGroup group, int id) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof GridView && child.getId() == id) {
				return (GridView) child;
			}
			if (child instanceof ViewGroup && find((ViewGroup) child, id) != null) {
				return find((ViewGroup) child, id);
			}
		}
		return null;
	}

	private int cells(PhotoCategory category) {
		return grid(category).getAdapter().getCount();
	}

	private void tapCell(PhotoCategory category, int position) {
		GridView grid = grid(category);
		// A fresh cell view is built for the click, and the position doubles as the item id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** The gallery picker hands back a media store image. */
	private void pickFromGallery() {
		// The grid must have asked for any image through ACTION_GET_CONTENT; the result arrives
		// while the grid is paused, as on returning from the picker, and the image id 1 does not
		// matter because Gallery ignores the URI.
		IntentForResult started = shadowOf(photos).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
		assertEquals("image/*", started.intent.getType());
		controller.pause();
		Uri image = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
		shadowOf(photos).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(image));
		controller.resume();
		idle();
	}

	/** Opens a photo's detail view, presses one of its buttons and comes back to the grids. */
	private void onDetail(PhotoCategory category, int button, int section) {
		// Taps the first cell, which holds a photo once the category has one.
		tapCell(category, 0);
		controller.pause();
		ActivityController<PhotoDetailViewActivity> detail = follow(PhotoDetailViewActivity.class);
		detail.get().findViewById(button).performClick();
		// A negative section skips the dialog; otherwise it indexes the dialog's item list.
		if (section >= 0) {
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(section);
		}
		// The detail view must finish itself; the grid resumes before the detail is destroyed, as
		// on a device.
		assertTrue(detail.get().isFinishing());
		detail.pause();
		controller.resume();
		detail.stop().destroy();
		idle();
	}

	/** Job 5 and its slip: the images folder is reached through a link, as /data/user/0 is on a device. */
	@Test
	public void pickedPhotosAreScaledFiledMovedAndDeleted() throws Exception {
		File dataDir = RuntimeEnvironment.getApplication().getDataDir();
		File real = new File(dataDir, "images_real");
		real.mkdirs();
		// app_images is a link to images_real, so stored paths may run through the link, and the
		// deletion check must still remove the real file.
		Files.createSymbolicLink(new File(dataDir, "app_images").toPath(), real.toPath());
		openPhotos(1600, 1200);
		for (PhotoCategory category : PhotoCategory.values()) {
			// Every grid starts with only its add cell.
			assertEquals(1, cells(category));
		}

		tapCell(PhotoCategory.ACCIDENTSITUATION, 0);
		pickFromGallery();
		assertEquals(2, cells(PhotoCategory.ACCIDENTSITUATION));
		List paths = ImageDao.listPaths(damageId);
		String path = (String) paths.get(0);
		// A 1600x1200 image is stored at 1280x960: the long edge becomes 1280 and the height
		// scales by the same 0.8.
		assertStoredSize(path, 1280, 960);

		// A portrait photo is scaled by its height to the same long edge.
		galleryImage(600, 1400);
		// The pause puts the second pick at least two milliseconds after the first.
		Thread.sleep(2);
		// The menu's add item files the photo under UNSORTED instead of a tapped category.
		shadowOf(photos).clickMenuItem(R.id.opt_photo_add);
		pickFromGallery();
		assertEquals(2, cells(PhotoCategory.UNSORTED));
		paths = ImageDao.listPaths(damageId);
		assertEquals(2, paths.size());
		// 600x1400 scales by 1280/1400, so the width becomes about 600 × 0.914 = 549; listing
		// order is not fixed, so the path that differs from the first photo's is checked.
		assertStoredSize((String) paths.get(paths.get(0).equals(path) ? 1 : 0), 549, 1280);

		// Item 3 of the section dialog moves the photo from ACCIDENTSITUATION to OPPONENT1,
		// shifting each count by one.
		onDetail(PhotoCategory.ACCIDENTSITUATION, R.id.button_photo_use, 3);
		assertEquals(1, cells(PhotoCategory.ACCIDENTSITUATION));
		assertEquals(2, cells(PhotoCategory.OPPONENT1));

		// Deleting removes the file and its ImageDao row; the UNSORTED photo stays.
		onDetail(PhotoCategory.OPPONENT1, R.id.button_photo_delete, -1);
		assertEquals(1, cells(PhotoCategory.OPPONENT1));
		assertFalse(new File(path).exists());
		assertEquals(1, ImageDao.listPaths(damageId).size());
		assertEquals(2, cells(PhotoCategory.UNSORTED));

		// Issue 5, job 2: Back keeps a report whose only content is a photo.
		report.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(DamageDao.findById(damageId) != null);
	}

	/** Job 5: the limit of 20 photos per report. */
	@Test
	public void noPlusIsOfferedAtTwentyPhotos() throws Exception {
		openPhotos(40, 30);
		for (int i = 0; i < 19; i++) {
			// Nineteen rows go straight into ImageDao under DAMAGEOWNCAR; their paths lead
			// nowhere, since only the count matters here.
			ImageDao.insert("" + damageId, PhotoCategory.DAMAGEOWNCAR.getLabel(), "photo" + i, "/nowhere/photo" + i);
		}
		tapCell(PhotoCategory.OPPONENT2, 0);
		// This pick into OPPONENT2 is the twentieth photo, so no grid keeps an add cell: OPPONENT2
		// shows only its photo, UNSORTED shows nothing, DAMAGEOWNCAR shows its 19 and the add menu
		// item is disabled.
		pickFromGallery();

		assertEquals(19, cells(PhotoCategory.DAMAGEOWNCAR));
		assertEquals(1, cells(PhotoCategory.OPPONENT2));
		assertTrue(grid(PhotoCategory.OPPONENT2).getAdapter().getItem(0) != null);
		assertEquals(0, cells(PhotoCategory.UNSORTED));
		RoboMenu menu = new RoboMenu(photos);
		photos.onCreateOptionsMenu(menu);
		photos.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.opt_photo_add).isEnabled());
	}

	/** The process dies while the picker is open: the photo still goes to the tapped section. */
	@Test
	public void aPickReturningToANewProcessKeepsItsSection() throws Exception {
		openPhotos(40, 30);
		tapCell(PhotoCategory.OPPONENT1, 0);
		// The picker request is captured, then the grid is saved and destroyed and the static
		// section is cleared, as when the process dies; the new instance has only the saved bundle
		// to find the section in.
		IntentForResult started = shadowOf(photos).getNextStartedActivityForResult();
		Bundle state = new Bundle();
		controller.pause().saveInstanceState(state).stop().destroy();
		PhotoGridActivity.mCurrentSection = null;
		controller = Robolectric.buildActivity(PhotoGridActivity.class, photos.getIntent()).create(state);
		photos = controller.get();
		Uri image = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
		// The result reaches the recreated grid before it is started, and the photo still lands in
		// OPPONENT1.
		photos.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().setData(image));
		controller.start().resume();
		assertEquals(2, cells(PhotoCategory.OPPONENT1));
	}
}
