/*
 * Shows the theft checklist and turns its buttons into actions: onClickCall dials the number
 * printed on the tapped view after stripping its text, and the other two handlers open the online
 * damage report and the phone numbers screen.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

public class ChecklistTheftActivity extends Activity {
    protected static final String TAG = ChecklistTheftActivity.class
            .getSimpleName();

    @Override
    protected void onCreate(Bundle iSavedInstanceState) {
        super.onCreate(iSavedInstanceState);

        setContentView(R.layout.layout_checklist_theft);

        final TextView moView = (TextView) findViewById(R.id.txt_title);
        moView.setText(R.string.keyChecklistTheftTitle);
    }

    /**
     * The tapped view must be a TextView, since its label is cast and read. Example: "Hotline
     * (0800) 123" loses the letters and brackets and becomes " 0800 123"; spaces and digits stay,
     * and the result goes to the call dialog.
     */
    public void onClickCall(View iView) {
        /*
         * Remove letters, umlauts, commas and brackets from the text
         */
        String lsPhoneNumber =
                ((TextView) iView).getText().toString()
                        .replaceAll("[A-Z,a-z,(,),ä,ö,ü,ß]", "");
        IntentUtils.showCallDialog(this, lsPhoneNumber);
    }

    /**
     * Opens the online damage screen, the same one DamagePhoneActivity opens.
     */
    public void onClickDamageOnline(View iView) {
        IntentUtils.openActivity(this, DamageOnlineActivity.class);
    }

    public void onClickPhoneNumbers(View iView) {
        IntentUtils.openActivity(this, PhoneNumbersActivity.class);
    }
}
