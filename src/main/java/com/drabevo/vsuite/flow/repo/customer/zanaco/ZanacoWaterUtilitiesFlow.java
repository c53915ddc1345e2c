/*
 * Adapts the generic bill payment flow for water bills: it relabels the account details form and
 * its accountNumber field for a meter number and sets the water receipt template.
 */
package com.drabevo.vsuite.flow.repo.customer.zanaco;

import com.drabevo.vsuite.flow.repo.flows.billpay.GenericBillPayFlow;

public class ZanacoWaterUtilitiesFlow extends GenericBillPayFlow {

    public ZanacoWaterUtilitiesFlow(final String title, final String payee, final String iconUrl) {
        super(title, payee, iconUrl);
        findForm("enterBillAccountDetails")
                .title("Enter Meter Number")
                .findField("accountNumber")
                .prompt("Meter Number");

        addPrintReceiptButtons("zanaco_water_receipt");
    }
}
