/*
 * Checks bindings and validations of the generic deposit and signup flows. Most tests look a
 * single field up on the builder, create only that field, and read its binding path or its first
 * validation. The mobile-deposit test instead replays the on-enter setters of the built flow, to
 * see which request value is in force when the send step is reached.
 */
package com.drabevo.vsuite.flow.repo.flows;

import com.drabevo.vsuite.flow.model.flow.Binding;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;
import com.drabevo.vsuite.flow.model.flow.Step;
import com.drabevo.vsuite.flow.model.validator.FieldValidator;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DepositAndSignupFlowsTest {

    @Test
    public void signupAcceptsAnEmptyAddressLine2() {
        FieldValidator addressLine2 = FieldValidator.of(new SignupFlow("Sign Up", "SAVINGS", false)
                .findForm("enterFurtherKYCInformation").findField("addressLine2").create().getValidations().get(0));

        // The first validation of addressLine2 must accept empty text, so the field may be left
        // blank.
        assertTrue(addressLine2.validate(""));
    }

    @Test
    public void zanacoDepositSendsTheMobileNumberWithTheDepositor() {
        // The depositor's mobile number uses the same DEPOSITOR.msisdn path as in the off-us
        // deposit flow.
        assertEquals("request.additionalData.DEPOSITOR.msisdn",
                bindingPath(new ZanacoOnUsDepositFlow(), "depositorMobileNumber"));
    }

    @Test
    public void offUsDepositSendsTheDepositorDetails() {
        OffUsDepositFlow flow = new OffUsDepositFlow();

        assertEquals("request.additionalData.DEPOSITOR.fullName", bindingPath(flow, "depositorName"));
        assertEquals("request.additionalData.DEPOSITOR.address", bindingPath(flow, "depositorAddress"));
        assertEquals("request.additionalData.DEPOSITOR.msisdn", bindingPath(flow, "depositorMobileNumber"));
    }

    @Test
    public void mobileDepositIsSentWithExtendedTypeMobile() {
        // Applies the setters that run on entering each step, in order, up to the send step.
        Map<String, Object> request = new HashMap<>();
        // A later binding to the same path overwrites an earlier one. The map therefore ends with
        // the last value set up to and including the first send step's on-enter setters; steps
        // after that step are never read.
        for (Step step : new OnUsDepositToMobileFlow("Deposit on Mobile", "Mobile Number").create().getSteps()) {
            for (Step onEnter : step.getOnEnterSteps()) {
                // Other on-enter step types are skipped, so only property setters contribute
                // values.
                if (!onEnter.is("VIEWMODEL_PROPERTY_SETTER")) continue;
                for (Binding binding : onEnter.getViewModelPropertySetter().getBindings()) {
                    request.put(binding.getPath(), binding.getValue());
                }
            }
            if (step.is("SEND_REQUEST")) break;
        }

        assertEquals("MOBILE", request.get("request.extendedType"));
    }

    /**
     * Expects the field to be on the form named enterDetails, and creates only that field to read
     * its binding path.
     */
    private static String bindingPath(FlowBuilder flow, String fieldName) {
        return flow.findForm("enterDetails").findField(fieldName).create().getBinding().getPath();
    }
}
