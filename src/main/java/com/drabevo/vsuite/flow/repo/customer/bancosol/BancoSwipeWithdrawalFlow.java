/*
 * Builds a card-swipe withdrawal flow in six steps. Amount entry comes first. External card
 * capture then fills card.pan, card.expiry and a root-level pinData in the request. A PIN form
 * writes card.pinData, and a confirm form shows externalResults.panMask. A send to the transaction
 * resource follows, and the result form ends the flow. The request is shared, so the card data
 * captured in step 1 and the PIN from step 2 are what the send carries.
 */
package com.drabevo.vsuite.flow.repo.customer.bancosol;

import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

/**
 * Card swipe withdrawal flow
 */
public class BancoSwipeWithdrawalFlow extends FlowBuilder {

    /**
     * Mirrors the sale flow; the send step sets messageType REQUEST and type WITHDRAWAL so the
     * issuer treats this as a withdrawal.
     */
    public BancoSwipeWithdrawalFlow() {
        // Apart from title, icon and the send's type, these step definitions repeat the sale
        // flow's line for line rather than sharing code. A change to the capture bindings or the
        // PIN form here therefore has no effect on the sale flow. The amount is the only required
        // entry before the swipe. The successBinding pairs responseCode with "000". The receipt
        // values in the successSteps are marked simulateOnly, and the result form adds no fields
        // of its own.
        title("Levantamento")
                .icon("icon_withdrawal")
                .steps(
                        // Step 0: Capture withdrawal details
                        form("Insira os detalhes")
                                .type("ENTRY")
                                .fields(
                                        field("Valor")
                                                .binding(requestBinding("amount"))
                                                .type("AMOUNT")
                                                .required(true)
                                )
                                .buttons(
                                        nextButton("Passar cartão")
                                ),
                        // Step 1: Captures card details using qPos service
                        captureExternal("qPos")
                                .bindings(
                                        requestBinding("card.pan", "${pan}"),
                                        requestBinding("card.expiry", "${expiry}"),
                                        requestBinding("pinData", "${pinData}")
                                ),
                        // Step 2: Enter PIN code
                        form()
                                .type("PIN")
                                .fields(
                                        field("Entrar no pino")
                                                .binding(requestBinding("card.pinData"))
                                                .type("PIN")
                                                .required(true)
                                ),
                        // Step 3: Confirm details
                        confirmForm()
                                .fields(
                                        field("Pan")
                                                .binding(binding("externalResults.panMask"))
                                ),
                        // Step 4: Send request to issuer
                        sendRequest()
                                .resource("transaction")
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "REQUEST"),
                                                requestBinding("type", "WITHDRAWAL"),
                                                requestBinding("extendedType", "NONE")
                                        )
                                )
                                .successBinding(
                                        responseBinding("responseCode", "000")
                                )
                                .successSteps(
                                        setViewModelProperties(
                                                responseAddDataBinding("RECEIPT_DATA.additionalData.receiptNumber", "12345678"),
                                                responseAddDataBinding("RECEIPT_DATA.additionalData.receiptNumber", "12345678")
                                        )
                                                .simulateOnly()
                                ),
                        // Step 5: Result form
                        resultForm()
                );
    }
}
