/*
 * Deposits to an account at another bank. The user picks the destination institution from three
 * fixed options, then enters the account number, depositor details, an optional reference and the
 * amount. After a confirm form, a TRANSFER/ZIPIT REQUEST goes to the transaction resource. On
 * success a result form shows the amount, the account and the receiver name. A responseCode of 000
 * marks success, and the receipt and customer values are filled only by simulateOnly setters.
 */
package com.drabevo.vsuite.flow.repo.flows;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

/**
 * Defines everything in the constructor and keeps no state of its own beyond what FlowBuilder
 * holds.
 */
public class OffUsDepositFlow extends FlowBuilder {

    /**
     * Each option pairs a bank label with a code, which the select list binds to
     * destinationInstitutionId. The Bank and Reference fields are not marked required, so the
     * request can go out without them. The reference goes to the request's narration and the
     * address field gives four lines. On the result form, Amount and Account Number read the
     * request and so repeat what was typed. Only Receiver Name comes from the response.
     */
    public OffUsDepositFlow() {
        // Depositor name, address and mobile go into the request's DEPOSITOR additional data. The
        // response CUSTOMER.fullName shows as "Receiver Name" on the result form.
        title("Deposit (Other Bank)")
                .icon("icon_deposit")
                .steps(
                        form("Enter Details")
                                .fields(
                                        field("Bank")
                                                .type("SELECT_LIST")
                                                .binding(requestBinding("destinationInstitutionId"))
                                                .options(
                                                        option("Standard Bank", "123456"),
                                                        option("NedBank", "123457"),
                                                        option("First National Bank", "123458")
                                                ),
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
                                        field("Reference")
                                                .binding(requestBinding("narration"))
                                                .lines(3),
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
                                        requestBinding("type", "TRANSFER"),
                                        requestBinding("extendedType", "ZIPIT")
                                ))
                                .successBinding(responseBinding("responseCode", "000"))
                                .successSteps(setViewModelProperties(
                                        responseAddDataBinding("RECEIPT_DATA.additionalData.receiptNumber", "12345678"),
                                        responseAddDataBinding("RECEIPT_DATA.additionalData.destinationAccount",
                                                "12345678"),
                                        responseAddDataBinding("CUSTOMER.fullName", "Jane Doe")
                                ).simulateOnly()),
                        resultForm()
                                .fields(
                                        field("Amount")
                                                .binding(requestBinding("amount")),
                                        field("Account Number")
                                                .binding(requestBinding("creditAccount.id")),
                                        field("Receiver Name")
                                                .binding(responseAddDataBinding("CUSTOMER.fullName"))
                                )
                );
    }



}
