/*
 * Helpers for the main screens' tests: taps by visible text, list rows and form fields read
 * through their holder tags, location updates and call confirmations. go and back move between
 * screens kept as ActivityControllers. go stops the screen left behind after the next one opens,
 * so back has to restart it before resuming. started and confirmCall share the application's queue
 * of started intents, each taking one per call.
 */
package de.renmeno.mobile.autoversicherung.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import de.renmeno.mobile.autoversicherung.AppTestCase;
import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.EditRowHolder;
import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryHolder;
import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;

/** Taps by visible text, the call dialog and the dialer, screens kept with their controllers. */
public abstract class MainScreensTestCase extends AppTestCase {

	/** Taps the view of the screen that shows the text of the string resource. */
	static void tap(Activity activity, int textId) {
		tap(activity.getWindow().getDecorView(), activity.getString(textId));
	}

	/** Taps the view of the dialog that shows the text of the string resource. */
	static void tap(Dialog dialog, int textId) {
		tap(dialog.getWindow().getDecorView(), dialog.getContext().getString(textId));
	}

	private static void tap(View root, String text) {
		// The text is the assertion message, so a missing view names the text that was searched
		// for.
		View view = find(root, text);
		assertNotNull(text, view);
		// performClick returns true only if a click listener ran, so a view without one fails
		// here.
		assertTrue(view.performClick());
		idle();
	}

	private static View find(View view, String text) {
		// The search is depth-first in child order and compares the whole text exactly; when
		// several views show the text, the first one found is tapped.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.txt_title)).getText().toString();
	}

	/** Checks which screen the last user action started, without opening it. */
	static Intent started(Class<? extends Activity> type) {
		// Removes the next intent from the queue; when none was started, getComponent is called on
		// null and throws.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** A tap on a row of a list whose rows take the taps themselves. */
	static void tapRow(ListView list, int position) {
		// The click goes to the freshly built row view, not through the list's item listener, so
		// only rows that set their own click listener react.
		list.getAdapter().getView(position, null, list).performClick();
		idle();
	}

	/** Label and value of a list row as the user sees them, e.g. "Werkstatt: 030 1234567". */
	static String row(ListView list, int position) {
		PreferenceEntryHolder holder = (PreferenceEntryHolder) list.getAdapter().getView(position, null, list).getTag();
		return holder.label.getText() + ": " + holder.valueView.getText();
	}

	/** The edit field of a row of an editable list. */
	static StringValidatorEditText field(Activity activity, int listId, int position) {
		ViewGroup list = (ViewGroup) activity.findViewById(listId);
		// The position counts laid-out child views, and the cast needs the row's tag to be an
		// EditRowHolder.
		return ((EditRowHolder) list.getChildAt(position).getTag()).valueEdit;
	}

	static void focus(EditText field) {
		// The listener is called directly, so the focus does not actually move; a field without a
		// focus listener throws here.
		field.getOnFocusChangeListener().onFocusChange(field, true);
	}

	static void blur(EditText field) {
		field.getOnFocusChangeListener().onFocusChange(field, false);
	}

	/** The user taps into the field, types the text and moves on. */
	static void enter(EditText field, String text) {
		// Focus and blur around setText let the field's listener see the user enter and leave the
		// field, with the new text in place on leaving.
		focus(field);
		field.setText(text);
		blur(field);
	}

	/** A GPS fix at that place, delivered to the screen that registered for updates. */
	static void fix(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAccuracy(20);
		Context app = RuntimeEnvironment.getApplication();
		// Sent through the application's LocationManager, to whichever screen registered for
		// updates.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		idle();
	}

	/** Confirms the call dialog shown last and returns the number that the dialer was given. */
	static String confirmCall() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog must still be showing; in these call dialogs the negative button places the
		// call.
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel", call.getData().getScheme());
		// Returns the part after the scheme: for "tel:110" this gives "110".
		return call.getData().getSchemeSpecificPart();
	}

	/** The user goes on from a screen: it pauses, the next one opens, the first stops. */
	static <T extends Activity> ActivityController<T> go(ActivityController<? extends Activity> from, Class<T> type) {
		from.pause();
		ActivityController<T> to = follow(type);
		// The screen left behind stops only after the next one is created, in Android's order.
		from.stop();
		return to;
	}

	/** Leaves a screen with back: it finishes, and the one below it comes back. */
	static void back(ActivityController<? extends Activity> screen, ActivityController<? extends Activity> below) {
		// onBackPressed runs the screen's own Back handling, which finishes it unless the screen
		// overrides that.
		screen.get().onBackPressed();
		screen.pause();
		// restart() is needed because go stopped the screen below.
		below.restart().resume();
		screen.stop().destroy();
		idle();
	}
}
