/*
 * Immutable value holder for one row of the phone numbers list. The one-argument constructor
 * builds a title-only row whose two numbers are null.
 */
package de.renmeno.mobile.autoversicherung.gui;

/**
 * A fixed contact of the phone numbers screen: title, number as displayed and number to dial.
 */
final class ContactItem
{
	final String title;
	final String displayNumber;
	/**
	 * Read only through getPhoneNumber; null for title-only rows.
	 */
	private final String phoneNumber;

	ContactItem(String title)
		{
		this(title, null, null);
		}

	ContactItem(String title, String displayNumber, String phoneNumber)
		{
		this.title = title;
		this.displayNumber = displayNumber;
		this.phoneNumber = phoneNumber;
		}

	final String getPhoneNumber()
		{
		return phoneNumber;
		}
}
