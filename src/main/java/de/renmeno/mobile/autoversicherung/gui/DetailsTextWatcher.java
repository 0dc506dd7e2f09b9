package de.renmeno.mobile.autoversicherung.gui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.custom.widget.DialogHelper;

/**
 * This class is called by the focus listeners. It is responsible for validating the user input.
 * 
 */
public final class DetailsTextWatcher implements TextWatcher 
{
    final AddNewDetailsDamageActivity activity;

    protected DetailsTextWatcher(final AddNewDetailsDamageActivity activity)
    {
        this.activity = activity;
    }

	/**
	 * This method is called to notify you that, somewhere within s, the text has been changed. It is 
	 * legitimate to make further changes to s from this callback, but be careful not to get 
	 * yourself into an infinite loop, because any changes you make will cause this method to be 
	 * called again recursively.
	 * 
	 * @param s See <a href="http://developer.android.com/reference/android/text/Editable.html">
	 * http://developer.android.com/reference/android/text/Editable.html</a>. Make sure to follow 
	 * the Best Practice guidelines.
	 */
	@Override
	public final void afterTextChanged(final Editable s)
	{
		// Validates against the snapshot from beforeTextChanged. -1 means valid; any other value
		// is a text id for DialogHelper.showMessage.
		final int textId = activity.mSelectedView.validate(s, activity.mTextBeforeChange);

		if (textId != -1)
		{
			DialogHelper.showMessage(textId, activity);
		}
		else
		{
			// On valid input, any message still showing is removed.
			DialogHelper.cancelToast();
		}

		// Stored on every edit, even when validation fails.
		activity.mSelectedValue = s.toString();
	    // Updates the parent row so its mandatory marking matches the current text.
	    DatabasedListActivity.updateMandatoryField((View) activity.mSelectedView.getParent(),
                activity.mSelectedView, activity.mSelectedValue);
		if (activity.mSelectedView != null)
		{
			// Copy the entered date or time into the damage
			final int selectedViewId = activity.mSelectedView.getId();
			// Id 0 copies the text into the damage date and id 1 into its time. This runs on every
			// edit, valid or not, so partial input reaches the damage.
			if (selectedViewId == AddNewDetailsDamageActivity.DAMAGE_DETAILS_DATE)
			{
                activity.mDamageVO.date = activity.mSelectedValue;
			}
			else if (selectedViewId == AddNewDetailsDamageActivity.DAMAGE_DETAILS_TIME)
			{
                activity.mDamageVO.time = activity.mSelectedValue;
			}
		}
	}

	/**
	 * This method is called to notify you that, within s, the count characters beginning at start 
	 * are about to be replaced by new text with length after. It is an error to attempt to make 
	 * changes to s from this callback.
	 * 
	 * @param s See <a href="http://developer.android.com/reference/android/text/Editable.html">
	 * http://developer.android.com/reference/android/text/Editable.html</a>. Make sure to follow 
	 * the Best Practice guidelines.
	 * @param start The start position.
	 * @param count The number of characters about to be replaced.
	 * @param after The length of the new text.
	 */
	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
	{
		// Snapshot taken before each edit, because afterTextChanged needs the previous text to
		// validate against.
		activity.mTextBeforeChange = s.toString();
	}

	/**
	 * This method is called to notify you that, within s, the count characters beginning at start 
	 * have just replaced old text that had length before. It is an error to attempt to make
     * changes to s from this callback.
     * 
	 * @param s See <a href="http://developer.android.com/reference/android/text/Editable.html">
	 * http://developer.android.com/reference/android/text/Editable.html</a>. Make sure to follow 
	 * the Best Practice guidelines.
	 * @param start The start position.
	 * @param before The length of the replaced text.
	 * @param count The number of new characters.
	 * 
	 */
	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count)
	{
		// Not used.
	}
}
