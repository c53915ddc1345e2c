/*
 * Defines a withdrawal identified by the customer's phone number and a typed reference instead of
 * a card. Both values go into request additional data as MobileNumber and TokenCode. After
 * confirmation, one REQUEST of type WITHDRAWAL is sent to the transaction resource, followed by a
 * result form.
 */
package com.drabevo.vsuite.flow.repo.customer.abcndigital;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

public class AbcnDigitalTokenWithdrawalFlow extends FlowBuilder {

    public AbcnDigitalTokenWithdrawalFlow() {
        // The phone number and reference are required, but only their keyboard input types
        // constrain them; there is no length or pattern validation. The receipt number written
        // after the send is marked simulateOnly.
        this.title("Levantamento")
                .icon("icon_withdrawal")
                .steps(
                        form("Insira os detalhes")
                                .type("ENTRY")
                                .fields(
                                        field("Numero de Telemovel do cliente").binding(requestAddDataBinding("MobileNumber")).androidInputType(AndroidInputType.TYPE_CLASS_PHONE).required(true),
                                        field("Referencia").binding(requestAddDataBinding("TokenCode")).androidInputType(AndroidInputType.TYPE_CLASS_NUMBER).required(true),
                                        field("Valor").binding(requestBinding("amount")).type("AMOUNT").required(true)
                                )
                                .buttons(nextButton("Proximo")),

                        confirmForm(),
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
                                ),
                        resultForm()
                );

    }

}
