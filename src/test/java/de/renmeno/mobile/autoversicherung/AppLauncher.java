/*
 * Launches the app the way a user would and dumps the screen it reaches to standard output, for
 * looking at by hand rather than asserting. It prints the activity class, then the visible texts
 * of its view tree. If a dialog is showing, it prints that dialog's texts and button labels.
 * Finally it draws the decor view at 480x800 into a PNG file.
 */
package de.renmeno.mobile.autoversicherung;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric (mvn test -Dtest=AppLauncher): the launcher activity, past the
 * splash, then prints the screen reached with its visible texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestCase {

	@Test
	public void run() throws Exception {
		Activity screen = launch();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		printTexts(screen.getWindow().getDecorView(), "  ");
		// The latest dialog may belong to an earlier screen or may already be dismissed, so it is
		// printed only while it is showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog:");
			printTexts(dialog.getWindow().getDecorView(), "  ");
			if (dialog instanceof AlertDialog) {
				for (int b : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
					// getButton returns null for a button the dialog does not set.
					if (((AlertDialog) dialog).getButton(b) != null) {
						System.out.println("  [" + ((AlertDialog) dialog).getButton(b).getText() + "]");
					}
				}
			}
		}
		View root = screen.getWindow().getDecorView();
		// Measure and layout run by hand so that draw has a size; in NATIVE graphics mode the
		// canvas receives real pixels.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, and the target folder must
		// already exist for the stream to open.
		File png = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Picture: " + png.getAbsolutePath());
	}

	/**
	 * Walks the tree depth first and skips any subtree that is not VISIBLE. Every text is printed
	 * with the same indent, because the indent never grows.
	 */
	private static void printTexts(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i), indent);
			}
		}
	}
}
