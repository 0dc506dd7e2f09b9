/*
 * Shows a two-row list, one row per accident partner of the damage case, plus an options menu with
 * one item per partner. onResume reloads the Damage from the intent and rebuilds the list. Each
 * menu item opens OtherPartyDataOverviewActivity with the damage id and party number 1 or 2. The
 * menu handlers read mDamageVO, so they depend on onResume having run first.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.ColumnNames;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.model.Damage;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

public class OtherPartyOverviewActivity extends DatabasedListActivity {
	protected static final String TAG = OtherPartyOverviewActivity.class.getSimpleName();

	/**
	 * The row ids 0 and 1 equal the loop index i that initializeOtherPartyList passes as each
	 * row's id.
	 */
	protected static final int LIST_ENTRY_ID_OPPONENT_1 = 0;
	protected static final int LIST_ENTRY_ID_OPPONENT_2 = 1;

	OtherPartyOverviewClickListener mOtherPartyOverviewClickListener;
	/**
	 * Both entries use the same format string. The loop fills it with i + 1, so the rows read as
	 * partner 1 and partner 2. The length of this array sets how many rows the list gets.
	 */
	final private int mMenuTitles[] = { R.string.keyAccidentPartnerX,
			R.string.keyAccidentPartnerX };

	private OtherPartyOverviewCursorAdapter mOtherPartyOverviewListAdapter;
	Damage mDamageVO;

	private void initializeOtherPartyList() {

		// The cursor is built in memory rather than queried. It and its adapter are created anew
		// on every resume, and the new adapter replaces the old one on the list view.
		MatrixCursor cursor = new MatrixCursor(ColumnNames.COLUMNS);
		for (int i = 0; i < mMenuTitles.length; i++) {
			cursor.addRow(createColumnRowForCursor(i,
					String.format(getText(mMenuTitles[i]).toString(), i + 1),
					"", "", false, 6));
		}

		ListView listView = (ListView) findViewById(R.id.listOtherPartyOverview);
		mOtherPartyOverviewListAdapter = new OtherPartyOverviewCursorAdapter(this, this,cursor);
		listView.setAdapter(mOtherPartyOverviewListAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_damage_otherparty_overview);
		
		TextView txtView = (TextView) findViewById(R.id.txt_title);
		txtView.setText(R.string.keyAccidentPartnerTitle);

		mOtherPartyOverviewClickListener = new OtherPartyOverviewClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The Damage is reloaded from the intent on each resume, and onOptionsItemSelected reads
		// its damageId.
		mDamageVO = IntentUtils.loadDamage(this.getIntent());
		initializeOtherPartyList();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.optionmenu_otherparty_overview, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.opt_damage_otherparty_overview_1:
			// The last argument tells the opened activity which partner, 1 or 2, to show.
			IntentUtils.openActivityWithDamageAndParty(this, OtherPartyDataOverviewActivity.class, mDamageVO.damageId, 1);
			break;
		case R.id.opt_damage_otherparty_overview_2:
			IntentUtils.openActivityWithDamageAndParty(this, OtherPartyDataOverviewActivity.class, mDamageVO.damageId, 2);
			break;
		default:
			// ignore
		}
		// Handled and unhandled items alike fall through to super, whose return value is passed
		// back.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem opt_1 = menu
				.findItem(R.id.opt_damage_otherparty_overview_1);
		// The titles are set each time the menu is prepared, filling the shared format string with
		// 1 and then 2.
		opt_1.setTitle(String.format(getString(R.string.keyAccidentPartnerX), 1));

		MenuItem opt_2 = menu
						.findItem(R.id.opt_damage_otherparty_overview_2);
		opt_2.setTitle(String.format(getString(R.string.keyAccidentPartnerX), 2));

		return super.onPrepareOptionsMenu(menu);
	}

}
