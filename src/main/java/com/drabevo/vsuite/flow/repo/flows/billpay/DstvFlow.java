/*
 * Builds a fixed-biller payment with two requests. The smart card number and amount are entered,
 * an AUTH request is sent, the details are confirmed, and a REQUEST message completes the payment.
 * The first request's on-enter steps set type, extendedType, payee and payeeProduct; the second
 * changes only messageType and leaves the others as they were. A failed AUTH request ends at a
 * result form.
 */
package com.drabevo.vsuite.flow.repo.flows.billpay;

import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

/**
 * All setup happens in the constructor; the class adds no methods or fields.
 */
public class DstvFlow extends FlowBuilder {

    public DstvFlow(String title) {
        // The card number must be exactly ten digits, so "0123456789" passes while nine digits or
        // any letter fail. The return steps set messageType back to AUTH, because the second
        // request's on-enter steps change it to REQUEST. The final result's simulate-only steps
        // supply a reference number and a balance.
        title("Dstv")
            .iconUrl("http://cdn.vendor.example/static/images/billers/dstv.jpg")
            .steps(
                form("Enter payment details")
                    .type("ENTRY")
                    .fields(
                        field("Enter Dstv Smart Card Number")
                            .name("Smart Card Number")
                            .type("TEXT")
                            .binding(requestBinding("creditAccount.id"))
                            .required(true)
                            .validations(
                                matchesRegex("^\\d{10}$")
                                    .errorText("Invalid Smart Card/IUC Number")
                            )
                        ,
                        field("Enter Amount To Pay")
                            .name("Amount")
                            .binding(requestBinding("amount"))
                            .type("AMOUNT")
                            .required(true)
                    )
                    .buttons(nextButton())
                ,
                sendRequest()
                    .onEnterSteps(
                        setViewModelProperties(
                            requestBinding("messageType", "AUTH"),
                            requestBinding("type", "PAYMENT"),
                            requestBinding("extendedType", "BILL"),
                            requestBinding("payee", "DSTV"),
                            requestBinding("payeeProduct", "TOPUP")
                        )
                    )
                    .onReturnSteps(
                        setViewModelProperties(
                            requestBinding("messageType", "AUTH")
                        )
                    )
                    .failSteps(
                        resultForm()
                    )
                ,
                confirmForm()
                ,
                sendRequest()
                    .onEnterSteps(
                        setViewModelProperties(
                            requestBinding("messageType", "REQUEST")
                        )
                    )
                ,
                resultForm()
                    .onEnterSteps(
                        setViewModelProperties(
                            responseBinding("additionalData.RECEIPT_DATA.additionalData.referenceNumber", "12345678"),
                            responseBinding("additionalData.RECEIPT_DATA.additionalData.referenceNumber", "12345678"),
                            responseBinding("additionalData.RECEIPT_DATA.additionalData.currentBalance", "12.34")
                        ).simulateOnly()
                    )
            )
        ;
    }
}
