/*
 * Click handler for the witness birthdate field: it records the tapped field and its current text
 * on the activity, then opens the date dialog, ignoring clicks on views with any other id.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;

/**
 * This class represents the onClickListener for the the witness birthdate field in the {@link
 * WitnessPersonalDataActivity}.
 * 
 */
public final class WitnessBirthdayClickListener implements View.OnClickListener
{
    final WitnessPersonalDataActivity activity;

    public WitnessBirthdayClickListener(final WitnessPersonalDataActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view)
    {
		if ( view.getId() == WitnessPersonalDataActivity.WITNESS_BIRTHDAY )
		{
            // The view must be a StringValidatorEditText, as it is cast without a check.
            activity.mSelectedView = (StringValidatorEditText) view;
            activity.mSelectedValue = (activity.mSelectedView).getText().toString();
            activity.showDialog(WitnessPersonalDataActivity.DIALOG_ID_DATE);
			
		}
    }
}
