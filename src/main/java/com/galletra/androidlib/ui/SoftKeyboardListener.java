package com.galletra.androidlib.ui;

/**
 * Interface Definition for callback from XUTLinearLayoutWithSoftKeyboardCallback to determine if
 * the current screen height is reduced by the SoftKeyboard
 */
public interface SoftKeyboardListener
{


	/**
	 * is triggered if SoftKeyboard is open or close
	 *
	 * @param softKeyboardOpen - true if Keyboard is on Screen and reduces the screen height
	 * false if Keyboard gets invisible
	 */
	public void onSoftKeyboardShown(boolean softKeyboardOpen);
}
