/*
 * Builds a bill payment as five steps in order: an entry form, an authorisation send, a
 * confirmation form, the payment send and a result form. All steps write into the same request
 * through requestBinding, so the values entered on the form travel with both sends. For the second
 * send, only messageType is changed, from AUTH to REQUEST.
 */
package com.drabevo.vsuite.flow.repo.customer.bancoeco;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

public class VsuiteBillPayFlow extends FlowBuilder {

    /**
     * The first send marks the message as an AUTH PAYMENT of extended type BILL for the given
     * payee and product. onReturnSteps sets AUTH again on return to that step, replacing the
     * REQUEST value written by the later send. A failure there leads to a result form.
     */
    public VsuiteBillPayFlow(String title, String payee, String payeeProduct, String iconUrl){
        // The mobile pattern takes 260 or 0, then 95, 96, 97, 77 or 76, then seven digits, so
        // "0971234567" and "260771234567" both pass. The result form's receipt reference and
        // balance are fixed sample values marked simulateOnly.
        title(title).iconUrl(iconUrl).steps(
                form("Enter bill account details")
                        .name("enterBillAccountDetails")
                        .type("ENTRY")
                        .fields
                                (
                                        field("Account Number").binding(requestBinding("creditAccount.id"))
                                                .type("TEXT")
                                                .required(true),
                                        field("Customer's Mobile Number").binding(requestBinding("destinationMsisdn"))
                                                .androidInputType(AndroidInputType.TYPE_CLASS_PHONE)
                                                .required(true)
                                                .validations(
                                                        matchesRegex("(260|0)(95|96|97|77|76)\\d{7}$")
                                                                .errorText("Wrong format, must match 2609DDDDDDDD")
                                                ),
                                        field("Reference").binding(requestBinding("additionalData.USER_REFERENCE"))
                                                .type("TEXT")
                                                .required(true),
                                        field("Amount").binding(requestBinding("amount"))
                                                .type("AMOUNT")
                                                .required(true)
                                )
                        .buttons(nextButton()),
                sendRequest()
                        .onEnterSteps(setViewModelProperties(
                                requestBinding("messageType", "AUTH"),
                                requestBinding("type", "PAYMENT"),
                                requestBinding("extendedType", "BILL"),
                                requestBinding("payee", payee),
                                requestBinding("payeeProduct", payeeProduct)
                        ))
                        .onReturnSteps(setViewModelProperties(requestBinding("messageType", "AUTH")))
                        .failSteps(resultForm()),
                confirmForm(),
                sendRequest()
                        .onEnterSteps(setViewModelProperties(requestBinding("messageType","REQUEST"))),
                resultForm()
                        .onEnterSteps(setViewModelProperties(
                                responseAddDataBinding("RECEIPT_DATA.additionalData.referenceNumber", "12345678"),
                                responseBinding("RECEIPT_DATA.additionalData.referenceNumber", "12345678"),
                                responseBinding("RECEIPT_DATA.additionalData.currentBalance", "12.34"))
                                .simulateOnly()
                )
        );
    }
}
