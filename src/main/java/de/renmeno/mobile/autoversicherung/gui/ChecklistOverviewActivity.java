/*
 * Builds the checklist menu as a list: each title resource becomes one MatrixCursor row with its
 * array index as row id, and ChecklistOverviewCursorAdapter shows those rows in the ListView.
 * Because the id is the position, the LIST_ENTRY_* constants identify the entries. The click
 * listener is created in onCreate before the list is filled.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.Activity;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.ColumnNames;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;

public class ChecklistOverviewActivity extends Activity {

    protected static final String TAG = ChecklistOverviewActivity.class
            .getSimpleName();
    /** Array of menu titles */
    private final int[] mMenuTitles = new int[] {
            R.string.keyChecklistRightBehaviour,
            R.string.keyChecklistEmergencyCall,
            R.string.keyChecklistDamageByWildAnimals,
            R.string.keyChecklistTheft, R.string.keyChecklistMoreMobile };

    /* List positions */
    protected static final int LIST_ENTRY_CORRECT_BEHAVIOR = 0;
    /**
     * Example: index 2, keyChecklistDamageByWildAnimals, is the row whose id equals
     * LIST_ENTRY_DAMAGE_BY_ANIMAL.
     */
    protected static final int LIST_ENTRY_EMERGENCY_CALL = 1;
    protected static final int LIST_ENTRY_DAMAGE_BY_ANIMAL = 2;
    protected static final int LIST_ENTRY_THEFT = 3;
    protected static final int LIST_ENTRY_MORE_MOBILE = 4;

    /**
     * Set in onCreate before initializeMenuList, so it is non-null by the time the adapter is
     * built.
     */
    ChecklistOverviewClickListener mChecklistOverviewClickListener;

    private ChecklistOverviewCursorAdapter mChecklistOverviewListAdapter;

    private void initializeMenuList() {
        MatrixCursor moChecklistOverviewMatrixCursor =
                new MatrixCursor(ColumnNames.COLUMNS);

        // Only the id and title columns carry data; the two text columns are empty, the flag is
        // false and the last value is 0 for every row.
        for (int i = 0; i < mMenuTitles.length; i++) {
            moChecklistOverviewMatrixCursor
                    .addRow(DatabasedListActivity.createColumnRowForCursor(i,
                            getText(mMenuTitles[i]).toString(), "", "", false,
                            0));
        }

        ListView moListView = (ListView) findViewById(R.id.listChecklistOverview);
        // The activity is passed twice, once as the qualified outer instance and once as plain
        // this.
        mChecklistOverviewListAdapter =
                new ChecklistOverviewCursorAdapter(ChecklistOverviewActivity.this,
                        this, moChecklistOverviewMatrixCursor);
        moListView.setAdapter(mChecklistOverviewListAdapter);
    }

    @Override
    protected void onCreate(Bundle iSavedInstanceState) {
        super.onCreate(iSavedInstanceState);
        setContentView(R.layout.layout_checklist_overview);

        /* Set title for the respective layout */
        TextView moView = (TextView) findViewById(R.id.txt_title);
        moView.setText(R.string.keyChecklistTitle);

        mChecklistOverviewClickListener = new ChecklistOverviewClickListener(this);

        // Runs after setContentView, because it looks up listChecklistOverview in the inflated
        // layout.
        initializeMenuList();
    }

}
