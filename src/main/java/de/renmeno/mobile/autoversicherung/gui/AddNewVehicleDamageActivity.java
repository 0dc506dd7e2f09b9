/*
 * Edits the vehicle attached to one damage record, shown as a six-row list built from a
 * MatrixCursor, and writes it back through VehicleDao. onResume reads the damage and the vehicle
 * id from the launching intent, loads or creates the vehicle, keeps a copy as a snapshot and fills
 * the list. The select button and the back key both write the focused field into the vehicle, save
 * it with the damage and finish. onPause saves again only when the vehicle differs from the
 * snapshot and passes its further check. The vehicle id is kept in a static field, so it carries
 * over between instances of this screen.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.Dialog;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.ColumnNames;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;
import de.renmeno.mobile.autoversicherung.custom.widget.DynamicAdapterListView;
import de.renmeno.mobile.autoversicherung.dao.VehicleDao;
import de.renmeno.mobile.autoversicherung.model.Damage;
import de.renmeno.mobile.autoversicherung.model.Vehicle;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;
import de.renmeno.mobile.autoversicherung.util.Validator;

public class AddNewVehicleDamageActivity extends DatabasedListActivity
{

    /**
     * Dialog ids handled by onCreateDialog.
     */
    static final int                     DIALOG_ID_DATE             = 0;
    static final int                     DIALOG_ID_VEHICLE_TYPE     = 1;

    public static final String                   FLAG_VEHICLE_FROM_PROTOKOLL = "de.renmeno.mobile.autoversicherung.FLAG_VEHICLE_FROM_PROTOKOLL";
    public static final String                   FLAG_VEHICLE_FROM_LIST     = "de.renmeno.mobile.autoversicherung.FLAG_VEHICLE_FROM_LIST";
    /**
     * Extra key whose value tells where the screen was opened from; onClickVehicleSelect compares
     * it with FLAG_VEHICLE_FROM_LIST to decide whether to open the driver and vehicle overview
     * after finishing.
     */
    public static final String                   FLAG_VEHICLE               = "de.renmeno.mobile.autoversicherung.FLAG_VEHICLE";

    protected static final String                TAG                        = AddNewVehicleDamageActivity.class
                                                                                    .getSimpleName();

    /**
     * Row ids passed as the first argument of createColumnRowForCursor in showVehicle, one per
     * field, in display order from 0 to 5.
     */
    public static int                            VEHICLE_DAMAGE_VEHICLE_TYPE            = 0;
    public static int                            VEHICLE_DAMAGE_NUMBERPLATE             = 1;
    public static int                            VEHICLE_DAMAGE_MANUFACTURER            = 2;
    public static int                            VEHICLE_DAMAGE_MARQUE                  = 3;
    public static int                            VEHICLE_DAMAGE_REGISTRATION_DATE       = 4;
    public static int                            VEHICLE_DAMAGE_INSURANCE_POLICY_NUMBER = 5;


    /**
     * Shared by all instances because it is static; -1 means no vehicle. In that case onResume
     * falls back to the intent extra and then to a new Vehicle. onPause and onClickVehicleSelect
     * overwrite it.
     */
    public static int                      mVehicleId      = -1;

    private VehicleDamageCursorAdapter       mOwnVehiclesListAdapter;
    
    /**
     * Copy of mVehicleVO taken in onResume; onPause compares against it with equals to skip saving
     * when nothing changed.
     */
    private Vehicle                         mTempVehicleVo;
    VehicleDamagePickerClickListener         mPickerClickListener;
    VehicleDamageFocusListener               mEditFocusListener;
    Vehicle                         mVehicleVO;
    VehicleDamageTextWatcher                 mEditDialogTextWatcher;

    /**
     * Damage record read from the intent in each onResume. On select, its damageId becomes the
     * vehicle's ownerId, and its vehicleId drives the reload in onPause.
     */
    private Damage                               mDamageVO;
    /**
     * Value of the FLAG_VEHICLE extra, or null when the intent has none; null is handled like any
     * value other than FLAG_VEHICLE_FROM_LIST.
     */
    private String                               mVehicleFlagFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_vehicle);
        ((TextView)findViewById(R.id.txt_title)).setText(R.string.keyDriverAndCarCarsTitle);
        // Only the select action is offered on this screen; the delete button from the shared
        // layout stays hidden.
        findViewById(R.id.button_vehicle_delete).setVisibility(View.GONE);
        findViewById(R.id.button_vehicle_select).setVisibility(View.VISIBLE);

        mEditFocusListener = new VehicleDamageFocusListener(this);
        mPickerClickListener = new VehicleDamagePickerClickListener(this);
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dlg = null;
        switch (id)
        {
            // The date picker is seeded with the current mSelectedValue and mSelectedView.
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
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = false;

        // Back is consumed: the focused field's text goes into the vehicle, and
        // onClickVehicleSelect saves and finishes, so leaving by back always stores the vehicle
        // with the damage. onClickVehicleSelect ignores its View argument, so null is passed;
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (mSelectedView != null)
            {
                // The focused view's id indexes VehicleDao.REGISTRATION_COLUMNS to pick the
                // vehicle field to set, so view ids must stay within that array's range.
                mSelectedValue = mSelectedView.getText().toString();
                VehicleDao.setVehicleField(mVehicleVO,
                                       VehicleDao.REGISTRATION_COLUMNS[mSelectedView.getId()],
                                       mSelectedValue);
            }
            onClickVehicleSelect(null);
            ret = true;
        }
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    protected void onPause()
    {
        // mVehicleVO is rebuilt from the vehicle id stored in the damage record (a blank Vehicle
        // for -1) before the focused field's text is applied on top, and the static mVehicleId
        // takes that id as well.
        mVehicleId = mDamageVO.vehicleId;
        if (mVehicleId == -1)
        {
            mVehicleVO = new Vehicle();
        }
        else
        {
            mVehicleVO = VehicleDao.loadVehicle(mVehicleId);
        }
        if (mSelectedView != null)
        {
            mSelectedValue = mSelectedView.getText().toString();
            VehicleDao.setVehicleField(mVehicleVO,
                                   VehicleDao.REGISTRATION_COLUMNS[mSelectedView.getId()],
                                   mSelectedValue);
        }
        // Saves only if the vehicle differs from the snapshot and either validate(false) returns
        // false or the vehicle already has an id. For example, a changed vehicle with vehicleId -1
        // for which validate(false) returns true is not saved here.
        if (!mTempVehicleVo.equals(mVehicleVO) && (!mVehicleVO.validate(false) || mVehicleVO.vehicleId != -1))
        {
            // With idCopyOf equal to -42 the vehicle is saved with the flag false and the returned
            // id is dropped; otherwise the flag is true and the returned id becomes mVehicleId.
            if (mVehicleVO.idCopyOf == -42)
            {
                VehicleDao.saveVehicleForDamage(mDamageVO, mVehicleVO, false);
            }
            else
            {
                mVehicleId = VehicleDao.saveVehicleForDamage(mDamageVO, mVehicleVO, true);
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        final Intent intent = getIntent();
        // Damage and origin flag are read from the intent on every resume, not only in onCreate.
        mVehicleFlagFrom = intent.getStringExtra(FLAG_VEHICLE);
        mDamageVO = IntentUtils.loadDamage(intent);
        // The intent's vehicle id is used only while the static mVehicleId is still -1, so an id
        // left by an earlier save on this screen takes precedence.
        if(mVehicleId == -1){
        	mVehicleId = intent.getIntExtra("de.renmeno.mobile.autoversicherung.INTENT_VEHICLE_ID", -1);
        }
        if (mVehicleId == -1)
        {
            mVehicleVO = new Vehicle();
        }
        else
        {
            mVehicleVO = VehicleDao.loadVehicle(mVehicleId);
        }
        // Snapshot taken before the list is shown, so onPause can tell an edited vehicle from an
        // untouched one.
        mTempVehicleVo = mVehicleVO.copy();
        showVehicle();
        changeSelectButtonEnabled();
        // Dropping the cached date dialog makes onCreateDialog build it again with the current
        // selected value on the next request.
        removeDialog(DIALOG_ID_DATE);
    }

    public void onClickVehicleSelect(View v)
    {
        if (mSelectedView != null)
        {
            mSelectedValue = mSelectedView.getText().toString();
            VehicleDao.setVehicleField(mVehicleVO,
                                   VehicleDao.REGISTRATION_COLUMNS[mSelectedView.getId()],
                                   mSelectedValue);
        }
        // Before saving, the vehicle is tied to the damage: ownerId takes the damageId,
        // manuallyAccepted is set and the damage's tempFlag is cleared. The id returned by
        // saveVehicleForDamage is kept in the static mVehicleId.
        mVehicleVO.ownerId = mDamageVO.damageId;
        mVehicleVO.manuallyAccepted = true;
        mDamageVO.tempFlag = false;
        mVehicleId = VehicleDao.saveVehicleForDamage(mDamageVO, mVehicleVO, true);

        // finish does not stop this method, so the code below still runs. onPause also runs
        // afterwards and applies its own change check.
        finish();
        if (mVehicleFlagFrom != null
            && mVehicleFlagFrom.equals(AddNewVehicleDamageActivity.FLAG_VEHICLE_FROM_LIST))
        {
            IntentUtils.openActivityWithDamage(this, DriverAndVehicleOverviewActivity.class, mDamageVO.damageId);
        }
    }

    final void changeSelectButtonEnabled()
    {
        // The select button is enabled only while the number plate passes
        // Validator.isValidAlphanumeric; this is checked in onResume against the loaded vehicle.
        findViewById(R.id.button_vehicle_select).setEnabled(Validator.isValidAlphanumeric(mVehicleVO.numberPlate));
    }
    public void showVehicle()
    {
        // Builds one cursor row per vehicle field with the row id, label, current value and
        // placeholder text; the boolean argument is true only for the number-plate row. Each run
        // creates a new adapter that replaces the list's previous one.
        MatrixCursor cursor = new MatrixCursor(ColumnNames.COLUMNS);
        cursor.addRow(createColumnRowForCursor(
                                                VEHICLE_DAMAGE_VEHICLE_TYPE,
                                                getText(R.string.keySettingsNewCarTextFieldLabelTypOfVehicle).toString(),
                                                mVehicleVO.vehicleType,
                                                getText(R.string.keySettingsNewCarTextFieldLabelTypOfVehiclePH).toString(),
                                                false, 9));
        cursor.addRow(createColumnRowForCursor(
                                                VEHICLE_DAMAGE_NUMBERPLATE,
                                                getText(R.string.keySettingsNewCarTextFieldLabelNumberPlate).toString(),
                                                mVehicleVO.numberPlate,
                                                getText(R.string.keySettingsNewCarTextFieldLabelNumberPlatePH).toString(),
                                                true, 7));
        cursor.addRow(createColumnRowForCursor(
                                                VEHICLE_DAMAGE_MANUFACTURER,
                                                getText(R.string.keySettingsNewCarTextFieldLabelManufacturer).toString(),
                                                mVehicleVO.manufacturer,
                                                getText(R.string.keySettingsNewCarTextFieldLabelManufacturerPH).toString(),
                                                false, 6));
        cursor.addRow(createColumnRowForCursor(
                                                VEHICLE_DAMAGE_MARQUE,
                                                getText(R.string.keySettingsNewCarTextFieldLabelMarque).toString(),
                                                mVehicleVO.model,
                                                getText(R.string.keySettingsNewCarTextFieldLabelMarquePH).toString(),
                                                false, 6));
        cursor.addRow(createColumnRowForCursor(
                                                VEHICLE_DAMAGE_REGISTRATION_DATE,
                                                getText(R.string.keySettingsNewCarTextFieldLabelRegistrationDate).toString(),
                                                mVehicleVO.registrationDate,
                                                getText(R.string.keySettingsNewCarTextFieldLabelRegistrationDatePH).toString(),
                                                false, 4));
        cursor.addRow(createColumnRowForCursor(
                                                VEHICLE_DAMAGE_INSURANCE_POLICY_NUMBER,
                                                getText(R.string.keySettingsNewCarTextFieldLabelInsurancePolicyNumber).toString(),
                                                mVehicleVO.insurancePolicyNumber,
                                                getText(R.string.keySettingsNewCarTextFieldLabelInsurancePolicyNumberPH).toString(),
                                                false, 10));

        mOwnVehiclesListAdapter = new VehicleDamageCursorAdapter(this, this, cursor);

        DynamicAdapterListView listView = (DynamicAdapterListView)findViewById(R.id.listVehicle);
        listView.setAdapter(mOwnVehiclesListAdapter);
    }
}
