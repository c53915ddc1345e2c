/*
 * Defines a card purchase. The steps are amount entry, card capture through the external qPos
 * step, PIN entry, a confirm screen, a REQUEST of type PURCHASE to the transaction resource, and a
 * result form. Card details reach the request through ${pan}, ${expiry} and ${pinData}
 * placeholders filled from the external capture.
 */
package com.drabevo.vsuite.flow.repo.customer.abcndigital;

import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

public class AbcnDigitalSaleFlow extends FlowBuilder {

    public AbcnDigitalSaleFlow() {
        // The amount form's button is labelled for swiping because the next step is the card
        // capture. The capture maps pan, expiry and pinData into the request, and the PIN form
        // then writes card.pinData. The confirm form shows externalResults.panMask rather than the
        // request's card.pan. A send counts as successful only when responseCode is 000, and the
        // receipt number written after it is marked simulateOnly.
        this.title("Venda")
                .icon("icon_sale")
                .steps(
                        form("Insira os detalhes")
                                .type("ENTRY")
                                .fields(
                                        field("Valor").binding(requestBinding("amount")).type("AMOUNT").required(true)
                                )
                                .buttons(nextButton("Passar cartão")),

                        captureExternal("qPos")
                                .bindings(
                                        requestBinding("card.pan", "${pan}"),
                                        requestBinding("card.expiry", "${expiry}"),
                                        requestBinding("pinData", "${pinData}")
                                ),
                        form()
                                .type("PIN")
                                .fields(
                                        field("Entrar no pino").binding(requestBinding("card.pinData")).type("PIN").required(true)
                                ),
                        confirmForm()
                                .fields(
                                        field("Pan").binding(binding("externalResults.panMask"))
                                ),

                        sendRequest()
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "REQUEST"),
                                                requestBinding("type", "PURCHASE"),
                                                requestBinding("extendedType", "NONE")
                                        )
                                )
                                .resource("transaction")
                                .successBinding(responseBinding("responseCode", "000"))
                                .successSteps(
                                        setViewModelProperties(
                                                responseBinding("additionalData.RECEIPT_DATA.additionalData.receiptNumber", "12345678"),
                                                responseBinding("additionalData.RECEIPT_DATA.additionalData.receiptNumber", "12345678")
                                        ).simulateOnly()
                                ),

                        resultForm()
                );

    }

}
