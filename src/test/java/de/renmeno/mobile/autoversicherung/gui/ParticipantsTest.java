/*
 * Enters the participants of a damage report through their forms: the own driver and vehicles, the
 * other parties and the witnesses. It then checks what each overview and the report editor show.
 * Each test starts a new report, opens a section with section, and moves between screens with go
 * and back, reading rows through label, value and done. Values are reopened in their forms to
 * prove they were stored, and the own-data test reads the stored driver from SettingsDao. Dates
 * are picked through the date dialog with 0-based months, so month 2 is shown as month 3.
 */
package de.renmeno.mobile.autoversicherung.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.dao.SettingsDao;
import de.renmeno.mobile.autoversicherung.model.Driver;

/** Issue 5, jobs 4 to 6: driver and vehicle, the other parties, the witnesses. */
@RunWith(RobolectricTestRunner.class)
public class ParticipantsTest extends DamageTestCase {

	/**
	 * Both focus and a click reach the field, so the type list opens whichever event the field
	 * reacts to; item is the position in that list.
	 */
	private static void pickType(EditText field, int item) {
		field.requestFocus();
		field.performClick();
		idle();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
		idle();
	}

	private ActivityController<AddNewDriverDamageActivity> driverForm(ActivityController<DriverAndVehicleOverviewActivity> overview) {
		// Row 0 of the driver-and-vehicle overview opens the driver form.
		tap((ListView) overview.get().findViewById(R.id.listDriverAndVehicle), 0);
		return go(overview, AddNewDriverDamageActivity.class);
	}

	/** Issue 5, job 4 and slip W2: the driver form, the vehicle list and form; overview and editor show both done. */
	@Test
	public void driverAndVehicleAreEnteredAndShownDone() throws Exception {
		newReport();
		ActivityController<DriverAndVehicleOverviewActivity> overview = section(1, DriverAndVehicleOverviewActivity.class);
		ListView rows = (ListView) overview.get().findViewById(R.id.listDriverAndVehicle);
		assertFalse(done(rows, 0));
		assertFalse(done(rows, 1));

		ActivityController<AddNewDriverDamageActivity> form = driverForm(overview);
		AddNewDriverDamageActivity driver = form.get();
		// Select stays disabled until the mandatory driver fields are filled.
		assertFalse(driver.findViewById(R.id.button_driver_select).isEnabled());
		String[] data = { "Max", "Mustermann", "Hauptstraße 5", "80331", "München", "123456789", "08999998100",
				"08999998101", "max@example.com", "B", "Landratsamt München", "1.3.2010" };
		// The first 11 values are typed. The last is a date and goes through the dialog, so the
		// copy stops short of it.
		fill(driver, R.id.listParticipant, Arrays.copyOf(data, 11));
		// Month 2 counted from 0 matches the last value of data, shown as month 3.
		pickDate(field(driver, R.id.listParticipant, 11), 2010, 2, 1);
		assertTrue(driver.findViewById(R.id.button_driver_select).isEnabled());
		driver.findViewById(R.id.button_driver_select).performClick();
		back(form, overview);
		// The overview row shows the first and last name joined by a space.
		assertEquals("Max Mustermann", value(rows, 0));
		assertTrue(done(rows, 0));

		form = driverForm(overview);
		driver = form.get();
		// All 12 values come back, both the typed ones and the picked date.
		assertShown(driver, R.id.listParticipant, data);
		type(field(driver, R.id.listParticipant, 0), "Moritz");
		// Changing a value and pressing Back asks whether to save; the positive button keeps the
		// change.
		backKey(driver);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(driver.getString(R.string.keyTextDriverSaveTitle), shadowOf(ask).getTitle());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		back(form, overview);
		assertEquals("Moritz Mustermann", value(rows, 0));

		tap(rows, 1);
		ActivityController<DamageVehicleListActivity> vehicles = go(overview, DamageVehicleListActivity.class);
		ListView cars = (ListView) vehicles.get().findViewById(R.id.listDamageVehicle);
		// Before any vehicle is saved, the list holds one row, which opens an empty vehicle form.
		assertEquals(1, cars.getAdapter().getCount());
		tap(cars, 0);
		ActivityController<AddNewVehicleDamageActivity> carForm = go(vehicles, AddNewVehicleDamageActivity.class);
		AddNewVehicleDamageActivity car = carForm.get();
		assertFalse(car.findViewById(R.id.button_vehicle_select).isEnabled());
		// Row 0, the vehicle type, is chosen from a list, so fill skips it with null.
		pickType(field(car, R.id.listVehicle, 0), 0);
		fill(car, R.id.listVehicle, null, "M-AB 123", "VW", "Golf");
		// Month 5 counted from 0 is shown as month 6.
		pickDate(field(car, R.id.listVehicle, 4), 2018, 5, 1);
		type(field(car, R.id.listVehicle, 5), "987654321");
		car.findViewById(R.id.button_vehicle_select).performClick();
		// Select finishes the vehicle form itself, and the overview that follows is a new screen,
		// so its rows are looked up again.
		assertTrue(car.isFinishing());
		overview = go(carForm, DriverAndVehicleOverviewActivity.class);
		rows = (ListView) overview.get().findViewById(R.id.listDriverAndVehicle);
		assertEquals("M-AB 123", value(rows, 1));
		assertTrue(done(rows, 0));
		assertTrue(done(rows, 1));

		tap(rows, 1);
		vehicles = go(overview, DamageVehicleListActivity.class);
		cars = (ListView) vehicles.get().findViewById(R.id.listDamageVehicle);
		// After one vehicle is saved, the list has two rows, with the saved vehicle first,
		// labelled with make and model.
		assertEquals(2, cars.getAdapter().getCount());
		assertEquals("VW Golf", label(cars, 0));
		tap(cars, 0);
		carForm = go(vehicles, AddNewVehicleDamageActivity.class);
		// Type item 0 is shown as the automobile string.
		assertShown(carForm.get(), R.id.listVehicle, car.getString(R.string.keyAutomobile), "M-AB 123", "VW", "Golf",
				"1.6.2018", "987654321");
		carForm.get().findViewById(R.id.button_vehicle_select).performClick();
		overview = go(carForm, DriverAndVehicleOverviewActivity.class);
		// Back in the editor, the driver section counts as done and its missing-fields hint is
		// gone.
		back(overview, editor);
		ListView sections = (ListView) editor.get().findViewById(R.id.listDamageNewOverview);
		assertEquals("", value(sections, 1));
		assertTrue(done(sections, 1));
	}

	/** Issue 5, slips W1 and W3: after Select the own-data form shows the own data, and Back copies all of it into the settings. */
	@Test
	public void ownDataFormAfterTheDriverFormShowsAndCopiesTheOwnData() throws Exception {
		newReport();
		ActivityController<DriverAndVehicleOverviewActivity> overview = section(1, DriverAndVehicleOverviewActivity.class);
		ActivityController<AddNewDriverDamageActivity> form = driverForm(overview);
		fill(form.get(), R.id.listParticipant, "Max", "Mustermann");
		form.get().findViewById(R.id.button_driver_select).performClick();
		back(form, overview);
		back(overview, editor);

		// The protocol screen's settings button opens the same driver form, this time for the own
		// data.
		editor.get().findViewById(R.id.button_damage_protocol).performClick();
		ActivityController<ProtocolActivity> protocol = go(editor, ProtocolActivity.class);
		protocol.get().findViewById(R.id.protocol_button_settings).performClick();
		form = go(protocol, AddNewDriverDamageActivity.class);
		// The own-data form starts empty, not with the report's driver.
		assertEquals("", text(field(form.get(), R.id.listParticipant, 0)));
		// The nulls leave rows 5, 7 and 8 untouched.
		fill(form.get(), R.id.listParticipant, "Erika", "Musterfrau", "Ettstraße 2", "80331", "München", null,
				"08999998102", null, null, "B");
		// Back stores the own data; the stored driver is checked for rows 0, 3 and 9.
		backKey(form.get());
		Driver own = SettingsDao.getDriver();
		assertEquals("Erika", own.firstName);
		assertEquals("80331", own.zipCode);
		assertEquals("B", own.driversLicenseClass);
	}

	/** Issue 5, job 5 and slips W4, W5: two parties, each with personal data, vehicle, note and "injured". */
	@Test
	public void otherPartiesAreEnteredAndShownInTheirOverviews() throws Exception {
		newReport();
		ActivityController<OtherPartyOverviewActivity> parties = section(2, OtherPartyOverviewActivity.class);
		ListView partyRows = (ListView) parties.get().findViewById(R.id.listOtherPartyOverview);
		// Both parties are listed from the start, numbered 1 and 2.
		assertEquals("Unfallgegner 1", label(partyRows, 0));
		assertEquals("Unfallgegner 2", label(partyRows, 1));
		tap(partyRows, 0);
		ActivityController<OtherPartyDataOverviewActivity> party = go(parties, OtherPartyDataOverviewActivity.class);
		ListView rows = (ListView) party.get().findViewById(R.id.listOtherPartyData);
		CheckBox injured = (CheckBox) party.get().findViewById(R.id.cbx_is_injured);
		assertFalse(injured.isChecked());
		// The party is marked injured before leaving for the personal form; the check below shows
		// that the mark survives the trip.
		injured.performClick();

		tap(rows, 0);
		ActivityController<OtherPartyPersonalDataActivity> person = go(party, OtherPartyPersonalDataActivity.class);
		fill(person.get(), R.id.listParticipant, "Erika", "Musterfrau", "Hauptstraße 5", "10115", "Berlin",
				"03023125100", "03023125101", "erika@example.com");
		// Month 0 counted from 0 comes back as month 1.
		pickDate(field(person.get(), R.id.listParticipant, 8), 1980, 0, 2);
		back(person, party);
		// The row joins last name, first name, street and city; postcode, phones and e-mail are
		// left out.
		assertEquals("Musterfrau, Erika, Hauptstraße 5, Berlin", value(rows, 0));
		assertTrue(((CheckBox) party.get().findViewById(R.id.cbx_is_injured)).isChecked());

		tap(rows, 1);
		ActivityController<OtherPartyVehicleActivity> vehicle = go(party, OtherPartyVehicleActivity.class);
		pickType(field(vehicle.get(), R.id.listVehicle, 0), 0);
		fill(vehicle.get(), R.id.listVehicle, null, "B-XY 99", "Opel", "Astra", "HUK", "123456");
		back(vehicle, party);
		// The vehicle row shows make and model, then the plate.
		assertEquals("Opel Astra, B-XY 99", value(rows, 1));

		tap(rows, 2);
		ActivityController<LimitedTextInputFieldActivity> note = go(party, LimitedTextInputFieldActivity.class);
		((EditText) note.get().findViewById(R.id.edit_Item_Input_Field)).setText("Fuhr bei Rot");
		// The note screen saves on Back, before back closes it.
		backKey(note.get());
		back(note, party);
		assertEquals("Fuhr bei Rot", value(rows, 2));

		tap(rows, 0);
		person = go(party, OtherPartyPersonalDataActivity.class);
		assertShown(person.get(), R.id.listParticipant, "Erika", "Musterfrau", "Hauptstraße 5", "10115", "Berlin",
				"03023125100", "03023125101", "erika@example.com", "2.1.1980");
		back(person, party);
		tap(rows, 1);
		vehicle = go(party, OtherPartyVehicleActivity.class);
		assertEquals("HUK", text(field(vehicle.get(), R.id.listVehicle, 4)));
		// The insurer field shows its text and still keeps the placeholder string as its hint.
		assertEquals(vehicle.get().getString(R.string.keyCarLabelInsuranceCompanyPH),
				field(vehicle.get(), R.id.listVehicle, 4).getHint().toString());
		back(vehicle, party);

		// The menu item opens the data of the second party as a screen of its own.
		shadowOf(party.get()).clickMenuItem(R.id.opt_damage_otherparty_data);
		ActivityController<OtherPartyDataOverviewActivity> second = go(party, OtherPartyDataOverviewActivity.class);
		ListView secondRows = (ListView) second.get().findViewById(R.id.listOtherPartyData);
		assertEquals("Unfallgegner 2", ((TextView) second.get().findViewById(R.id.txt_title)).getText().toString());
		// The second party starts with no data and not injured, so the parties do not share state.
		assertEquals("", value(secondRows, 0));
		assertFalse(((CheckBox) second.get().findViewById(R.id.cbx_is_injured)).isChecked());
		tap(secondRows, 0);
		person = go(second, OtherPartyPersonalDataActivity.class);
		fill(person.get(), R.id.listParticipant, "Hans", "Meier");
		back(person, second);
		// With only two names entered, the empty parts are left out of the row text.
		assertEquals("Meier, Hans", value(secondRows, 0));
		back(second, party);
		// Back on the first party, its data is unchanged.
		assertEquals("Musterfrau, Erika, Hauptstraße 5, Berlin", value(rows, 0));
	}

	/** Issue 5, job 6 and slip W4: two witnesses, each entered in its form and shown again. */
	@Test
	public void witnessesAreEnteredAndShownAgain() throws Exception {
		newReport();
		ActivityController<WitnessOverviewActivity> witnesses = section(4, WitnessOverviewActivity.class);
		ListView rows = (ListView) witnesses.get().findViewById(R.id.listWitnessOverview);
		// Two witness rows exist from the start.
		assertEquals("Zeuge 1", label(rows, 0));
		assertEquals("Zeuge 2", label(rows, 1));

		tap(rows, 0);
		ActivityController<WitnessPersonalDataActivity> form = go(witnesses, WitnessPersonalDataActivity.class);
		assertEquals("Zeuge 1", ((TextView) form.get().findViewById(R.id.txt_title)).getText().toString());
		// The null leaves row 6 empty, which the later check expects as an empty string.
		fill(form.get(), R.id.listParticipant, "Karl", "Zeuge", "Marktplatz 1", "20095", "Hamburg", "04066969100",
				null, "karl@example.com");
		// Month 6 counted from 0 is shown as month 7.
		pickDate(field(form.get(), R.id.listParticipant, 8), 1975, 6, 14);
		back(form, witnesses);

		// The menu item opens the second witness's form, which starts empty.
		shadowOf(witnesses.get()).clickMenuItem(R.id.opt_damage_witness_overview_2);
		form = go(witnesses, WitnessPersonalDataActivity.class);
		assertEquals("", text(field(form.get(), R.id.listParticipant, 0)));
		fill(form.get(), R.id.listParticipant, "Ida", "Schmidt");
		back(form, witnesses);

		tap(rows, 0);
		form = go(witnesses, WitnessPersonalDataActivity.class);
		assertShown(form.get(), R.id.listParticipant, "Karl", "Zeuge", "Marktplatz 1", "20095", "Hamburg", "04066969100",
				"", "karl@example.com", "14.7.1975");
		back(form, witnesses);
		tap(rows, 1);
		form = go(witnesses, WitnessPersonalDataActivity.class);
		// Only the two typed rows are checked for the second witness.
		assertShown(form.get(), R.id.listParticipant, "Ida", "Schmidt");
	}
}
