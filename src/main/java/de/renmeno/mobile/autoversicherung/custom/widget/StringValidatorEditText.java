package de.renmeno.mobile.autoversicherung.custom.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

import de.renmeno.mobile.autoversicherung.util.Validator;

/**
 * An EditText that validates its content according to a validator type.
 */
public class StringValidatorEditText extends EditText {
    /**
     * Read directly by DatabasedListActivity. It stays 0 until setValidatorType is called.
     */
    int validatorType;

    public StringValidatorEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StringValidatorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StringValidatorEditText(Context context) {
        super(context);
    }

    public final void setValidatorType(int type) {
        this.validatorType = type;
    }

    /**
     * Validate user input according to the validator type; for some types
     * invalid content is cleared or replaced with the preloaded value.
     * @param s editable string to validate
     * @param preloadValue value that replaces invalid content
     * @return the message ID if the content is not valid, otherwise -1
     */
    public final int validate(final Editable s, final String preloadValue) {
        // Types 9, 10 and 11, and any unknown type, return -1 without touching the text.
        int retValue = -1;
        switch (this.validatorType) {
            case 0:
                retValue = Validator.validateName(s.toString());
                // Code 0 rejects the name, and preloadValue replaces the whole content.
                if (retValue == 0) {
                    s.replace(0, s.toString().length(), preloadValue);
                }
                break;
            case 1:
                final int len = s.toString().length();
                retValue = Validator.validatePhoneNumber(s.toString());

                // Code 1 for a one-character entry removes that character.
                if (retValue == 1 && len == 1) {
                    // a single rejected character is removed
                    s.delete(0, 1);
                }
                break;
            case 2:
                // Types 2, 3 and 5 only report a code and leave the text as it is.
                retValue = Validator.validateNineDigitNumber(s.toString());
                break;
            case 3:
                retValue = Validator.validateEmail(s.toString());
                break;
            case 4:
                retValue = validateDate(s);
                break;
            case 5:
                retValue = Validator.validateZipCode(s.toString());
                break;
            case 6:
                retValue = validateAndReplace(s,preloadValue);
                break;
            case 7:
                retValue = Validator.validateAddressLine(s.toString());
                // set the old content
                if (retValue == 5) {
                    s.replace(0, s.toString().length(), preloadValue);
                }
                break;
            case 8:
                retValue = Validator.validateText(s.toString());
                if (retValue == 5) {
                    s.replace(0, s.toString().length(), preloadValue);
                }
                break;
            case 12:
                retValue = validateAndReplace(s,preloadValue);
                break;
            default:
                break;
        }
        return retValue;
    }

    /**
     * Code 5 replaces the whole content with preloadedValue.
     */
    private static int validateAndReplace(Editable s, String preloadedValue) {
        final int retValue = Validator.validateAlphanumeric(s.toString());
        if (retValue == 5) {
            // invalid entries are replaced by the preloaded value
            s.replace(0, s.toString().length(), preloadedValue);
        }
        return retValue;

    }

    /**
     * Expects "d.m.yyyy". "31.12.2012" gives validateDate(2012, 11, 31), with a 0-based month.
     * Null or empty input returns -1 unchanged. A missing part or a non-number is caught, and the
     * input is cleared.
     */
    private static int validateDate(Editable s) {
        int retValue = -1;
        if (s != null && s.length() > 0) {
            try {
                final String[] dateStringSeparated = s.toString().split("\\.");
                final int day = Integer.valueOf(dateStringSeparated[0]);
                final int month = Integer.valueOf(dateStringSeparated[1]);
                final int year = Integer.valueOf(dateStringSeparated[2]);
                retValue = Validator.validateDate(year, month - 1, day);
                if (retValue == 11) {
                    // if a wrong date is set, we clear the input
                    s.clear();
                }
            } catch (Exception e) {
                // if exception is caught, a wrong date is probably set
                // (e.g. 31.2.2012), so we clear the input
                s.clear();
            }
        }
        return retValue;
    }
}
