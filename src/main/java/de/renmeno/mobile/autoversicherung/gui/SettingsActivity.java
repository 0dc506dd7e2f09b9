/*
 * Shows and saves the user's own driver data and vehicle list on a settings screen. On each resume
 * it loads the driver from SettingsDao, updates the agreement indicator, and rebuilds two
 * MatrixCursor lists: one row per driver field, keyed by a SETTINGS_ index, and one row per stored
 * vehicle, keyed by its vehicle id. On pause, the text of the currently selected edit view goes
 * into the driver field that ALL_COLUMNS names at that view's id. The whole driver is then stored
 * through ParticipantDao, and the data manager is closed if the activity is finishing. Click
 * handlers and menu items open the vehicle editor, imprint and agreement screens.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.Dialog;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.AavApplication;
import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.ColumnNames;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;
import de.renmeno.mobile.autoversicherung.custom.widget.DynamicAdapterListView;
import de.renmeno.mobile.autoversicherung.dao.ParticipantDao;
import de.renmeno.mobile.autoversicherung.dao.SettingsDao;
import de.renmeno.mobile.autoversicherung.dao.VehicleDao;
import de.renmeno.mobile.autoversicherung.model.Driver;
import de.renmeno.mobile.autoversicherung.model.Vehicle;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

import java.util.Vector;

public class SettingsActivity extends DatabasedListActivity {

    protected static final String TAG = SettingsActivity.class.getSimpleName();

    /**
     * Replaced on every onResume and written back on every onPause; showUserData reads its fields,
     * so it must be loaded before that method runs.
     */
    Driver mSettingsDriver;
    
    /** Settings Indices **/
    public static int SETTINGS_FIRSTNAME = 0;
    public static int SETTINGS_FAMILYNAME = 1;
    public static int SETTINGS_STREET = 2;
    public static int SETTINGS_ZIPCODE = 3;
    public static int SETTINGS_CITY = 4;
    public static int SETTINGS_MEMBER = 5;
    public static int SETTINGS_TELEFON_1 = 6;
    public static int SETTINGS_TELEFON_2 = 7;
    public static int SETTINGS_EMAIL = 8;
    public static int SETTINGS_DRIVERLICENSE = 9;
    public static int SETTINGS_ISSUEOFFICE = 10;
    /**
     * The indices run 0 to 11 in the same order as ALL_COLUMNS, so index 3 and "zipcode" share
     * position 3. onPause picks the ALL_COLUMNS entry by the selected view's id, so the two lists
     * must keep the same order.
     */
    public static int SETTINGS_VALIDFROMDATE = 11;
    
    /** All columns **/
    static final String[] ALL_COLUMNS = new String[] { 
        "firstname", "surname", "street", "zipcode",
        "city", "membershipNumber", "phone1", "phone2", "email",
        "driversLicenseClass", "issueOffice", "validFromDate" };

    
    /**
     * Adapter for new vehicle list.
     */
    SettingsVehicleCursorAdapter mNewVehicleListAdapter;
    /**
     * Rebuilt by each showUserData call, so it always wraps rows made from the driver just loaded.
     */
    SettingsCursorAdapter mUserdataAdapter;

    /**
     * Created once in onCreate, each holding a reference to this activity.
     */
    SettingsFocusChangeListener mEditFocusListener;
    SettingsEditTextWatcher mEditDialogTextWatcher;
    SettingsVehicleClickListener mVehicleListClickListener;
    SettingsDateClickListener mDateClickListener;

    /**
     * onCreateDialog builds the date picker for this id, and onResume removes it so the next
     * showing builds a fresh one.
     */
    static final int DIALOG_ID_DATE = 0;

    /**
     * Checks the agreement value and shows it to the user.
     */
    private void checkAgreement() {
        // The same flag drives the indicator, the checkbox and the notice text below, so all three
        // always agree.
        boolean accepted = SettingsDao.isConditionsConfirmed();

        CompoundButton indicator = (CompoundButton) findViewById(R.id.img_indicator_settings_accept_agreem);
        indicator.setChecked(accepted);

        final CompoundButton checkbox = (CompoundButton) findViewById(R.id.image_settings_accept_agreem);
        checkbox.setChecked(accepted);

        final TextView text = (TextView) findViewById(R.id.txt_settings_notice_agreement);
        // An accepted agreement shows the terms-of-use title; otherwise the not-accepted label is
        // shown.
        if (accepted) {
            text.setText(R.string.keySettingsTermsOfUseTitle);
        } else {
            text.setText(R.string.keySettingsTermsOfUseButtonLabelNotAccepted);
        }
    }

    /**
     * Database operations when the activity is finishing.
     */
    private void dbOperationsOnStop() {
    	
    	// Only a finishing activity closes the data manager, for example after the back key calls
    	// finish(). A pause caused by opening another screen leaves it open.
    	if (isFinishing()) {
    		
    		AavApplication.dataManager.close();
            
        }
    }

    /**
     * Creates the list of data source for the Settings object. These are the user data rows.
     */
    private void showUserData() {

        // Twelve rows in SETTINGS_ index order, each giving the index, a label, the driver's
        // current value and a placeholder text.
        MatrixCursor matc = new MatrixCursor(ColumnNames.COLUMNS);
        matc.addRow(createColumnRowForCursor(SETTINGS_FIRSTNAME, getText(R.string.keySharedFirstName).toString(), mSettingsDriver.firstName, getText(R.string.keySettingsFirstNamePH).toString(), true, 0));
        matc.addRow(createColumnRowForCursor(SETTINGS_FAMILYNAME, getText(R.string.keySharedSurName).toString(), mSettingsDriver.surname, getText(R.string.keySettingsSurNamePH).toString(), true, 0));
        matc.addRow(createColumnRowForCursor(SETTINGS_STREET, getText(R.string.keySharedStreet).toString(), mSettingsDriver.street, getText(R.string.keySettingsStreetPH).toString(), false, 6));
        matc.addRow(createColumnRowForCursor(SETTINGS_ZIPCODE, getText(R.string.keySharedZip).toString(), mSettingsDriver.zipCode, getText(R.string.keySettingsZipPH).toString(), true, 5));
        matc.addRow(createColumnRowForCursor(SETTINGS_CITY, getText(R.string.keySharedCity).toString(), mSettingsDriver.city, getText(R.string.keySettingsCityPH).toString(), true, 0));

        matc.addRow(createColumnRowForCursor(SETTINGS_MEMBER, getText(R.string.keySharedMembershipNumber).toString(), mSettingsDriver.membershipNumber, getText(R.string.keySettingsAdacNrPH).toString(), false, 2));
        matc.addRow(createColumnRowForCursor(SETTINGS_TELEFON_1, getText(R.string.keySharedPhone1).toString(), mSettingsDriver.phone1, getText(R.string.keySettingsTelefonPH).toString(), true, 1));
        matc.addRow(createColumnRowForCursor(SETTINGS_TELEFON_2, getText(R.string.keySharedPhone2).toString(), mSettingsDriver.phone2, getText(R.string.keySettingsTelefon2PH).toString(), false, 1));
        matc.addRow(createColumnRowForCursor(SETTINGS_EMAIL, getText(R.string.keySharedEmail).toString(), mSettingsDriver.email, getText(R.string.keySettingsEmailPH).toString(), false, 3));

        matc.addRow(createColumnRowForCursor(SETTINGS_DRIVERLICENSE, getText(R.string.keySharedDriverLicense).toString(), mSettingsDriver.driversLicenseClass, getText(R.string.keySettingsLicensePH).toString(), false, 8));
        matc.addRow(createColumnRowForCursor(SETTINGS_ISSUEOFFICE, getText(R.string.keySharedIssueOffice).toString(), mSettingsDriver.issueOffice, getText(R.string.keySettingsIssueOfficePH).toString(), false, 6));
        matc.addRow(createColumnRowForCursor(SETTINGS_VALIDFROMDATE, getText(R.string.keySharedValidFrom).toString(), mSettingsDriver.validFromDate, getText(R.string.keySettingsValidFromPH).toString(), false, 4));

        // A new adapter replaces the old one, so the list shows the driver that onResume has just
        // loaded.
        mUserdataAdapter = new SettingsCursorAdapter(this, this, matc);

        ((DynamicAdapterListView) findViewById(R.id.listSettings)).setAdapter(mUserdataAdapter);
    }

    /**
     * Creates the list of data source for the Settings object. These are the vehicle rows.
     */
    private void showOwnVehicles() {

        MatrixCursor matc = new MatrixCursor(ColumnNames.COLUMNS);
        // The vehicle list is read again on every resume, so vehicles added or changed in the
        // editor appear on return.
        Vector<Vehicle> vehicles = VehicleDao.loadSettingsVehicles();
        Vehicle vehicle;

        for (int i = 0; i < vehicles.size(); i++) {
            vehicle = vehicles.get(i);
            int vehicleId = vehicle.vehicleId;
            // The title test only passes when manufacturer, model and number plate are all empty.
            // For example, the second vehicle in the list (i = 1) with no data is titled with the
            // number 2.
            if ((vehicle.manufacturer + vehicle.model + vehicle.numberPlate).length() == 0) {
                // vehicle without any data gets a numbered default title
                matc.addRow(createColumnRowForCursor(vehicleId, String.format(getString(R.string.keySettingsNewCarNoTitle), Integer.valueOf(i + 1)), "", "", false, 0));
            } else {
                // The row id is the vehicle id, not the list position, and the number plate fills
                // the value column.
                matc.addRow(createColumnRowForCursor(vehicleId, vehicle.manufacturer + " " + vehicle.model, vehicle.numberPlate, "", false, 0));
            }
        }

        ListView vehiclesList = (ListView) findViewById(R.id.listAddNewVehicle);
        View viewFooter = LayoutInflater.from(this).inflate(R.layout.layout_row_footer_settings, null);

        // If the footer is already inserted
        if (vehiclesList.getFooterViewsCount() > 0) {
            vehiclesList.removeFooterView(viewFooter);
        } else {
            // On the first call the list has no footer yet, so the newly inflated footer is added
            // here, before setAdapter runs below.
            vehiclesList.addFooterView(viewFooter);
        }

        // Like the user data adapter, this one is rebuilt from the fresh cursor on every call.
        mNewVehicleListAdapter = new SettingsVehicleCursorAdapter(this, this, matc);
        vehiclesList.setAdapter(mNewVehicleListAdapter);
    }

    /**
     * Opens the ADD NEW VEHICLE activity. Insert -1 for not going into editing mode.
     */
    public void onClickAddNewVehicle(final View v) {

    	// A static field on the target class is set before the start so the new activity can read
    	// it; the menu item does the same.
    	AddNewVehicleSettingsActivity.mVehicleId = -1;
    	IntentUtils.openActivityWithBundle(this, AddNewVehicleSettingsActivity.class, new Bundle());
    }

    /**
     * Opens the IMPRESSUM activity.
     */
    public void onClickImprint(final View v) {
        IntentUtils.openActivity(this, ImpressumActivity.class);
    }

    /**
     * Opens the AGREEMENT activity.
     */
    public void onClickShowAgreement(final View v) {

        startActivity(new Intent(this, AgreementActivity.class));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Only the layout, title and listeners are set up here. Both lists are filled in onResume
        // so they are rebuilt each time the screen returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_settings);

        ((TextView) findViewById(R.id.txt_title)).setText(R.string.keySettingsTitle);

        mEditFocusListener = new SettingsFocusChangeListener(this);
        mVehicleListClickListener = new SettingsVehicleClickListener(this);
        mDateClickListener = new SettingsDateClickListener(this);
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        // Unknown ids return null.
        Dialog dialog = null;

        switch (id) {
        case DIALOG_ID_DATE:
            // The picker is built from the inherited mSelectedValue and mSelectedView as they are
            // when it is created. Because Activity caches dialogs it has created, onResume's
            // removeDialog makes the next showing use current values.
            dialog = DialogHelper.getInstance().createDatePickerDialog(this, this.mSelectedValue, this.mSelectedView, R.string.keySharedValidFrom);
            break;
        }

        return dialog;
    }

    /** Creates the option menu with settings */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.optionmenu_settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back finishes this screen and opens MainActivity with clear-top. Returning true consumes
        // the key so default back handling does not run as well. Because finish() is called first,
        // isFinishing() is true in the following onPause.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            IntentUtils.openActivityClearTop(this, MainActivity.class);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Handles the option menu selection. */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
        case R.id.opt_addNewVehicle:
            // Same steps as onClickAddNewVehicle: -1 is set before starting the editor.
            AddNewVehicleSettingsActivity.mVehicleId = -1;
            IntentUtils.openActivityWithBundle(this, AddNewVehicleSettingsActivity.class, new Bundle());
            break;

        case R.id.opt_impressum:
            IntentUtils.openActivity(this, ImpressumActivity.class);
            break;

        default:
            break;
        }
        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // A non-null selected view means an edit may still be pending. Its current text is written
        // into the driver field first; for example, a view with id 8 writes the "email" column.
        if (mSelectedView != null) {
            mSelectedValue = mSelectedView.getText().toString();
            ParticipantDao.setDriverField(mSettingsDriver, ALL_COLUMNS[mSelectedView.getId()], mSelectedValue);
        }
        // The whole driver is stored on every pause, whether or not a field changed.
        ParticipantDao.insertDriver(mSettingsDriver);

        // This runs after the writes, so the data manager is only closed once the driver has been
        // saved.
        dbOperationsOnStop();

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The driver must be loaded before showUserData, which reads its fields.
        mSettingsDriver = SettingsDao.getDriver();

        checkAgreement();

        showUserData();
        showOwnVehicles();

        // Drops any cached date dialog so it is rebuilt from the current selection.
        removeDialog(DIALOG_ID_DATE);

    }
}
