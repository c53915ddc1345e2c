/*
 * Builds a prepaid airtime purchase with a single request. A form collects the recipient and
 * customer numbers, a reference and the amount, a confirm form follows, then the request is sent
 * and the result shown. The title, payee and iconUrl arguments let the same step chain serve
 * different payees.
 */
package com.drabevo.vsuite.flow.repo.flows.billpay;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

/**
 * Keeps no state of its own; each instance is fully configured by its constructor.
 */
public class GenericAirtimeFlow extends FlowBuilder {

    /**
     * payee is written to the request's payee on entry, together with REQUEST, PAYMENT and
     * PREPAID, so apart from title and icon it is the only value that differs between instances.
     */
    public GenericAirtimeFlow(String title, String payee, String iconUrl) {
        // The recipient number is bound to creditAccount.id, the customer number to
        // destinationMsisdn and the reference to additionalData.USER_REFERENCE, with no pattern
        // checks. The result form's receipt values are simulate-only.
        title(title)
            .iconUrl(iconUrl)
            .steps(
                form("Enter Mobile Number")
                    .name("enterBillAccountDetails")
                    .type("ENTRY")
                    .fields(
                        field("Recipient Mobile Number")
                            .binding(requestBinding("creditAccount.id"))
                            .androidInputType(AndroidInputType.TYPE_CLASS_PHONE)
                            .required(true)
                        ,
                        field("Customer Mobile Number")
                            .binding(requestBinding("destinationMsisdn"))
                            .androidInputType(AndroidInputType.TYPE_CLASS_PHONE)
                            .required(true)
                        ,
                        field("Reference")
                            .binding(requestBinding("additionalData.USER_REFERENCE"))
                            .type("TEXT")
                            .required(true)
                        ,
                        field("Amount")
                            .binding(requestBinding("amount"))
                            .type("AMOUNT")
                            .required(true)
                    )
                    .buttons(nextButton())
                ,
                confirmForm()
                ,
                sendRequest()
                    .onEnterSteps(
                        setViewModelProperties(
                            requestBinding("messageType", "REQUEST"),
                            requestBinding("type", "PAYMENT"),
                            requestBinding("extendedType", "PREPAID"),
                            requestBinding("payee", payee)
                        )
                    )
                ,
                resultForm()
                    .onEnterSteps(
                        setViewModelProperties(
                            responseAddDataBinding("RECEIPT_DATA.additionalData.referenceNumber", "12345678"),
                            responseBinding("RECEIPT_DATA.additionalData.referenceNumber", "12345678"),
                            responseBinding("RECEIPT_DATA.additionalData.currentBalance", "12.34")
                        ).simulateOnly()
                    )
            )
        ;
    }
}
