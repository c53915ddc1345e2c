/*
 * Adapts the shared SignupFlow to one product by editing forms the base constructor has already
 * built. findForm(...) fetches a form by id, modifyField(...) passes a named field to a
 * FieldModifier, and fieldsAfter(...) adds fields beside existing ones. Every edit starts from an
 * id lookup, so the form and field ids here must be the ones SignupFlow defines.
 */
package com.drabevo.vsuite.flow.repo.customer.agribank;

import com.drabevo.vsuite.flow.model.flow.FlowBuilder;
import com.drabevo.vsuite.flow.repo.flows.SignupFlow;
import com.drabevo.vsuite.flow.util.Util;

public class AgribankSignupFlow extends SignupFlow {

    /**
     * The active flag goes to the base flow and also sets active(...) on the two added fields,
     * Card Expiry and Select Product; title and productCode pass through unchanged.
     */
    public AgribankSignupFlow(String title, final String productCode, final boolean active) {
        super(title, productCode,active);

        // Card Expiry is placed after cardNumber and Select Product after mobileNumber. The expiry
        // is a DATE field shown as yy/MM but written to card.expiry as yyyy-MM-dd, starting from a
        // default built by Util.dateStringFrom. Select Product writes debitAccount.product, offers
        // one option and asks for confirmation.
        findForm("enterBasicInformation")
                .modifyField("nationalId", new FlowBuilder.FieldBuilder.FieldModifier() {
                    @Override
                    public void modify(FlowBuilder.FieldBuilder field) {
                        // The pattern is two digits, an optional hyphen, six or seven digits, an
                        // optional space, one letter, an optional space and two digits: "12-345678
                        // A 90" and "12345678A90" both pass, while "12-345678 90" fails because it
                        // has no letter.
                        field
                                .prompt("ID Number").validations(matchesRegex("^\\d{2}-?\\d{6,7}\\s?[a-zA-Z]\\s?\\d{2}$")
                                .errorText("Wrong format, must match 00-000000 A 00"));
                    }
                })
                .modifyField("mobileNumber", new FlowBuilder.FieldBuilder.FieldModifier() {
                    @Override
                    public void modify(FlowBuilder.FieldBuilder field) {
                        // Digits only, nine to twelve of them: "123456789" passes, "12345678" is
                        // too short, and a leading "+" or an inner space fails; the field also
                        // becomes mandatory.
                        field.validations(matchesRegex("^\\d{9,12}$").errorText("Invalid Mobile Number"))
                                .required(true);
                    }
                })
                .modifyField("cardNumber", new FlowBuilder.FieldBuilder.FieldModifier() {
                    @Override
                    public void modify(FlowBuilder.FieldBuilder field) {
                        // One or more digits with no length cap, so a card number typed with
                        // spaces or hyphens fails.
                        field.validations(matchesRegex("^\\d+$").errorText("Invalid card number.")).required(true);
                    }
                })
                .fieldsAfter("cardNumber",
                        field("Card Expiry")
                                .binding(requestBinding("card.expiry", Util.dateStringFrom(2019, 12, 12)))
                                .type("DATE")
                                .dateFormat("yy/MM")
                                .bindingDateFormat("yyyy-MM-dd")
                                .active(active)
                )
                .fieldsAfter("mobileNumber",
                        field("Select Product")
                                .binding(requestBinding("debitAccount.product"))
                                .active(active)
                                .requiresConfirm(true)
                                .options(
                                        option("Agribank Test", "AGRIBANK_TEST")
                                )
                );

        findForm("enterFurtherKYCInformation")
                .modifyField("dateOfBirth", new FlowBuilder.FieldBuilder.FieldModifier() {
                    @Override
                    public void modify(FieldBuilder field) {
                        // Only the format sent in the request changes; how the date is shown stays
                        // as the base flow set it.
                        field.bindingDateFormat("yyyy-MM-dd");
                    }
                })
                .modifyField("addressLine1", new FieldBuilder.FieldModifier() {
                    @Override
                    public void modify(FieldBuilder field) {
                        // ^.{3,}$ needs at least three characters other than line breaks: "Rd"
                        // fails and "Main" passes; addressLine2 and city get the same rule.
                        field.validations(matchesRegex("^.{3,}$").errorText("At lease 3 characters"));
                    }
                })
                .modifyField("addressLine2", new FieldBuilder.FieldModifier() {
                    @Override
                    public void modify(FieldBuilder field) {
                        field.validations(matchesRegex("^.{3,}$").errorText("At lease 3 characters"));
                    }
                })
                .modifyField("city", new FieldBuilder.FieldModifier() {
                    @Override
                    public void modify(FieldBuilder field) {
                        field.validations(matchesRegex("^.{3,}$").errorText("At lease 3 characters"));
                    }
                });
        // Each ID capture keeps its form and field ids but gets a new title and prompt. Its image
        // is stored under the document key customerIDFront or customerIDBack, and the capture
        // becomes optional.
        findForm("captureCustomerNRCFront")
                .title("Capture Customer ID Front")
                .modifyField("customerNRCFront", new FlowBuilder.FieldBuilder.FieldModifier() {
                    @Override
                    public void modify(FieldBuilder field) {
                        field.prompt("Customer ID Front")
                                .binding(FlowBuilder.documentBinding("customerIDFront"))
                                .required(false);
                    }
                });

        findForm("captureCustomerNRCBack")
                .title("Capture Customer ID Back")
                .modifyField("customerNRCBack", new FlowBuilder.FieldBuilder.FieldModifier() {
                    @Override
                    public void modify(FieldBuilder field) {
                        field.prompt("Customer ID Back")
                                .binding(FlowBuilder.documentBinding("customerIDBack"))
                                .required(false);
                    }
                });

        // Only the required flag changes here, so the photo, like both ID captures, can be
        // skipped.
        findForm("captureCustomerPhoto")
                .modifyField("customerPhoto", new FlowBuilder.FieldBuilder.FieldModifier() {
                    @Override
                    public void modify(FieldBuilder field) {
                        field.required(false);
                    }
                });
    }
}
