/*
 * Checks the request values that customer-specific flows set before sending, plus a few field
 * bindings, prompts and validations. firstSendStep builds a flow and finds its first SEND_REQUEST
 * step. onEnterValues turns that step's on-enter setters into a map from path to value, so the
 * tests compare plain maps or single entries. Several fields are looked up by position in the
 * first step's form, so reordering fields in those flows breaks these tests.
 */
package com.drabevo.vsuite.flow.repo.customer;

import com.drabevo.vsuite.flow.model.flow.Binding;
import com.drabevo.vsuite.flow.model.flow.Field;
import com.drabevo.vsuite.flow.model.flow.Flow;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;
import com.drabevo.vsuite.flow.model.flow.Step;
import com.drabevo.vsuite.flow.model.menu.MenuItem;
import com.drabevo.vsuite.flow.model.validator.FieldValidator;
import com.drabevo.vsuite.flow.repo.customer.abcndigital.AbcnDigitalDepositFlow;
import com.drabevo.vsuite.flow.repo.customer.abcndigital.AbcnDigitalSwipeWithdrawalFlow;
import com.drabevo.vsuite.flow.repo.customer.bancoeco.BancoEcoBranchMenu;
import com.drabevo.vsuite.flow.repo.customer.bancoeco.BancoEcoDsaMenu;
import com.drabevo.vsuite.flow.repo.customer.bancosol.BancoDstvFlow;
import com.drabevo.vsuite.flow.repo.customer.bancosol.BancoOffUsDepositFlow;
import com.drabevo.vsuite.flow.repo.customer.bancosol.BancoSwipeWithdrawalFlow;
import com.drabevo.vsuite.flow.repo.customer.posb.PosbOffUsDeposit;
import com.drabevo.vsuite.flow.repo.customer.posb.PosbRemittanceFlow;
import com.drabevo.vsuite.flow.repo.customer.zss.ZssZesaFlow;
import com.drabevo.vsuite.flow.repo.flows.SwipeWithdrawalFlow;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CustomerFlowsTest {

    /**
     * Map equality ignores order, but the send step's on-enter setters must set exactly these
     * three paths; any extra binding would break the comparison.
     */
    private static final Map<String, Object> WITHDRAWAL = new LinkedHashMap<>();

    static {
        WITHDRAWAL.put("request.messageType", "REQUEST");
        WITHDRAWAL.put("request.type", "WITHDRAWAL");
        WITHDRAWAL.put("request.extendedType", "NONE");
    }

    @Test
    public void swipeWithdrawalsAreSentAsWithdrawals() {
        // The generic SwipeWithdrawalFlow is checked alongside the two customer flows, and all
        // three must give the same three values.
        assertEquals(WITHDRAWAL, onEnterValues(firstSendStep(new AbcnDigitalSwipeWithdrawalFlow())));
        assertEquals(WITHDRAWAL, onEnterValues(firstSendStep(new BancoSwipeWithdrawalFlow())));
        assertEquals(WITHDRAWAL, onEnterValues(firstSendStep(new SwipeWithdrawalFlow())));
    }

    @Test
    public void branchMenuOpensAccountsUnderTheSalesMenuProductCodes() {
        // Two levels down from the branch menu: the first item of its first item. Its children are
        // compared with the sales menu's top-level items.
        MenuItem branch = new BancoEcoBranchMenu().create().getItems().get(0).getItems().get(0);
        MenuItem sales = new BancoEcoDsaMenu().create();

        // Only the first two items are compared, pair by pair at the same index. Each activity
        // extra is cast to Flow, so each item must carry an already built Flow.
        for (int i = 0; i < 2; i++) {
            assertEquals(onEnterValues(firstSendStep((Flow) sales.getItems().get(i).getActivityExtra())).get("request.debitAccount.product"),
                    onEnterValues(firstSendStep((Flow) branch.getItems().get(i).getActivityExtra())).get("request.debitAccount.product"));
        }
    }

    @Test
    public void bancoDstvPaysTheProductTheMenuChose() {
        // The product passed to the constructor must come out unchanged as the payee product among
        // the send step's values.
        assertEquals("BOUQUET", onEnterValues(firstSendStep(new BancoDstvFlow("BOUQUET"))).get("request.payeeProduct"));
    }

    @Test
    public void zesaAmountBelowTheStatedMinimumIsRejected() {
        // The amount is the third field (index 2) of the first step's form, and its first
        // validation is the minimum check.
        Field amount = new ZssZesaFlow().create().getSteps().get(0).getForm().getFields().get(2);
        FieldValidator minimum = FieldValidator.of(amount.getValidations().get(0));

        // The prompt states $20.00 and the validator must agree: 19.99 fails and 20.00 passes, so
        // the limit is inclusive.
        assertEquals("Enter Amount To Pay (min $20.00)", amount.getPrompt());
        assertFalse(minimum.validate(new BigDecimal("19.99")));
        assertTrue(minimum.validate(new BigDecimal("20.00")));
    }

    @Test
    public void offUsDepositsPutTheDepositorDetailsIntoTheRequest() {
        for (FlowBuilder flow : Arrays.asList(new BancoOffUsDepositFlow(), new AbcnDigitalDepositFlow(), new PosbOffUsDeposit())) {
            // The fields at indexes 2 to 4 of the first form, three in all, must each bind under
            // the DEPOSITOR prefix. The path is the assertion message, so a failure shows which
            // field is wrong.
            for (int field = 2; field <= 4; field++) {
                String path = flow.create().getSteps().get(0).getForm().getFields().get(field).getBinding().getPath();
                assertTrue(path, path.startsWith("request.additionalData.DEPOSITOR."));
            }
        }
    }

    @Test
    public void posbRemittanceSendsTheSenderMobileNumber() {
        // Looks the field up by form name and field name on the builder, then creates only that
        // field to read its binding.
        assertEquals("request.additionalData.MobileNumber", new PosbRemittanceFlow("Remittance").findForm("enterDetails")
                .findField("senderMobileNumber").create().getBinding().getPath());
    }

    private static Step firstSendStep(FlowBuilder builder) {
        return firstSendStep(builder.create());
    }

    /**
     * Returns the first SEND_REQUEST step in step order. A flow without one fails the test with an
     * AssertionError instead of returning null.
     */
    private static Step firstSendStep(Flow flow) {
        for (Step step : flow.getSteps()) {
            if (step.is("SEND_REQUEST")) return step;
        }
        throw new AssertionError("no send step");
    }

    /**
     * Reads the property setter of every on-enter step without checking its step type, so every
     * on-enter step of the given step must be a setter. A later binding to the same path
     * overwrites an earlier one.
     */
    private static Map<String, Object> onEnterValues(Step step) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Step onEnter : step.getOnEnterSteps()) {
            for (Binding binding : onEnter.getViewModelPropertySetter().getBindings()) {
                values.put(binding.getPath(), binding.getValue());
            }
        }
        return values;
    }
}
