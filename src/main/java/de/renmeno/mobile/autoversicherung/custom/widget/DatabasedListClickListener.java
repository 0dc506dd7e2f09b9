/*
 * Handles a pick in a list dialog: the picked label goes into the activity's currently selected
 * text view, and the dialog with the stored id is dismissed.
 */
package de.renmeno.mobile.autoversicherung.custom.widget;

import android.content.DialogInterface;

final class DatabasedListClickListener implements DialogInterface.OnClickListener {
    final DatabasedListActivity activity;
    final CharSequence[] labels;
    final int dialogId;

    DatabasedListClickListener(DatabasedListActivity activity, CharSequence[] labels, int dialogId) {
        this.activity = activity;
        this.labels = labels;
        this.dialogId = dialogId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which indexes labels, so labels must follow the dialog's item order.
        activity.mSelectedView.setText(labels[which]);
        activity.dismissDialog(dialogId);
    }
}
