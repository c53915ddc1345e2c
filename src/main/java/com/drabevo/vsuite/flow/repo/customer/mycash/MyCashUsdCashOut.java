/*
 * Builds a USD cash-out flow that redeems a token. The agent enters the customer's mobile number
 * and token code, stored in request additional data as MobileNumber and TokenCode, and an amount.
 * An AUTH request of type WITHDRAWAL with extendedType CASH_OUT_REDEMPTION checks them, and a
 * failure ends at a result form named authResultForm. On success only messageType changes, to
 * REQUEST, so the transaction keeps type WITHDRAWAL, the same extendedType, the currency and the
 * entered fields. The confirm form shows the receiver's names and ID number from the lookup
 * response.
 */
package com.drabevo.vsuite.flow.repo.customer.mycash;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

public class MyCashUsdCashOut extends FlowBuilder {
    public MyCashUsdCashOut() {
        // Unlike cash in, no account is taken from the lookup response. Going back resets only
        // messageType to AUTH, because type never changes. The final transaction counts as
        // successful only when responseCode is 000, and the result form then ends the flow.
        this.title("Cash Out").icon("icon_withdrawal")
                .steps(

                        form("Enter Details").fields(

                                field("Mobile Number")
                                        .name("mobileNumber")
                                        .binding(requestAddDataBinding("MobileNumber"))
                                        .androidInputType(AndroidInputType.TYPE_CLASS_PHONE)
                                        .required(true),

                                field("Token Code")
                                        .binding(requestAddDataBinding("TokenCode"))
                                        .androidInputType(AndroidInputType.TYPE_CLASS_NUMBER)
                                        .required(true),

                                field("Amount")
                                        .type("AMOUNT")
                                        .binding(requestBinding("amount"))
                                        .androidInputType(AndroidInputType.TYPE_CLASS_NUMBER)
                                        .required(true)
                        ).buttons(nextButton()),

                        sendRequest().progressMessage("Searching for cash out...")
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestBinding("currencyCode", "USD"),
                                                requestBinding("messageType", "AUTH"),
                                                requestBinding("type", "WITHDRAWAL"),
                                                requestBinding("extendedType", "CASH_OUT_REDEMPTION")
                                        )
                                )
                                .onReturnSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "AUTH")
                                        )
                                )
                                .successSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "REQUEST")
                                        )
                                )
                                .failSteps(

                                        resultForm().name("authResultForm")

                                )


                ).steps(

                confirmForm().fields(

                        field("First Name")
                                .binding(FlowBuilder.responseAddDataBinding("receiverFirstName")),
                        field("Last Name")
                                .binding(FlowBuilder.responseAddDataBinding("receiverLastName")),

                        field("ID Number")
                                .binding(FlowBuilder.responseAddDataBinding("receiverIdentityNumber"))
                ),

                FlowBuilder.sendRequest().resource("transaction")
                        .successBinding(FlowBuilder.responseBinding("responseCode", "000")),


                resultForm()
        );
    }
}
