/*
 * Takes a card sale. The user enters an amount, the card is read through the "qPos" external
 * capture, a PIN is entered, and the masked PAN is confirmed. Then one PURCHASE REQUEST with
 * extendedType NONE goes to the transaction resource, and a result form follows. A responseCode of
 * 000 marks success; the receipt-number setters are simulateOnly and both write the same path and
 * value.
 */
package com.drabevo.vsuite.flow.repo.flows;

import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

public class SaleFlow extends FlowBuilder {

    public SaleFlow() {
        // The capture step binds ${pinData} to the request's top-level pinData. The PIN form that
        // follows writes the typed PIN to card.pinData, so the two values end up in different
        // request fields. The confirm form reads panMask from externalResults and not from the
        // request, so it shows the masked number and not the full card number held in card.pan.
        title("Sale")
                .icon("icon_sale")
                .steps(
                        form("Enter Details")
                                .type("ENTRY")
                                .fields(
                                        field("Amount")
                                                .binding(requestBinding("amount"))
                                                .type("AMOUNT")
                                                .required(true)
                                )
                                .buttons(nextButton("Swipe Card")),
                        captureExternal("qPos")
                                .bindings(
                                        requestBinding("card.pan", "${pan}"),
                                        requestBinding("card.expiry", "${expiry}"),
                                        requestBinding("pinData", "${pinData}")
                                ),
                        form()
                                .type("PIN")
                                .fields(
                                        field("Enter PIN")
                                                .binding(requestBinding("card.pinData"))
                                                .type("PIN")
                                                .required(true)
                                ),
                        confirmForm()
                                .fields(
                                        field("Pan")
                                                .binding(binding("externalResults.panMask"))
                                ),
                        sendRequest()
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "REQUEST"),
                                                requestBinding("type", "PURCHASE"),
                                                requestBinding("extendedType", "NONE")
                                        )).resource("transaction")
                                .successBinding(responseBinding("responseCode", "000"))
                                .successSteps(setViewModelProperties(
                                        responseBinding("additionalData.RECEIPT_DATA.additionalData"
                                                + ".receiptNumber", "12345678"),
                                        responseBinding("additionalData.RECEIPT_DATA.additionalData"
                                                + ".receiptNumber", "12345678")
                                ).simulateOnly()),
                        resultForm()
                );
    }
}
