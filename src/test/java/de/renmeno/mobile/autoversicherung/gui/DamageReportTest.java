/*
 * Drives the online damage report through its screens and checks what each screen shows and which
 * screen it starts. Reports are made through the editor. Some of their fields are set directly on
 * the report object and stored through DamageDao, and the list is read after closeReport brings it
 * back. started() and the helpers take each started intent from the application's queue, one per
 * call, so each check must follow the action that started its screen. The place-and-time test
 * sends a location before the place screen opens and again after reposition, and the geocoder
 * shadow named in @Config answers both.
 */
package de.renmeno.mobile.autoversicherung.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galletra.androidlib.location.LocationTest;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;
import de.renmeno.mobile.autoversicherung.dao.DamageDao;
import de.renmeno.mobile.autoversicherung.dao.VehicleDao;
import de.renmeno.mobile.autoversicherung.model.Damage;
import de.renmeno.mobile.autoversicherung.model.Vehicle;

/** Issue 5, jobs 1 to 3: the report list, the report editor, place and time. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.PlatformGeocoder.class)
public class DamageReportTest extends DamageTestCase {

	/**
	 * The extra under which screens receive the report's damageId. The reads default to -1, so a
	 * missing extra fails the comparison instead of passing as 0.
	 */
	private static final String DID = "de.renmeno.mobile.autoversicherung.INTENT_DAMAGE_ID";

	/**
	 * Removes the intent from the queue, so a second call returns the next started screen, or null
	 * when there is none.
	 */
	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Looked up on each call because tests reassign editor, and the row state is read again after
	 * a section screen closes.
	 */
	private ListView sections() {
		return (ListView) editor.get().findViewById(R.id.listDamageNewOverview);
	}

	/** Issue 5, job 1: unsent and sent reports with date or "no date", city and plate; new, and taps on rows. */
	@Test
	public void listShowsUnsentAndSentReportsAndOpensThem() throws Exception {
		newReport();
		DamageOnlineActivity online = list.get();
		// The fields are set on the editor's own report object and saved through DamageDao,
		// bypassing the forms; the list is expected to read them when it comes back.
		Damage saved = editor.get().mDamageVO;
		saved.date = "1.5.2024";
		saved.city = "München";
		Vehicle car = new Vehicle();
		car.numberPlate = "M-AB 123";
		// The saved vehicle's id links the report to a plate, which the list shows after the city.
		saved.vehicleId = VehicleDao.saveVehicle(car, false);
		DamageDao.save(saved);
		closeReport();

		// The second report comes from the options menu instead of the button newReport uses; both
		// are expected to open the editor.
		shadowOf(online).clickMenuItem(R.id.opt_damage_new);
		editor = go(list, AddNewDamageOnlineActivity.class);
		Damage sent = editor.get().mDamageVO;
		sent.city = "Berlin";
		// sent decides which list a report goes to: this one goes to the sent list, the one before
		// to the unsent list.
		sent.sent = true;
		DamageDao.save(sent);
		closeReport();

		ListView unsentRows = (ListView) online.findViewById(R.id.listDamageOnlineSaved);
		ListView sentRows = (ListView) online.findViewById(R.id.listDamageOnlineSent);
		assertEquals(View.GONE, online.findViewById(R.id.txt_damage_no_data_saved).getVisibility());
		assertEquals(1, unsentRows.getAdapter().getCount());
		assertEquals("1.5.2024", label(unsentRows, 0));
		// The value joins city and plate with a comma and a space. The sent report below has a
		// city only and shows the city alone, with no separator.
		assertEquals("München, M-AB 123", value(unsentRows, 0));
		assertEquals(1, sentRows.getAdapter().getCount());
		// Without a date the label falls back to the no-date string.
		assertEquals(online.getString(R.string.keyDamageTitleNoDate), label(sentRows, 0));
		assertEquals("Berlin", value(sentRows, 0));

		tap(unsentRows, 0);
		Intent edit = started();
		assertEquals(AddNewDamageOnlineActivity.class.getName(), edit.getComponent().getClassName());
		// Tapping an unsent row reopens the editor for that damageId.
		assertEquals(saved.damageId, edit.getIntExtra(DID, -1));
		tap(sentRows, 0);
		Intent archive = started();
		assertEquals(ProtocolActivity.class.getName(), archive.getComponent().getClassName());
		assertEquals(sent.damageId, archive.getIntExtra(DID, -1));
		// The default is true, so this only passes if the protocol screen is told explicitly that
		// the report is read-only.
		assertFalse(archive.getBooleanExtra("property_editable", true));
	}

	/** Issue 5, job 2: sections and their state, the e-mail notice once, the hotline, Back on an empty report. */
	@Test
	public void editorOpensEverySectionCallsTheHotlineAndDropsAnEmptyReport() throws Exception {
		newReport();
		AddNewDamageOnlineActivity report = editor.get();
		// Opening the editor first shows the notice about a missing e-mail account, identified
		// here by its title.
		AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(report.getString(R.string.keyAnnounceDamageTitleNoEMailAccount), shadowOf(notice).getTitle());
		notice.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Clearing the dialog record lets the null check below prove that the notice is not shown
		// again when the editor resumes.
		ShadowDialog.reset();
		editor.pause().resume();
		idle();
		assertNull(ShadowDialog.getLatestDialog());

		// Parallel arrays: index i holds the title of section row i and the screen that row
		// starts.
		int[] titles = { R.string.keyAnnounceDamageOnlineAccidentPlace, R.string.keyAnnounceDamageOnlineAccidentDriver,
				R.string.keyAnnounceDamageOnlineAccidentOpponent, R.string.keyAnnounceDamageOnlineAccidentText,
				R.string.keyAnnounceDamageOnlineAccidentWitness, R.string.keyAnnounceDamageOnlineAccidentScenary,
				R.string.keyAnnounceDamageOnlineAccidentPictures };
		Class<?>[] screens = { AddNewDetailsDamageActivity.class, DriverAndVehicleOverviewActivity.class,
				OtherPartyOverviewActivity.class, AccidentNotesMenuActivity.class, WitnessOverviewActivity.class,
				AccidentSketchActivity.class, PhotoGridActivity.class };
		String missing = report.getString(R.string.keySharedHintMissingMandatoryFields);
		ListView rows = sections();
		assertEquals(7, rows.getAdapter().getCount());
		for (int i = 0; i < 7; i++) {
			assertEquals(report.getString(titles[i]), label(rows, i));
			// Only the first two sections, place and driver, start with the missing-fields hint;
			// the others show an empty value.
			assertEquals(i < 2 ? missing : "", value(rows, i));
			assertFalse(done(rows, i));
			// The started intent is taken right after each tap, so the queue stays in step with
			// the loop.
			tapRow(report, i);
			Intent section = started();
			assertEquals(screens[i].getName(), section.getComponent().getClassName());
			assertEquals(report.mDamageVO.damageId, section.getIntExtra(DID, -1));
		}
		// While mandatory sections are missing, sending is disabled and the hint about an
		// incomplete report is shown.
		assertFalse(report.findViewById(R.id.buttonDamageOnlineSendReport).isEnabled());
		assertEquals(View.VISIBLE, report.findViewById(R.id.textHintIncompleteLabel).getVisibility());

		// The call button asks first; in this dialog the negative button places the call, as in
		// confirmCall.
		report.findViewById(R.id.button_damage_call).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		Intent call = started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:069 90009 100", call.getData().toString());

		// The id is taken before closeReport destroys the editor, for the lookup afterwards.
		int id = report.mDamageVO.damageId;
		closeReport();
		// Back on a report with nothing entered deletes it, so the list again shows its no-data
		// hint.
		assertNull(DamageDao.findById(id));
		assertEquals(View.VISIBLE, list.get().findViewById(R.id.txt_damage_no_data_saved).getVisibility());
	}

	/** Issue 5, job 3 and slip W7: now, the pickers, a fix known before and one on reposition, saving as done. */
	@Test
	public void placeAndTimeComeFromNowThePickersAndTheLocationFix() throws Exception {
		newReport();
		// The sketch screen gets a location first, so the place screen opens with one already
		// known.
		ActivityController<AccidentSketchActivity> sketch = section(5, AccidentSketchActivity.class);
		fixInMunich(sketch.get());
		back(sketch, editor);
		ActivityController<AddNewDetailsDamageActivity> place = section(0, AddNewDetailsDamageActivity.class);
		AddNewDetailsDamageActivity screen = place.get();
		Calendar now = Calendar.getInstance();
		// The expected text comes from the app's own DialogHelper.formatDate, fed the 0-based
		// Calendar month, so it matches today however the date is formatted.
		assertEquals(DialogHelper.formatDate(screen, now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH),
				now.get(Calendar.YEAR)), text(field(screen, R.id.listDamadeDetails, 0)));
		// Only the shape is checked (two digits, a colon, two digits), since the current minute
		// may change during the test.
		assertTrue(text(field(screen, R.id.listDamadeDetails, 1)).matches("\\d\\d:\\d\\d"));

		// Month 4 counts from 0, so the field below shows month 5.
		pickDate(field(screen, R.id.listDamadeDetails, 0), 2024, 4, 17);
		// Giving the time field the focus opens its TimePickerDialog, just as a date field opens
		// its date dialog in pickDate.
		field(screen, R.id.listDamadeDetails, 1).requestFocus();
		idle();
		TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
		clock.updateTime(14, 30);
		clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("17.5.2024", text(field(screen, R.id.listDamadeDetails, 0)));
		assertEquals("14:30", text(field(screen, R.id.listDamadeDetails, 1)));
		assertEquals("München", text(field(screen, R.id.listDamadeDetails, 2)));
		assertEquals("Ettstraße 2", text(field(screen, R.id.listDamadeDetails, 3)));
		// The typed street is overwritten below: reposition clears city and street, and the next
		// location fills both from the geocoder again.
		type(field(screen, R.id.listDamadeDetails, 3), "Ettstraße 3");
		shadowOf(screen).clickMenuItem(R.id.opt_damage_details_reposition);
		idle();
		assertEquals("", text(field(screen, R.id.listDamadeDetails, 2)));
		assertEquals("", text(field(screen, R.id.listDamadeDetails, 3)));
		fixInMunich(screen);
		assertEquals("München", text(field(screen, R.id.listDamadeDetails, 2)));
		assertEquals("Ettstraße 2", text(field(screen, R.id.listDamadeDetails, 3)));

		// Back in the editor, the place section counts as done and no longer shows the
		// missing-fields hint.
		back(place, editor);
		assertEquals("", value(sections(), 0));
		assertTrue(done(sections(), 0));
		// Reopening the section checks that the picked date, the picked time and the geocoded
		// address were stored, not just shown.
		place = section(0, AddNewDetailsDamageActivity.class);
		assertShown(place.get(), R.id.listDamadeDetails, "17.5.2024", "14:30", "München", "Ettstraße 2");
	}
}
