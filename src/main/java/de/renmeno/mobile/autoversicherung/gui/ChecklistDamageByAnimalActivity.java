/*
 * Shows the checklist for damage caused by animals under its own title, and opens the phone
 * numbers screen from onClickPhoneNumbers.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

public class ChecklistDamageByAnimalActivity extends Activity {
    protected static final String TAG = ChecklistDamageByAnimalActivity.class
            .getSimpleName();

    @Override
    protected void onCreate(Bundle iSavedInstanceState) {
        super.onCreate(iSavedInstanceState);

        setContentView(R.layout.layout_checklist_damage_by_animal);

        final TextView moView = (TextView) findViewById(R.id.txt_title);
        moView.setText(R.string.keyDamageByAnimalsViewControllerTitle);
    }

    /**
     * The View argument fits the signature Android expects for click handlers named in a layout
     * and is not read here.
     */
    public void onClickPhoneNumbers(View iView) {
        IntentUtils.openActivity(this, PhoneNumbersActivity.class);
    }

}
