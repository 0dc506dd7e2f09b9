/*
 * Drives a report from incomplete to sent. The editor and the protocol keep sending disabled for a
 * new report and enable it once place, photos and sketch are stored. When storage is missing, a
 * warning appears, and after its OK the send screen still opens. The send screen's positive button
 * hands a multi-attachment mail Intent to the mail app. The helpers chain: a send click starts the
 * send screen, mail confirms it and returns the mail Intent, and started reads the next Intent
 * that Robolectric recorded. The second test marks a report as sent and checks that the archive
 * view is read-only and resends with today's date.
 */
package de.renmeno.mobile.autoversicherung.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryHolder;
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;
import de.renmeno.mobile.autoversicherung.dao.AccidentReport;
import de.renmeno.mobile.autoversicherung.dao.DamageDao;
import de.renmeno.mobile.autoversicherung.model.Damage;
import de.renmeno.mobile.autoversicherung.model.PhotoCategory;

/** Issue 7, jobs 3 and 4: sending a report by e-mail and resending it from the archive. */
@RunWith(RobolectricTestRunner.class)
public class SendReportTest extends ProtocolTestCase {

	/**
	 * The class name that every send path must start, compared against the component of the
	 * started Intent.
	 */
	private static final String SENDER = DamageSendReportActivity.class.getName();

	/** Place and time as the place form stores them. */
	private static Damage storePlace(int damageId) {
		// Loads the damage, changes it and saves it, with placeValid set alongside the fields. It
		// returns the updated object so that storeSketch can use its sketch.
		Damage damage = DamageDao.findById(damageId);
		damage.date = "14.3.2024";
		damage.time = "08:15";
		damage.city = "Berlin";
		damage.street = "Unter den Linden 5";
		damage.placeValid = true;
		DamageDao.save(damage);
		return damage;
	}

	private static Intent started() {
		// Each call takes the next recorded started Intent off Robolectric's queue, so two calls
		// in a row return two different starts.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void press(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// idle follows the click so that work queued by the button's handler runs before the next
		// assertion.
		idle();
	}

	/** Presses a send button while storage is missing: the warning, then its OK. */
	private static Intent warned(View send) {
		// The warning must be the latest dialog. After its neutral button, the Intent started next
		// is returned, so callers can check that the send screen still opens.
		send.performClick();
		TextView warning = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertEquals(send.getContext().getString(R.string.keyPhotosErrorSdCardEmail), warning.getText().toString());
		press(AlertDialog.BUTTON_NEUTRAL);
		return started();
	}

	/** Confirms the send screen's question: the Intent handed to the mail app. */
	private static Intent mail(Intent send) throws Exception {
		// The send screen is started from the given Intent and its question is confirmed. It must
		// then finish, and the next started Intent must be a multi-attachment mail to the single
		// receiver address.
		assertEquals(SENDER, send.getComponent().getClassName());
		Activity sender = start(send);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(sender.isFinishing());
		Intent mail = started();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { sender.getString(R.string.keySharedDamageReceiverEmailAddress) },
				mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		return mail;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Builds the row view through the adapter and reads the value text of its
	 * PreferenceEntryHolder, which is the subtitle under the section title.
	 */
	private static String subtitle(AddNewDamageOnlineActivity report, int row) {
		ListView rows = (ListView) report.findViewById(R.id.listDamageNewOverview);
		View view = rows.getAdapter().getView(row, null, rows);
		return ((PreferenceEntryHolder) view.getTag()).valueView.getText().toString();
	}

	@Test
	public void completeReportIsMailedWithPhotosAndSketchAndListedAsSent() throws Exception {
		// The report list controller is kept so the list can be resumed at the end and show the
		// sent report.
		ActivityController<DamageOnlineActivity> list = openReportList();
		list.get().onClickDamageNew(null);
		// The list is paused before the editor is followed, as it would be when the editor comes
		// to the front.
		list.pause();
		ActivityController<AddNewDamageOnlineActivity> editor = follow(AddNewDamageOnlineActivity.class);
		AddNewDamageOnlineActivity report = editor.get();
		// The damage id ties the stored place, photos and sketch to this report.
		int id = report.mDamageVO.damageId;
		assertFalse(report.findViewById(R.id.buttonDamageOnlineSendReport).isEnabled());
		assertEquals(View.VISIBLE, report.findViewById(R.id.textHintIncompleteLabel).getVisibility());
		// For a fresh report, row 0 shows the missing-mandatory hint and row 1 shows nothing.
		assertEquals(report.getString(R.string.keySharedHintMissingMandatoryFields), subtitle(report, 0));
		assertEquals("", subtitle(report, 1));
		report.findViewById(R.id.button_damage_protocol).performClick();
		// The protocol opened from the incomplete report has no enabled send button either.
		assertFalse(start(started()).findViewById(R.id.button_protocol_send).isEnabled());

		Damage damage = storePlace(id);
		File photo = storePhoto(id, PhotoCategory.UNSORTED, "1700000000000");
		storePhoto(id, PhotoCategory.OPPONENT1, "1700000000001");
		storeSketch(damage);
		// Pausing and resuming the editor lets it re-read the stored data. After that, sending is
		// enabled and the hint is gone.
		editor.pause().resume();
		assertTrue(report.findViewById(R.id.buttonDamageOnlineSendReport).isEnabled());
		assertEquals(View.GONE, report.findViewById(R.id.textHintIncompleteLabel).getVisibility());
		assertEquals("", subtitle(report, 0));

		// With storage reported as removed, both send buttons first show the storage warning, yet
		// after OK the send screen is still started.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		View editorSend = report.findViewById(R.id.buttonDamageOnlineSendReport);
		assertEquals(SENDER, warned(editorSend).getComponent().getClassName());
		report.findViewById(R.id.button_damage_protocol).performClick();
		ProtocolActivity protocol = (ProtocolActivity) start(started());
		View send = protocol.findViewById(R.id.button_protocol_send);
		assertTrue(send.isEnabled());
		assertEquals(SENDER, warned(send).getComponent().getClassName());
		// Once storage is mounted again, the protocol's send button goes straight to the send
		// screen without a warning.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		send.performClick();
		Intent mail = mail(started());

		// The expected subject and body are built from the stored damage, so the mail must match
		// what AccidentReport produces for it.
		AccidentReport expected = new AccidentReport(DamageDao.findById(id));
		assertEquals(expected.getAppInfo(), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertEquals(expected.getReport(), text);
		ArrayList<Uri> attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		Set<String> names = new HashSet<String>();
		// Each attachment must exist on disk and be named in the body on its own line. The copy of
		// the unsorted photo must hold the same bytes as the stored file, which here is the text
		// 1700000000000.
		for (Uri uri : attached) {
			File file = new File(uri.getPath());
			assertTrue(file.exists());
			assertTrue(text.contains(file.getName() + "\n"));
			names.add(file.getName());
			if (file.getName().startsWith(PhotoCategory.UNSORTED.getLabel())) {
				assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(file.toPath()));
			}
		}
		// Attachments are named by category label and index, and the sketch by a fixed name, not
		// by the stored millis names.
		assertEquals(Set.of("Unsortierte_Fotos_1.jpg", "Unfallgegner_1_1.jpg", "Unfallskizze.jpg"), names);

		// Back on the list, the report appears under sent, labelled with its place date. The
		// no-data hint is visible because no unsent report is left.
		list.resume();
		ListView sent = (ListView) list.get().findViewById(R.id.listDamageOnlineSent);
		assertEquals(1, sent.getAdapter().getCount());
		PreferenceEntryHolder row = (PreferenceEntryHolder) sent.getAdapter().getView(0, null, sent).getTag();
		assertEquals("14.3.2024", row.label.getText().toString());
		assertEquals(View.VISIBLE, list.get().findViewById(R.id.txt_damage_no_data_saved).getVisibility());
	}

	@Test
	public void sentReportOpensReadOnlyWithItsSendDateAndResends() throws Exception {
		// The report gets only a place and a sketch, then is marked sent with a send date directly
		// through DamageDao, without going through the mail flow.
		ActivityController<DamageOnlineActivity> list = openReportList();
		list.get().onClickDamageNew(null);
		list.pause();
		int id = ((AddNewDamageOnlineActivity) start(started())).mDamageVO.damageId;
		Damage damage = storePlace(id);
		File sketch = storeSketch(damage);
		damage.sent = true;
		damage.sendDate = "15.3.2024";
		DamageDao.save(damage);
		list.resume();
		ListView sent = (ListView) list.get().findViewById(R.id.listDamageOnlineSent);
		// Tapping the sent row opens the protocol in archive mode.
		sent.getAdapter().getView(0, null, sent).performClick();
		ProtocolActivity archive = (ProtocolActivity) start(started());

		assertEquals(archive.getString(R.string.keyArchivTitle), text(archive, R.id.txt_title));
		assertEquals(View.VISIBLE, archive.findViewById(R.id.txt_protocol_sent_hint).getVisibility());
		assertEquals(String.format(archive.getString(R.string.keyArchiveDateOfSendLabel), "15.3.2024"),
				text(archive, R.id.txt_protocol_sent_hint));
		// Every edit button and the photos button is hidden, so the archive cannot change the
		// report. Only the sketch opens, as a preview of the stored file.
		for (int button : BUTTONS) {
			assertEquals(View.GONE, archive.findViewById(button).getVisibility());
		}
		assertEquals(View.GONE, archive.findViewById(R.id.protocol_button_fotos).getVisibility());
		archive.findViewById(R.id.protocol_button_accident_sketch).performClick();
		Intent preview = started();
		assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(sketch.getAbsolutePath(), preview.getStringExtra("filename"));

		// The send button reads as resend. The mail carries one attachment, the sketch, because no
		// photo was stored for this report.
		String resend = archive.getString(R.string.keyArchiveButtonResendShort);
		assertEquals(resend, text(archive, R.id.txt_protocol_button_send));
		archive.findViewById(R.id.button_protocol_send).performClick();
		Intent mail = mail(started());
		assertEquals(new AccidentReport(DamageDao.findById(id)).getReport(), mail.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(1, mail.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
		// Resending keeps sent true and replaces the send date with today's date as DialogHelper
		// formats it. Calendar.MONTH is zero-based and is passed on unchanged.
		Calendar now = Calendar.getInstance();
		Damage resent = DamageDao.findById(id);
		assertTrue(resent.sent);
		assertEquals(DialogHelper.formatDate(archive, now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH),
				now.get(Calendar.YEAR)), resent.sendDate);
	}
}
