/*
 * Tightens both mobile-number fields of the base airtime flow's enterBillAccountDetails form to
 * 260, then 95, 96, 97 or 76, then seven digits, twelve in all: "260971234567" passes and
 * "260771234567" fails.
 */
package com.drabevo.vsuite.flow.repo.customer.bancoeco;

import com.drabevo.vsuite.flow.repo.flows.billpay.GenericAirtimeFlow;

public class BancoEcoAirtimeFlow extends GenericAirtimeFlow {

    public BancoEcoAirtimeFlow(final String title, final String payee, final String imageUrl) {
        super(title, payee, imageUrl);
        findForm("enterBillAccountDetails").findField("recipientMobileNumber").validations(
                matchesRegex("^260(95|96|97|76)\\d{7}$").errorText("Wrong format, must match 2609DDDDDDDD")
        );
        findForm("enterBillAccountDetails").findField("customerMobileNumber").validations(
                matchesRegex("^260(95|96|97|76)\\d{7}$").errorText("Wrong format, must match 2609DDDDDDDD or 26076DDDDDDD")
        );
    }
}
