/*
 * Defines a remittance cash-out. The sender's mobile number, the amount and a token are entered
 * and confirmed, then sent as a WITHDRAWAL request with extended type CASH_OUT, followed by the
 * result form.
 */
package com.drabevo.vsuite.flow.repo.customer.posb;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

public class PosbRemittanceFlow extends FlowBuilder {

    public PosbRemittanceFlow(String title) {
        // The sender number goes to the additional data key MobileNumber and the token to
        // additionalData.TokenCode. exitOnBackPressed is set only on the entry form. A response
        // code of 000 counts as success, and no success steps are attached.
        title(title).icon("icon_withdrawal")
                .steps(
                        form("Enter Details").fields(

                                field("Sender Mobile Number").binding(requestAddDataBinding("MobileNumber"))
                                        .required(true)
                                        .androidInputType(AndroidInputType.TYPE_CLASS_PHONE)
                                        .validations(matchesRegex("^(263|0)?7(7|8|1|3)\\d{7}$").errorText("Invalid mobile number")),
                                field("Amount")
                                        .type("AMOUNT").binding(requestBinding("amount"))
                                        .required(true),
                                field("Token").binding(requestBinding("additionalData.TokenCode"))
                                        .type("TEXT")
                                        .required(true))
                                .buttons(nextButton())
                                .exitOnBackPressed(),
                        confirmForm(),
                        sendRequest()
                                .resource("transaction")
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "REQUEST"),
                                                requestBinding("type", "WITHDRAWAL"),
                                                requestBinding("extendedType", "CASH_OUT")))
                                .successBinding(responseBinding("responseCode", "000")),
                        resultForm()
        );
    }
}
