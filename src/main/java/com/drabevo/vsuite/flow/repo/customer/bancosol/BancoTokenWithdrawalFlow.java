/*
 * Builds a withdrawal by reference instead of by card. An entry form puts the customer's mobile
 * number and a reference into the request's additional data under MobileNumber and TokenCode, and
 * puts the amount into the request. A confirm form, a send to the transaction resource and a
 * result form follow. The request carries no card fields, since nothing in the flow captures a
 * card.
 */
package com.drabevo.vsuite.flow.repo.customer.bancosol;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

/**
 * Holds only the constructor; the menu places it beside the card swipe withdrawal under the same
 * heading.
 */
public class BancoTokenWithdrawalFlow extends FlowBuilder {

    /**
     * There is no successBinding here, unlike the other transaction flows, so the send step's
     * default, responseCode "000", decides success. Type is fixed to WITHDRAWAL on entry to the
     * send step.
     */
    public BancoTokenWithdrawalFlow() {
        // The mobile field uses a phone keypad and the reference field a numeric keypad, and all
        // three entries are required. The send sets messageType REQUEST and extendedType NONE on
        // entry, so going back through the confirm form and sending again writes the same values.
        // The receipt values in the successSteps are marked simulateOnly.
        title("Levantamento")
                .icon("icon_withdrawal")
                .steps(
                        // Step 0: Capture withdrawal details
                        form("Insira os detalhes")
                                .type("ENTRY")
                                .fields(
                                        field("Numero de Telemovel do cliente")
                                                .binding(requestAddDataBinding("MobileNumber"))
                                                .androidInputType(AndroidInputType.TYPE_CLASS_PHONE)
                                                .required(true),
                                        field("Referencia")
                                                .binding(requestAddDataBinding("TokenCode"))
                                                .androidInputType(AndroidInputType.TYPE_CLASS_NUMBER)
                                                .required(true),
                                        field("Valor")
                                                .binding(requestBinding("amount"))
                                                .type("AMOUNT")
                                                .required(true)
                                )
                                .buttons(
                                        nextButton("Proximo")
                                ),
                        // Step 1: Confirm details
                        confirmForm(),
                        // Step 2: Send request to issuer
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
                                        )
                                                .simulateOnly()
                                ),
                        // Step 3: Result form
                        resultForm()
                );
    }
}
