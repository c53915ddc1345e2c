/*
 * Withdraws cash against a mobile number and a token. An entry form takes both values plus an
 * amount. After a plain confirm form, one WITHDRAWAL/CASH_OUT REQUEST goes to the transaction
 * resource, and a result form closes the flow. A responseCode of 000 counts as success; the
 * receipt-number setters run only as simulateOnly steps.
 */
package com.drabevo.vsuite.flow.repo.flows;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

/**
 * Cash withdrawal by mobile number and token. Both values go into request additionalData under the
 * keys in the constants below, so changing a constant's value changes the wire key.
 */
public class CashOutFlow extends FlowBuilder {

    /**
     * Key under additionalData for the customer's mobile number. The second argument to
     * requestAddDataBinding ("mobile") is the binding's value.
     */
    public static final String MOBILE_NUMBER = "MobileNumber";
    /**
     * Key under additionalData for the cash-out token; "token" in the binding beside it is the
     * binding's value. The constant is public, so other code can refer to the same key.
     */
    public static final String CASHOUT_TOKEN = "TokenCode";

    /**
     * All three fields are required, but none of them has a regex or minimum validation. Only the
     * keyboard type differs, so a token typed as TEXT still opens the numeric keyboard.
     */
    public CashOutFlow() {
        // The confirm form is added with no fields of its own. messageType, type and extendedType
        // are set only in the send step's onEnterSteps, so they are written just before the
        // request goes out and not earlier.
        title("Cash out")
                .icon("icon_withdrawal")
                .steps(
                        form("Enter Details")
                                .type("ENTRY")
                                .fields(
                                        field("Mobile Number")
                                                .binding(requestAddDataBinding(MOBILE_NUMBER, "mobile"))
                                                .required(true)
                                                .androidInputType(AndroidInputType.TYPE_CLASS_PHONE),
                                        field("Amount")
                                                .binding(requestBinding("amount"))
                                                .type("AMOUNT")
                                                .required(true),
                                        field("Token")
                                                .binding(requestAddDataBinding(CASHOUT_TOKEN, "token"))
                                                .type("TEXT")
                                                .androidInputType(AndroidInputType.TYPE_CLASS_NUMBER)
                                                .required(true)
                                )
                                .buttons(
                                        nextButton("Submit")
                                ),
                        confirmForm(),
                        sendRequest()
                                .resource("transaction")
                                .onEnterSteps(setViewModelProperties(
                                        requestBinding("messageType", "REQUEST"),
                                        requestBinding("type", "WITHDRAWAL"),
                                        requestBinding("extendedType", "CASH_OUT")
                                ))
                                .successBinding(responseBinding("responseCode", "000"))
                                .successSteps(setViewModelProperties(
                                        responseBinding("additionalData.RECEIPT_DATA.additionalData"
                                                + ".receiptNumber", "12345678"),
                                        responseBinding("additionalData.RECEIPT_DATA.additionalData"
                                                + ".receiptNumber", "12345678")
                                        ).simulateOnly()
                                ),
                        resultForm()
                );
    }
}
