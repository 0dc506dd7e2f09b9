/*
 * Offers two ways to report a damage, by phone or online, both as layout buttons and as options
 * menu items. The menu items call the same click handlers, passing null for the view. The call
 * number comes from a string resource and is shown in a call dialog.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

public class DamagePhoneActivity extends Activity {

    @Override
    protected void onCreate(Bundle iSavedInstanceState) {
        super.onCreate(iSavedInstanceState);

        setContentView(R.layout.layout_damage_phone);

        /* Set title for the respective layout */
        TextView moView = (TextView) findViewById(R.id.txt_title);
        moView.setText(R.string.keyAnnounceDamageTitle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu iMenu) {
        MenuInflater moMenuInflater = getMenuInflater();
        moMenuInflater.inflate(R.menu.optionmenu_damage_phone, iMenu);

        return super.onCreateOptionsMenu(iMenu);
    }

    /**
     * The number is read from the string resource keyAnnounceDamageCallNumber as it stands, with
     * no stripping of characters.
     */
    public void onClickDamageCall(View iView) {
        IntentUtils.showCallDialog(this,
                getText(R.string.keyAnnounceDamageCallNumber)
                        .toString());
    }

    /**
     * Leads to DamageOnlineActivity, the screen with the saved and sent damage lists.
     */
    public void onClickDamageOnline(View iView) {
        IntentUtils.openActivity(this, DamageOnlineActivity.class);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem iMenuItem) {
        // Both handlers ignore their View argument, so passing null from the menu works the same
        // as a button tap.
        switch (iMenuItem.getItemId()) {
        case R.id.opt_damage_call:
            onClickDamageCall(null);
            break;
        case R.id.opt_damage_online:
            onClickDamageOnline(null);
            break;
        }

        // Returns the superclass result whichever item was chosen.
        return super.onOptionsItemSelected(iMenuItem);
    }
}
