/*
 * Builds a five-step bill payment flow. An entry form collects a smart card number and an amount.
 * A first send goes out as an AUTH payment of extended type BILL, carrying the payee and the
 * constructor's product type. A confirm form follows, then a second send that switches messageType
 * to REQUEST, and a result form ends the flow. Form fields and onEnter steps all write into one
 * shared request, and the second send reuses what the first send set, so the step order matters.
 */
package com.drabevo.vsuite.flow.repo.customer.bancosol;

import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

/**
 * Has no members besides the constructor; each instance is one complete flow definition built
 * through the inherited builder methods.
 */
public class BancoDstvFlow extends FlowBuilder {

    /**
     * productType becomes payeeProduct on the request; the menu passes "TOPUP" or "BOUQUET".
     */
    public BancoDstvFlow(String productType) {
        // The card number must match ^\d{10}$, exactly ten digits and nothing else: "0123456789"
        // passes, while "012345678" or "0123-456789" shows the error text. Only the first send has
        // failSteps, which show the result form when that AUTH call fails. Its onReturnSteps put
        // messageType back to AUTH, undoing the REQUEST set by the second send if navigation comes
        // back to it. The second send changes only messageType and keeps type, payee and
        // payeeProduct from the first. The result form's onEnter bindings are marked simulateOnly.
        title("DSTV")
            .iconUrl("http://cdn.example/static/images/billers/dstv.jpg")
            .steps(
                // Step 0: Utility Provider Form
                form("Insira os detalhes do pagamento")
                    .type("ENTRY")
                    .fields(
                        field("Digite o número do cartão inteligente Dstv")
                            .name("Número do cartão inteligente")
                            .type("TEXT")
                            .binding(requestBinding("creditAccount.id"))
                            .required(true)
                            .validations(
                                matchesRegex("^\\d{10}$").errorText("Invalid Smart Card/IUC Number")
                            ),
                        
                        field("Insira o valor a pagar")
                            .name("Valor")
                            .binding(requestBinding("amount"))
                            .type("AMOUNT")
                            .required(true)
                    )
                    .buttons(
                        nextButton()
                    ),
                
                // Step 1: Send request step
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
                
                // Step 2: Confirm details step
                confirmForm(),
                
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
                            responseBinding("additionalData.RECEIPT_DATA.additionalData.referenceNumber", "12345678"),
                            responseBinding("additionalData.RECEIPT_DATA.additionalData.referenceNumber", "12345678"),
                            responseBinding("additionalData.RECEIPT_DATA.additionalData.currentBalance", "12.34")
                        )
                            .simulateOnly()
                    )
            );
    }
}
