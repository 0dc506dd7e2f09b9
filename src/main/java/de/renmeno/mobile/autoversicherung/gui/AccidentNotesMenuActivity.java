/*
 * Activity that shows a fixed menu of four accident-note entries, built in memory from the title
 * and subtitle resources each time the activity resumes. Choosing an entry leads to
 * startEditFieldIntent, which opens a limited text input for the damage carried in this activity's
 * own intent, tagged with the entry's menu id.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.ColumnNames;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.model.Damage;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

public class AccidentNotesMenuActivity extends Activity {
    
    private static final String TAG = AccidentNotesMenuActivity.class.getSimpleName();
    /**
     * Each menu id equals the entry's index in MENU_TITLES and SUB_TITLES and is also its row id.
     */
    public static final int MENU_SITUATION = 0;
    public static final int MENU_OTHER1 = 1;
    public static final int MENU_OTHER2 = 2;
    public static final int MENU_DAMAGE = 3;

    /**
     * MENU_TITLES and SUB_TITLES are parallel arrays and must keep the same length and order.
     */
    public static final int[] MENU_TITLES = {R.string.keyTextNotesSituation, R.string.keyTextNotesOther1, R.string.keyTextNotesOther2, R.string.keyTextNotesDamage};
    public static final int[] SUB_TITLES = {R.string.keyTextNotesSituationSub, R.string.keyTextNotesOther1Sub, R.string.keyTextNotesOther2Sub, R.string.keyTextNotesDamageSub};

    protected AccidentNotesMenuClickListener mNewDamageMenuListClickListener;
    private AccidentNotesCursorAdapter mNewDamageMenuListAdapter;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_accident_notes_menu);
       ((TextView) findViewById(R.id.txt_title)).setText(R.string.keyTextNotesTitle);
       // The listener must exist before onResume builds the adapter.
       mNewDamageMenuListClickListener = new AccidentNotesMenuClickListener(this);
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, not only on creation.
        showNoteMenuDataList();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void showNoteMenuDataList() {
        // An in-memory cursor with the adapter's column layout stands in for a database query.
        MatrixCursor menuCursor = new MatrixCursor(ColumnNames.COLUMNS);

        for(int i = 0; i < MENU_TITLES.length; i++) {
            menuCursor.addRow(DatabasedListActivity.createColumnRowForCursor(i, getString(MENU_TITLES[i]), getString(SUB_TITLES[i]), "", false, 6));
        }

        ListView listView = (ListView) findViewById(R.id.listLayoutRowEditOverview);
        // The activity is passed twice, once as context and once as the owner that handles entry
        // choices.
        mNewDamageMenuListAdapter = new AccidentNotesCursorAdapter(this, this, menuCursor);
        listView.setAdapter(mNewDamageMenuListAdapter);
    }

    /**
     * Reads the damage from the intent that started this activity, so that intent must carry a
     * damage, or damage.damageId fails.
     */
    final void  startEditFieldIntent(int menuId) {
        // Open the text input for the selected menu entry
        Intent intent;
        Damage damage = IntentUtils.loadDamage(getIntent());
        intent = new Intent(this, LimitedTextInputFieldActivity.class);
        intent.putExtra("de.renmeno.mobile.autoversicherung.INTENT_DAMAGE_ID", damage.damageId);
        intent.putExtra("de.renmeno.mobile.autoversicherung.menu_id", menuId);
        // The text input is capped at 1000 characters.
        intent.putExtra("de.renmeno.mobile.autoversicherung.max_chars", 1000);
        startActivity(intent);
    }
}
