/*
 * Builds a Zing sign-up flow: the SignupFlow constructor builds the standard steps for the given
 * title, product and card-account flag, then this constructor edits the named forms. The basic
 * form's nationalId field is re-prompted as ID Number with a format check. A card expiry field
 * follows cardNumber and a product choice follows mobileNumber, both active only when cardAccount
 * is true. The ID capture forms are retitled and rebound to customerIDFront and customerIDBack
 * documents.
 */
package com.drabevo.vsuite.flow.repo.customer.mycash;

import com.drabevo.vsuite.flow.model.flow.FlowBuilder;
import com.drabevo.vsuite.flow.repo.flows.SignupFlow;
import com.drabevo.vsuite.flow.util.Util;

public class ZingSignupFlow extends SignupFlow {
    /**
     * Each product option pairs an upper-case text with a mixed-case value, and the chosen value
     * goes into request additional data under CARD_PROGRAM.
     */
    private static final String ZING_GOLD_PROMPT = "ZING Gold";
    private static final String ZING_GOLD = "Zing Gold";
    private static final String ZING_BLUE_PROMPT = "ZING Blue";
    private static final String ZING_BLUE = "Zing Blue";
    private static final String CARD_PROGRAM = "cardProgram";

    public ZingSignupFlow(String title, String product, boolean cardAccount) {
        super(title, product, cardAccount);

        // Every edit below assumes super already built a form named enterBasicInformation with
        // nationalId, cardNumber and mobileNumber fields. Expiry here goes to additional data
        // under expiry, with a default and no format check, unlike the card.expiry field in
        // MyCashSignupFlow.
        FlowBuilder.FormBuilder form = findForm("enterBasicInformation");

        // Use Zing specific ID number field definition
        form.modifyField("nationalId", new FieldBuilder.FieldModifier() {
            @Override
            public void modify(FieldBuilder fieldBuilder) {
                // Same pattern as the MyCash National Id field, so 12-345678 A 01 and 123456789A01
                // both pass.
                fieldBuilder.prompt("ID Number")
                        .validations(
                                matchesRegex("^\\d{2}-?\\d{6,7}\\s?[a-zA-Z]\\s?\\d{2}$")
                                        .errorText("Wrong format, must match 00-000000 A 00")
                        );
            }
        });

        //add card expiry to basic info form
        form.fieldsAfter(
                "cardNumber",
                field("Card Expiry")
                        .binding(requestAddDataBinding("expiry", Util.dateStringFrom(2019, 12, 12)))
                        .type("DATE").dateFormat("yy/MM")
                        .active(cardAccount)
        );

        //selection of product
        //TODO : use binding instead to add to debit Account product
        form.fieldsAfter(
                "mobileNumber",
                field("Select Product")
                        .binding(requestAddDataBinding(CARD_PROGRAM))
                        .active(cardAccount)
                        .requiresConfirm(true)
                        .options(
                                option(ZING_BLUE_PROMPT, ZING_BLUE),
                                option(ZING_GOLD_PROMPT, ZING_GOLD)
                        )
        );



        // Same ID-form retitling and rebinding as in MyCashSignupFlow.
        FlowBuilder.FormBuilder captureNrcFrontForm = findForm("captureCustomerNRCFront");

        captureNrcFrontForm.title("Capture Customer ID Front")
                .modifyField("customerNRCFront", new FieldBuilder.FieldModifier() {
                    @Override
                    public void modify(FieldBuilder fieldBuilder) {
                        fieldBuilder.prompt("Customer ID Front")
                                .binding(documentBinding("customerIDFront"));
                    }
                });

        FlowBuilder.FormBuilder captureNrcBackForm = findForm("captureCustomerNRCBack");

        captureNrcBackForm.title("Capture Customer ID Back")
                .modifyField("customerNRCBack", new FieldBuilder.FieldModifier() {
                    @Override
                    public void modify(FieldBuilder fieldBuilder) {
                        fieldBuilder.prompt("Customer ID Back")
                                .binding(documentBinding("customerIDBack"));
                    }
                });



    }
}
