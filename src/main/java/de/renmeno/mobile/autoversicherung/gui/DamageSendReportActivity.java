/*
 * Activity that opens straight into a send confirmation; its positive button goes through
 * SendReportDialogClickListener to sendEmail. sendEmail builds an ACTION_SEND_MULTIPLE mail intent
 * with text from AccidentReport and attachments copied by collectAttachments. The damage is loaded
 * from the launching intent in onCreate, so mDamageVO is set before any dialog button can reach
 * sendEmail.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;
import de.renmeno.mobile.autoversicherung.dao.AccidentReport;
import de.renmeno.mobile.autoversicherung.dao.DamageDao;
import de.renmeno.mobile.autoversicherung.dao.ImageDao;
import de.renmeno.mobile.autoversicherung.model.AccidentSketch;
import de.renmeno.mobile.autoversicherung.model.Damage;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Sends the damage report by e-mail after a confirm dialog. The photos and the sketch image are
 * copied out of the app's private storage under the names the report text lists; afterwards the
 * damage is marked sent with the send date.
 */
public class DamageSendReportActivity extends DatabasedListActivity {

	static final int DIALOG_ID_SEND = 0;
	/**
	 * Name given to the sketch copy. Photo entries whose section name equals it are skipped, so
	 * the sketch is attached only once.
	 */
	static final String SKETCH_FILENAME = "Unfallskizze.jpg";

	private Damage mDamageVO;

	/**
	 * Copies the file at path into dir under name; returns null when it cannot be read.
	 */
	private static Uri copyAttachment(String path, File dir, String name) {
		// A missing path or name, or a file that no longer exists, yields null, and the caller
		// then leaves that attachment out.
		if (path == null || name == null || !new File(path).exists()) {
			return null;
		}
		final File target = new File(dir, name);
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(path);
			out = new FileOutputStream(target);
			final byte[] buffer = new byte[8192];
			int read;
			// Copies in 8192-byte chunks. For example, a 20000-byte photo takes reads of 8192,
			// 8192 and 3616 bytes before read returns -1.
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			// On a read or write failure the caller gets null. The finally block still runs, and
			// the partly written target stays on disk.
			return null;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				// ignore
			}
		}
		return Uri.fromFile(target);
	}

	/**
	 * The damage's photos, named as ImageDao.buildFileList lists them in the report, and the
	 * sketch image if one was stored.
	 */
	private ArrayList<Uri> collectAttachments() {
		final ArrayList<Uri> uris = new ArrayList<Uri>();
		// getExternalFilesDir returns null when external storage is unavailable; the public
		// storage root is then used instead.
		File dir = getExternalFilesDir(null);
		if (dir == null) {
			dir = Environment.getExternalStorageDirectory();
		}
		dir.mkdirs();

		// The two lists are walked in parallel by index, so entry i of filenames must belong to
		// entry i of paths. The loop stops at the shorter list.
		final List filenames = ImageDao.listFilenames(mDamageVO.damageId);
		final List paths = ImageDao.listPaths(mDamageVO.damageId);
		for (int i = 0; i < filenames.size() && i < paths.size(); i++) {
			// The section name, not the stored file name, becomes the copy's file name.
			final String name = ImageDao.findSectionName((String) filenames.get(i), mDamageVO.damageId);
			// The sketch image is added once below.
			if (SKETCH_FILENAME.equals(name)) {
				continue;
			}
			final Uri uri = copyAttachment((String) paths.get(i), dir, name);
			if (uri != null) {
				uris.add(uri);
			}
		}

		final AccidentSketch sketch = mDamageVO.getSketch();
		// A screenshotId of -1 means the sketch has no stored image, so nothing is attached for
		// it.
		if (sketch != null && sketch.screenshotId != -1) {
			final Uri uri = copyAttachment(ImageDao.findPath(sketch.screenshotId), dir, SKETCH_FILENAME);
			if (uri != null) {
				uris.add(uri);
			}
		}
		return uris;
	}

	/**
	 * Hands the report to the mail app, marks the damage sent and closes.
	 */
	void sendEmail() {
		final AccidentReport report = new AccidentReport(mDamageVO);
		final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.keySharedDamageReceiverEmailAddress) });
		intent.putExtra(Intent.EXTRA_SUBJECT, report.getAppInfo());
		intent.putExtra(Intent.EXTRA_TEXT, report.getReport());
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, collectAttachments());
		// startActivity returns at once, so the damage is marked sent as soon as the mail app is
		// opened, whatever the user does there.
		startActivity(intent);

		// The send date is shown in the archive.
		final Calendar c = Calendar.getInstance();
		mDamageVO.sent = true;
		// Calendar.MONTH is zero-based (January is 0) and is passed to formatDate unchanged.
		mDamageVO.sendDate = DialogHelper.formatDate(this, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR));
		DamageDao.save(mDamageVO);
		finish();
	}

	public void onClickSendReport(View v) {
		showDialog(DIALOG_ID_SEND);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_damage_send_report);
		((TextView) findViewById(R.id.txt_title)).setText(R.string.keySendReportTitle);
		// The damage must be loaded before the dialog is shown, since the dialog's send button
		// leads to sendEmail, which reads it.
		mDamageVO = IntentUtils.loadDamage(getIntent());
		showDialog(DIALOG_ID_SEND);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == DIALOG_ID_SEND) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.keySendReportTitle);
			builder.setMessage(R.string.keySendReportQuestion);
			builder.setPositiveButton(R.string.keySendReportSend, new SendReportDialogClickListener(this));
			builder.setNegativeButton(R.string.keyCancel, null);
			dialog = builder.create();
		}
		return dialog;
	}
}
