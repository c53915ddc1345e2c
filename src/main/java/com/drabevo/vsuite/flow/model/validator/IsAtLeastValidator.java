/*
 * Passes when a BigDecimal field value is greater than or equal to the decimal in the first
 * parameter, and builds a US-currency error message from that same bound.
 */
package com.drabevo.vsuite.flow.model.validator;

import com.drabevo.vsuite.flow.model.flow.FieldValidation;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;

public class IsAtLeastValidator extends FieldValidator {
    public IsAtLeastValidator(FieldValidation validation) {
        super(validation);
    }

    @Override
    public String getValidatorErrorText() {
        BigDecimal benchMark = getDecimalParam(0);
        if (benchMark == null) {
            return "Invalid value for field";
        }
        // For a bound of "10" this gives "Amount should be at least $10.00".
        return "Amount should be at least " + DecimalFormat.getCurrencyInstance(Locale.US).format(benchMark);
    }

    @Override
    public boolean validate(Object object) {
        try {
            BigDecimal value = (BigDecimal) object;

            if (value == null) {
                return false;
            }

            BigDecimal benchMark = getDecimalParam(0);
            if (benchMark == null) {
                return false;
            }

            // compareTo ignores scale, so a value of 10.00 against a bound of "10" returns 0 and
            // passes.
            return value.compareTo(benchMark) >= 0;
        } catch (Exception e) {
            return false;
        }
    }
}
