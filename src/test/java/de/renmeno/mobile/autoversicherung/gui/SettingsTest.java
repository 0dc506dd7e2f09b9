/*
 * Covers the settings screens. Own data is entered row by row, validated on each change and saved
 * when the screen is left. Own vehicles are added, edited and deleted through a second screen, and
 * the terms and imprint pages are checked. The helpers field, focus, enter and blur act on the
 * EditText of a list row. go and back switch between a controller and the activity it started, so
 * each test follows the order open, edit, leave and reopen.
 */
package de.renmeno.mobile.autoversicherung.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.EditRowHolder;

/** Issue 4, jobs 9 to 12: own data, own vehicles, terms of use and imprint in the settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends MainScreensTestCase {

	/**
	 * Settings are reached through the main screen's settings button, and follow returns the
	 * controller of the started activity.
	 */
	private static ActivityController<SettingsActivity> openSettings() throws Exception {
		MainActivity main = openMain();
		main.findViewById(R.id.button_main_settings).performClick();
		return follow(SettingsActivity.class);
	}

	/** Focus on a date field opens the date picker; the date is set and the field left. */
	private static void pickDate(EditText field, int year, int month, int day) {
		// Focusing the field opens the picker, which must be the latest dialog. updateDate takes a
		// zero-based month, so month 4 appears as 5 in the field.
		focus(field);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		picker.updateDate(year, month, day);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
		// blur follows so that the field's focus-loss handling runs after the date was set.
		blur(field);
	}

	/** Issue 4, job 9: the 12 fields of the own data, validated, saved on leaving and shown on return (zip slip). */
	@Test
	public void ownDataIsValidatedSavedAndShownAgain() throws Exception {
		MainActivity main = openMain();
		main.findViewById(R.id.button_main_settings).performClick();
		ActivityController<SettingsActivity> settings = follow(SettingsActivity.class);
		SettingsActivity screen = settings.get();
		assertEquals(screen.getString(R.string.keySettingsTitle), title(screen));
		// Eleven text fields in row order. Row 11 is the date field and is set through the picker.
		String[] values = { "Max", "Mustermann", "Hauptstraße 1", "10115", "Berlin", "123456789", "030 1234567",
				"0170 1234567", "max@auto-club.de", "B", "Bürgeramt Mitte" };
		EditText firstName = field(screen, R.id.listSettings, 0);
		// A digit in the first name is rejected with a toast and the field is emptied. A
		// four-digit zip code draws the full-number notice instead.
		focus(firstName);
		firstName.setText("Max1");
		assertEquals(screen.getString(R.string.keySettingsNoticeOnlyLetters), ShadowToast.getTextOfLatestToast());
		assertEquals("", firstName.getText().toString());
		blur(firstName);
		EditText zip = field(screen, R.id.listSettings, 3);
		focus(zip);
		zip.setText("1011");
		assertEquals(screen.getString(R.string.keySettingsNoticeFullNumberZipCode), ShadowToast.getTextOfLatestToast());
		blur(zip);
		// Toasts are reset so that the count below covers only the valid entries, which must raise
		// none.
		ShadowToast.reset();
		for (int i = 0; i < values.length; i++) {
			enter(field(screen, R.id.listSettings, i), values[i]);
		}
		assertEquals(0, ShadowToast.shownToastCount());
		// The month is zero-based, so 4 is shown as month 5.
		pickDate(field(screen, R.id.listSettings, 11), 2010, 4, 17);
		assertEquals("17.5.2010", field(screen, R.id.listSettings, 11).getText().toString());

		// Back and the full teardown make the settings save. Reopening through the options menu
		// must then show every value again.
		screen.onBackPressed();
		settings.pause().stop().destroy();
		shadowOf(main).clickMenuItem(R.id.opt_settings);
		screen = follow(SettingsActivity.class).get();
		for (int i = 0; i < values.length; i++) {
			assertEquals(values[i], field(screen, R.id.listSettings, i).getText().toString());
		}
		assertEquals("17.5.2010", field(screen, R.id.listSettings, 11).getText().toString());
		// A bare ListView with its own layout checks the adapter's row views outside the screen's
		// list, and row 0 must hold the stored first name.
		ListView plain = new ListView(screen);
		plain.setAdapter(screen.mUserdataAdapter);
		plain.layout(0, 0, 480, 800);
		assertEquals("Max", ((EditRowHolder) plain.getChildAt(0).getTag()).valueEdit.getText().toString());
	}

	/** Issue 4, job 10: a vehicle is added with type and date pickers, shown in the list, edited and deleted. */
	@Test
	public void ownVehiclesAreAddedEditedAndDeleted() throws Exception {
		ActivityController<SettingsActivity> settings = openSettings();
		// The add-vehicle menu item must start the vehicle screen. The list's add row does the
		// same, and that start is the one followed.
		shadowOf(settings.get()).clickMenuItem(R.id.opt_addNewVehicle);
		started(AddNewVehicleSettingsActivity.class);
		tap(settings.get(), R.string.keySettingsAddNewVehicle);
		ActivityController<AddNewVehicleSettingsActivity> vehicle = go(settings, AddNewVehicleSettingsActivity.class);
		AddNewVehicleSettingsActivity screen = vehicle.get();
		assertEquals(screen.getString(R.string.keySettingsNewCarTitle), title(screen));
		// A new vehicle has no delete button.
		assertEquals(View.GONE, screen.findViewById(R.id.button_vehicle_delete).getVisibility());
		EditText type = field(screen, R.id.listVehicle, 0);
		focus(type);
		type.performClick();
		// Tapping the type field opens a choice list, and item 1 is the motorcycle entry that the
		// field then shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		blur(type);
		assertEquals(screen.getString(R.string.keyMotorcycle), type.getText().toString());
		enter(field(screen, R.id.listVehicle, 1), "B-XY 123");
		enter(field(screen, R.id.listVehicle, 2), "BMW");
		enter(field(screen, R.id.listVehicle, 3), "R 1250");
		pickDate(field(screen, R.id.listVehicle, 4), 2019, 2, 1);
		enter(field(screen, R.id.listVehicle, 5), "4711-0815");
		// Leaving the vehicle screen saves it, and its list row reads make, model, a colon, then
		// the plate.
		back(vehicle, settings);
		ListView vehicles = (ListView) settings.get().findViewById(R.id.listAddNewVehicle);
		assertEquals("BMW R 1250: B-XY 123", row(vehicles, 0));

		// A reopened vehicle titles its screen with the plate and shows all six fields, with the
		// picked zero-based month 2 shown as 3.
		tapRow(vehicles, 0);
		vehicle = go(settings, AddNewVehicleSettingsActivity.class);
		screen = vehicle.get();
		assertEquals("B-XY 123", title(screen));
		String[] shown = { screen.getString(R.string.keyMotorcycle), "B-XY 123", "BMW", "R 1250", "1.3.2019", "4711-0815" };
		for (int i = 0; i < shown.length; i++) {
			assertEquals(shown[i], field(screen, R.id.listVehicle, i).getText().toString());
		}
		// Changing the model and leaving updates the same row rather than adding a new one.
		enter(field(screen, R.id.listVehicle, 3), "R 1300");
		back(vehicle, settings);
		vehicles = (ListView) settings.get().findViewById(R.id.listAddNewVehicle);
		assertEquals("BMW R 1300: B-XY 123", row(vehicles, 0));

		tapRow(vehicles, 0);
		vehicle = go(settings, AddNewVehicleSettingsActivity.class);
		// Delete asks first. Here the negative button confirms, and the screen must finish.
		vehicle.get().findViewById(R.id.button_vehicle_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(vehicle.get().isFinishing());
		vehicle.pause();
		// The settings screen restarts and resumes before the vehicle screen is destroyed.
		// Afterwards the adapter count is 1.
		settings.restart().resume();
		vehicle.stop().destroy();
		idle();
		vehicles = (ListView) settings.get().findViewById(R.id.listAddNewVehicle);
		assertEquals(1, vehicles.getAdapter().getCount());
	}

	/** Issue 4, job 11: the terms are shown; ticking the box and leaving stores the acceptance. */
	@Test
	public void termsOfUseAreAcceptedOnLeavingAndShownAsAccepted() throws Exception {
		ActivityController<SettingsActivity> settings = openSettings();
		TextView notice = (TextView) settings.get().findViewById(R.id.txt_settings_notice_agreement);
		CompoundButton accepted = (CompoundButton) settings.get().findViewById(R.id.image_settings_accept_agreem);
		assertEquals(settings.get().getString(R.string.keySettingsTermsOfUseButtonLabelNotAccepted), notice.getText().toString());
		assertFalse(accepted.isChecked());

		((View) notice.getParent()).performClick();
		ActivityController<AgreementActivity> agreement = go(settings, AgreementActivity.class);
		WebView terms = (WebView) agreement.get().findViewById(R.id.webview_agreement);
		// The terms are loaded as HTML data and must contain their heading.
		assertTrue(shadowOf(terms).getLastLoadDataWithBaseURL().data.contains("<h1>Nutzungsbedingungen</h1>"));
		CheckBox accept = (CheckBox) agreement.get().findViewById(R.id.but_accept);
		assertEquals(View.VISIBLE, accept.getVisibility());
		// Ticking the box and leaving stores the acceptance. The settings row changes its text and
		// checks its mark without being reopened.
		accept.performClick();
		back(agreement, settings);
		assertEquals(settings.get().getString(R.string.keySettingsTermsOfUseTitle), notice.getText().toString());
		assertTrue(accepted.isChecked());

		((View) notice.getParent()).performClick();
		// On a second visit the box is hidden, and the accepted mark and text are shown instead.
		agreement = go(settings, AgreementActivity.class);
		assertEquals(View.GONE, agreement.get().findViewById(R.id.but_accept).getVisibility());
		assertEquals(View.VISIBLE, agreement.get().findViewById(R.id.img_accepted).getVisibility());
		assertEquals(agreement.get().getString(R.string.keySettingsTermsOfUseAccepted),
				((TextView) agreement.get().findViewById(R.id.txt_accept)).getText().toString());
	}

	/** Issue 4, job 12: the imprint button and menu item open the imprint page. */
	@Test
	public void imprintLoadsItsPage() throws Exception {
		ActivityController<SettingsActivity> settings = openSettings();
		// Both the menu item and the settings row start the imprint, and the row's start is the
		// one followed.
		shadowOf(settings.get()).clickMenuItem(R.id.opt_impressum);
		started(ImpressumActivity.class);
		tap(settings.get(), R.string.keyImprintTitle);
		ImpressumActivity imprint = follow(ImpressumActivity.class).get();
		assertEquals(imprint.getString(R.string.keyImprintTitle), title(imprint));
		WebView page = (WebView) imprint.findViewById(R.id.webview_impressum);
		// The page is loaded from the URL in keyImprintLink, not from local data.
		assertEquals(imprint.getString(R.string.keyImprintLink), shadowOf(page).getLastLoadedUrl());
	}
}
