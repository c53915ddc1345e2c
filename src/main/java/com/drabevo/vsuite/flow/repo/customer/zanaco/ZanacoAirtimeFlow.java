/*
 * Customises the generic airtime flow with mobile-number checks on both number fields and adds
 * receipt buttons for a fixed template.
 */
package com.drabevo.vsuite.flow.repo.customer.zanaco;

import com.drabevo.vsuite.flow.repo.flows.billpay.GenericAirtimeFlow;

public class ZanacoAirtimeFlow extends GenericAirtimeFlow {
    public ZanacoAirtimeFlow(String title, String payee, String iconUrl) {
        super(title, payee, iconUrl);

        // Both fields accept, for example, 0961234567 or 260961234567: prefix 0 or 260, one of 95,
        // 96, 97, 77 or 76, then seven digits.
        this.findForm("enterBillAccountDetails").findField("recipientMobileNumber").validations(
                matchesRegex("(260|0)(95|96|97|77|76)\\d{7}$").errorText("Wrong format, must match 2609DDDDDDDD")
        );
        this.findForm("enterBillAccountDetails").findField("customerMobileNumber").validations(
                matchesRegex("(260|0)(95|96|97|77|76)\\d{7}$").errorText("Wrong format, must match 2609DDDDDDDD or 26076DDDDDDD")
        );

        addPrintReceiptButtons("zanaco_airtime_receipt");
    }
}
