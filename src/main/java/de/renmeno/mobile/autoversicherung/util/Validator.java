package de.renmeno.mobile.autoversicherung.util;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks user inputs such as names, dates and phone numbers.<br>
 * Each check returns -1 for a valid input or an error code otherwise.
 */
public class Validator {

    protected static final String TAG = Validator.class.getSimpleName();

    /**
     * month is zero-based, as Calendar expects. Returns -1 for dates from 1 Jan 1900 up to today
     * and 11 for future or earlier dates. Calendar is lenient, so out-of-range parts roll over;
     * for example, month 12 becomes January of the next year.
     */
    public static int validateDate(int year, int month, int day) {
        Calendar currentDate = Calendar.getInstance();
        Calendar requestedDate = (Calendar) currentDate.clone();
        // The clone keeps the current time of day, so a request for today's date equals
        // currentDate and returns -1.
        requestedDate.set(year, month, day);
        Calendar start = Calendar.getInstance();
        start.set(1900, 0, 1);

        if (requestedDate.equals(currentDate)) {
            return -1;
        } else if (requestedDate.before(currentDate)) {
            return ((requestedDate.after(start) || requestedDate.equals(start)) ? -1 : 11);
        } else if (requestedDate.after(currentDate)) {
            return 11;
        }
        return -1;
    }


    /**
     * Check {@code value} against given {@code type} using a regular expression. <br>
     * That basically means that the input of {@code value} has to match
     * certain character combinations only.
     *
     * @param type  ID of the type the {@code value} has to match.
     * @param value the input to check
     * @return -1 if {@code value} is valid or the type is unknown, otherwise an error code
     */
    public static int validateByType(int type, String value) {

        // Unknown types, including 9 to 11, leave -1 in place and so count as valid.
        int stringRes = -1;

        switch (type) {
            case 0:
                stringRes = validateName(value);
                break;
            case 1:
                stringRes = validatePhoneNumber(value);
                break;
            case 2:
                stringRes = validateNineDigitNumber(value);
                break;
            case 3:
                stringRes = validateEmail(value);
                break;
            case 4:
                // Malformed date strings give 11, as dates out of range do (see parseDateString).
                stringRes = parseDateString(value);
                break;
            case 5:
                stringRes = validateZipCode(value);
                break;
            case 6:
                stringRes = validateAlphanumeric(value);
                break;
            case 7:
                stringRes = validateText(value);
                break;
            case 8:
                stringRes = validateAddressLine(value);
                break;
            case 12:
                stringRes = validateAlphanumeric(value);
                break;
        }
        return stringRes;
    }

    // --------------------------------------------------------------------------------------
    // validate values
    // --------------------------------------------------------------------------------------

    /**
     * @param value a name string to check
     * @return -1 if the name is empty or contains only letters, marks, blanks, '.', '-' and '\'',
     * otherwise 0
     */
    public static int validateName(String value) {
        // An empty string passes, and null throws NullPointerException. Example: "Anne-Marie
        // O'Neil" returns -1 and "R2" returns 0.
        boolean valid = (value.length() == 0
                || Pattern.matches("[\\p{L}\\p{M} \\.\\-\\']+?", value));

        return valid ? -1 : 0;
    }


    /**
     * Check {@code value} for valid email
     *
     * @param value email string to check
     * @return -1 if {@code value} is a valid email or 7 if it is invalid
     */
    public static int validateEmail(String value) {
        String eMailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(eMailPattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(value);
        boolean matchFound = matcher.matches();
        return matchFound ? -1 : 7;
    }

    /**
     * @param value the text to check
     * @return -1 if {@code value} is empty or contains only letters, marks, digits, blanks,
     * '.', '-' and '\'', otherwise 5
     */
    public static int validateAlphanumeric(String value) {
        // Same character set as validateName plus digits, but with error code 5.
        boolean valid = (value.length() == 0 || Pattern.matches("[\\p{L}\\p{M}\\p{Digit} \\.\\-\\']+?", value));
        return valid ? -1 : 5;
    }

    /**
     * Only length decides here: fewer than 5 characters gives 3, more than 5 gives 4, and exactly
     * 5 gives -1.
     */
    public static int validateZipCode(String value) {
        int res = -1;
        int valueLength = value.toString().length();
        if (valueLength < 5) {
            res = 3;
        } else if (valueLength > 5) {
            res = 4;
        } else if (valueLength == 5) {
        } else {
            try {
                int intValue = Integer.valueOf(value);
            } catch (Exception e) {
                res = 9;
            }
        }
        return res;
    }

    /**
     * Only length decides here: fewer than 9 characters gives 6, more than 9 gives 8, and exactly
     * 9 gives -1.
     */
    public static int validateNineDigitNumber(String value) {
        int res = -1;
        int valueLength = value.toString().length();
        if (valueLength < 9) {
            res = 6;
        } else if (valueLength > 9) {
            res = 8;
        } else if (valueLength == 9) {
        } else {
            try {
                int intValue = Integer.valueOf(value);
            } catch (Exception e) {
                res = 9;
            }
        }
        return res;
    }

    /**
     * Must start with "0", otherwise 1. After that, fewer than 6 characters gives 10, more than 15
     * gives 2, and 6 to 15 gives -1. Example: "0301234" returns -1, "301234" returns 1, and the
     * empty string returns 1.
     */
    public static int validatePhoneNumber(String value) {
        int res = -1;
        int valueLength = value.toString().length();
        if (!(value.toString().startsWith("0"))) {
            res = 1;
        } else if (valueLength < 6) {
            res = 10;
        } else if (valueLength > 15) {
            res = 2;
        } else if (valueLength < 6 || valueLength > 15) {
            try {
                int intValue = Integer.valueOf(value);
            } catch (Exception e) {
                res = 9;
            }
        }
        return res;
    }

    /**
     * Like validateText but allows commas and no apostrophes.
     */
    public static int validateAddressLine(String value) {
        boolean valid = (value.length() == 0 || Pattern.matches("[\\p{L}\\p{M}\\p{Digit} \\.\\,\\-]+?", value));
        return valid ? -1 : 5;
    }

    public static int validateText(String value) {
        boolean valid = (value.length() == 0 || Pattern.matches("[\\p{L}\\p{M}\\p{Digit} \\.\\-\\']+?", value));
        return valid ? -1 : 5;
    }

    // --------------------------------------------------------------------------------------
    // Public valid?()
    // --------------------------------------------------------------------------------------

    /**
     * Checks given {@param toCheck} for emptiness.
     *
     * @return true if {@param toCheck} is null
     * or if its length is 0
     */
    public static boolean isEmpty(String toCheck) {
        // A null string counts as empty.
        return (toCheck == null || toCheck.length() == 0);

    }

    /**
     * Unlike validateName, an empty name fails here.
     */
    public static boolean isValidName(String name) {
        return !isEmpty(name) && (validateName(name) == -1);
    }

    public static boolean isValidAlphanumeric(String value) {
        return (!isEmpty(value) && validateAlphanumeric(value) == -1);
    }

    public static boolean isValidZipCode(String value) {
        return !isEmpty(value) && (validateZipCode(value) == -1);
    }

    public static boolean isValidPhone(String value) {
        return !isEmpty(value) && (validatePhoneNumber(value) == -1);
    }

    public static boolean isValidDate(String value) {
        return !isEmpty(value) && (parseDateString(value) == -1);
    }


    // ---------------------------------------------------------------------------------------------
    // private parsing methdos
    // ---------------------------------------------------------------------------------------------

    /**
     * Parses a date String in the format DD.MM.YYYY and checks the split date parts
     * with validateDate(int year, int month, int day).
     *
     * @param str the date string to check
     * @return -1 if {@code str} is empty, null or a valid date, otherwise an error code
     */
    private static int parseDateString(String str) {
        // Expects day.month.year separated by dots. Fewer than three parts or non-numeric parts
        // give 11, and extra parts are ignored. The month is made zero-based, so "24.12.1990" is
        // checked as (1990, 11, 24).
        int response = -1;
        if ((str != null) && (str.length() > 0)) {
            String[] dateParts = str.toString().split("\\.");
            try {
                // Leading zeros are accepted, so "01.02.2000" parses as day 1 and month 2.
                int day = Integer.valueOf(dateParts[0]);
                int month = Integer.valueOf(dateParts[1]);
                int year = Integer.valueOf(dateParts[2]);
                response = Validator.validateDate(year, (month - 1), day);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                // a missing part or a non-number is no valid date
                response = 11;
            }
        }
        return response;
    }

}
