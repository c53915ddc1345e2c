/*
 * Builds a card sale flow in six steps. An amount form comes first. An external capture step then
 * maps the captured pan, expiry and pinData into the request. A PIN form follows, then a confirm
 * form showing the masked PAN from externalResults. A send to the transaction resource goes out as
 * messageType REQUEST, type PURCHASE and extendedType NONE, and a result form ends the flow. The
 * request is shared across steps, so the card values captured in step 1 are what the send carries.
 */
package com.drabevo.vsuite.flow.repo.customer.bancosol;

import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

/**
 * Sale Flow
 */
public class BancoSolSaleFlow extends FlowBuilder {

    /**
     * The capture bindings copy ${pan}, ${expiry} and ${pinData} into card.pan, card.expiry and a
     * root-level pinData. The PIN form writes card.pinData, a different path, so the two PIN
     * values are kept apart. The send's type fields are set on entry instead of in a form. The
     * successBinding pairs responseCode with "000", and its successSteps are marked simulateOnly.
     */
    public BancoSolSaleFlow() {
        // The first form's next button is labelled for the card swipe that follows. The confirm
        // form shows only panMask from externalResults, never the full card.pan held in the
        // request.
        title("Venda")
                .icon("icon_sale")
                .steps(
                        // Step 0: Enter amount for sale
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
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "REQUEST"),
                                                requestBinding("type", "PURCHASE"),
                                                requestBinding("extendedType", "NONE")
                                        )
                                )
                                .resource("transaction")
                                .successBinding(
                                        responseBinding("responseCode", "000")
                                )
                                .successSteps(
                                        setViewModelProperties(
                                                responseBinding("additionalData.RECEIPT_DATA.additionalData.receiptNumber", "12345678"),
                                                responseBinding("additionalData.RECEIPT_DATA.additionalData.receiptNumber", "12345678")
                                        )
                                                .simulateOnly()
                                ),
                        // Step 5: Result form
                        resultForm()
                );
    }
}
