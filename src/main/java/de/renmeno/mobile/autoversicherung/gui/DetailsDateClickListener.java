/*
 * Click handler for the date and time fields of the damage details screen: it records the tapped
 * field and its current text on the activity, then shows the matching picker dialog.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;

/**
 * This class represents the onClickListener for the the date fields in the {@link AddNewDetailsDamageActivity}.
 * 
 */
public final class DetailsDateClickListener implements View.OnClickListener
{
    final AddNewDetailsDamageActivity activity;

    public DetailsDateClickListener(final AddNewDetailsDamageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view)
    {
		if (view != null)
		{
			final int id = view.getId(); 

			// The date and time checks are separate ifs, but a view has a single id, so at most
			// one dialog is shown, and any other id does nothing.
			if (id == AddNewDetailsDamageActivity.DAMAGE_DETAILS_DATE)
	        {
                activity.mSelectedView = (StringValidatorEditText) view;
                activity.mSelectedValue = (activity.mSelectedView).getText().toString();
                activity.showDialog(AddNewDetailsDamageActivity.DIALOG_ID_DATE);
	        }
			if (id == AddNewDetailsDamageActivity.DAMAGE_DETAILS_TIME)
	        {
                activity.mSelectedView = (StringValidatorEditText) view;
                activity.mSelectedValue = (activity.mSelectedView).getText().toString();
                activity.showDialog(AddNewDetailsDamageActivity.DIALOG_ID_TIME);
	        }
		}
    }
}
