/*
 * Reuses the generic bill-payment flow and only relabels its bill-account form, so the title and
 * the accountNumber prompt ask for a meter number.
 */
package com.drabevo.vsuite.flow.repo.customer.bancoeco;

import com.drabevo.vsuite.flow.repo.flows.billpay.GenericBillPayFlow;

public class BancoEcoWaterUtilitiesFlow extends GenericBillPayFlow {

    public BancoEcoWaterUtilitiesFlow(String title, String payee, String iconUrl) {
        super(title, payee, iconUrl);
        findForm("enterBillAccountDetails")
                .title("Enter Meter Number")
                .findField("accountNumber")
                .prompt("Meter Number");
    }
}
