/*
 * Builds a German plain-text accident report, plus a one-line sender identifier, from one Damage
 * record. It looks up the settings driver, the accident driver, the own vehicle, two opponent and
 * two witness slots, four text notes, the sketch and five photo lists through the other DAO
 * classes. Sections are appended in a fixed order. Both results are built on first request and
 * cached, so later changes to the stored data do not appear in text that has already been built.
 */
package de.renmeno.mobile.autoversicherung.dao;

import android.util.Log;

import de.renmeno.mobile.autoversicherung.model.AccidentSketch;
import de.renmeno.mobile.autoversicherung.model.Damage;
import de.renmeno.mobile.autoversicherung.model.Driver;
import de.renmeno.mobile.autoversicherung.model.Opponent;
import de.renmeno.mobile.autoversicherung.model.Participant;
import de.renmeno.mobile.autoversicherung.model.PhotoCategory;
import de.renmeno.mobile.autoversicherung.model.Reference;
import de.renmeno.mobile.autoversicherung.model.Vehicle;
import de.renmeno.mobile.autoversicherung.util.Validator;

import java.util.Vector;

public class AccidentReport {

	protected static final String TAG = AccidentReport.class.getSimpleName();
	/**
	 * Source record for every lookup. It is set once in the constructor, and all ids used below
	 * are read from it.
	 */
	private Damage accident = null;
	/**
	 * Stays null until the first getReport call and is never reset afterwards, so each later call
	 * returns the same text.
	 */
	private String report = null;
	private String appInfo;

	public AccidentReport(Damage accident) {
		this.accident = accident;
	}

	/**
	 * Writes the person block plus four labelled lines. The "Gültig ab" line is always present,
	 * with an empty value when validFromDate is empty, so the block keeps the same number of lines.
	 */
	private static String formatDriverLicense(Driver driver) {
		String driverStr = formatPerson(driver);
		driverStr = driverStr.concat(String.format("Mitgliedsnummer: %s\n", driver.membershipNumber));
		driverStr = driverStr.concat(String.format("Führerscheinklasse: %s\n", driver.driversLicenseClass));
		driverStr = driverStr.concat(String.format("Ausst. Behörde: %s\n", driver.issueOffice));
		if (Validator.isEmpty(driver.validFromDate)) {
			driverStr = driverStr.concat("Gültig ab: \n");
		} else {
			driverStr = driverStr.concat(String.format("Gültig ab: %s\n", driver.validFromDate));
		}
		return driverStr;
	}

	/**
	 * Produces four labelled parts: the name joined with one space, the address as three separate
	 * lines under "Adresse:", both phone numbers separated by " / ", and the email. String.format
	 * writes a null field as the text "null".
	 */
	private static String formatPerson(Participant participant) {
		String personStr = new String();
		personStr = personStr.concat(String.format("Name: %s %s\n", participant.firstName, participant.surname));
		personStr = personStr.concat(String.format("Adresse: \n%s\n%s\n%s\n",
				participant.street, participant.zipCode, participant.city));
		personStr = personStr.concat(String.format("Telefon: %s / %s\n",
				participant.phone1, participant.phone2));
		personStr = personStr.concat(String.format("eMail: %s\n", participant.email));
		return personStr;
	}

	/**
	 * Uses the driver stored under accident.driverId, not the settings driver. For example,
	 * membership number 7 gives "App-AutoClub_7/ <first>, <surname>/ <phone1>".
	 */
	public final String getAppInfo() {
		if (appInfo == null) {
			Driver d = ParticipantDao.findDriver(accident.driverId);
			appInfo = String.format("App-AutoClub_%s/ %s, %s/ %s",
					d.membershipNumber, d.firstName, d.surname, d.phone1);
		}
		return appInfo;
	}

	public final String getReport() {

		// The whole report is assembled only on the first call. The null check is what makes the
		// cache work.
		if (report == null) {
			report = new String();
			report = report.concat("Schadensmeldung \n");
			report = report.concat("---------------------------\n");
			report = report.concat(String.format("Schadendatum: %s\n", accident.date));
			report = report.concat(String.format("Zeit: %s\n", accident.time));
			report = report.concat(String.format("Adresse: %s\n", accident.street));
			report = report.concat(String.format("Ort: %s\n", accident.city));
			report = report.concat("\n\n");

			report = report.concat(String.format("Angaben zum AutoClub-Kunden\n"));
			report = report.concat("---------------------------\n");

			// The club customer block comes from the settings driver, while the driver block below
			// comes from accident.driverId. Both go through formatDriverLicense, so the two blocks
			// share one layout.
			Driver adacDriver = accident.getSettingsDriver();
			report = report.concat(formatDriverLicense(adacDriver));
			report = report.concat("\n\n");

			report = report.concat(String.format("Angaben zum Fahrer\n"));
			report = report.concat("---------------------------\n");
			Driver driver = ParticipantDao.findDriver(accident.driverId);
			report = report.concat(formatDriverLicense(driver));
			report = report.concat("\n\n");

			report = report.concat("Angaben zum Fahrzeug\n");
			report = report.concat("---------------------------\n");
			Vehicle vehicle = VehicleDao.loadVehicle(accident.vehicleId);
			String vehicleText = new String();
			vehicleText = vehicleText.concat(String.format("Fahrzeugart: %s\n", vehicle.vehicleType));
			vehicleText = vehicleText.concat(String.format("Kennzeichen: %s\n", vehicle.numberPlate));
			vehicleText = vehicleText.concat(String.format("Hersteller: %s\n", vehicle.manufacturer));
            // The first-registration line is always written, with an empty value when
            // registrationDate is empty, as in formatDriverLicense.
            if(!Validator.isEmpty(vehicle.registrationDate)) {
                vehicleText = vehicleText.concat(String.format("Erstzulassung: %s\n", vehicle.registrationDate));
            } else {
                vehicleText = vehicleText.concat("Erstzulassung:\n");
            }
			vehicleText = vehicleText.concat(String.format("Vers.-Nr. bei AutoClub: %s\n", vehicle.insurancePolicyNumber));

			report = report.concat(vehicleText);
			report = report.concat("\n\n");

			report = report.concat(String.format("Angaben zu Unfallgegnern\n"));
			report = report.concat("---------------------------\n");
            // The counter advances for every slot, including skipped ones. If only the second
            // opponent is filled, the report shows "Unfallgegner 2" with no "Unfallgegner 1"
            // heading.
            int i = 0;
            Vector<Opponent> parties = new Vector<>();
            parties.add(ParticipantDao.findOtherParty(accident.opponent1Id));
            parties.add(ParticipantDao.findOtherParty(accident.opponent2Id));
            for (Opponent op : parties) {
                i++;
                // An opponent slot is left out entirely when Opponent.isEmpty() returns true. In
                // that case, its vehicle is not loaded either.
                if(!op.isEmpty()) {
                    report = report.concat(String.format("Unfallgegner %d\n", i));
                    String opponentText = formatPerson(op);
                    if (!Validator.isEmpty(op.birthday)) {
                        opponentText = opponentText.concat(String.format("Geburtstag: %s\n", op.birthday));
                    } else {
                        opponentText = opponentText.concat("Geburtstag: \n");
                    }
                    opponentText = opponentText.concat(String.format("Verletzt: %s\n", op.injured ? "JA" : "NEIN"));

                    opponentText = opponentText.concat("Angaben zum Fahrzeug: \n");
                    Log.d(TAG, "Other Party Vehicle Id: " + op.vehicleId);
                    // The opponent's vehicle is looked up by the opponent's own vehicleId, not by
                    // any id on the Damage record.
                    Vehicle opVehicle = VehicleDao.loadVehicle(op.vehicleId);
                    String opponentVehicleText = new String();
                    Log.d(TAG, "Vehicle Type: " + opVehicle.vehicleType);
                    opponentVehicleText = opponentVehicleText.concat(String.format("Fahrzeugart: %s\n", opVehicle.vehicleType));
                    opponentVehicleText = opponentVehicleText.concat(String.format("Kennzeichen: %s\n", opVehicle.numberPlate));
                    opponentVehicleText = opponentVehicleText.concat(String.format("Hersteller: %s\n", opVehicle.manufacturer));
                    opponentVehicleText = opponentVehicleText.concat(String.format("Versicherung: %s\n", opVehicle.insuranceCompany));
                    opponentVehicleText = opponentVehicleText.concat(String.format("Vers.-Nr.: %s\n", opVehicle.insurancePolicyNumber));

                    opponentText = opponentText.concat(opponentVehicleText);
                    report = report.concat(opponentText);
                    report = report.concat("\n\n");
                }
			}
			report = report.concat("\n\n");

			report = report.concat(String.format("Angaben zu Zeugen\n"));
			report = report.concat("---------------------------\n");
            // The same counter and list are reused for the witnesses, so both must be reset here.
            // Otherwise, numbering would continue from the opponents.
            i = 0;
            parties = new Vector<>();
            parties.add(ParticipantDao.findOtherParty(accident.witness1Id));
            parties.add(ParticipantDao.findOtherParty(accident.witness2Id));
            for (Opponent op : parties) {
                i++;
                // Witnesses use a different test from opponents: a slot is printed only when both
                // first name and surname are non-empty.
                if(!Validator.isEmpty(op.firstName) && !Validator.isEmpty(op.surname)) {
                    report = report.concat(String.format("Zeuge %d\n", i));
                    report = report.concat(formatPerson(op));
                    report = report.concat("\n\n");
                }
            }
			report = report.concat("\n\n");

			report = report.concat("Unfall- Schadensdokumentation\n");
			report = report.concat("---------------------------\n");
			// The four notes are loaded here but printed in a different order: situation, opponent
			// 1, opponent 2, then own damage.
			Reference ownDamageNote = TextNoteDao.loadTextNote(accident.textNoteDamageId);
			Reference opponent1Note = TextNoteDao.loadTextNote(accident.textNoteFirstOtherId);
			Reference opponent2Note = TextNoteDao.loadTextNote(accident.textNoteSecondOtherId);
			Reference accidentSituationNote = TextNoteDao.loadTextNote(accident.textNoteSituationId);

			report = report.concat("Textnotiz Unfallsituation\n");
			report = report.concat(accidentSituationNote.referenceValue);
			report = report.concat("\n\n");
			report = report.concat("Textnotiz Unfallgegner 1\n");
			report = report.concat(opponent1Note.referenceValue);
			report = report.concat("\n\n");
			report = report.concat("Textnotiz Unfallgegner 2\n");
			report = report.concat(opponent2Note.referenceValue);
			report = report.concat("\n\n");

			report = report.concat("Schaden am eigenen Fahrzeug\n");
			report = report.concat(ownDamageNote.referenceValue);
			report = report.concat("\n\n");
			report = report.concat("\n\n");

			report = report.concat("Anhänge - Unfallskizze\n");
			report = report.concat("---------------------------\n");
			AccidentSketch sketch = SketchDao.findById(accident.sketchId);
			// The sketch is listed under a fixed file name, and only when its screenshot was stored.
			if (sketch.screenshotId != -1) {
				report = report.concat("Unfallskizze.jpg");
				report = report.concat("\n\n");
			}

			report = report.concat("Anhänge - Fotos\n");
			report = report.concat("---------------------------\n");

			report = report.concat("Fotos (Unsortierte Fotos)\n");
			// Each photo list is filtered by category and damageId. The text from buildFileList is
			// appended as is, with no separator added here between the lists.
			report = report.concat(ImageDao.buildFileList(PhotoCategory.UNSORTED, accident.damageId));

			report = report.concat("Fotos (Unfallsituation)\n");
			report = report.concat(ImageDao.buildFileList(PhotoCategory.ACCIDENTSITUATION, accident.damageId));

			report = report.concat("Fotos (Schaden am eigenen Fahrzeug)\n");
			report = report.concat(ImageDao.buildFileList(PhotoCategory.DAMAGEOWNCAR, accident.damageId));

			report = report.concat("Fotos (Unfallgegner 1)\n");
			report = report.concat(ImageDao.buildFileList(PhotoCategory.OPPONENT1, accident.damageId));

			report = report.concat("Fotos (Unfallgegner 2)\n");
			report = report.concat(ImageDao.buildFileList(PhotoCategory.OPPONENT2, accident.damageId));

		}
		return report;
	}

}
