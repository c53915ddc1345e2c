/*
 * Defines a four-step deposit flow. A form gathers the target account number, the depositor's
 * name, address and mobile number, and the amount. Then come a confirmation form, a request to the
 * transaction resource, and a result form. Account number and amount bind to request fields, while
 * the depositor details bind under DEPOSITOR keys through requestAddDataBinding. The send step
 * fixes the message type, transaction type and extended type, and counts a response code of 000 as
 * success.
 */
package com.drabevo.vsuite.flow.repo.flows;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

/**
 * Unlike the two-argument OnUsDepositFlow used in the menus, this variant takes no arguments, so
 * its title and field labels are fixed.
 */
public class ZanacoOnUsDepositFlow extends FlowBuilder {
    public ZanacoOnUsDepositFlow() {
        // Step order matters here. The confirmation form sits between data entry and sending, and
        // resultForm comes after the sendRequest step whose successBinding checks responseCode.
        // Every field is required. The address field gets four lines, and the number and phone
        // input types choose the Android keyboard for those fields.
        title("Deposit")
                .icon("icon_deposit").
                steps(
                        form("Enter Details")
                                .fields(
                                        field("Account Number")
                                                .binding(requestBinding("creditAccount.id"))
                                                .androidInputType(AndroidInputType.TYPE_CLASS_NUMBER)
                                                .required(true),
                                        field("Depositor Name")
                                                .binding(requestAddDataBinding("DEPOSITOR.fullName"))
                                                .required(true),
                                        field("Depositor Address")
                                                .binding(requestAddDataBinding("DEPOSITOR.address"))
                                                .lines(4)
                                                .required(true),
                                        field("Depositor Mobile Number")
                                                .binding(requestAddDataBinding("DEPOSITOR.msisdn"))
                                                .androidInputType(AndroidInputType.TYPE_CLASS_PHONE)
                                                .required(true),
                                        field("Amount")
                                                .type("AMOUNT")
                                                .binding(requestBinding("amount"))
                                                .required(true)
                                )
                                .buttons(nextButton()),
                        confirmForm(),
                        sendRequest()
                                .resource("transaction")
                                .onEnterSteps(setViewModelProperties(
                                        requestBinding("messageType", "REQUEST"),
                                        requestBinding("type", "DEPOSIT"),
                                        requestBinding("extendedType", "NONE")
                                ))
                                .successBinding(responseBinding("responseCode", "000")),
                        resultForm()
                );
    }
}
