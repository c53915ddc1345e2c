/*
 * Defines a prepaid electricity bill payment in two phases. First comes an AUTH send carrying the
 * meter number and amount; its response supplies the customer name and address that the confirm
 * form shows. After confirmation, a REQUEST send follows and then a result step. The first send's
 * entry steps set the payment type fields once, and the second send changes only messageType.
 * Values marked simulateOnly fill the customer details after the first send, and the reference,
 * token, units and price on the result step.
 */
package com.drabevo.vsuite.flow.repo.customer.abcndigital;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

import java.math.BigDecimal;

public class AbcnDigitalEneFlow extends FlowBuilder {

    /**
     * Takes no arguments, so every entry built from this class uses the fixed payee and
     * payeeProduct values set in the first send's entry steps.
     */
    public AbcnDigitalEneFlow() {

        // The amount check compares against BigDecimal 600, and the field label states the same
        // minimum as text, so changing the limit means editing both places. The meter number is
        // required but has no format validation beyond the numeric keyboard. The confirm form
        // reads additionalData.CUSTOMER.customerName and customerAddress from the response, so it
        // depends on the AUTH send (or its simulateOnly values) having filled them. A failed AUTH
        // goes to a result form and never reaches confirmation. onReturnSteps reset messageType to
        // AUTH after the later send has set REQUEST.
        this.title("ENE pré-pago")
                .iconUrl("http://cdn.billers.example/static/images/billers/zetdc.jpg")
                .steps(
                        form("Insira os detalhes do pagamento")
                                .type("ENTRY")
                                .fields(
                                        field("Digite o número do medidor")
                                                .name("Número do medidor")
                                                .type("TEXT")
                                                .androidInputType(AndroidInputType.TYPE_CLASS_NUMBER)
                                                .binding(requestBinding("creditAccount.id"))
                                                .required(true),
                                        field("Insira Valor a Pagar (min AOA 600.00)")
                                                .name("Valor")
                                                .binding(requestBinding("amount"))
                                                .type("AMOUNT")
                                                .required(true)
                                                .validations(isAtLeast(BigDecimal.valueOf(600)))
                                )
                                .buttons(nextButton("Proximo")),

                        sendRequest()
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "AUTH"),
                                                requestBinding("type", "PAYMENT"),
                                                requestBinding("extendedType", "BILL"),
                                                requestBinding("payee", "dstv"),
                                                requestBinding("payeeProduct", "TOPUP")
                                        )
                                )
                                .onReturnSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "AUTH")
                                        )
                                )
                                .successSteps(
                                        setViewModelProperties(
                                                responseBinding("additionalData.CUSTOMER.customerName", "Sam Taylor"),
                                                responseBinding("additionalData.CUSTOMER.customerAddress", "12 Sample Road\nSample Suburb\nSample City")
                                        ).simulateOnly()
                                )
                                .failSteps(
                                        resultForm()
                                ),
                        confirmForm()
                                .fields(
                                        field("Nome do cliente")
                                                .binding(responseBinding("additionalData.CUSTOMER.customerName")),
                                        field("Endereço do cliente")
                                                .binding(responseBinding("additionalData.CUSTOMER.customerAddress"))
                                                .lines(4)
                                ),
                        sendRequest()
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "REQUEST")
                                        )
                                ),
                        resultForm()
                                .onEnterSteps(
                                        setViewModelProperties(
                                                responseAddDataBinding("RECEIPT_DATA.additionalData.referenceNumber", "12345678"),
                                                responseAddDataBinding("RECEIPT_DATA.additionalData.tokenNumber", "1238761-1239-12308123"),
                                                responseAddDataBinding("RECEIPT_DATA.additionalData.units", "112"),
                                                responseAddDataBinding("RECEIPT_DATA.additionalData.price", "0.45/kwh")
                                        ).simulateOnly()
                                )
                );

    }

}
