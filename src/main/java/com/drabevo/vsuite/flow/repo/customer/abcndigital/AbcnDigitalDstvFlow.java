/*
 * Defines a DSTV bill payment as a two-phase exchange. First the entered card number and amount
 * are sent as an AUTH message; after confirmation the request is sent again as a REQUEST. The
 * second send sets only messageType, so it relies on the payment fields that the first send's
 * entry steps placed in the request. The constructor's productType goes into payeeProduct, which
 * lets one class serve both DSTV menu entries. The result step writes receipt values marked
 * simulateOnly.
 */
package com.drabevo.vsuite.flow.repo.customer.abcndigital;

import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

public class AbcnDigitalDstvFlow extends FlowBuilder {

    /**
     * productType is copied into payeeProduct without any check; the menu passes either TOPUP or
     * BOUQUET.
     */
    public AbcnDigitalDstvFlow(String productType) {

        // The card number must match ^\d{10}$, so it must be exactly ten digits. For example,
        // 0123456789 passes, while 123456789 (nine digits) and 12345678901 (eleven) fail. The
        // first send's onReturnSteps set messageType back to AUTH, undoing the REQUEST value that
        // the later send step writes. A failed authorisation goes straight to a result form and
        // skips the confirm form.
        this.title("DSTV")
                .iconUrl("http://cdn.billers.example/static/images/billers/dstv.jpg")
                .steps(
                        form("Insira os detalhes do pagamento")
                                .type("ENTRY")
                                .fields(
                                        field("Digite o número do cartão inteligente Dstv")
                                                .name("Número do cartão inteligente")
                                                .type("TEXT")
                                                .binding(requestBinding("creditAccount.id"))
                                                .required(true)
                                                .validations(matchesRegex("^\\d{10}$").errorText("Invalid Smart Card/IUC Number")),
                                        field("Insira o valor a pagar")
                                                .name("Valor")
                                                .binding(requestBinding("amount"))
                                                .type("AMOUNT")
                                                .required(true)
                                )
                                .buttons(nextButton()),

                        sendRequest()
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "AUTH"),
                                                requestBinding("type", "PAYMENT"),
                                                requestBinding("extendedType", "BILL"),
                                                requestBinding("payee", "DSTV"),
                                                requestBinding("payeeProduct", productType)
                                        )
                                )
                                .onReturnSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "AUTH")
                                        )
                                )
                                .failSteps(
                                        resultForm()
                                ),
                        confirmForm(),
                        sendRequest()
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "REQUEST")
                                        )
                                ),
                        resultForm()
                                .onEnterSteps(
                                        setViewModelProperties(
                                                responseBinding("additionalData.RECEIPT_DATA.additionalData.referenceNumber", "12345678"),
                                                responseBinding("additionalData.RECEIPT_DATA.additionalData.referenceNumber", "12345678"),
                                                responseBinding("additionalData.RECEIPT_DATA.additionalData.currentBalance", "12.34")
                                        ).simulateOnly()
                                )
                );

    }

}
