/*
 * Adapts the generic SignupFlow built by the superclass constructor by editing its forms by name.
 * On the basic information form it inserts a card expiry field after cardNumber. It also changes
 * prompts, bindings and validation on the ID, mobile number, first name, last name and card number
 * fields, moving the names and the mobile number into USER additional data. On the further KYC
 * form it sets the date-of-birth binding format and makes the email required with a pattern. Every
 * edit depends on the form and field names used by SignupFlow.
 */
package com.drabevo.vsuite.flow.repo.customer.posb;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;
import com.drabevo.vsuite.flow.repo.flows.SignupFlow;
import com.drabevo.vsuite.flow.util.Util;

public class PosbSignupFlow extends SignupFlow {
    public PosbSignupFlow(String title, String product, boolean isForCard) {
        // The edits below can only run after super has built the forms, because findForm and
        // modifyField look them up by name.
        super(title, product, isForCard);

        // The expiry field is placed after cardNumber with a preset date. It is shown as MM/yy,
        // stored as yyyy-MM-dd, and only active for card sign-ups.
        findForm("enterBasicInformation")
                .fieldsAfter("cardNumber",
                        field("Card Expiry eg:MM/YY")
                                .binding(requestBinding("card.expiry", Util.dateStringFrom(2019, 12, 12)))
                                .type("DATE")
                                .dateFormat("MM/yy")
                                .bindingDateFormat("yyyy-MM-dd")
                                .active(isForCard)
                )
                .modifyField("nationalId", new FlowBuilder.FieldBuilder.FieldModifier() {
                    @Override
                    public void modify(FieldBuilder field) {
                        // Example: "63-1234567 A 12" and "631234567A12" pass, while "63 1234567 A
                        // 12" fails because only a hyphen may follow the first two digits.
                        field.prompt("ID Number").validations(
                                matchesRegex("^\\d{2}-?\\d{6,7}\\s?[a-zA-Z]\\s?\\d{2}$")
                                        .errorText("Wrong format, must match 00-000000 A 00"));
                    }
                })
                .modifyField("mobileNumber", new FieldBuilder.FieldModifier() {
                    @Override
                    public void modify(FieldBuilder field) {
                        // Example for the mobile pattern: "263731234567" passes, and "0741234567"
                        // fails because 4 is not one of 7, 8, 1 or 3.
                        field.prompt("Mobile Number")
                                .binding(requestAddDataBinding("USER.contactDetail.mobileNumber"))
                                .androidInputType(AndroidInputType.TYPE_CLASS_PHONE)
                                .validations(matchesRegex("^(263|0)?7(7|8|1|3)\\d{7}$").errorText("Invalid mobile number"));
                    }
                }).modifyField("firstName", new FieldBuilder.FieldModifier() {
            @Override
            public void modify(FlowBuilder.FieldBuilder field) {
                // "Ann" passes and "Ann Lee" fails, because the pattern allows 2 to 50 letters
                // with no spaces.
                field.binding(requestAddDataBinding("USER.firstName"))
                        .validations(matchesRegex("^[a-zA-Z]{2,50}$").errorText("Enter valid details, minimum of 2 letters and spaces are not required"));
            }
        }).modifyField("lastName", new FieldBuilder.FieldModifier() {
            @Override
            public void modify(FlowBuilder.FieldBuilder field) {
                field.binding(requestAddDataBinding("USER.lastName"))
                        .validations(matchesRegex("^[a-zA-Z]{2,50}$").errorText("Enter valid details, minimum of 2 letters and spaces are not required"));
            }
        }).modifyField("cardNumber", new FieldBuilder.FieldModifier() {
            @Override
            public void modify(FlowBuilder.FieldBuilder field) {
                // Only 16 to 25 digits are accepted, so a 16-digit number passes, and one with
                // spaces or with 15 digits fails.
                field.binding(requestBinding("card.pan"))
                        .validations(matchesRegex("^[0-9]{16,25}$").errorText("Enter a valid card number, minimum of 16 digits"));
            }
        });

        findForm("enterFurtherKYCInformation")
                .modifyField("dateOfBirth", new FieldBuilder.FieldModifier() {
                    @Override
                    public void modify(FieldBuilder field) {
                        field.bindingDateFormat("yyyy-MM-dd");
                    }
                })
                .modifyField("emailAddress", new FieldBuilder.FieldModifier() {
                    @Override
                    public void modify(FieldBuilder field) {
                        field.required(true).validations(matchesRegex("(^\\s*$|^.*@.*\\..*$)").errorText("Invalid email address"));
                    }
                });
    }
}
