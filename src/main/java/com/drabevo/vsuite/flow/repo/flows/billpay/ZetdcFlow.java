/*
 * Builds a prepaid meter payment. The meter number and amount are entered, an AUTH request fetches
 * the customer's name and address, a confirm form shows them, and a REQUEST message completes the
 * purchase. The confirm form reads both values from the AUTH response's additional data under
 * CUSTOMER, so that response has to fill them before confirmation; in simulation, the AUTH success
 * steps supply them.
 */
package com.drabevo.vsuite.flow.repo.flows.billpay;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

import java.math.BigDecimal;

/**
 * All configuration lives in the constructor; the class has no fields or other methods.
 */
public class ZetdcFlow extends FlowBuilder {

    /**
     * The meter number is typed as text but shows a numeric keyboard, and it has no pattern check.
     */
    public ZetdcFlow() {
        // isAtLeast(2) matches the label's minimum, so 2.00 is accepted and 1.99 rejected. The
        // address field gets four lines, enough for the three-line sample. On entry the second
        // request sets only messageType to REQUEST, and returning through the first request sets
        // it back to AUTH. The final result's simulate-only steps fill the reference, token
        // number, units and price receipt values.
        title("Zesa Prepaid")
            .iconUrl("http://cdn.vendor.example/static/images/billers/zetdc.jpg")
            .steps(
                form("Enter payment details")
                    .type("ENTRY")
                    .fields(
                        field("Enter Meter Number")
                            .name("Meter Number")
                            .type("TEXT")
                            .androidInputType(AndroidInputType.TYPE_CLASS_NUMBER)
                            .binding(requestBinding("creditAccount.id"))
                            .required(true)
                        ,
                        field("Enter Amount To Pay (min $2.00)")
                            .name("Amount")
                            .binding(requestBinding("amount"))
                            .type("AMOUNT")
                            .required(true)
                            .validations(
                                isAtLeast(BigDecimal.valueOf(2))
                            )
                    )
                    .buttons(nextButton())
                ,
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
                            responseBinding("additionalData.CUSTOMER.customerName", "Alex Sample"),
                            responseBinding("additionalData.CUSTOMER.customerAddress", "12 Sample Road\nSampleton\nHarare")
                        ).simulateOnly()
                    )
                    .failSteps(
                        resultForm()
                    )
                ,
                confirmForm()
                    .fields(
                        field("Customer Name")
                            .binding(responseBinding("additionalData.CUSTOMER.customerName"))
                        ,
                        field("Customer Address")
                            .binding(responseBinding("additionalData.CUSTOMER.customerAddress"))
                            .lines(4)
                    )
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
                            responseAddDataBinding("RECEIPT_DATA.additionalData.referenceNumber", "12345678"),
                            responseAddDataBinding("RECEIPT_DATA.additionalData.tokenNumber", "1238761-1239-12308123"),
                            responseAddDataBinding("RECEIPT_DATA.additionalData.units", "112"),
                            responseAddDataBinding("RECEIPT_DATA.additionalData.price", "0.45/kwh")
                        ).simulateOnly()
                    )
            )
        ;
    }
}
