/*
 * Validates a field by running the first validation parameter as a BeanShell script, with the
 * field value bound as value and the current time as now; the script's result decides the outcome.
 */
package com.drabevo.vsuite.flow.model.validator;

import bsh.EvalError;
import bsh.Interpreter;

import com.drabevo.vsuite.flow.model.flow.FieldValidation;

import java.util.Date;

public class BeanShellEvalValidator extends FieldValidator {
    public BeanShellEvalValidator(FieldValidation validation) {
        super(validation);
    }

    @Override
    protected String getValidatorErrorText() {
        return "Invalid value for field";
    }

    @Override
    public boolean validate(Object value) {
        try {
            Interpreter interpreter = new Interpreter();
            interpreter.set("now", new Date());
            interpreter.set("value", value);
            return (Boolean) interpreter.eval(validation.getParams().get(0));
        } catch (EvalError ignored) {
            // A script that fails to evaluate counts as a failed validation, not an error.
            return false;
        }
    }
}
