package de.renmeno.mobile.autoversicherung.gui;

import android.view.View;
import android.widget.EditText;

import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;
import de.renmeno.mobile.autoversicherung.custom.widget.StringValidatorEditText;
import de.renmeno.mobile.autoversicherung.dao.ParticipantDao;

/**
 * This class represents the FocusChangeListener for all witness text fields. In it, the required 
 * text fields are checked for completion.
 * 
 */
final class WitnessFocusChangeListener implements View.OnFocusChangeListener
{
	final WitnessPersonalDataActivity activity;

	WitnessFocusChangeListener( final WitnessPersonalDataActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * This method is called, when a view has gained or lost focus.
	 * 
	 * @param v The view whose state has changed.
	 * @param hasFocus The new focus state of v.
	 */
	@Override
	public final void onFocusChange(final View v, final boolean hasFocus)
	{
        // Any message left from the previous field is dropped on every focus change, gained or
        // lost.
        DialogHelper.cancelToast();
        
		if ( hasFocus )
		{
			activity.mSelectedView = (StringValidatorEditText) v;
			// A new watcher per focus gain, kept on the activity so that this same instance is
			// removed again on focus loss.
			activity.mEditDialogTextWatcher = new WitnessTextWatcher(activity);
			
			((EditText) v).addTextChangedListener( activity.mEditDialogTextWatcher );
			
			// Focusing the birthday field opens dialog 0, as clicking it does.
			if ( activity.mSelectedView.getId() == WitnessPersonalDataActivity.WITNESS_BIRTHDAY )
			{
				activity.mSelectedView = (StringValidatorEditText) v;
				activity.mSelectedValue = (activity.mSelectedView).getText().toString();
				activity.showDialog(WitnessPersonalDataActivity.DIALOG_ID_DATE);
				
			}
		}
		else
		{
			// On focus loss the text is written into the witness record. The column comes from the
			// selected view's id, so ids must be valid indices into OTHER_PARTY_COLUMNS.
			activity.mSelectedId = v.getId();
			activity.mSelectedValue = ((EditText) v).getText().toString();
			ParticipantDao.setOtherPartyField( activity.mWitnessVO, ParticipantDao.OTHER_PARTY_COLUMNS[activity.mSelectedView.getId()], activity.mSelectedValue );

			DatabasedListActivity.updateMandatoryField((View) v.getParent(), activity.mSelectedView,
                    activity.mSelectedValue );
			
			((EditText) v).removeTextChangedListener( activity.mEditDialogTextWatcher );
		}
	}
}
