/*
 * Checks form input held in EditText fields and marks failures on the field itself. Most
 * validators first call checkEmptyString; the email, password and confirm password validators then
 * apply one extra rule. Each returns true only when all its checks pass, and otherwise sets an
 * error message on the field. isPasswordValid instead reports failure with a toast, and
 * setPasswordVisible switches a field between masked and plain input.
 */
package com.pelmebex.mipl.supermangga.Utility;

import android.content.Context;
import android.text.InputType;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

public class UserInfoValidatorUtil {

    /**
     * Minimum password length, compared against the untrimmed text.
     */
    public static int PASSWORD_LENGTH = 6;

    public static String EMAIL_ERROR = "Input your email";
    public static String PASSWORD_ERROR = "Waiting for your password";
    public static String PASSWORD_LENGTH_ERROR = "Password length minimum six char";
    public static String PASSWORD_NOT_MATCH_ERROR = "Password is not matching, please check";
    public static String EMAIL_FORMAT_ERROR = "Insert appropriate mail id";
    public static String ALPHANUMERIC_PASSWORD_ERROR = "Please insert alphanumeric password";
    public static String Mobile_ERROR = "Please insert mobile no";

    public static String NAME_ERROR = "Please provide name";
    public static String GENDER_ERROR = "Please provide gender";
    public static String BIRTHDAY_ERROR = "Please provide birthday";
    public static String REFERRAL_NUMBER_ERROR = "Please provide referral number";
    public static String WITHDRAWAL_AMOUNT_ERROR = "Please provide a withdrawal amount";

    public static String CONFIRM_PASSWORD_ERROR = "Please provide confirm password";
    /**
     * Trims before testing, so a field holding only spaces counts as empty and gets the given
     * message.
     */
    private static boolean checkEmptyString(EditText editText, String message) {
        if (editText.getText().toString().trim().isEmpty()) {
            editText.setError(message);
            editText.setFocusable(true);
            return false;
        }
        return true;
    }

    public static boolean validateEmail(EditText editText) {
        if (!checkEmptyString(editText, EMAIL_ERROR)) return false;
        // Matches the untrimmed text, so an address with a leading space passes the empty check
        // but fails here.
        if (!Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString()).matches()) {
            editText.setError(EMAIL_FORMAT_ERROR);
            editText.setFocusable(true);
            return false;
        }
        return true;
    }

    public static boolean validatePassword(EditText editText) {
        if (!checkEmptyString(editText, PASSWORD_ERROR)) return false;
        // The length counts surrounding spaces: two spaces, then abc, then two spaces gives length
        // 7 and passes.
        if (editText.getText().toString().length() < PASSWORD_LENGTH) {
            editText.setError(PASSWORD_LENGTH_ERROR);
            editText.setFocusable(true);
            return false;
        }
        return true;
    }

    public static boolean isPasswordValid(Context context,String pwd)
    {
        // Delegates the rule to PasswordValidator.validate. On false, a short toast is shown and
        // false is returned.
        PasswordValidator validator =  new PasswordValidator();
        if(validator.validate(pwd))
            return true;
        else Toast.makeText(context,
                "Please provide alphanumeric values for password", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * This validator and the five after it only test for empty input.
     */
    public static boolean validateMobile(EditText editText) {
        if (!checkEmptyString(editText, Mobile_ERROR)) return false;
        return true;
    }

    public static boolean validateName(EditText editText) {
        if (!checkEmptyString(editText, NAME_ERROR)) return false;
        return true;
    }

    public static boolean validateGender(EditText editText) {
        if (!checkEmptyString(editText, GENDER_ERROR)) return false;
        return true;
    }

    public static boolean validateBirthday(EditText editText) {
        if (!checkEmptyString(editText, BIRTHDAY_ERROR)) return false;
        return true;
    }

    public static boolean validateReferralNo(EditText editText) {
        if (!checkEmptyString(editText, REFERRAL_NUMBER_ERROR)) return false;
        return true;
    }

    public static boolean validateAmount(EditText editText) {
        if (!checkEmptyString(editText, WITHDRAWAL_AMOUNT_ERROR)) return false;
        return true;
    }

    public static boolean validateConfirmPassword(EditText editText, EditText pwdText) {
        if (!checkEmptyString(editText, CONFIRM_PASSWORD_ERROR)) return false;
        // Compares the exact untrimmed text; pwdText itself is not checked for emptiness here.
        if (!editText.getText().toString().equals(pwdText.getText().toString())) {
            editText.setError(PASSWORD_NOT_MATCH_ERROR);
            editText.setFocusable(true);
            return false;
        } else
            return true;
    }

    // toggles between plain text and masked password input
    public static void setPasswordVisible(EditText editText) {
        int inputType = editText.getInputType();
        // Tests the password variation bit. A field typed TYPE_CLASS_TEXT |
        // TYPE_TEXT_VARIATION_PASSWORD becomes plain TYPE_CLASS_TEXT, dropping any other flags it
        // had. Any other type becomes that masked pair.
        if ((inputType & InputType.TYPE_TEXT_VARIATION_PASSWORD) == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }

}
