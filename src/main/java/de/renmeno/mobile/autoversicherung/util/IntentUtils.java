/*
 * Static Android helpers. They start activities with the report id and other-party flag as extras,
 * read those extras back, load a report or sketch by id through the DAOs, open a route in Google
 * Maps, show a call confirmation dialog and check for an email app. The extra keys written by the
 * open methods are the ones loadDamage and getOtherPartyFlag read. A target activity therefore has
 * to be started through these helpers or with the same keys.
 */
package de.renmeno.mobile.autoversicherung.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;

import com.galletra.androidlib.location.MapDataManager;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.dao.DamageDao;
import de.renmeno.mobile.autoversicherung.dao.SketchDao;
import de.renmeno.mobile.autoversicherung.model.AccidentSketch;
import de.renmeno.mobile.autoversicherung.model.Damage;

import java.util.List;

public class IntentUtils {

    public static final String TAG = IntentUtils.class.getSimpleName();

    private static final int FALSE_INT = 0;
    private static final int TRUE_INT = 1;

    /**
     * Stores booleans as 1 or 0. intToBoolean reads any non-zero value as true, so 2 also maps
     * back to true.
     */
    public static int booleanToInt(boolean bool) {
        return bool ? TRUE_INT : FALSE_INT;
    }

    public static boolean intToBoolean(int val) {
        return val != FALSE_INT;
    }

    public static AccidentSketch loadSketch(Damage damage) {
        // Reads sketchId straight from the report and always queries SketchDao. It neither uses
        // nor fills damage.sketch.
        AccidentSketch sketch = SketchDao.findById(damage.sketchId);
        return sketch;
    }

    public static Damage loadDamage(Intent intent) {
        // Without the extra the id is -1, which is passed to DamageDao.findById as is.
        int currentId = intent.getIntExtra("de.renmeno.mobile.autoversicherung.INTENT_DAMAGE_ID", -1);
        Damage report = DamageDao.findById(currentId);
        return report;
    }

    public static void openMapsRoute(Context context, Location destLocation) {
        // Without a last known position the method does nothing, and no route is opened.
        Location myLocation = MapDataManager.getInstance().getLastLocation();
        if (null != myLocation) {
            // The URL carries the current position as saddr and the destination as daddr, each as
            // latitude,longitude in decimal degrees.
            Uri gmUri = Uri.parse(
                    "http://maps.google.com/maps?"
                            + "&saddr="
                            + myLocation.getLatitude()
                            + ","
                            + myLocation.getLongitude()
                            + "&daddr="
                            + destLocation.getLatitude()
                            + ","
                            + destLocation.getLongitude());
            context.startActivity(new Intent(Intent.ACTION_VIEW, gmUri));
        }

    }

    public static void openActivity(Context context, Class act) {
        Intent intent = new Intent(context, act);
        context.startActivity(intent);
    }

    public static void openActivityWithDamage(Context context, Class act, int reportId) {
        Intent intent = new Intent(context, act);
        // The id goes under the same key that loadDamage reads.
        intent.putExtra("de.renmeno.mobile.autoversicherung.INTENT_DAMAGE_ID", reportId);
        context.startActivity(intent);
    }

    public static void openActivityWithDamageAndParty(Context context,
                                                      Class act, int reportId, int otherPartyFlag) {
        Intent intent = new Intent(context, act);
        intent.putExtra("de.renmeno.mobile.autoversicherung.INTENT_DAMAGE_ID", reportId);
        // getOtherPartyFlag reads this flag back and returns -1 when it is missing.
        intent.putExtra("de.renmeno.mobile.autoversicherung.INTENT_OTHER_PARTY_FLAG", otherPartyFlag);
        context.startActivity(intent);
    }

    public static void openActivityWithBundle(Context context, Class act, Bundle bundle) {
        Intent intent = new Intent(context, act);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void showCallDialog(Context context, String phoneNumber) {
        String body = context.getString(R.string.keyXcallAlertdescrptionBegin)
                + " "
                + phoneNumber
                + " "
                + context.getString(R.string.keyXcallAlertdescrptionEnd);

        AlertDialog.Builder alertbox = new AlertDialog.Builder(
                context);
        alertbox.setIcon(android.R.drawable.ic_dialog_info);
        alertbox.setTitle(phoneNumber + " "
                + context.getString(R.string.keyXcallAlertTitle));
        alertbox.setMessage(body);
        // The positive button only closes the dialog. The negative button, labelled with the call
        // confirmation text, starts the call through CallListener.
        alertbox.setPositiveButton(R.string.keyCancel, null);
        alertbox.setNegativeButton(R.string.keyXcallAlertButtonOk,
                new CallListener(phoneNumber, context)).show();
    }

    public static boolean hasEmailClient(Context context) {
        boolean hasClient = false;
        final PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        // queryIntentActivities matches on action and MIME type, so these extras have no effect on
        // the result.
        intent.putExtra(Intent.EXTRA_EMAIL, context.getString(R.string.keySharedDamageReceiverEmailAddress));
        intent.putExtra(Intent.EXTRA_TEXT, "This is the email body");
        intent.putExtra(Intent.EXTRA_SUBJECT, "This is the email subject");
        intent.setType("message/rfc822");
        List<ResolveInfo> matches = pm.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);

        // A single matching app is enough to return true.
        if (matches.size() > 0) {
            hasClient = true;
        }
        return hasClient;
    }

    public static int getOtherPartyFlag(Intent intent) {
        return intent.getIntExtra("de.renmeno.mobile.autoversicherung.INTENT_OTHER_PARTY_FLAG", -1);
    }

    public static void openActivityClearTop(Context context, Class act) {
        Intent intent = new Intent(context, act);
        // CLEAR_TOP finishes the activities above an existing instance of act instead of stacking
        // a new one. PREVIOUS_IS_TOP makes the calling activity count as not being on top while
        // the intent is delivered.
        intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    public static boolean isDamageComplete(Damage damage) {
        // A report is complete only when place, driver, vehicle and settings are all marked valid.
        // If placeValid is false, the other flags are not read.
        return damage.placeValid && damage.driverValid && damage.vehicleValid && damage.settingsValid;
    }

}
