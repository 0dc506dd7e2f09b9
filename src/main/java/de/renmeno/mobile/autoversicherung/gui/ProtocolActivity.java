/*
 * Builds a summary screen for one accident claim from the Damage object carried in the launching
 * intent. The boolean PROPERTY_EDITABLE extra picks between an editable protocol mode and a
 * read-only archive mode. On each resume it re-reads the intent, inflates the layout and turns
 * every section into an ArrayList of row lists inside mProtocols: settings driver, damage driver,
 * vehicle, details, notes, two other parties each with vehicle and note, and two witnesses. The
 * rows are then filtered into one MatrixCursor per section and bound to a DynamicListView through
 * one of two cursor adapters. Section buttons, headers, sketch, photo grids and the send and
 * delete buttons are shown, hidden or wired to listener classes that receive this activity.
 * Section index i links LIST_ID, BUTTON_ID, TITLE_ID, mListCursor, mButtonClickListeners and the
 * i-th entry of mProtocols, so the add methods must run in the same order as those arrays.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.ColumnNames;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DynamicListView;
import de.renmeno.mobile.autoversicherung.custom.widget.PhotoGridAdapter;
import de.renmeno.mobile.autoversicherung.dao.ImageDao;
import de.renmeno.mobile.autoversicherung.dao.TextNoteDao;
import de.renmeno.mobile.autoversicherung.model.AccidentSketch;
import de.renmeno.mobile.autoversicherung.model.Damage;
import de.renmeno.mobile.autoversicherung.model.Driver;
import de.renmeno.mobile.autoversicherung.model.Opponent;
import de.renmeno.mobile.autoversicherung.model.PhotoCategory;
import de.renmeno.mobile.autoversicherung.model.Reference;
import de.renmeno.mobile.autoversicherung.model.Vehicle;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * LIST_ID, BUTTON_ID and TITLE_ID each hold fourteen ids in the same section order, and
 * PHOTO_TXT_ID holds five ids for the empty-photo texts. Many fields are package-private, so the
 * listener classes in this package that get this activity passed in can reach them.
 */
public class ProtocolActivity extends DatabasedListActivity {

    /**
     * Key of the boolean intent extra read in onResume. When the extra is absent, false is used,
     * which gives the archive mode.
     */
    public static final String PROPERTY_EDITABLE = "property_editable";

    /**
     * Constant true, passed as the boolean argument of every accident-details row in
     * addDetailsData. The other sections pass a literal true or false for each row instead.
     */
    private static final boolean FILTER_ENABLED = true;

    /** dialog for delete an accident */
    static AlertDialog mAlertDialog = null;

    /** list with result data */
    private int[] LIST_ID = new int[] { R.id.protocol_settings_list, R.id.protocol_damage_driver_list,
            R.id.protocol_vehicle_damage_list, R.id.protocol_details_damage_list, R.id.protocol_accident_situation_list,
            R.id.protocol_accident_damage_list, R.id.protocol_other_party1_data_list,
            R.id.protocol_other_party1_vehicle_data_list, R.id.protocol_other_party1_note_data_list,
            R.id.protocol_other_party2_data_list, R.id.protocol_other_party2_vehicle_data_list,
            R.id.protocol_other_party2_note_data_list, R.id.protocol_witness1_data_list,
            R.id.protocol_witness2_data_list, };

    /** edit buttons of the lists */
    private int[] BUTTON_ID = new int[] { R.id.protocol_button_settings, R.id.protocol_button_damage_driver,
            R.id.protocol_button_vehicle_damage, R.id.protocol_button_details_damage,
            R.id.protocol_button_accident_situation, R.id.protocol_button_accident_damage,
            R.id.protocol_button_other1, R.id.protocol_button_other1_vehicle, R.id.protocol_button_other1_note,
            R.id.protocol_button_other2, R.id.protocol_button_other2_vehicle, R.id.protocol_button_other2_note,
            R.id.protocol_button_witness1, R.id.protocol_button_witness2, };

    /** titles to a cursor */
    private int[] TITLE_ID = new int[] { R.id.protocol_header_settings, R.id.protocol_header_damage_driver,
            R.id.protocol_header_vehicle_damage, R.id.protocol_header_details_damage,
            R.id.protocol_header_accident_situation, R.id.protocol_header_accident_damage,
            R.id.protocol_header_other1, R.id.protocol_header_other_vehicle1, R.id.protocol_header_other_note1,
            R.id.protocol_header_other2, R.id.protocol_header_other2_vehicle, R.id.protocol_header_other2_note,
            R.id.protocol_header_witness1, R.id.protocol_header_witness2, };

    /** empty fotos text */
    private int[] PHOTO_TXT_ID = new int[] { R.id.protocol_txt_no_photos_unsorted,
            R.id.protocol_txt_no_photos_accident_situation, R.id.protocol_txt_no_photos_damage_own_car,
            R.id.protocol_txt_no_photos_opponent1, R.id.protocol_txt_no_photos_opponent2, };

    /** editable mode */
    boolean mShowProtocolView;

    /** button click listener */
    View.OnClickListener[] mButtonClickListeners;

    /** base model of the UI */
    Damage mDamageVO;

    /** path for images */
    File mPhotoDir;

    /** vehicle vo */
    Vehicle mVehicleVO;

    /** driver vo */
    private Driver mDamageDriver;

    /** accident vo */
    private AccidentSketch mAccidentSketchVO;

    /** opponent vo list */
    private Opponent[] mOtherPartyVO;

    /** opponent vehicle vo list */
    private Vehicle[] mOtherPartyVehicleVO;

    /** witness vo list */
    private Opponent[] mWitnessVO;

    /** settings driver */
    private Driver mSettingsDriver;

    /** strings from list */
    ArrayList mProtocols;

    /** cursor list */
    MatrixCursor[] mListCursor;

    /** images */
    List mImageAdaptersArray;

    /**
     * No layout is set here. All views, cursors and listeners are built in onResume, so the whole
     * screen is rebuilt from the intent each time the activity comes back to the foreground.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * update the columns
     */
    @Override
    protected void onResume() {
        super.onResume();

        // True selects protocol mode, with edit buttons, the photo button and a send button
        // enabled by completeness. False selects archive mode, with a resend label, the sent-date
        // hint and hidden edit buttons. The flag must be set before setContent, which branches on
        // it throughout.
        mShowProtocolView = getIntent().getBooleanExtra(PROPERTY_EDITABLE, false);
        // This must run before setContent, which reads mDamageVO.sendDate and
        // mAccidentSketchVO.
        initVOs();
        setContent();

        // These collections are created after setContent and anew on every resume, so rows,
        // adapters and cursors from an earlier resume never carry over into the rebuilt screen.
        mProtocols = new ArrayList();
        mImageAdaptersArray = new ArrayList();
        // One cursor per section, all with ColumnNames.COLUMNS as columns. Each row list later
        // passed to addRow must hold exactly as many values as there are columns, or MatrixCursor
        // rejects it with an IllegalArgumentException.
        mListCursor = new MatrixCursor[LIST_ID.length];
        mButtonClickListeners = new View.OnClickListener[BUTTON_ID.length];
        for (int index = 0; index < mListCursor.length; index++) {
            mListCursor[index] = new MatrixCursor(ColumnNames.COLUMNS);
        }
        // Relies on mButtonClickListeners being allocated just above with BUTTON_ID.length slots.
        // Calling it earlier would fail on a null array.
        generateOnEditClickListener();

        // add details
        addSettingsDriverData();
        // With addSettingsDriverData above taking slot 0, these calls fill mProtocols in LIST_ID
        // order: damage driver 1, vehicle 2, details 3, situation note 4, damage note 5, other
        // party 1 data, vehicle and note 6 to 8, other party 2 in 9 to 11, witnesses in 12 and 13.
        // Reordering them would put rows under the wrong header and button.
        addDriverDamageData();
        addVehicleData();
        addDetailsData();
        // addNote(0) is the accident situation note and addNote(3) the damage note. Notes 1 and 2
        // are added inside addOtherPartyData, right after each party's vehicle.
        addNote(0);
        addNote(3);
        addOtherPartyData();
        addWitnessData();
        // Adds no entry to mProtocols; it only binds adapters to the photo grids. It needs
        // mPhotoDir, which is assigned at the end of setContent.
        addPhotoData();

        // Reads one mProtocols entry per list id, so the add calls above must have appended at
        // least fourteen lists or get throws IndexOutOfBoundsException.
        for (int index = 0; index < LIST_ID.length; index++) {
            ArrayList subList = (ArrayList) mProtocols.get(index);
            int cursorCount = 0;
            // build cursor
            for (int subListIndex = 0; subListIndex < subList.size(); subListIndex++) {
                ArrayList<Object> rowList = (ArrayList) subList.get(subListIndex);
                // Column 1 is turned into a Boolean through its string form, so only the text
                // true, in any letter case, counts. A Boolean false, an empty string or any other
                // text counts as false. Column 5 must already hold a Boolean or the cast throws.
                Boolean isValued = new Boolean(rowList.get(1).toString());
                Boolean isHidden = (Boolean) rowList.get(5);
                // Example: a row with column 1 reading false and column 5 true enters the cursor
                // and is counted. With both false the row is skipped, so a section where every row
                // fails ends with cursorCount 0 and is treated as empty below.
                if (isValued || isHidden) {
                    if (!mShowProtocolView) {
                        // rowList is the very list passed to addRow two lines down, so clearing
                        // column 5 here in archive mode is what the cursor receives. In protocol
                        // mode the value stays as created.
                        rowList.set(5, false);
                    }
                    mListCursor[index].addRow((Iterable) subList.get(subListIndex));
                    cursorCount++;
                }
            }

            // find cursor header and button
            RelativeLayout button = (RelativeLayout) findViewById(BUTTON_ID[index]);
            // Both views are cast without a null check, so the inflated layout must contain every
            // id in BUTTON_ID and TITLE_ID.
            TextView header = (TextView) findViewById(TITLE_ID[index]);

            // protocol button
            if (!mShowProtocolView) {
                // Outside protocol mode the edit button is hidden whatever the data. In protocol
                // mode it is hidden only when the section ends up empty.
                button.setVisibility(View.GONE);
            }
            // hide cursor when no data exists
            if (cursorCount == 0) {
                // An empty section loses both its button and its header and gets no click
                // listener. Its list is still given an adapter over the empty cursor further down.
                button.setVisibility(View.GONE);
                header.setVisibility(View.GONE);
            } else {
                // add cursor to button
                button.setOnClickListener(mButtonClickListeners[index]);
            }

            // find list and set cursor adapter to list
            DynamicListView list;
            // The four free-text sections, situation note, both other-party notes and damage note,
            // get ProtocolLongRowCursorAdapter and a non-clickable list. The other ten get
            // ProtocolCursorAdapter with the selector drawn beneath the rows. Both adapters
            // receive this activity twice plus the section's cursor.
            if (LIST_ID[index] == R.id.protocol_accident_situation_list
                    || LIST_ID[index] == R.id.protocol_other_party1_note_data_list
                    || LIST_ID[index] == R.id.protocol_other_party2_note_data_list
                    || LIST_ID[index] == R.id.protocol_accident_damage_list) {
                ProtocolLongRowCursorAdapter myCursorAdapter = new ProtocolLongRowCursorAdapter(this, this,
                        mListCursor[index]);
                list = (DynamicListView) findViewById(LIST_ID[index]);
                list.setClickable(false);
                list.setAdapter(myCursorAdapter);
            } else {
                ProtocolCursorAdapter myCursorAdapter = new ProtocolCursorAdapter(this, this, mListCursor[index]);
                list = (DynamicListView) findViewById(LIST_ID[index]);
                list.setDrawSelectorOnTop(false);
                list.setAdapter(myCursorAdapter);
            }
        }
    }

    /**
     * generate the adapter for each list
     */
    private void generateOnEditClickListener() {
        // Each listener is built with its section index, the same index used for BUTTON_ID and
        // mListCursor. That way button i is given listener i in onResume.
        for (int index = 0; index < mButtonClickListeners.length; index++) {
            mButtonClickListeners[index] = new ProtocolActionClickListener(this, index);
        }

    }

    /**
     * Requester for delete the current accident
     */
    final void showDeleteAccidentRequester() {
        // The dialog's delete and cancel listeners both receive this activity. The shown dialog is
        // kept in the static mAlertDialog, which is shared by every instance of this class and
        // replaced on each call.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.keyProtocolAlertTitle);
        builder.setMessage(R.string.keyProtocolAlertMessage);
        builder.setPositiveButton(R.string.keyDelete, new DeleteDamageDialogListener(this));
        builder.setNegativeButton(R.string.keyCancel, new DismissDialogListener(this));

        mAlertDialog = builder.show();
    }

    /** init vos */
    private void initVOs() {
        // load the damage
        mDamageVO = IntentUtils.loadDamage(getIntent());
        // load the settings driver
        mSettingsDriver = mDamageVO.getSettingsDriver();
        // load driver and vehicle
        mDamageDriver = mDamageVO.getDriver();
        mVehicleVO = mDamageVO.getVehicle();
        // load sketch
        mAccidentSketchVO = mDamageVO.getSketch();

        // load opponent 1 and 2
        mOtherPartyVO = new Opponent[2];
        // The next lines ask each opponent for its vehicle, so getOpponent1 and getOpponent2 must
        // return non-null objects. The two-slot arrays fix the number of other parties, and of
        // witnesses, at two.
        mOtherPartyVO[0] = mDamageVO.getOpponent1();
        mOtherPartyVO[1] = mDamageVO.getOpponent2();
        mOtherPartyVehicleVO = new Vehicle[2];
        mOtherPartyVehicleVO[0] = mOtherPartyVO[0].getVehicle();
        mOtherPartyVehicleVO[1] = mOtherPartyVO[1].getVehicle();

        // load witness 1 and 2
        mWitnessVO = new Opponent[2];
        // The witness objects are only read later, in addWitnessData, which indexes this array
        // with 0 and 1.
        mWitnessVO[0] = mDamageVO.getWitness1();
        mWitnessVO[1] = mDamageVO.getWitness2();
    }

    /** update the content panel */
    private void setContent() {
        // Inflates a fresh view tree on every resume, dropping the adapters and listeners of the
        // previous one. Every later findViewById, including those in onResume and addPhotoData,
        // looks up views in this new tree.
        setContentView(R.layout.layout_protocol);
        ScrollView scrollView = (ScrollView) findViewById(R.id.layout_protocol_scrollview);
        // Posted rather than run directly, so ProtocolScrollToTopRunnable runs later on the UI
        // thread, after this method and onResume have returned and the sections have been filled.
        scrollView.post(new ProtocolScrollToTopRunnable(this, scrollView));

        // header
        TextView txt = (TextView) findViewById(R.id.txt_title);
        if (mShowProtocolView) {
            txt.setText(R.string.keyProtocolTitle);
        } else {
            txt.setText(R.string.keyArchivTitle);
        }

        // txt_protocol_sent_hint
        TextView sentHintTextView = (TextView) findViewById(R.id.txt_protocol_sent_hint);
        // The localized pattern is filled with mDamageVO.sendDate via String.format in both modes.
        // The hint is then hidden in protocol mode, so it only shows in the archive.
        sentHintTextView.setText(String.format(getString(R.string.keyArchiveDateOfSendLabel), mDamageVO.sendDate));
        if (mShowProtocolView) {
            sentHintTextView.setVisibility(View.GONE);
        }

        // sketch
        RelativeLayout sketchButton = (RelativeLayout) findViewById(R.id.protocol_button_accident_sketch);
        // The button's title is taken as child 1 of the RelativeLayout, so the layout must keep a
        // TextView at that position. The photo button below relies on the same layout rule.
        TextView title = (TextView) sketchButton.getChildAt(1);
        if (mShowProtocolView) {
            title.setText(R.string.keyProtocolEditAccidentSketch);
        } else {
            title.setText(R.string.keyShowAccidentSketch);
        }
        // The sketch button stays visible only when ImageDao finds a path for the sketch's
        // screenshotId. That path is handed to the click listener. mAccidentSketchVO must be
        // non-null here.
        String path = ImageDao.findPath(mAccidentSketchVO.screenshotId);
        if (path == null) {
            sketchButton.setVisibility(View.GONE);
        } else {
            sketchButton.setOnClickListener(new ProtocolSketchClickListener(this, path));
        }

        // photo button
        RelativeLayout photoButton = (RelativeLayout) findViewById(R.id.protocol_button_fotos);
        title = (TextView) photoButton.getChildAt(1);
        if (mShowProtocolView) {
            // The photo button exists only in protocol mode. In the archive it is hidden and gets
            // no listener.
            title.setText(R.string.keyProtocolEditFotos);
            photoButton.setOnClickListener(new ProtocolPhotoClickListener(this));
        } else {
            photoButton.setVisibility(View.GONE);
        }

        // delete button
        Button delButton = (Button) findViewById(R.id.button_protocol_delete);
        // The delete button is wired in both modes. The options menu leads to the same
        // confirmation through showDeleteAccidentRequester.
        delButton.setOnClickListener(new DeleteAccidentClickListener(this));

        // send button
        Button sendButton = (Button) findViewById(R.id.button_protocol_send);
        // Archive mode relabels the send button as resend and hides the four footer texts and the
        // send-requirements text.
        if (!mShowProtocolView) {
            // resend report
            title = (TextView) findViewById(R.id.txt_protocol_button_send);
            title.setText(R.string.keyArchiveButtonResendShort);
            findViewById(R.id.txt_footer_protokoll_1).setVisibility(View.GONE);
            findViewById(R.id.txt_footer_protokoll_2).setVisibility(View.GONE);
            findViewById(R.id.txt_footer_protokoll_3).setVisibility(View.GONE);
            findViewById(R.id.txt_footer_protokoll_4).setVisibility(View.GONE);
            findViewById(R.id.txt_protocol_send_requirements).setVisibility(View.GONE);
        } else {
            // show protocol
            sendButton.setEnabled(IntentUtils.isDamageComplete(mDamageVO));
        }
        // The listener is attached in both modes, but in protocol mode a disabled button receives
        // no clicks, so sending waits until isDamageComplete held at this resume. mPhotoDir, set
        // next, is the app-private images directory; getDir creates it if it is missing.
        sendButton.setOnClickListener(new SendReportClickListener(this));

        // set path for images
        mPhotoDir = getDir("images", Context.MODE_PRIVATE);
    }

    /**
     * add vehicle string to the list
     */
    public void addVehicleData() {
        // Six rows from the own vehicle. Each call gets the edit activity's key constant, a label,
        // the value, a hint text, a boolean and an int, and returns the row list that becomes one
        // cursor row.
        ArrayList list = new ArrayList();
        list.add(createColumnRowForCursor(AddNewVehicleDamageActivity.VEHICLE_DAMAGE_VEHICLE_TYPE,
                getText(R.string.keySettingsNewCarTextFieldLabelTypOfVehicle).toString(), mVehicleVO.vehicleType,
                getText(R.string.keySettingsNewCarTextFieldLabelTypOfVehiclePH).toString(), false, 9));
        list.add(createColumnRowForCursor(AddNewVehicleDamageActivity.VEHICLE_DAMAGE_NUMBERPLATE,
                getText(R.string.keySettingsNewCarTextFieldLabelNumberPlate).toString(), mVehicleVO.numberPlate,
                getText(R.string.keySettingsNewCarTextFieldLabelNumberPlatePH).toString(), true, 7));
        list.add(createColumnRowForCursor(AddNewVehicleDamageActivity.VEHICLE_DAMAGE_MANUFACTURER,
                getText(R.string.keySettingsNewCarTextFieldLabelManufacturer).toString(), mVehicleVO.manufacturer,
                getText(R.string.keySettingsNewCarTextFieldLabelManufacturerPH).toString(), false, 6));
        list.add(createColumnRowForCursor(AddNewVehicleDamageActivity.VEHICLE_DAMAGE_MARQUE,
                getText(R.string.keySettingsNewCarTextFieldLabelMarque).toString(), mVehicleVO.model,
                getText(R.string.keySettingsNewCarTextFieldLabelMarquePH).toString(), false, 6));
        list.add(createColumnRowForCursor(AddNewVehicleDamageActivity.VEHICLE_DAMAGE_REGISTRATION_DATE,
                getText(R.string.keySettingsNewCarTextFieldLabelRegistrationDate).toString(), mVehicleVO.registrationDate,
                getText(R.string.keySettingsNewCarTextFieldLabelRegistrationDatePH).toString(), false, 4));
        list.add(createColumnRowForCursor(AddNewVehicleDamageActivity.VEHICLE_DAMAGE_INSURANCE_POLICY_NUMBER,
                getText(R.string.keySettingsNewCarTextFieldLabelInsurancePolicyNumber).toString(),
                mVehicleVO.insurancePolicyNumber,
                getText(R.string.keySettingsNewCarTextFieldLabelInsurancePolicyNumberPH).toString(), false,
                10));

        // Appended as slot 2, matching protocol_vehicle_damage_list in LIST_ID.
        mProtocols.add(list);
    }

    /**
     * add driver settings data to the list
     */
    private void addSettingsDriverData() {
        // Twelve rows from mSettingsDriver. Labels and hints are read with getText and converted
        // to String so every row column holds plain text.
        ArrayList list = new ArrayList();
        list.add(createColumnRowForCursor(SettingsActivity.SETTINGS_FIRSTNAME, getText(R.string.keySharedFirstName)
                .toString(), mSettingsDriver.firstName, getText(R.string.keySettingsFirstNamePH).toString(), true, 0));
        list.add(createColumnRowForCursor(SettingsActivity.SETTINGS_FAMILYNAME, getText(R.string.keySharedSurName)
                .toString(), mSettingsDriver.surname, getText(R.string.keySettingsSurNamePH).toString(), true, 0));
        list.add(createColumnRowForCursor(SettingsActivity.SETTINGS_STREET, getText(R.string.keySharedStreet)
                .toString(), mSettingsDriver.street, getText(R.string.keySettingsStreetPH).toString(), false, 6));
        list.add(createColumnRowForCursor(SettingsActivity.SETTINGS_ZIPCODE, getText(R.string.keySharedZip).toString(),
                mSettingsDriver.zipCode, getText(R.string.keySettingsZipPH).toString(), true, 5));
        list.add(createColumnRowForCursor(SettingsActivity.SETTINGS_CITY, getText(R.string.keySharedCity).toString(),
                mSettingsDriver.city, getText(R.string.keySettingsCityPH).toString(), true, 0));
        list.add(createColumnRowForCursor(SettingsActivity.SETTINGS_MEMBER, getText(R.string.keySharedMembershipNumber)
                .toString(), mSettingsDriver.membershipNumber, getText(R.string.keySettingsAdacNrPH).toString(), false, 2));
        list.add(createColumnRowForCursor(SettingsActivity.SETTINGS_TELEFON_1, getText(R.string.keySharedPhone1)
                .toString(), mSettingsDriver.phone1, getText(R.string.keySettingsTelefonPH).toString(), true, 1));
        list.add(createColumnRowForCursor(SettingsActivity.SETTINGS_TELEFON_2, getText(R.string.keySharedPhone2)
                .toString(), mSettingsDriver.phone2, getText(R.string.keySettingsTelefon2PH).toString(), false, 1));
        list.add(createColumnRowForCursor(SettingsActivity.SETTINGS_EMAIL, getText(R.string.keySharedEmail).toString(),
                mSettingsDriver.email, getText(R.string.keySettingsEmailPH).toString(), false, 3));
        list.add(createColumnRowForCursor(SettingsActivity.SETTINGS_DRIVERLICENSE,
                getText(R.string.keySharedDriverLicense).toString(), mSettingsDriver.driversLicenseClass,
                getText(R.string.keySettingsLicensePH).toString(), false, 8));
        list.add(createColumnRowForCursor(SettingsActivity.SETTINGS_ISSUEOFFICE, getText(R.string.keySharedIssueOffice)
                .toString(), mSettingsDriver.issueOffice, getText(R.string.keySettingsIssueOfficePH).toString(), false, 6));
        list.add(createColumnRowForCursor(SettingsActivity.SETTINGS_VALIDFROMDATE, getText(R.string.keySharedValidFrom)
                .toString(), mSettingsDriver.validFromDate, getText(R.string.keySettingsValidFromPH).toString(), false, 4));
        // Appended first, as slot 0, which matches protocol_settings_list.
        mProtocols.add(list);
    }

    /**
     * add damage driver data to the list
     */
    private void addDriverDamageData() {
        // Many hints here are two resource strings joined by a single space: a field hint followed
        // by the additional-person-as-driver hint.
        ArrayList list = new ArrayList();
        list.add(createColumnRowForCursor(AddNewDriverDamageActivity.DAMAGE_DRIVER_FIRSTNAME,
                getText(R.string.keySharedFirstName).toString(), mDamageDriver.firstName,
                getText(R.string.keySharedFirstNameHint1).toString() + " "
                        + getText(R.string.keyHintAdditionalPersonAsDriver).toString(), true, 0));
        list.add(createColumnRowForCursor(AddNewDriverDamageActivity.DAMAGE_DRIVER_FAMILYNAME,
                getText(R.string.keySharedSurName).toString(), mDamageDriver.surname,
                getText(R.string.keySharedLastNameHint1).toString() + " "
                        + getText(R.string.keyHintAdditionalPersonAsDriver).toString(), true, 0));
        list.add(createColumnRowForCursor(AddNewDriverDamageActivity.DAMAGE_DRIVER_STREET,
                getText(R.string.keySharedStreet).toString(), mDamageDriver.street,
                getText(R.string.keyDriverAndCarDriverAddressHint).toString(), false, 6));
        list.add(createColumnRowForCursor(AddNewDriverDamageActivity.DAMAGE_DRIVER_ZIPCODE,
                getText(R.string.keySharedZip).toString(), mDamageDriver.zipCode,
                getText(R.string.keySharedPlzHint1).toString() + " "
                        + getText(R.string.keyHintAdditionalPersonAsDriver).toString(), false, 5));
        list.add(createColumnRowForCursor(AddNewDriverDamageActivity.DAMAGE_DRIVER_CITY,
                getText(R.string.keySharedCity).toString(), mDamageDriver.city,
                getText(R.string.keySharedCityHint1).toString() + " "
                        + getText(R.string.keyHintAdditionalPersonAsDriver).toString(), false, 0));
        list.add(createColumnRowForCursor(AddNewDriverDamageActivity.DAMAGE_DRIVER_MEMBER,
                getText(R.string.keySharedMembershipNumber).toString(), mDamageDriver.membershipNumber,
                getText(R.string.keyDriverAndCarDriverMemberHint).toString(), false, 2));
        list.add(createColumnRowForCursor(AddNewDriverDamageActivity.DAMAGE_DRIVER_TELEFON_1,
                getText(R.string.keySharedPhone1).toString(), mDamageDriver.phone1,
                getText(R.string.keySharedPhone1Hint1).toString() + " "
                        + getText(R.string.keyHintAdditionalPersonAsDriver).toString(), false, 1));
        list.add(createColumnRowForCursor(AddNewDriverDamageActivity.DAMAGE_DRIVER_TELEFON_2,
                getText(R.string.keySharedPhone2).toString(), mDamageDriver.phone2,
                getText(R.string.keySharedPhone2Hint1).toString() + " "
                        + getText(R.string.keyHintAdditionalPersonAsDriver).toString(), false, 1));
        list.add(createColumnRowForCursor(AddNewDriverDamageActivity.DAMAGE_DRIVER_EMAIL,
                getText(R.string.keySharedEmail).toString(), mDamageDriver.email,
                getText(R.string.keySharedEMailHint1).toString() + " "
                        + getText(R.string.keyHintAdditionalPersonAsDriver).toString(), false, 3));
        list.add(createColumnRowForCursor(AddNewDriverDamageActivity.DAMAGE_DRIVER_DRIVERLICENSE,
                getText(R.string.keySharedDriverLicense).toString(), mDamageDriver.driversLicenseClass,
                getText(R.string.keyDriverAndCarDriverDriverLicenseHint).toString(), false, 8));
        list.add(createColumnRowForCursor(AddNewDriverDamageActivity.DAMAGE_DRIVER_ISSUEOFFICE,
                getText(R.string.keySharedIssueOffice).toString(), mDamageDriver.issueOffice,
                getText(R.string.keySettingsIssueOfficePH).toString(), false, 6));
        list.add(createColumnRowForCursor(AddNewDriverDamageActivity.DAMAGE_DRIVER_VALIDFROMDATE,
                getText(R.string.keySharedValidFrom).toString(), mDamageDriver.validFromDate,
                getText(R.string.keySettingsValidFromPH).toString(), false, 4));
        // Appended as slot 1, matching protocol_damage_driver_list.
        mProtocols.add(list);
    }

    /**
     * add damage details data to the list
     */
    private void addDetailsData() {
        // Four rows with an empty hint and FILTER_ENABLED as the boolean argument. Appended as
        // slot 3.
        ArrayList list = new ArrayList();
        list.add(createColumnRowForCursor(AddNewDetailsDamageActivity.DAMAGE_DETAILS_DATE, getText(
                R.string.keyAccidentDataDate).toString(), mDamageVO.date, "", FILTER_ENABLED, 4));
        list.add(createColumnRowForCursor(AddNewDetailsDamageActivity.DAMAGE_DETAILS_TIME, getText(
                R.string.keyAccidentDataTime).toString(), mDamageVO.time, "", FILTER_ENABLED, 11));
        list.add(createColumnRowForCursor(AddNewDetailsDamageActivity.DAMAGE_DETAILS_CITY, getText(
                R.string.keyAccidentDataCity).toString(), mDamageVO.city, "", FILTER_ENABLED, 0));
        list.add(createColumnRowForCursor(AddNewDetailsDamageActivity.DAMAGE_DETAILS_STREET, getText(
                R.string.keyAccidentDataStreet).toString(), mDamageVO.street, "", FILTER_ENABLED, 6));
        mProtocols.add(list);
    }

    /**
     * add note line
     */
    private void addNote(int id) {
        // id 0 to 3 selects which text note id of the damage is loaded. The same id is also the
        // row key and the index into MENU_TITLES. Example: addNote(2) loads textNoteSecondOtherId,
        // takes its title from MENU_TITLES[2] and, when called from addOtherPartyData, fills slot
        // 11.
        ArrayList list = new ArrayList();
        Reference referenceVO = null;
        switch (id) {
        case 0:
            referenceVO = TextNoteDao.loadTextNote(mDamageVO.textNoteSituationId);
            break;
        case 1:
            referenceVO = TextNoteDao.loadTextNote(mDamageVO.textNoteFirstOtherId);
            break;
        case 2:
            referenceVO = TextNoteDao.loadTextNote(mDamageVO.textNoteSecondOtherId);
            break;
        case 3:
            referenceVO = TextNoteDao.loadTextNote(mDamageVO.textNoteDamageId);
            break;
        }
        // Precondition: id must be 0 to 3 and loadTextNote must return an object. Otherwise
        // referenceVO is null and reading referenceValue throws NullPointerException.
        list.add(createColumnRowForCursor(id, getString(AccidentNotesMenuActivity.MENU_TITLES[id]),
                referenceVO.referenceValue, "", false, 6));
        mProtocols.add(list);
    }

    /**
     * add other party data 1 and 2 to the list
     */
    private void addOtherPartyData() {
        // For each of the two opponents this fills three consecutive slots: personal data, vehicle
        // and note index + 1. Example: index 0 gives slots 6, 7 and 8 with note 1, and index 1
        // gives 9, 10 and 11 with note 2.
        for (int index = 0; index < mOtherPartyVO.length; index++) {
            // other party 1 or 2 data
            ArrayList list = new ArrayList();
            list.add(createColumnRowForCursor(OtherPartyPersonalDataActivity.OTHER_PARTY_FIRSTNAME,
                    getText(R.string.keySharedFirstName).toString(), mOtherPartyVO[index].firstName,
                    getText(R.string.keySharedFirstNameHint1).toString() + " "
                            + getText(R.string.keyHintAdditionalPersonAsPartner).toString(), false, 0));
            list.add(createColumnRowForCursor(OtherPartyPersonalDataActivity.OTHER_PARTY_FAMILYNAME,
                    getText(R.string.keySharedSurName).toString(), mOtherPartyVO[index].surname,
                    getText(R.string.keySharedLastNameHint1).toString() + " "
                            + getText(R.string.keyHintAdditionalPersonAsPartner).toString(), false, 0));
            list.add(createColumnRowForCursor(OtherPartyPersonalDataActivity.OTHER_PARTY_STREET,
                    getText(R.string.keySharedStreet).toString(), mOtherPartyVO[index].street,
                    getText(R.string.keySharedStreetHint1) + " "
                            + getText(R.string.keyHintAdditionalPersonAsPartner).toString(), false, 6));
            list.add(createColumnRowForCursor(OtherPartyPersonalDataActivity.OTHER_PARTY_ZIPCODE,
                    getText(R.string.keySharedZip).toString(), mOtherPartyVO[index].zipCode,
                    getText(R.string.keySharedPlzHint1).toString() + " "
                            + getText(R.string.keyHintAdditionalPersonAsPartner).toString(), false, 5));
            list.add(createColumnRowForCursor(OtherPartyPersonalDataActivity.OTHER_PARTY_CITY,
                    getText(R.string.keySharedCity).toString(), mOtherPartyVO[index].city,
                    getText(R.string.keySharedCityHint1).toString() + " "
                            + getText(R.string.keyHintAdditionalPersonAsPartner).toString(), false, 0));
            list.add(createColumnRowForCursor(OtherPartyPersonalDataActivity.OTHER_PARTY_TELEFON_1,
                    getText(R.string.keySharedPhone1).toString(), mOtherPartyVO[index].phone1,
                    getText(R.string.keySharedPhone1Hint1).toString() + " "
                            + getText(R.string.keyHintAdditionalPersonAsPartner).toString(), false, 1));
            list.add(createColumnRowForCursor(OtherPartyPersonalDataActivity.OTHER_PARTY_TELEFON_2,
                    getText(R.string.keySharedPhone2).toString(), mOtherPartyVO[index].phone2,
                    getText(R.string.keySharedPhone2Hint1).toString() + " "
                            + getText(R.string.keyHintAdditionalPersonAsPartner).toString(), false, 1));
            list.add(createColumnRowForCursor(OtherPartyPersonalDataActivity.OTHER_PARTY_EMAIL,
                    getText(R.string.keySharedEmail).toString(), mOtherPartyVO[index].email,
                    getText(R.string.keySharedEMailHint1).toString() + " "
                            + getText(R.string.keyHintAdditionalPersonAsPartner).toString(), false, 3));
            list.add(createColumnRowForCursor(OtherPartyPersonalDataActivity.OTHER_PARTY_BIRTHDAY,
                    getText(R.string.keySharedBirthday).toString(), mOtherPartyVO[index].birthday,
                    getText(R.string.keySharedBirthdayHint1).toString() + " "
                            + getText(R.string.keyHintAdditionalPersonAsPartner).toString(), false, 4));
            // The injured row uses key 0, an empty hint and false. Its value is the localized yes
            // text when injured is true and an empty string otherwise.
            list.add(createColumnRowForCursor(
                    0,
                    getText(R.string.keyAccidentPartnersIsInjured).toString(),
                    (mOtherPartyVO[index].injured ? getText(R.string.keyYes).toString() : ""),
                    "",
                    false, 0));
            mProtocols.add(list);

            // other party vehicle 1 and 2
            addOtherPartyVehicle(index);

            // other party note 1 and 2
            addNote(index + 1);
        }
    }

    /**
     * add photos data to list
     */
    private void addPhotoData() {
        // photoTxtIndex advances once per category in PhotoCategory.values() order and indexes
        // PHOTO_TXT_ID. The five text ids must therefore follow the enum's declaration order, and
        // more than five constants would make the array access throw.
        int photoTxtIndex = 0;
        for (PhotoCategory category : PhotoCategory.values()) {
            GridView gridview = (GridView) findViewById(category.getResourceId());
            // Replaces the grid's view id with the category ordinal. A second lookup by the layout
            // id would fail until setContent inflates a fresh layout on the next resume.
            gridview.setId(category.ordinal());

            // The damage id is turned into a String by concatenation. The adapter is stored in
            // mImageAdaptersArray in the same category order.
            PhotoGridAdapter adapter = new PhotoGridAdapter(this, mPhotoDir, mDamageVO.damageId + "",
                    category.getLabel(), true);
            gridview.setAdapter(adapter);
            mImageAdaptersArray.add(adapter);

            // The empty-photos text stays visible unless ImageDao reports images for this category
            // and damage.
            if (ImageDao.hasImages(category, mDamageVO.damageId)) {
                // -> hide "keine Fotos" txt
                ((TextView) findViewById(PHOTO_TXT_ID[photoTxtIndex])).setVisibility(View.GONE);
            }

            // set on item click listener
            gridview.setOnItemClickListener(new PhotoItemClickListener(this));
            photoTxtIndex++;
        }
    }

    /**
     * add other party vehicle data to the list
     */
    private void addOtherPartyVehicle(int index) {
        // Six rows from the other party's vehicle, built with the same key constants as the own
        // vehicle. Appended as slot 7 or 10, depending on the opponent index.
        ArrayList list = new ArrayList();

        list.add(createColumnRowForCursor(AddNewVehicleDamageActivity.VEHICLE_DAMAGE_VEHICLE_TYPE,
                getText(R.string.keySettingsNewCarTextFieldLabelTypOfVehicle).toString(),
                mOtherPartyVehicleVO[index].vehicleType,
                getText(R.string.keySettingsNewCarTextFieldLabelTypOfVehiclePH).toString(), false, 9));
        list.add(createColumnRowForCursor(AddNewVehicleDamageActivity.VEHICLE_DAMAGE_NUMBERPLATE,
                getText(R.string.keySettingsNewCarTextFieldLabelNumberPlate).toString(),
                mOtherPartyVehicleVO[index].numberPlate,
                getText(R.string.keySettingsNewCarTextFieldLabelNumberPlatePH).toString(), false, 7));
        list.add(createColumnRowForCursor(AddNewVehicleDamageActivity.VEHICLE_DAMAGE_MANUFACTURER,
                getText(R.string.keySettingsNewCarTextFieldLabelManufacturer).toString(),
                mOtherPartyVehicleVO[index].manufacturer,
                getText(R.string.keySettingsNewCarTextFieldLabelManufacturerPH).toString(), false, 6));
        list.add(createColumnRowForCursor(AddNewVehicleDamageActivity.VEHICLE_DAMAGE_MARQUE,
                getText(R.string.keySettingsNewCarTextFieldLabelMarque).toString(),
                mOtherPartyVehicleVO[index].model,
                getText(R.string.keySettingsNewCarTextFieldLabelMarquePH).toString(), false, 6));
        list.add(createColumnRowForCursor(AddNewVehicleDamageActivity.VEHICLE_DAMAGE_REGISTRATION_DATE,
                getText(R.string.keyCarLabelInsuranceCompany).toString(),
                mOtherPartyVehicleVO[index].insuranceCompany,
                getText(R.string.keyCarLabelInsuranceCompanyPH).toString(), false, 6));
        list.add(createColumnRowForCursor(AddNewVehicleDamageActivity.VEHICLE_DAMAGE_INSURANCE_POLICY_NUMBER,
                getText(R.string.keySettingsNewCarTextFieldLabelInsurancePolicyNumber).toString(),
                mOtherPartyVehicleVO[index].insurancePolicyNumber,
                getText(R.string.keySettingsNewCarTextFieldLabelInsurancePolicyNumberPH).toString(), false, 10));

        mProtocols.add(list);
    }

    /**
     * add witness data 1 and 2 to the list
     */
    private void addWitnessData() {
        // Runs twice, once per slot of the two-entry arrays built in initVOs, and appends slots 12
        // and 13. Witness rows have no injured row, vehicle or note.
        for (int index = 0; index < mOtherPartyVO.length; index++) {
            // witness 1 or 2 data
            ArrayList list = new ArrayList();
            list.add(createColumnRowForCursor(WitnessPersonalDataActivity.WITNESS_FIRSTNAME,
                    getText(R.string.keySharedFirstName).toString(), mWitnessVO[index].firstName,
                    getText(R.string.keySharedFirstNameHint1).toString() + " "
                            + getText(R.string.keyHintAdditionalPersonAsWitness).toString(), false, 0));
            list.add(createColumnRowForCursor(WitnessPersonalDataActivity.WITNESS_FAMILYNAME,
                    getText(R.string.keySharedSurName).toString(), mWitnessVO[index].surname,
                    getText(R.string.keySharedLastNameHint1).toString() + " "
                            + getText(R.string.keyHintAdditionalPersonAsWitness).toString(), false, 0));
            list.add(createColumnRowForCursor(WitnessPersonalDataActivity.WITNESS_STREET,
                    getText(R.string.keySharedStreet).toString(), mWitnessVO[index].street,
                    getText(R.string.keySharedStreetHint1) + " "
                            + getText(R.string.keyHintAdditionalPersonAsWitness).toString(), false, 6));
            list.add(createColumnRowForCursor(WitnessPersonalDataActivity.WITNESS_ZIPCODE,
                    getText(R.string.keySharedZip).toString(), mWitnessVO[index].zipCode,
                    getText(R.string.keySharedPlzHint1).toString() + " "
                            + getText(R.string.keyHintAdditionalPersonAsWitness).toString(), false, 5));
            list.add(createColumnRowForCursor(WitnessPersonalDataActivity.WITNESS_CITY,
                    getText(R.string.keySharedCity).toString(), mWitnessVO[index].city,
                    getText(R.string.keySharedCityHint1).toString() + " "
                            + getText(R.string.keyHintAdditionalPersonAsWitness).toString(), false, 0));
            list.add(createColumnRowForCursor(WitnessPersonalDataActivity.WITNESS_TELEFON_1,
                    getText(R.string.keySharedPhone1).toString(), mWitnessVO[index].phone1,
                    getText(R.string.keySharedPhone1Hint1).toString() + " "
                            + getText(R.string.keyHintAdditionalPersonAsWitness).toString(), false, 1));
            list.add(createColumnRowForCursor(WitnessPersonalDataActivity.WITNESS_TELEFON_2,
                    getText(R.string.keySharedPhone2).toString(), mWitnessVO[index].phone2,
                    getText(R.string.keySharedPhone2Hint1).toString() + " "
                            + getText(R.string.keyHintAdditionalPersonAsWitness).toString(), false, 1));
            list.add(createColumnRowForCursor(WitnessPersonalDataActivity.WITNESS_EMAIL,
                    getText(R.string.keySharedEmail).toString(), mWitnessVO[index].email,
                    getText(R.string.keySharedEMailHint1).toString() + " "
                            + getText(R.string.keyHintAdditionalPersonAsWitness).toString(), false, 3));
            list.add(createColumnRowForCursor(WitnessPersonalDataActivity.WITNESS_BIRTHDAY,
                    getText(R.string.keySharedBirthday).toString(), mWitnessVO[index].birthday,
                    getText(R.string.keySharedBirthdayHint1).toString() + " "
                            + getText(R.string.keyHintAdditionalPersonAsWitness).toString(), false, 4));
            mProtocols.add(list);
        }
    }

    /**
     * override options menu to delete an accident
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the delete option into the menu, then returns the superclass result.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.optionmenu_protocol, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * override select action for option menu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the delete item is handled here, by opening the confirmation dialog. Every item,
        // handled or not, still goes on to the superclass, whose result is returned.
        switch (item.getItemId()) {
        case R.id.opt_protocol_delete:
            showDeleteAccidentRequester();
            break;
        }
        return super.onOptionsItemSelected(item);
    }

}
