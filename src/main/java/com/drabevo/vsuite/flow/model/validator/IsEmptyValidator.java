/*
 * Checks a value's emptiness against the first parameter: with "true" the field must be empty, and
 * with "false" or no parameter it must be non-empty.
 */
package com.drabevo.vsuite.flow.model.validator;

import com.drabevo.vsuite.flow.model.flow.FieldValidation;
import com.drabevo.vsuite.flow.util.Util;

import java.math.BigDecimal;

public class IsEmptyValidator extends FieldValidator {
    public IsEmptyValidator(FieldValidation validation) {
        super(validation);
    }

    @Override
    public boolean validate(Object object) {
        if (object instanceof String) {
            return Util.isEmpty((String) object) == getBooleanParam(0);
        }

        if (object instanceof BigDecimal) {
            // A BigDecimal equal to zero at any scale, such as 0.00, counts as empty.
            return (((BigDecimal) object).compareTo(BigDecimal.ZERO) == 0) == getBooleanParam(0);
        }

        return (object == null) == getBooleanParam(0);
    }

    @Override
    public String getValidatorErrorText() {
        return "Field cannot be empty";
    }
}
