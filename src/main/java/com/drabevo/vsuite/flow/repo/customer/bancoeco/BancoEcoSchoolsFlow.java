/*
 * Reuses the generic bill payment flow, relabelling its account-details form and account number
 * prompt for school students.
 */
package com.drabevo.vsuite.flow.repo.customer.bancoeco;

import com.drabevo.vsuite.flow.repo.flows.billpay.GenericBillPayFlow;

public class BancoEcoSchoolsFlow extends GenericBillPayFlow {
    public BancoEcoSchoolsFlow(String title, String payee, String iconUrl) {
        super(title, payee, iconUrl);
        // The form and field are looked up by name, so both must exist in the parent flow.
        findForm("enterBillAccountDetails").title("Enter Student Details").
                findField("accountNumber").prompt("Student Number");
    }
}
