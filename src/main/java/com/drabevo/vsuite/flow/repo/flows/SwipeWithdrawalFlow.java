/*
 * Sets up a card withdrawal in the constructor using only the inherited builder methods. The
 * amount is bound to the request before the card step, so the request already carries it when the
 * card details arrive. The external capture step maps its ${pan}, ${expiry} and ${pinData}
 * placeholders to card.pan, card.expiry and pinData on the request.
 */
package com.drabevo.vsuite.flow.repo.flows;

import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

/**
 * Card withdrawal: the amount is entered first, then the external "qPos" capture fills card pan,
 * expiry and PIN data, followed by a PIN form, confirmation showing the masked pan, and the
 * withdrawal request.
 */
public class SwipeWithdrawalFlow extends FlowBuilder {

    /**
     * Success is decided at the transaction request: it counts as successful only when
     * responseCode equals "000". The receipt values in its success steps are simulate-only.
     */
    public SwipeWithdrawalFlow() {
        // The confirm form shows externalResults.panMask rather than card.pan, so the masked value
        // is what the user sees. On entry, the request is typed as REQUEST, WITHDRAWAL and NONE.
        title("Withdrawal")
            .icon("icon_withdrawal")
            .steps(
                form("Enter Details")
                    .type("ENTRY")
                    .fields(
                        field("Amount")
                            .binding(requestBinding("amount"))
                            .type("AMOUNT")
                            .required(true)
                    )
                    .buttons(nextButton("Swipe Card"))
                ,
                captureExternal("qPos")
                    .bindings(
                        requestBinding("card.pan", "${pan}"),
                        requestBinding("card.expiry", "${expiry}"),
                        requestBinding("pinData", "${pinData}")
                    )
                ,
                form().type("PIN")
                    .fields(
                        field("Enter PIN")
                            .binding(requestBinding("card.pinData"))
                            .type("PIN")
                            .required(true)
                    )
                ,
                confirmForm()
                    .fields(
                        field("Pan")
                            .binding(binding("externalResults.panMask"))
                    )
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
                    .successBinding(responseBinding("responseCode", "000"))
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
