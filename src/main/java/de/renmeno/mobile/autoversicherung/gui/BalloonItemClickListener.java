/*
 * Handles a tap on the map balloon: it fetches the overlay item at the activity's balloon index,
 * then opens it for editing if its data marks it editable, otherwise removes that placed moveable
 * item and hides the balloon.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

import com.google.android.maps.OverlayItem;

final class BalloonItemClickListener implements View.OnClickListener
{
    final AccidentSketchActivity activity;

    BalloonItemClickListener(final AccidentSketchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view)
    {
        final OverlayItem currentOverlayItem = activity.mCustomMapOverlay
                .getItem(activity.mIndexOfBalloonOverlayItem);
        // Each item's data must hold a Boolean under "property_editable", since it is cast and
        // unboxed directly.
        final boolean editable = (Boolean) activity.mCustomMapOverlay
                .getItemData(currentOverlayItem).get("property_editable");
        if (editable)
        {
            activity.openBalloonItem(activity.mIndexOfBalloonOverlayItem);
        }
        else
        {
            // uneditable OverlayItems are used to delete placed moveable OverlayItems on tap
            activity.removeMoveableItem(currentOverlayItem);
            activity.hideBalloonOverlay();
        }
    }
}
