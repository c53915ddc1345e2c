/*
 * Builds a withdrawal flow that needs no card. The customer's mobile number, token code and amount
 * are entered, confirmed, and sent to the transaction resource in one request. The mobile number
 * and token go into the request's additional data under MobileNumber and TokenCode, while the
 * amount is a top-level request field.
 */
package com.drabevo.vsuite.flow.repo.flows;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

/**
 * Has only a constructor and keeps no state beyond what it inherits from the builder.
 */
public class TokenWithdrawalFlow extends FlowBuilder {


    /**
     * All three entry fields are required. The phone and number Android input types shape the
     * keyboard, but no pattern checks the mobile number or the token.
     */
    public TokenWithdrawalFlow() {
        // On entry, the request is typed as REQUEST, WITHDRAWAL and NONE. No successBinding is set
        // here, and the receipt number on success comes only from a simulate-only step.
        title("Withdrawal")
                .icon("icon_withdrawal")
                .steps(
                        form("Enter Details")
                                .type("ENTRY")
                                .fields(
                                        field("Mobile Number")
                                                .binding(requestAddDataBinding("MobileNumber"))
                                                .androidInputType(AndroidInputType.TYPE_CLASS_PHONE)
                                                .required(true),
                                        field("Token")
                                                .binding(requestAddDataBinding("TokenCode"))
                                                .androidInputType(AndroidInputType.TYPE_CLASS_NUMBER)
                                                .required(true),
                                        field("Amount")
                                                .binding(requestBinding("amount"))
                                                .type("AMOUNT")
                                                .required(true)

                                )
                                .buttons(nextButton())
                        ,
                        confirmForm()
                        ,
                        sendRequest()
                                .resource("transaction")
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "REQUEST"),
                                                requestBinding("type", "WITHDRAWAL"),
                                                requestBinding("extendedType", "NONE")
                                        )
                                )
                                .successSteps(
                                        setViewModelProperties(
                                                responseAddDataBinding("RECEIPT_DATA.additionalData.receiptNumber", "12345678"),
                                                responseAddDataBinding("RECEIPT_DATA.additionalData.receiptNumber", "12345678")
                                        ).simulateOnly()
                                )
                        ,
                        resultForm()
                )
        ;
    }
}
