/*
 * Tests the protocol screen, which summarises a report section by section, and deleting a report
 * from it. The first test fills a new report's notes, its first other party with a vehicle, its
 * second witness, a photo and a sketch directly through the DAOs. It then opens the protocol and
 * checks the shown values, which sections are hidden and what each section button starts. It also
 * edits a party through its form and checks that the protocol shows the new values once resumed.
 * The second test cancels and then confirms deletion and checks that the record, its image rows
 * and its files are gone and the report list is restarted on top.
 */
package de.renmeno.mobile.autoversicherung.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.EditRowHolder;
import de.renmeno.mobile.autoversicherung.dao.DamageDao;
import de.renmeno.mobile.autoversicherung.dao.ImageDao;
import de.renmeno.mobile.autoversicherung.dao.ParticipantDao;
import de.renmeno.mobile.autoversicherung.dao.TextNoteDao;
import de.renmeno.mobile.autoversicherung.dao.VehicleDao;
import de.renmeno.mobile.autoversicherung.model.Damage;
import de.renmeno.mobile.autoversicherung.model.Opponent;
import de.renmeno.mobile.autoversicherung.model.PhotoCategory;
import de.renmeno.mobile.autoversicherung.model.Reference;
import de.renmeno.mobile.autoversicherung.model.Vehicle;

/** Issue 7, jobs 1 and 2: the protocol of a report and deleting a report. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest extends ProtocolTestCase {

	/**
	 * Prefix of the intent extra keys checked below, such as INTENT_DAMAGE_ID and menu_id.
	 */
	private static final String EXTRA = "de.renmeno.mobile.autoversicherung.";

	/** The form each section's edit button opens; null where the section is empty and hidden. */
	private static final Class<?>[] FORMS = { AddNewDriverDamageActivity.class, AddNewDriverDamageActivity.class,
			AddNewVehicleDamageActivity.class, AddNewDetailsDamageActivity.class, LimitedTextInputFieldActivity.class,
			LimitedTextInputFieldActivity.class, OtherPartyPersonalDataActivity.class, OtherPartyVehicleActivity.class,
			LimitedTextInputFieldActivity.class, null, null, null, null, WitnessPersonalDataActivity.class };

	/** menu_id of the note forms, party number of the party forms. */
	private static final int[] SELECTS = { 0, 0, 0, 0, 0, 3, 1, 1, 1, 0, 0, 0, 0, 2 };

	/**
	 * Loads the note by id, replaces its text and saves it, so the protocol reads the text from
	 * storage.
	 */
	private static void note(int id, String text) {
		Reference note = TextNoteDao.loadTextNote(id);
		note.referenceValue = text;
		TextNoteDao.saveTextNote(note);
	}

	/**
	 * Builds the row's view from the adapter and takes the EditText from its EditRowHolder tag;
	 * the field's focus listener is called by hand around the edit, as a real focus change would
	 * call it.
	 */
	private static void type(OtherPartyPersonalDataActivity form, int row, String text) {
		AdapterView<?> list = (AdapterView<?>) form.findViewById(R.id.listParticipant);
		EditText edit = ((EditRowHolder) list.getAdapter().getView(row, null, list).getTag()).valueEdit;
		edit.getOnFocusChangeListener().onFocusChange(edit, true);
		edit.setText(text);
		edit.getOnFocusChangeListener().onFocusChange(edit, false);
	}

	/**
	 * Depth-first search for the GridView whose id is the category's ordinal; null when none
	 * exists below the group.
	 */
	private static GridView grid(ViewGroup group, PhotoCategory category) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof GridView && child.getId() == category.ordinal()) {
				return (GridView) child;
			}
			GridView found = child instanceof ViewGroup ? grid((ViewGroup) child, category) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void protocolShowsFilledSectionsAndOpensTheirForms() throws Exception {
		DamageOnlineActivity online = openReportList().get();
		online.onClickDamageNew(null);
		AddNewDamageOnlineActivity report = next(online, AddNewDamageOnlineActivity.class);
		Damage damage = report.mDamageVO;
		note(damage.textNoteSituationId, "Auffahrunfall an der Ampel");
		note(damage.textNoteDamageId, "Stoßstange eingedrückt");
		note(damage.textNoteFirstOtherId, "Gegner hat stark gebremst");
		// The other party's vehicle is saved first so its id can be set on the party before the
		// party is saved.
		Opponent other = damage.getOpponent1();
		other.firstName = "Erika";
		other.surname = "Gabler";
		other.zipCode = "80331";
		other.city = "München";
		Vehicle otherCar = new Vehicle();
		otherCar.numberPlate = "M-EG 77";
		otherCar.insuranceCompany = "Musterversicherung AG";
		other.vehicleId = VehicleDao.saveVehicle(otherCar, false);
		ParticipantDao.saveOtherParty(other);
		Opponent witness = damage.getWitness2();
		witness.firstName = "Tom";
		witness.surname = "Seher";
		witness.zipCode = "20095";
		witness.city = "Hamburg";
		ParticipantDao.saveOtherParty(witness);
		// A stored photo and sketch give the protocol's photo section and sketch button something
		// to show.
		storePhoto(damage.damageId, PhotoCategory.ACCIDENTSITUATION, "1700000000000");
		storeSketch(damage);

		report.findViewById(R.id.button_damage_protocol).performClick();
		ActivityController<ProtocolActivity> controller = follow(ProtocolActivity.class);
		ProtocolActivity protocol = controller.get();
		int[] persons = { R.id.protocol_settings_list, R.id.protocol_damage_driver_list,
				R.id.protocol_other_party1_data_list, R.id.protocol_witness2_data_list };
		// The first two lists show a Berlin address not set in this test; the two parties show
		// what was saved above.
		String[][] places = { { "10115", "Berlin" }, { "10115", "Berlin" }, { "80331", "München" }, { "20095", "Hamburg" } };
		for (int i = 0; i < persons.length; i++) {
			assertEquals(places[i][0], shown(protocol, persons[i], R.string.keySharedZip));
			assertEquals(places[i][1], shown(protocol, persons[i], R.string.keySharedCity));
		}
		assertEquals("03023125100", shown(protocol, R.id.protocol_damage_driver_list, R.string.keySharedPhone1));
		assertEquals("B-MM 123", shown(protocol, R.id.protocol_vehicle_damage_list,
				R.string.keySettingsNewCarTextFieldLabelNumberPlate));
		assertEquals("M-EG 77", shown(protocol, R.id.protocol_other_party1_vehicle_data_list,
				R.string.keySettingsNewCarTextFieldLabelNumberPlate));
		assertEquals("Musterversicherung AG", shown(protocol, R.id.protocol_other_party1_vehicle_data_list,
				R.string.keyCarLabelInsuranceCompany));
		assertEquals("Auffahrunfall an der Ampel", shown(protocol, R.id.protocol_accident_situation_list,
				AccidentNotesMenuActivity.MENU_TITLES[0]));
		// Sections that were never filled stay hidden, while the first other-party note header
		// shows because that note has text.
		assertEquals(View.GONE, protocol.findViewById(R.id.protocol_header_other2).getVisibility());
		assertEquals(View.GONE, protocol.findViewById(R.id.protocol_header_witness1).getVisibility());
		assertEquals(View.VISIBLE, protocol.findViewById(R.id.protocol_header_other_note1).getVisibility());

		// Each visible button must start its FORMS entry with the damage id. Buttons 0 and 1 also
		// pass the settings driver and the report driver, and from index 4 on the extra named by
		// the form class must equal SELECTS: index 5 gives menu_id 3, and index 13 gives the
		// witness form a party flag of 2.
		for (int i = 0; i < BUTTONS.length; i++) {
			View button = protocol.findViewById(BUTTONS[i]);
			if (FORMS[i] == null) {
				assertEquals(View.GONE, button.getVisibility());
				continue;
			}
			button.performClick();
			// Started intents are read from the application's shadow, where the button clicks
			// record them.
			Intent form = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(FORMS[i].getName(), form.getComponent().getClassName());
			assertEquals(damage.damageId, form.getIntExtra(EXTRA + "INTENT_DAMAGE_ID", -1));
			if (i < 2) {
				int driver = i == 0 ? damage.settingsDriverId : damage.driverId;
				assertEquals(driver, form.getIntExtra(EXTRA + "INTENT_DRIVER_ID", -1));
			} else if (i > 3) {
				String select = FORMS[i] == LimitedTextInputFieldActivity.class ? "menu_id" : "INTENT_OTHER_PARTY_FLAG";
				assertEquals(SELECTS[i], form.getIntExtra(EXTRA + select, -1));
			}
		}

		// The protocol is paused while the form is open; after Back and resume, the first party's
		// list shows the new zip and city.
		protocol.findViewById(R.id.protocol_button_other1).performClick();
		controller.pause();
		ActivityController<OtherPartyPersonalDataActivity> form = follow(OtherPartyPersonalDataActivity.class);
		type(form.get(), OtherPartyPersonalDataActivity.OTHER_PARTY_ZIPCODE, "14467");
		type(form.get(), OtherPartyPersonalDataActivity.OTHER_PARTY_CITY, "Potsdam");
		form.get().onBackPressed();
		form.pause().stop();
		controller.resume();
		idle();
		assertEquals("14467", shown(protocol, R.id.protocol_other_party1_data_list, R.string.keySharedZip));
		assertEquals("Potsdam", shown(protocol, R.id.protocol_other_party1_data_list, R.string.keySharedCity));

		ViewGroup screen = (ViewGroup) protocol.getWindow().getDecorView();
		// The protocol grid holds just the one stored photo, with no add cell; the no-photo text
		// is hidden for that category and shown for the empty UNSORTED one.
		assertEquals(1, grid(screen, PhotoCategory.ACCIDENTSITUATION).getAdapter().getCount());
		assertEquals(View.GONE, protocol.findViewById(R.id.protocol_txt_no_photos_accident_situation).getVisibility());
		assertEquals(View.VISIBLE, protocol.findViewById(R.id.protocol_txt_no_photos_unsorted).getVisibility());
		// The sketch and photo buttons pass the same damage id as the forms.
		protocol.findViewById(R.id.protocol_button_accident_sketch).performClick();
		Intent sketch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AccidentSketchActivity.class.getName(), sketch.getComponent().getClassName());
		assertEquals(damage.damageId, sketch.getIntExtra(EXTRA + "INTENT_DAMAGE_ID", -1));
		protocol.findViewById(R.id.protocol_button_fotos).performClick();
		PhotoGridActivity photos = next(protocol, PhotoGridActivity.class);
		assertEquals(damage.damageId, photos.getIntent().getIntExtra(EXTRA + "INTENT_DAMAGE_ID", -1));
	}

	@Test
	public void deleteAsksThenRemovesTheReportWithItsImages() throws Exception {
		AddNewDamageOnlineActivity report = openNewReport();
		int id = report.mDamageVO.damageId;
		// storePhoto and storeSketch return their files so their removal can be checked.
		File photo = storePhoto(id, PhotoCategory.UNSORTED, "1700000000001");
		File sketch = storeSketch(report.mDamageVO);
		report.findViewById(R.id.button_damage_protocol).performClick();
		ProtocolActivity protocol = next(report, ProtocolActivity.class);

		// The button and the menu item both ask first; the negative button closes the dialog and
		// keeps the record and its file.
		protocol.findViewById(R.id.button_protocol_delete).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(ask.isShowing());
		assertNotNull(DamageDao.findById(id));
		assertTrue(photo.exists());

		shadowOf(protocol).clickMenuItem(R.id.opt_protocol_delete);
		ask = (AlertDialog) ShadowDialog.getLatestDialog();
		// Confirming removes the record, both files and all image rows, finishes the protocol and
		// starts the report list with FLAG_ACTIVITY_CLEAR_TOP.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(DamageDao.findById(id));
		assertFalse(photo.exists());
		assertFalse(sketch.exists());
		assertEquals(0, ImageDao.listPaths(id).size());
		assertTrue(protocol.isFinishing());
		Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// The restarted list shows its empty-state text, since this test's report was the only
		// one.
		DamageOnlineActivity list = (DamageOnlineActivity) start(back);
		assertEquals(View.VISIBLE, list.findViewById(R.id.txt_damage_no_data_saved).getVisibility());
	}
}
