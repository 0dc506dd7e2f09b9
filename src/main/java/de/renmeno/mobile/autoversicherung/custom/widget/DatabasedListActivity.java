package de.renmeno.mobile.autoversicherung.custom.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import de.renmeno.mobile.autoversicherung.AavApplication;
import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.util.Validator;
import de.renmeno.mobile.autoversicherung.custom.adapter.EditRowHolder;
import de.renmeno.mobile.autoversicherung.custom.adapter.PreferenceEntryHolder;

import java.util.ArrayList;

/**
 * <h1>DataBasedListActivity.java</h1> Derived Activity for using dynamic list
 * views backed with a database.
 */

public class DatabasedListActivity extends Activity {
    /**
     * Base for list screens: the shared data manager is opened on every resume and closed only
     * when the screen finishes.
     */
    public static final String TAG = DatabasedListActivity.class.getSimpleName();

    protected AavApplication mApp;
    public String mTextBeforeChange;
    public int mSelectedId;
    public StringValidatorEditText mSelectedView;
    public String mSelectedValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = (AavApplication) this.getApplicationContext();
    }

    /**
     * Create a Vehicle Type Dialog with a single choice list
     * @param dialogId Id passed on to the click listener
     * @return Vehicle type Alert Dialog Box
     */
    public Dialog showVehicleTypeDialog(final int dialogId) {
        // The click listener receives this same array, so this order decides what each chosen
        // position names.
        final CharSequence[] listItems = { this.getText(R.string.keyAutomobile),
                this.getText(R.string.keyMotorcycle), this.getText(R.string.keyMoped),
                this.getText(R.string.keyCaravan), this.getText(R.string.keyPickUpTruck),
                this.getText(R.string.keyTrailer), this.getText(R.string.keyTruck), };

        // Init Dialog Box
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.keySelectVehicleTypeTitle);
        // In order to select just one item, a setSingleChoiceItems is used with
        // -1 values
        builder.setSingleChoiceItems(listItems, -1, new DatabasedListClickListener(this,
                listItems, dialogId));

        return builder.create();
    }

    /**
     * Update the field to validate
     * @param view View to update.
     * @param et EditText which contents are checked
     * @param value Text to be validated
     */
    public static void updateMandatoryField(View view, StringValidatorEditText et, String value) {
        // A null view is ignored. Otherwise value must not be null, and the view's tag must be an
        // EditRowHolder.
        if (view != null) {
            final EditRowHolder viewHolder = (EditRowHolder) view.getTag();
            // The indicator is checked only for non-empty text for which validateByType returns
            // -1.
            if (value.length() == 0) {
                // empty fields are not checked
                viewHolder.indicator.setChecked(false);
            } else if (Validator.validateByType(et.validatorType, value) != -1) {
                // invalid contents are not checked either
                viewHolder.indicator.setChecked(false);
            } else {
                viewHolder.indicator.setChecked(true);
            }

        }
    }

    public static void updateMandatoryField(PreferenceEntryHolder viewHolder, boolean valid) {
        // A null holder is ignored.
        if (viewHolder != null) {
            viewHolder.indicator.setChecked(valid);
        }

    }

    /**
     * Starts the activity of the given class.
     * @param activityClass The activity class to start.
     */
    public void startNextIntent(Context currentContext, Class<?> activityClass) {
        // currentContext is only the source context of the intent; the activity is started from
        // this one.
        Intent nextIntent = new Intent(currentContext, activityClass);
        startActivity(nextIntent);
    }

    /**
     * Starts the activity of the given class with the given extras.
     * @param activityClass The activity class to start.
     */
    public void startNextIntent(Context currentContext, Class<?> activityClass, Bundle extras) {
        Intent nextIntent = new Intent(currentContext, activityClass);
        nextIntent.putExtras(extras);
        startActivity(nextIntent);
    }

    @Override
    protected void onPause() {
        // A plain pause, such as opening the next screen, leaves the manager open.
        if(this.isFinishing()) {
            AavApplication.dataManager.close();
        }
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        // Runs on every resume, including the first one after onCreate.
        AavApplication.dataManager.openDatabase();
        super.onResume();
    }
    

    /**
     * The view's tag must be an EditRowHolder. The focus listener is always replaced, and the
     * indicator is refreshed from the current text.
     */
    public static void addListenersToViewAsNeeded(final View view,
            final View.OnFocusChangeListener focusListener, final View.OnClickListener clickListener) {
        final EditRowHolder viewHolder = (EditRowHolder) view.getTag();
        viewHolder.valueEdit.setOnFocusChangeListener(focusListener);
        // Click listeners go only to types 4, 11 and 9, which EditRowAdapter gives TYPE_NULL
        // input, so they show no keyboard.
        if (clickListener != null) {
            // only these validation types react on clicks
            if (viewHolder.valueEdit.validatorType == 4
                    || viewHolder.valueEdit.validatorType == 11
                    || viewHolder.valueEdit.validatorType == 9) {
                viewHolder.valueEdit.setOnClickListener(clickListener);
            }
        }
        updateMandatoryField(view, viewHolder.valueEdit, viewHolder.valueEdit.getText().toString());
    }

    /**
     * Builds one MatrixCursor row in ColumnNames order. For example, (3, "Name", "", "Hint", true,
     * 0) gives [3, "false", "Name", "", "Hint", true, 0].
     */
    public static ArrayList createColumnRowForCursor(int id, String label, String value, String hint,
            boolean mandatory, int validationType) {
        final ArrayList list = new ArrayList();
        list.add(id);
        list.add(isTextFilled(value));
        list.add(label);
        list.add(value);
        list.add(hint);
        list.add(mandatory);
        list.add(validationType);
        return list;
    }

    /**
     * Null or empty text gives "false". The string form is what the adapters' Boolean.valueOf
     * expects.
     */
    private static String isTextFilled(String text) {
        if (text != null && text.length() > 0) {
            return "true";
        }
        return "false";
    }

}
