/*
 * Lists damage reports in two lists, saved (not sent) and sent, each rebuilt from DamageDao every
 * time the activity resumes. Each row gets a title from the damage date and a line joining city
 * and number plate from VehicleDao; an empty list is swapped for its "no data" text. A new damage
 * record is created first and then opened for editing, from the button or the menu. The shared
 * data manager is closed on pause only when the activity is finishing.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.AavApplication;
import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.ColumnNames;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.dao.DamageDao;
import de.renmeno.mobile.autoversicherung.dao.VehicleDao;
import de.renmeno.mobile.autoversicherung.model.Damage;
import de.renmeno.mobile.autoversicherung.model.Vehicle;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;
import de.renmeno.mobile.autoversicherung.util.Validator;

import java.util.Vector;

public class DamageOnlineActivity extends DatabasedListActivity {
    protected static final String TAG = DamageOnlineActivity.class
            .getSimpleName();

    /**
     * One listener per list; the boolean tells whether it serves the sent (true) or the saved
     * (false) damages.
     */
    DamageItemClickListener mNotSentDamagesClickListener;
    DamageItemClickListener mSentDamagesClickListener;

    Vector mDamagesSent;

    /**
     * Closing only while finishing keeps the data manager open when another screen merely covers
     * this one, such as the damage editor opened from here.
     */
    private void dbOperationsOnStop() {
        if (this.isFinishing()) {
            AavApplication.dataManager.close();
        }
    }

    /**
     * Fills the list for one sent-state: iSent picks the matching "no data" text and ListView ids,
     * and exactly one of the two is made visible.
     */
    private void showAllDamages(boolean iSent) {
        Vector moDamagesList;

        /*
         * Get view and list view depending on the current setting of which
         * damages are displayed.
         */
        int liViewId;
        int liListId;
        if (iSent) {
            liViewId = R.id.txt_damage_no_data_sent;
            liListId = R.id.listDamageOnlineSent;
        } else {
            liViewId = R.id.txt_damage_no_data_saved;
            liListId = R.id.listDamageOnlineSaved;
        }

        // Get all damages having the defined sent-status.
        moDamagesList = DamageDao.findBySent(iSent);

        // Empty result: the list is hidden with GONE so it takes no space, and the "no data" text
        // is shown instead.
        if (moDamagesList.size() == 0) {
            // If no damage is available: Show a textview saying so
            findViewById(liViewId).setVisibility(View.VISIBLE);
            findViewById(liListId).setVisibility(View.GONE);
        } else {
            // Hide the textview showing that there are no damages
            findViewById(liViewId).setVisibility(View.GONE);
            final ListView lListView =
                    (ListView) findViewById(liListId);
            lListView.setVisibility(View.VISIBLE);

            // Create a cursor which will provide the data for the list adapter
            MatrixCursor moDamageMatrixCursor =
                    new MatrixCursor(ColumnNames.COLUMNS);

            String lsTitle;
            Damage loSelectedDamage;
            Vehicle loSelectedVehicle;

            // Example: a damage with no date, city "Köln" and a vehicle plate "K-AB 123" gets the
            // placeholder title and the line "Köln, K-AB 123"; without a city the line is just
            // "K-AB 123", with no leading comma.
            for (int i = 0; i < moDamagesList.size(); i++) {
                loSelectedDamage = (Damage) moDamagesList.elementAt(i);
                lsTitle = loSelectedDamage.date;

                // use a placeholder title if no date is set
                if (Validator.isEmpty(lsTitle)) {
                    lsTitle = getString(R.string.keyDamageTitleNoDate);
                }

                // try to get the place and vehicle license plate
                String lsAdditionalInformation = "";
                if (!Validator.isEmpty(loSelectedDamage.city))
                    lsAdditionalInformation += loSelectedDamage.city;

                // Look for vehicle
                loSelectedVehicle = VehicleDao.loadVehicle(
                        loSelectedDamage.vehicleId);
                if (loSelectedVehicle != null &&
                        !Validator.isEmpty(loSelectedVehicle.numberPlate)) {

                    // append a divider if the additional information is already
                    // filled
                    if (!Validator.isEmpty(lsAdditionalInformation))
                        lsAdditionalInformation += ", ";
                    lsAdditionalInformation += loSelectedVehicle.numberPlate;
                }

                // The row id is the damageId, so each list row refers back to its damage record;
                // the joined line fills two column slots.
                moDamageMatrixCursor.addRow(DatabasedListActivity
                        .createColumnRowForCursor(loSelectedDamage.damageId,
                                lsTitle,
                                lsAdditionalInformation,
                                lsAdditionalInformation,
                                false, 0));
            }
            // iSent is passed on so the adapter knows which of the two lists it serves.
            DamageOnlineCursorAdapter moDamageListAdapter =
                    new DamageOnlineCursorAdapter(DamageOnlineActivity.this,
                            this,
                            moDamageMatrixCursor, iSent);
            lListView.setAdapter(moDamageListAdapter);
        }
    }

    /**
     * The damage is created before the editor opens, so the editor receives the id of a record
     * that already exists.
     */
    private void startIntentForNewDamage() {
        // Create a new damage and open it for editing
        Damage moNewDamage = DamageDao.createNew();
        IntentUtils.openActivityWithDamage(this,
                AddNewDamageOnlineActivity.class, moNewDamage.damageId);
    }

    public void onClickDamageNew(View iView) {
        startIntentForNewDamage();
    }

    @Override
    protected void onCreate(Bundle iSavedInstanceState) {
        super.onCreate(iSavedInstanceState);

        setContentView(R.layout.layout_damage_online);

        /* Set title for the respective layout */
        TextView moView = (TextView) findViewById(R.id.txt_title);
        moView.setText(R.string.keyAnnounceDamageTitle);

        mNotSentDamagesClickListener = new DamageItemClickListener(this, false);
        mSentDamagesClickListener = new DamageItemClickListener(this, true);

        // Posted to the scroll view so the runnable runs later on the UI thread, after onCreate
        // has returned.
        ScrollView moScrollView =
                (ScrollView) findViewById(R.id.layout_damage_online);
        moScrollView.post(
                new DamageOnlineScrollRunnable(this, moScrollView));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu iMenu) {
        MenuInflater moMenuInflater = getMenuInflater();
        moMenuInflater.inflate(R.menu.optionmenu_damage_online, iMenu);

        return super.onCreateOptionsMenu(iMenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem iMenuItem) {
        switch (iMenuItem.getItemId()) {
        case R.id.opt_damage_new:
            startIntentForNewDamage();
            break;
        }

        // Returns the superclass result even when the new-damage item was handled.
        return super.onOptionsItemSelected(iMenuItem);
    }

    @Override
    protected void onPause() {
        // Runs before super.onPause, so the data manager is closed while this activity is still
        // pausing.
        dbOperationsOnStop();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refresh both damage lists
        showAllDamages(false);
        showAllDamages(true);
    }
}
