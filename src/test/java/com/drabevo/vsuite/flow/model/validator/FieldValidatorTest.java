/*
 * Checks that validations built through FlowBuilder behave as the flows expect once wrapped by
 * FieldValidator.of. Each test builds or looks up a validation, wraps it, calls validate with
 * values on both sides of the rule and checks getErrorText. The age rule is taken from a built
 * signup flow rather than built here, so the test follows whatever that flow declares.
 */
package com.drabevo.vsuite.flow.model.validator;

import com.drabevo.vsuite.flow.model.flow.FieldValidation;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;
import com.drabevo.vsuite.flow.repo.customer.mycash.MyCashSignupFlow;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FieldValidatorTest {

    /**
     * Calls create() before wrapping, so each test works on the same kind of validation object a
     * built flow holds.
     */
    private static FieldValidator validator(FlowBuilder.ValidationBuilder validation) {
        return FieldValidator.of(validation.create());
    }

    @Test
    public void regexMustMatchTheWholeValue() {
        FieldValidator cardNumber = validator(FlowBuilder.matchesRegex("\\d{16}").errorText("Must be 16 digits"));

        assertTrue(cardNumber.validate("4111111111111111"));
        // The trailing space makes this value fail, showing that the pattern must match the whole
        // value and not just a part inside it.
        assertFalse(cardNumber.validate("4111111111111111 "));
        assertEquals("Must be 16 digits", cardNumber.getErrorText());
    }

    @Test
    public void isAtLeastComparesAmounts() {
        FieldValidator minimum = validator(FlowBuilder.isAtLeast(new BigDecimal("10.00")));

        // 10 and 10.00 have different scales but the same value, so the check compares numbers.
        // The String "10" is rejected, so only a BigDecimal passes.
        assertTrue(minimum.validate(new BigDecimal("10")));
        assertFalse(minimum.validate(new BigDecimal("9.99")));
        assertFalse(minimum.validate("10"));
        // No errorText is set on this builder, so this is the text isAtLeast supplies by itself
        // for 10.00.
        assertEquals("Amount should be at least $10.00", minimum.getErrorText());
    }

    @Test
    public void isNotEmptyRejectsEmptyTextZeroAndNull() {
        FieldValidator notEmpty = validator(FlowBuilder.isNotEmpty());

        assertTrue(notEmpty.validate("x"));
        assertFalse(notEmpty.validate(""));
        // BigDecimal.ZERO counts as empty, so a zero amount fails this rule just as empty text or
        // null does.
        assertFalse(notEmpty.validate(BigDecimal.ZERO));
        assertFalse(notEmpty.validate(null));
    }

    @Test
    public void beanShellEvaluatesTheSignupAgeRule() {
        // The age rule is the first validation of the dateOfBirth field on the
        // enterFurtherKYCInformation form of the built flow.
        FieldValidation adult = new MyCashSignupFlow("MyCash Plus", "MyCash Plus", true, 0, "ZWL")
                .findForm("enterFurtherKYCInformation").findField("dateOfBirth").create().getValidations().get(0);
        FieldValidator ageRule = FieldValidator.of(adult);

        // 19 and 17 years before now sit well on either side of the 18-year limit, so the result
        // does not depend on today's date falling near a birthday.
        assertTrue(ageRule.validate(yearsAgo(19)));
        assertFalse(ageRule.validate(yearsAgo(17)));
        assertEquals("Age must be 18 years or older", ageRule.getErrorText());
        // An expression that cannot be evaluated makes validate return false rather than throw; a
        // thrown exception would fail the test.
        assertFalse(validator(FlowBuilder.beanShellEval("value.noSuchMethod(")).validate("x"));
    }

    /**
     * Subtracts whole years from the current moment in the default calendar and time zone.
     */
    private static Date yearsAgo(int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -years);
        return calendar.getTime();
    }
}
