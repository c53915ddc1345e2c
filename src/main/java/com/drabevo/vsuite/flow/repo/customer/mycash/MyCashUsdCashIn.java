/*
 * Builds a USD cash-in flow. The agent enters the customer's mobile number, stored in request
 * additional data as SEARCH_MSISDN, and an amount. An AUTH request of type ADMINISTRATIVE with
 * extendedType CASH_IN then looks the customer up, and a failure ends at a result form named
 * authResultForm. On success the same request properties become a REQUEST of type DEPOSIT that
 * credits, in USD, the receiverAccountNumber from the lookup response. The confirm form shows the
 * receiver's names and ID number from the response, then the transaction is sent and the result
 * shown.
 */
package com.drabevo.vsuite.flow.repo.customer.mycash;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

public class MyCashUsdCashIn extends FlowBuilder {
    public MyCashUsdCashIn() {
        // The onReturnSteps put messageType and type back to AUTH and ADMINISTRATIVE, undoing the
        // success step's REQUEST and DEPOSIT, so going back and repeating the lookup sends an AUTH
        // again. Currency and amount are not touched by the success step and stay for the deposit.
        // The final request counts as successful only with responseCode 000.
        this.title("Cash In").icon("icon_deposit")
                .steps(

                        form("Enter Details").fields(

                                field("Mobile Number")
                                        .name("mobileNumber")
                                        .binding(requestAddDataBinding("SEARCH_MSISDN"))
                                        .androidInputType(AndroidInputType.TYPE_CLASS_PHONE)
                                        .required(true),

                                field("Amount")
                                        .type("AMOUNT")
                                        .binding(requestBinding("amount"))
                                        .androidInputType(AndroidInputType.TYPE_CLASS_NUMBER)
                                        .required(true)
                        ).buttons(nextButton()),

                        sendRequest().progressMessage("Searching for customer...")
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestBinding("currencyCode", "USD"),
                                                requestBinding("messageType", "AUTH"),
                                                requestBinding("type", "ADMINISTRATIVE"),
                                                requestBinding("extendedType", "CASH_IN")
                                        )
                                )
                                .onReturnSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "AUTH"),
                                                requestBinding("type", "ADMINISTRATIVE")

                                        )
                                )
                                .successSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "REQUEST"),
                                                requestBinding("type", "DEPOSIT"),
                                                requestBinding("creditAccount.id", responseAddDataBinding("receiverAccountNumber")),
                                                requestBinding("creditAccount.currency", "USD")
                                        )
                                )
                                .failSteps(

                                        resultForm().name("authResultForm")

                                )


                ).steps(

                confirmForm().fields(

                        field("First Name")
                                .binding(responseAddDataBinding("receiverFirstName")),
                        field("Last Name")
                                .binding(responseAddDataBinding("receiverLastName")),

                        field("ID Number")
                                .binding(responseAddDataBinding("receiverIdentityNumber"))
                ),

                sendRequest().resource("transaction")
                        .successBinding(responseBinding("responseCode", "000")),


                resultForm()
        );
    }
}
