/*
 * Checks the data the application sets up at start, and the life of one damage record, against the
 * real database under Robolectric. One test lists the tables in sqlite_master and checks the
 * settings driver, the four sketch symbol maps and the station finder. Another checks that police
 * stations come back in order of coordinate distance. A third creates a damage record and follows
 * its rows through the sent flag, an image and deletion. AppTestCase gives every test a fresh
 * application and database, so counts such as one unsent damage start from zero.
 */
package de.renmeno.mobile.autoversicherung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.location.Location;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.renmeno.mobile.autoversicherung.dao.DamageDao;
import de.renmeno.mobile.autoversicherung.dao.ImageDao;
import de.renmeno.mobile.autoversicherung.dao.ParticipantDao;
import de.renmeno.mobile.autoversicherung.dao.SettingsDao;
import de.renmeno.mobile.autoversicherung.dao.SketchDao;
import de.renmeno.mobile.autoversicherung.dao.TextNoteDao;
import de.renmeno.mobile.autoversicherung.dao.VehicleDao;
import de.renmeno.mobile.autoversicherung.model.Address;
import de.renmeno.mobile.autoversicherung.model.Damage;
import de.renmeno.mobile.autoversicherung.model.Driver;
import de.renmeno.mobile.autoversicherung.model.Vehicle;
import de.renmeno.mobile.autoversicherung.util.Validator;

/** Issue 2, jobs 1 to 3: the data that AavApplication sets up at start, and damage records. */
@RunWith(RobolectricTestRunner.class)
public class AppDataTest extends AppTestCase {

	@Test
	public void startCreatesDatabaseSettingsSketchListsAndStations() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof AavApplication);
		// dataManager is a static field that the application fills at start; AppTestCase closes it
		// and sets it to null after every test.
		Cursor c = AavApplication.dataManager.query("SELECT name FROM sqlite_master WHERE type='table'");
		Vector<String> tables = new Vector<String>();
		while (c.moveToNext()) {
			tables.add(c.getString(0));
		}
		c.close();
		for (String t : new String[] { "settings", "vehicle", "participant", "phonenumbers", "damage", "images",
				"accidentsketch", "accidentsketchitem", "textnote" }) {
			assertTrue(t, tables.contains(t));
		}
		// Start-up must already have written a participant row for the settings driver.
		assertNotEquals(-1, SettingsDao.getDriver().participantId);
		assertFalse(SettingsDao.isSettingEnabled("initialInfoShown"));

		// The map indices 0 to 3 match the bar list request codes used in AccidentSketchTest:
		// other signs, right of way, road users, traffic lights. Keys are titles with a suffix,
		// and values are drawable names.
		LinkedHashMap roadUsers = AavApplication.getSketchMap(2);
		assertEquals("user_own_car", roadUsers.get("Eigenes Fahrzeug_0"));
		LinkedHashMap rightOfWay = AavApplication.getSketchMap(1);
		assertEquals("sign_stop", rightOfWay.get("Halt_0"));
		assertEquals(4, AavApplication.getSketchMap(0).size());
		assertEquals(3, AavApplication.getSketchMap(3).size());
		// Every value in the four maps must name a drawable in the app package; getIdentifier
		// returns 0 when no such resource exists.
		for (int i = 0; i < 4; i++) {
			for (Object name : AavApplication.getSketchMap(i).values()) {
				assertNotEquals(name.toString(), 0, RuntimeEnvironment.getApplication().getResources()
						.getIdentifier(name.toString(), "drawable", "de.renmeno.mobile.autoversicherung"));
			}
		}
		assertTrue(AavApplication.getPoliceStationFinder() != null);
	}

	@Test
	public void nearestPoliceStationsComeNearestFirst() {
		Location cologne = new Location("gps");
		cologne.setLatitude(50.94);
		cologne.setLongitude(6.96);
		Vector stations = AavApplication.getPoliceStationFinder().findNearestStations(cologne);

		// The finder returns exactly ten stations, no matter how many are nearby.
		assertEquals(10, stations.size());
		assertEquals("Polizeipräsidium Köln", ((Address) stations.get(0)).name);
		assertEquals("Polizeipräsidium Düsseldorf", ((Address) stations.get(1)).name);
		// The finder also keeps the result as its selected stations, so a later
		// getSelectedStations returns the same list.
		assertEquals(stations, AavApplication.getPoliceStationFinder().getSelectedStations());
		double last = -1;
		for (Object o : stations) {
			Address a = (Address) o;
			// This is the squared distance on raw degrees, with x as longitude and y as latitude.
			// Order is all that is checked, so the square root is skipped. A station at (6.97,
			// 50.95) gives 0.0001 + 0.0001 = 0.0002.
			double d = Math.pow(a.xCoordinate - 6.96, 2) + Math.pow(a.yCoordinate - 50.94, 2);
			assertTrue(d >= last);
			last = d;
		}
	}

	@Test
	public void newDamageGetsItsRowsIsListedAndIsDeletedWithItsImages() throws Exception {
		Driver own = SettingsDao.getDriver();
		own.firstName = "Erika";
		own.surname = "Muster";
		// The driver and the settings vehicle are saved before createNew, because the new damage
		// copies both of them.
		ParticipantDao.insertDriver(own);
		Vehicle car = new Vehicle();
		car.numberPlate = "BAB1234";
		car.inSettings = true;
		int carId = VehicleDao.saveVehicle(car, true);

		// createNew makes all dependent rows at once: driver copies, four other parties, four text
		// notes, a vehicle copy, a sketch and a voice note name.
		Damage damage = DamageDao.createNew();

		// driverId points to a new copy of the settings driver, so it differs from
		// settingsDriverId even though the names match.
		assertNotEquals(damage.driverId, damage.settingsDriverId);
		assertEquals("Erika", ParticipantDao.findDriver(damage.driverId).firstName);
		assertEquals("Muster", ParticipantDao.findDriver(damage.settingsDriverId).surname);
		assertTrue(damage.driverValid);
		for (int id : new int[] { damage.opponent1Id, damage.opponent2Id, damage.witness1Id, damage.witness2Id }) {
			assertTrue(ParticipantDao.findOtherParty(id) != null);
		}
		for (int id : new int[] { damage.textNoteSituationId, damage.textNoteFirstOtherId, damage.textNoteSecondOtherId, damage.textNoteDamageId }) {
			assertTrue(TextNoteDao.loadTextNote(id) != null);
		}
		Vehicle copy = VehicleDao.loadVehicle(damage.vehicleId);
		assertNotEquals(carId, damage.vehicleId);
		assertEquals("BAB1234", copy.numberPlate);
		// The copied vehicle keeps a link to the settings vehicle it came from through idCopyOf.
		assertEquals(carId, copy.idCopyOf);
		assertTrue(damage.vehicleValid);
		assertTrue(SketchDao.findById(damage.sketchId) != null);
		assertTrue(damage.voiceNoteFileName.endsWith(".3gp"));
		assertTrue(DamageDao.findById(damage.damageId).tempFlag);
		VehicleDao.deleteVehicle(damage.vehicleId);
		// Once the copy is deleted, saveVehicleForDamage writes a new one for the damage and
		// returns its id, which then loads with the same plate.
		assertEquals("BAB1234", VehicleDao.loadVehicle(VehicleDao.saveVehicleForDamage(damage, car, true)).numberPlate);

		// The new temp damage already counts as unsent.
		assertEquals(1, DamageDao.findBySent(false).size());
		assertEquals(0, DamageDao.findBySent(true).size());
		// issue 14, find 16: an update without where-arguments
		ContentValues sent = new ContentValues();
		sent.put("sent", 1);
		// With a null where clause, the update touches every row; only one damage exists, so the
		// count is 1.
		assertEquals(1, AavApplication.dataManager.update("damage", sent, null, null));
		assertEquals(1, DamageDao.findBySent(true).size());

		File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "123.jpg");
		photo.createNewFile();
		// The damage id is passed as a string, and the image row points to the real file made just
		// above.
		ImageDao.insert("" + damage.damageId, "Unsortierte Fotos", "123", photo.getPath());
		assertEquals(1, ImageDao.listFilenames(damage.damageId).size());

		// delete removes the damage row and its image rows, and also deletes the photo file on
		// disk.
		DamageDao.delete(damage.damageId);

		assertNull(DamageDao.findById(damage.damageId));
		assertFalse(photo.exists());
		assertEquals(0, ImageDao.listFilenames(damage.damageId).size());
		assertEquals(0, DamageDao.findBySent(false).size());
	}

	@Test
	public void datesWithOtherSeparatorsOrWordsAreInvalid() {
		assertFalse(Validator.isValidDate("17/05/2010"));
		// Validation type 4 is checked against the code it returns for a date that uses a month
		// word.
		assertEquals(11, Validator.validateByType(4, "17.Mai.2010"));
	}
}
