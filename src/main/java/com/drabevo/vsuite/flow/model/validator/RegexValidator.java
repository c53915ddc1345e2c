/*
 * Passes when the whole string form of the value matches the regular expression in the first
 * parameter; a null value or an empty parameter list passes without checking.
 */
package com.drabevo.vsuite.flow.model.validator;

import com.drabevo.vsuite.flow.model.flow.FieldValidation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexValidator extends FieldValidator {

    public RegexValidator(FieldValidation validation) {
        super(validation);
    }

    @Override
    public boolean validate(Object value) {
        if (validation.getParams().size() < 1) {
            return true;
        }

        if (value == null) {
            return  true;
        }

        Pattern pattern = Pattern.compile(validation.getParams().get(0));
        Matcher matcher = pattern.matcher(value.toString());

        // matches requires the entire string to match, so the pattern "[0-9]+" rejects "12a" even
        // though it starts with digits.
        return matcher.matches();
    }

    @Override
    protected String getValidatorErrorText() {
        return "Invalid format for field";
    }
}
