/*
 * Adapts the generic bill payment flow for school fees: it retitles the account details form,
 * makes the accountNumber field prompt for a student number, and sets a bill receipt template for
 * the receipt buttons.
 */
package com.drabevo.vsuite.flow.repo.customer.zanaco;

import com.drabevo.vsuite.flow.repo.flows.billpay.GenericBillPayFlow;

public class ZanacoSchoolsFlow extends GenericBillPayFlow {

    public ZanacoSchoolsFlow(final String title, final String payee, final String iconUrl) {
        super(title, payee, iconUrl);
        findForm("enterBillAccountDetails")
                .title("Enter Student Details")
                .findField("accountNumber")
                .prompt("Student Number");

        addPrintReceiptButtons("zanaco_bill_muster_receipt");
    }
}
