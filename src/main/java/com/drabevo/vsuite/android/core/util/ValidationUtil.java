/*
 * Checks text input and shows the result on a TextView. The string checks return a boolean, and
 * the TextView checks run them on the view's text and then set or clear the view's error message.
 */
package com.drabevo.vsuite.android.core.util;

import android.text.TextUtils;
import android.widget.TextView;

import com.drabevo.vsuite.android.core.R;

public class ValidationUtil {
    public static boolean digitsOnly(String value, int minimumInput) {
        if (value == null) return false;

        // True only for non-empty text that is at least minimumInput long and has at least one
        // character other than letters, '.', '?' and space; e.g. "12" with minimum 2 passes, "a."
        // fails.
        return !value.matches("") && !value.matches("[a-zA-Z.? ]*") && value.length() >= minimumInput;
    }

    public static boolean minLength(TextView textView, final int minLength) {
        // The error text is the validation_error_min_length resource formatted with minLength.
        return validate(textView, ResourceUtil.getStringFormat(R.string.validation_error_min_length, minLength), new TextViewValidator() {
            @Override
            public boolean validate(TextView textView) {
                return minLength(textView.getText().toString(), minLength);
            }
        });
    }

    public static boolean minLength(String value, int minLength) {
        // Null or empty text passes only when the minimum is 0.
        if (TextUtils.isEmpty(value)) return minLength == 0;
        return value.length() >= minLength;
    }

    public static boolean setErrorIfNeeded(TextView textView, boolean validated, String message) {
        if (!validated) textView.setError(message);
        else textView.setError(null);

        return validated;
    }

    public interface TextViewValidator {
        boolean validate(TextView textView);
    }

    private static boolean validate(TextView textView, String message, TextViewValidator textViewValidator) {
        // A null view fails at once and a view with null text passes at once. Otherwise the
        // validator runs and its result sets or clears the error.
        if (validateTextView(textView) != null) {
            return validateTextView(textView);
        }

        return ValidationUtil.setErrorIfNeeded(
                textView,
                textViewValidator.validate(textView),
                message
        );
    }

    private static Boolean validateTextView(TextView textView) {
        if (textView == null) return false;
        if (textView.getText() == null) return true;

        // null means neither shortcut applies, so validate goes on to the custom check.
        return null;
    }
}
