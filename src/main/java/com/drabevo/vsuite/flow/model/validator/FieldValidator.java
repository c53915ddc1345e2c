/*
 * Base for field validators: of maps a validation's type string to a concrete subclass, which
 * keeps the validation and reads its string parameters through the helpers here. Error text comes
 * from the validation's custom text when that is set, and otherwise from each subclass's default.
 */
package com.drabevo.vsuite.flow.model.validator;

import com.drabevo.vsuite.flow.model.flow.FieldValidation;
import com.drabevo.vsuite.flow.util.Util;

import java.math.BigDecimal;

public abstract class FieldValidator {
    protected FieldValidation validation;

    public FieldValidator(FieldValidation validation) {
        this.validation = validation;
    }

    public static FieldValidator of(FieldValidation validation) {
        switch (validation.getType()) {
            case "REGEX":
                return new RegexValidator(validation);
            case "IS_AT_LEAST":
                return new IsAtLeastValidator(validation);
            case "IS_EMPTY":
                return new IsEmptyValidator(validation);
            case "BEAN_SHELL_EVAL":
                return new BeanShellEvalValidator(validation);
        }
        // An unrecognized type yields null, so callers must check the result before validating.
        return null;
    }

    protected boolean getBooleanParam(int i) {
        if (Util.isEmpty(getParam(i))) {
            return false;
        }
        // Any non-empty value other than "true", in any letter case, parses as false.
        return Boolean.parseBoolean(validation.getParams().get(i));
    }

    protected BigDecimal getDecimalParam(int i) {
        String param = getParam(i);
        if (Util.isEmpty(param)) {
            return null;
        }
        return new BigDecimal(param);
    }

    public String getErrorText() {
        if (!Util.isEmpty(validation.getCustomErrorText())) {
            return validation.getCustomErrorText();
        }

        return getValidatorErrorText();
    }

    /**
     * Returns null both for a missing params list and for an index past its end, so subclasses can
     * read optional parameters without bounds checks.
     */
    protected String getParam(int i) {
        if (validation.getParams() == null){
            return null;
        }
        if (i >= validation.getParams().size()) {
            return null;
        }
        return validation.getParams().get(i);
    }

    protected abstract String getValidatorErrorText();

    public abstract boolean validate(Object object);
}
