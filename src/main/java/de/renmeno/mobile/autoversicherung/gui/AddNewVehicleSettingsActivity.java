/*
 * Creates or edits a stored vehicle from the settings area, showing its fields as a six-row list
 * and saving or deleting it through VehicleDao. onCreate decides once whether the vehicle is new,
 * from the static mVehicleId or the vehicle-id extra, and that decision drives the title, the
 * delete menu entry and the delete button. onResume loads the vehicle, marks it inSettings,
 * snapshots it and fills the list. onPause saves it only when it changed from the snapshot and was
 * not deleted in the meantime. The vehicle id is static, so it carries over between instances of
 * this screen.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.ColumnNames;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;
import de.renmeno.mobile.autoversicherung.custom.widget.DynamicAdapterListView;
import de.renmeno.mobile.autoversicherung.dao.VehicleDao;
import de.renmeno.mobile.autoversicherung.model.Vehicle;

public class AddNewVehicleSettingsActivity extends DatabasedListActivity
{

    /**
     * Dialog ids handled by onCreateDialog.
     */
    static final int                     DIALOG_ID_DATE             = 0;
    static final int                     DIALOG_ID_VEHICLE_TYPE     = 1;

    protected static final String                TAG         = AddNewVehicleSettingsActivity.class
                                                                     .getSimpleName();
    /**
     * Extra key for a fallback title, read in onCreate only when the vehicle id also came from the
     * extras.
     */
    protected static final String                VEHICLE_TITLE         = "title";

    /**
     * Static, so shared by all instances; -1 means no vehicle chosen. onCreate treats any other
     * value as an existing vehicle even without extras, and onPause stores the id returned by
     * saveVehicle.
     */
    public static int                            mVehicleId              = -1;

    /**
     * Row ids passed to createColumnRowForCursor in showNewVehicle, one per field, in display
     * order from 0 to 5.
     */
    static int                            VEHICLE_TYPE            = 0;
    private static int                           NUMBERPLATE             = 1;
    private static int                           MANUFACTURER            = 2;
    private static int                           MARQUE                  = 3;
    static int                           REGISTRATION_DATE       = 4;
    private static int                           INSURANCE_POLICY_NUMBER = 5;

    private VehicleSettingsCursorAdapter           mOwnVehiclesListAdapter;
    
    private Vehicle                               mTempVehicleVo;
    private String                               mTitle;

    VehicleSettingsPickerClickListener            mPickerClickListener;
    VehicleSettingsFocusListener                  mEditFocusListener;
    Vehicle                              mVehicleVO;
    VehicleSettingsTextWatcher               mEditDialogTextWatcher;

    /**
     * Set only in onCreate; true hides the delete button and menu entry and selects the standard
     * new-vehicle title.
     */
    private boolean                              mNewVehicle    = true;
    /**
     * Cleared by deleteSelectedVehicle so onPause does not save the deleted vehicle again; each
     * onResume sets it back to true.
     */
    private boolean                              mVehicleSaved    = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_vehicle);
        final Bundle bundle = getIntent().getExtras();
        // Example: with mVehicleId -1 and extras holding an id of 5, the id becomes 5, the title
        // extra is stored and the vehicle counts as existing. Without that extra, the id stays -1
        // and the vehicle is new. Any other static id left by an earlier instance makes the
        // vehicle existing regardless of extras.
        if (mVehicleId == -1)
        {
            if (bundle != null && bundle.containsKey("de.renmeno.mobile.autoversicherung.INTENT_VEHICLE_ID"))
            {
                mVehicleId = bundle.getInt("de.renmeno.mobile.autoversicherung.INTENT_VEHICLE_ID");
                mTitle = bundle.getString(VEHICLE_TITLE);
                mNewVehicle = false;
            }
            else
            {
                mNewVehicle = true;
            }
        }
        else
        {
            mNewVehicle = false;
        }
        mEditFocusListener = new VehicleSettingsFocusListener(this);
        mPickerClickListener = new VehicleSettingsPickerClickListener(this);
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dlg = null;
        switch (id)
        {
            case DIALOG_ID_DATE:
                dlg = DialogHelper.getInstance().createDatePickerDialog(this, mSelectedValue,
                                                                        mSelectedView,
                                                                        R.string.keySettingsNewCarTextFieldLabelRegistrationDate);
                break;
            case DIALOG_ID_VEHICLE_TYPE:
                dlg = showVehicleTypeDialog(DIALOG_ID_VEHICLE_TYPE);
                break;
            default:
                break;
        }
        return dlg;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The delete entry is inflated only for existing vehicles, using mNewVehicle as set in
        // onCreate.
        if (!mNewVehicle)
        {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.optionmenu_vehicle_delete, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.opt_deleteCar:
                // The menu entry opens the confirmation dialog; onVehicleDelete does not use its
                // View argument, so null is passed.
                onVehicleDelete(null);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        if (mSelectedView != null)
        {
            // The focused field's text is written into the vehicle first; the view id indexes
            // VehicleDao.REGISTRATION_COLUMNS to pick the field, so it must stay within that
            // array.
            mSelectedValue = mSelectedView.getText().toString();
            VehicleDao.setVehicleField(mVehicleVO,
                                   VehicleDao.REGISTRATION_COLUMNS[mSelectedView.getId()],
                                   mSelectedValue);
        }
        // Saves only when the vehicle differs from the snapshot, has not been deleted on this
        // screen, and either validate(false) returns false or it already has an id. For instance,
        // after a delete mVehicleSaved is false and nothing is written even if fields were edited.
        if (!mTempVehicleVo.equals(mVehicleVO) && mVehicleSaved
            && (!mVehicleVO.validate(false) || mVehicleVO.vehicleId != -1))
        {
            // Every vehicle saved from this screen is marked inSettings.
            mVehicleVO.inSettings = true;
            // The id returned by saveVehicle is kept in the static mVehicleId, so the next resume
            // loads the same vehicle.
            mVehicleId = VehicleDao.saveVehicle(mVehicleVO, true);
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // dbOperationsOnStart loads the vehicle by the current mVehicleId before the intent
        // fallback below, and changeTitleText reads that first load; the vehicle is then loaded
        // again with the final id.
        dbOperationsOnStart();
        changeTitleText();
        if (mVehicleId == -1)
        {
        	// The intent extra is consulted only while the static id is still -1.
        	mVehicleId = getIntent().getIntExtra("de.renmeno.mobile.autoversicherung.INTENT_VEHICLE_ID", -1);
        }
        mVehicleVO = VehicleDao.loadVehicle(mVehicleId);
        
        mVehicleVO.inSettings = true;
        // Resuming lets onPause save again, even after deleteSelectedVehicle ran before the
        // previous pause.
        mVehicleSaved = true;
        // Snapshot taken after inSettings is set, so that flag alone does not count as a change.
        mTempVehicleVo = mVehicleVO.copy();
        showNewVehicle();
        changeDeleteButtonVisibility();
        // Dropping the cached date dialog makes onCreateDialog build it again with the current
        // selected value on the next request.
        removeDialog(DIALOG_ID_DATE);
    }

    final void changeDeleteButtonVisibility()
    {
        final View btDelete = findViewById(R.id.button_vehicle_delete);
        // The button is shown only for existing vehicles, matching the options menu entry.
        if (mNewVehicle)
        {
            btDelete.setVisibility(View.GONE);
        }
        else
        {
            btDelete.setVisibility(View.VISIBLE);
        }
    }
    /**
     * setzt den Titel: bei einem neuen Fahrzeug den Standardtitel,
     * sonst Kennzeichen, Hersteller und Modell oder den übergebenen Titel
     */
    private void changeTitleText(){
        if (mNewVehicle)
        {
            ((TextView)findViewById(R.id.txt_title)).setText(R.string.keySettingsNewCarTitle);
        }
        else
        {
            String newTitle = "";
            // Example: with the plate empty, manufacturer VW and model Golf, the title is "VW
            // Golf"; with model empty as well it is "VW" plus a trailing space. With all three
            // empty, the title extra is used, and mTitle is null unless the id came from the
            // extras in onCreate.
            if((mVehicleVO.manufacturer+mVehicleVO.model+mVehicleVO.numberPlate).length() == 0)
            {
                newTitle =  mTitle;
            }
            else{
                // A non-empty number plate takes priority over manufacturer and model.
                if(mVehicleVO.numberPlate.length() > 0){
                    newTitle = mVehicleVO.numberPlate;
                }else if(mVehicleVO.manufacturer.length() > 0 || mVehicleVO.model.length() > 0){ 
                    newTitle = mVehicleVO.manufacturer+" "+mVehicleVO.model;
                }
            }
            ((TextView)findViewById(R.id.txt_title)).setText(newTitle);
        }
    }

    private void dbOperationsOnStart(){
        // Replaces whatever vehicle an earlier resume left in mVehicleVO.
        mVehicleVO = VehicleDao.loadVehicle(mVehicleId);
    }

    public void onVehicleDelete(View v)
    {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        final VehicleSettingsDeleteDialogListener csl = new VehicleSettingsDeleteDialogListener(this);
        // Both buttons share one listener, which must tell them apart by button: the positive
        // button carries the cancel label and the negative button the delete label.
        alertDialogBuilder.setPositiveButton(R.string.keyCancel, csl);
        alertDialogBuilder.setNegativeButton(R.string.keyDelete, csl);
        alertDialogBuilder.setMessage(R.string.keySettingsNewCarDeleteButtonLabel);
        alertDialogBuilder.setTitle(R.string.keySettingsNewCarDeleteButtonTitel);
        alertDialogBuilder.create().show();
    }
    final void deleteSelectedVehicle()
    {
        // Deletes by the static mVehicleId and blocks the save in onPause; mVehicleId itself is
        // left unchanged.
        VehicleDao.deleteVehicle(mVehicleId);
        mVehicleSaved = false;
    }

    public void showNewVehicle()
    {
        // One row per vehicle field with row id, label, current value and placeholder. Unlike the
        // damage screen, the boolean argument is false for every row. Each resume creates a new
        // adapter that replaces the list's previous one.
        MatrixCursor cursor = new MatrixCursor(ColumnNames.COLUMNS);
        cursor.addRow(createColumnRowForCursor(
                                                VEHICLE_TYPE,
                                                getText(R.string.keySettingsNewCarTextFieldLabelTypOfVehicle).toString(),
                                                mVehicleVO.vehicleType,
                                                getText(R.string.keySettingsNewCarTextFieldLabelTypOfVehiclePH).toString(),
                                                false, 9));
        cursor.addRow(createColumnRowForCursor(
                                                NUMBERPLATE,
                                                getText(R.string.keySettingsNewCarTextFieldLabelNumberPlate).toString(),
                                                mVehicleVO.numberPlate,
                                                getText(R.string.keySettingsNewCarTextFieldLabelNumberPlatePH).toString(),
                                                false, 7));
        cursor.addRow(createColumnRowForCursor(
                                                MANUFACTURER,
                                                getText(R.string.keySettingsNewCarTextFieldLabelManufacturer).toString(),
                                                mVehicleVO.manufacturer,
                                                getText(R.string.keySettingsNewCarTextFieldLabelManufacturerPH).toString(),
                                                false, 6));
        cursor.addRow(createColumnRowForCursor(
                                                MARQUE,
                                                getText(R.string.keySettingsNewCarTextFieldLabelMarque).toString(),
                                                mVehicleVO.model,
                                                getText(R.string.keySettingsNewCarTextFieldLabelMarquePH).toString(),
                                                false, 6));
        cursor.addRow(createColumnRowForCursor(
                                                REGISTRATION_DATE,
                                                getText(R.string.keySettingsNewCarTextFieldLabelRegistrationDate).toString(),
                                                mVehicleVO.registrationDate,
                                                getText(R.string.keySettingsNewCarTextFieldLabelRegistrationDatePH).toString(),
                                                false, 4));
        cursor.addRow(createColumnRowForCursor(
                                                INSURANCE_POLICY_NUMBER,
                                                getText(R.string.keySettingsNewCarTextFieldLabelInsurancePolicyNumber).toString(),
                                                mVehicleVO.insurancePolicyNumber,
                                                getText(R.string.keySettingsNewCarTextFieldLabelInsurancePolicyNumberPH).toString(),
                                                false, 10));

        mOwnVehiclesListAdapter = new VehicleSettingsCursorAdapter(this, this, cursor);

        DynamicAdapterListView listView = (DynamicAdapterListView)findViewById(R.id.listVehicle);
        listView.setAdapter(mOwnVehiclesListAdapter);
    }
}
