/*
 * Helpers that walk a damage report as a user does, keeping each screen's ActivityController so
 * tests can pause, resume and finish screens in Android's order. newReport must run first, because
 * it sets list and editor, which closeReport and section use. go only pauses the screen left
 * behind and back only resumes it, so the two are used as a pair. Rows of list screens are read
 * through PreferenceEntryHolder tags, and fields of forms through EditRowHolder tags.
 */
package de.renmeno.mobile.autoversicherung.gui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.EditRowHolder;
import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryHolder;

/**
 * The online damage report as the user walks it: every screen is kept with its controller, the
 * one left behind pauses and comes back when the next one is finished.
 */
public abstract class DamageTestCase extends ReportTestCase {

	/**
	 * Set by newReport; tests reassign editor when they open another report from the list.
	 */
	ActivityController<DamageOnlineActivity> list;
	ActivityController<AddNewDamageOnlineActivity> editor;

	/** Main row 3, then "new": the report list and the editor of a fresh report. */
	void newReport() throws Exception {
		MainActivity main = openMain();
		shadowOf(main.getListView()).performItemClick(3);
		list = follow(DamageOnlineActivity.class);
		list.get().findViewById(R.id.button_damage_new).performClick();
		editor = go(list, AddNewDamageOnlineActivity.class);
	}

	/** Back in the editor: the key goes to the editor, which then closes over the list. */
	void closeReport() {
		// The editor handles Back itself first, which deletes an empty report; back then finishes
		// the editor and resumes the list.
		backKey(editor.get());
		back(editor, list);
	}

	/** Taps a section row of the editor and opens its screen. */
	<T extends Activity> ActivityController<T> section(int row, Class<T> type) {
		tapRow(editor.get(), row);
		return go(editor, type);
	}

	/** The screen the user leaves pauses; the one the last action started opens. */
	static <T extends Activity> ActivityController<T> go(ActivityController<?> from, Class<T> type) {
		// The screen is paused but not stopped, which is why back can resume it without a restart.
		from.pause();
		return follow(type);
	}

	/** The screen closes (if it has not closed itself) and the one below it comes back. */
	static void back(ActivityController<?> screen, ActivityController<?> below) {
		// finish() runs first so the screen is already finishing when it pauses. The top screen
		// pauses before the one below resumes, and stops only afterwards, as Android orders it.
		screen.get().finish();
		screen.pause();
		below.resume();
		screen.stop().destroy();
		idle();
	}

	/** The Back key, for the screens that handle it themselves. */
	static void backKey(Activity screen) {
		// Only a key-down event is sent, so this reaches only screens that act in onKeyDown.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	static View row(ListView rows, int row) {
		// A new row view is built with no view to reuse, so it shows the adapter's data at call
		// time. A click on it reaches the listeners the adapter set on that view, not the list's
		// item listener.
		return rows.getAdapter().getView(row, null, rows);
	}

	static void tap(ListView rows, int row) {
		row(rows, row).performClick();
		idle();
	}

	static String label(ListView rows, int row) {
		return ((PreferenceEntryHolder) row(rows, row).getTag()).label.getText().toString();
	}

	static String value(ListView rows, int row) {
		return ((PreferenceEntryHolder) row(rows, row).getTag()).valueView.getText().toString();
	}

	static boolean done(ListView rows, int row) {
		return ((PreferenceEntryHolder) row(rows, row).getTag()).indicator.isChecked();
	}

	/** The value field of a row of an edit form. */
	static EditText field(Activity screen, int form, int row) {
		// getChildAt counts the form's child views, so row is the position of a laid-out row; a
		// tag of another type fails the cast.
		return ((EditRowHolder) ((ViewGroup) screen.findViewById(form)).getChildAt(row).getTag()).valueEdit;
	}

	static String text(EditText field) {
		return field.getText().toString();
	}

	/** Types as the user does: the field takes the focus, the one before loses it. */
	static void type(EditText field, String text) {
		// Focus comes first so that focus listeners run before the text changes, and idle runs any
		// work they post.
		field.requestFocus();
		idle();
		field.setText(text);
		idle();
	}

	/** Fills the rows of an edit form in turn; null leaves a row out. */
	static void fill(Activity screen, int form, String... values) {
		// Index i fills row i, so a null keeps later values on their rows: the values null, "x"
		// type only into row 1.
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				type(field(screen, form, i), values[i]);
			}
		}
	}

	static void assertShown(Activity screen, int form, String... values) {
		// Only as many rows as there are values are checked; rows after them are not.
		for (int i = 0; i < values.length; i++) {
			assertEquals(values[i], text(field(screen, form, i)));
		}
	}

	/** A date field opens its dialog when it takes the focus; a date is picked there (month from 0). */
	static void pickDate(EditText field, int year, int month, int day) {
		field.requestFocus();
		idle();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** A GPS fix at the Munich address the test geocoder knows. */
	static void fixInMunich(Activity screen) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.1386);
		fix.setLongitude(11.5716);
		// An accuracy of 20 metres; the update goes through the screen's own LocationManager.
		fix.setAccuracy(20);
		shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		idle();
	}
}
