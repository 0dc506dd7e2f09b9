/*
 * Helpers that reach a fresh report editor through the main list and the report list, and then tap
 * its section rows.
 */
package de.renmeno.mobile.autoversicherung.gui;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;


import de.renmeno.mobile.autoversicherung.AppTestCase;
import de.renmeno.mobile.autoversicherung.R;

/** The way into a report's sections: Main row 3, "new", then a row of the report editor. */
public abstract class ReportTestCase extends AppTestCase {

	/** Main row 3 "damage online", then "new": the editor of a fresh report. */
	static AddNewDamageOnlineActivity openNewReport() throws Exception {
		// Each step takes the activity that the previous step started, so the order main, report
		// list, editor is fixed.
		MainActivity main = openMain();
		shadowOf(main.getListView()).performItemClick(3);
		DamageOnlineActivity online = next(main, DamageOnlineActivity.class);
		online.onClickDamageNew(null);
		return next(online, AddNewDamageOnlineActivity.class);
	}

	/** Taps a section row of the report editor (5 sketch, 6 photos). */
	static void tapRow(AddNewDamageOnlineActivity report, int row) {
		ListView rows = (ListView) report.findViewById(R.id.listDamageNewOverview);
		// The row view is built by the adapter rather than taken from the list, so it can be
		// clicked without a layout pass.
		rows.getAdapter().getView(row, null, rows).performClick();
	}
}
