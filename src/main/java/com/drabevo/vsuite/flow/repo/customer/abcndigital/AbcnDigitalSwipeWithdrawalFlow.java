/*
 * Defines a card withdrawal with the same step sequence as the sale flow. The steps are amount
 * entry, external qPos card capture, PIN entry, confirmation showing the masked PAN, one send to
 * the transaction resource, and a result form. Only the transaction type set on the send step
 * differs, so a change to the shared capture, PIN or confirm steps has to be repeated in both
 * classes.
 */
package com.drabevo.vsuite.flow.repo.customer.abcndigital;

import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

public class AbcnDigitalSwipeWithdrawalFlow extends FlowBuilder {

    /**
     * The send step sets messageType REQUEST and type WITHDRAWAL on entry, as the token withdrawal
     * does. Success means responseCode "000", and the receipt number set after it is a
     * simulateOnly sample.
     */
    public AbcnDigitalSwipeWithdrawalFlow() {
        // Before the PIN form runs, captureExternal copies ${pan}, ${expiry} and ${pinData} from
        // the qPos results into card.pan, card.expiry and pinData. The PIN form then writes
        // card.pinData and is required, so it cannot be passed empty. The confirm form reads
        // externalResults.panMask rather than the request's card.pan, so only the masked number is
        // shown.
        this.title("Levantamento")
                .icon("icon_withdrawal")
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
                                ),
                        resultForm()
                );

    }

}
