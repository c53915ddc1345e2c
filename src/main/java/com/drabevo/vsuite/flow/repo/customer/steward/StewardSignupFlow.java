/*
 * Adapts the shared sign-up flow after the base constructor has built it: it relabels and
 * revalidates the ID number, adds a card expiry and a product choice that are active only when a
 * card is issued, and retitles the two ID capture steps with new request bindings. Every change
 * looks forms and fields up by name, so those names must exist in the base flow.
 */
package com.drabevo.vsuite.flow.repo.customer.steward;

import com.drabevo.vsuite.flow.model.flow.FlowBuilder;
import com.drabevo.vsuite.flow.repo.flows.SignupFlow;
import com.drabevo.vsuite.flow.util.Util;

public class StewardSignupFlow extends SignupFlow {
    public StewardSignupFlow(String name, String productCode, boolean withCard) {
        super(name, productCode, withCard);

        // Accepted ID example: 12-345678 B 90 (two digits, optional hyphen, six or seven digits,
        // optional space, one letter, optional space, two digits), and 123456789B90 also passes.
        // The expiry goes into request additional data under expiry, seeded with a fixed default
        // from Util.dateStringFrom.
        this.findForm("enterBasicInformation").modifyField("nationalId", new FlowBuilder.FieldBuilder.FieldModifier() {
            @Override
            public void modify(FlowBuilder.FieldBuilder builder) {
                builder.prompt("ID Number")
                        .validations(matchesRegex("^\\d{2}-?\\d{6,7}\\s?[a-zA-Z]\\s?\\d{2}$").errorText("Wrong format, must match 00-000000 A 00"));

            }
        }).fieldsAfter(
                "cardNumber",
                field("Card Expiry")
                .binding(requestAddDataBinding("expiry", Util.dateStringFrom(2019, 12, 12)))
                .type("DATE")
                .dateFormat("yy/MM")
                .active(withCard)
        );

        // The product list offers a single option and, like the expiry, is inactive for
        // account-only sign-up.
        this.findForm("enterBasicInformation").fieldsAfter(
                "mobileNumber",
                field("Select Product").binding(requestBinding("debitAccount.product"))
                        .active(withCard)
                        .options(option("iSAVE", "ISAVE"))
        );
        // Only the title, prompt and request key change here; the form and field names stay as in
        // the base flow.
        findForm("captureCustomerNRCFront").title("Capture Customer ID Front").modifyField("customerNRCFront", new FlowBuilder.FieldBuilder.FieldModifier() {
            @Override
            public void modify(FlowBuilder.FieldBuilder builder) {
                builder.prompt("Customer ID Front").binding(requestBinding("customerIDFront"));
            }
        });

        findForm("captureCustomerNRCBack").title("Capture Customer ID Back").modifyField("customerNRCBack", new FlowBuilder.FieldBuilder.FieldModifier() {
            @Override
            public void modify(FlowBuilder.FieldBuilder builder) {
                builder.prompt("Customer ID Back").binding(requestBinding("customerIDBack"));
            }
        });
    }
}
