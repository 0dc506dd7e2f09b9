/*
 * Dialog button listener that starts a phone call to the stored number. IntentUtils.showCallDialog
 * attaches it to the button that confirms the call.
 */
package de.renmeno.mobile.autoversicherung.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CallListener implements DialogInterface.OnClickListener {

    final String phoneNumber;
    final Context context;

    CallListener(String phoneNumber, Context context) {
        this.phoneNumber = phoneNumber;
        this.context = context;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // ACTION_CALL dials at once instead of opening the dialer, and it needs the CALL_PHONE
        // permission. trim drops surrounding whitespace before the tel: URI is built. The which
        // argument is ignored.
        context.startActivity(new Intent(
                Intent.ACTION_CALL,
                Uri.parse("tel:" + phoneNumber.trim())));
    }
}
