package de.renmeno.mobile.autoversicherung.gui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.renmeno.mobile.autoversicherung.AppTestCase;
import de.renmeno.mobile.autoversicherung.R;

/** The way into a report's sections: Main row 3, "new", then a row of the report editor. */
public abstract class ReportTestCase extends AppTestCase {

	/** Main row 3 "damage online", then "new": the editor of a fresh report. */
	static AddNewDamageOnlineActivity openNewReport() throws Exception {
		MainActivity main = openMain();
		shadowOf(main.getListView()).performItemClick(3);
		DamageOnlineActivity online = next(main, DamageOnlineActivity.class);
		online.onClickDamageNew(null);
		return next(online, AddNewDamageOnlineActivity.class);
	}

	/** Taps a section row of the report editor (5 sketch, 6 photos). */
	static void tapRow(AddNewDamageOnlineActivity report, int row) {
		ListView rows = (ListView) report.findViewById(R.id.listDamageNewOverview);
		rows.getAdapter().getView(row, null, rows).performClick();
	}

	/** Opens the screen started last and keeps its controller for pause and resume. */
	static <T extends Activity> ActivityController<T> follow(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle();
		return controller;
	}
}
