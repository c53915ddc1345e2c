/*
 * Defines a prepaid meter top-up flow in five steps: meter number and amount entry, an AUTH bill
 * payment send, a confirm form, a REQUEST send and a result form. The confirm form reads
 * additionalData.CUSTOMER.customerName and customerAddress from the response, so it depends on the
 * AUTH send running first. If that AUTH send fails, its failSteps show the result form. The
 * customer values on success and the receipt values on the result form are set only by steps
 * marked simulateOnly.
 */
package com.drabevo.vsuite.flow.repo.customer.bancosol;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

import java.math.BigDecimal;

/**
 * Holds only the constructor, so the class exists to carry this one flow definition.
 */
public class BancoEneFlow extends FlowBuilder {

    /**
     * Takes no arguments, so payee and payeeProduct are fixed in the first send's onEnter steps
     * instead of being chosen by the menu.
     */
    public BancoEneFlow() {
        // The meter number field asks for a numeric Android keyboard but adds no pattern
        // validation. The amount field's isAtLeast(BigDecimal.valueOf(600)) sets the floor named
        // in its label: 600 passes and 599.99 fails. The second send rewrites only messageType to
        // REQUEST and keeps the rest of the request from the first send. The first send's
        // onReturnSteps restore AUTH if navigation comes back there. The customer address gets
        // four lines on the confirm form so that a multi-line address can be shown.
        title("ENE pré-pago")
                .iconUrl("http://cdn.example/static/images/billers/zetdc.jpg")
                .steps(
                        // Step 0: Utility Provider Form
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
                                                .validations(
                                                        isAtLeast(BigDecimal.valueOf(600))
                                                )
                                )
                                .buttons(
                                        nextButton("Proximo")
                                ),

                        // Step 1: Send request step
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
                                                responseBinding("additionalData.CUSTOMER.customerName", "Jane Doe"),
                                                responseBinding("additionalData.CUSTOMER.customerAddress", "1 Sample Road\nExampletown\nSampleville")
                                        )
                                                .simulateOnly()
                                )
                                .failSteps(
                                        resultForm()
                                ),

                        // Step 2: Confirm details step
                        confirmForm()
                                .fields(
                                        field("Nome do cliente")
                                                .binding(responseBinding("additionalData.CUSTOMER.customerName")),
                                        field("Endereço do cliente")
                                                .binding(responseBinding("additionalData.CUSTOMER.customerAddress"))
                                                .lines(4)
                                ),

                        // Step 3: Send request step
                        sendRequest()
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "REQUEST")
                                        )
                                ),

                        // Step 4: Result form
                        resultForm()
                                .onEnterSteps(
                                        setViewModelProperties(
                                                responseAddDataBinding("RECEIPT_DATA.additionalData.referenceNumber", "12345678"),
                                                responseAddDataBinding("RECEIPT_DATA.additionalData.tokenNumber", "1238761-1239-12308123"),
                                                responseAddDataBinding("RECEIPT_DATA.additionalData.units", "112"),
                                                responseAddDataBinding("RECEIPT_DATA.additionalData.price", "0.45/kwh")
                                        )
                                                .simulateOnly()
                                )
                );
    }
}
