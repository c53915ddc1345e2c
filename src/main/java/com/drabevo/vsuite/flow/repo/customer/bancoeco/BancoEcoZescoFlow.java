/*
 * Reuses VsuiteBillPayFlow for meter payments: it relabels the account field, limits its format,
 * and shows the customer's name and address from response data on the confirmation form.
 */
package com.drabevo.vsuite.flow.repo.customer.bancoeco;

public class BancoEcoZescoFlow extends VsuiteBillPayFlow {

    public BancoEcoZescoFlow(String title, String payee, String payeeProduct, String iconUrl) {
        super(title, payee, payeeProduct, iconUrl);
        // The meter pattern accepts exactly 11 or 13 digits, so "12345678901" passes and a
        // 12-digit number fails.
        findForm("enterBillAccountDetails")
                .title("Enter Meter Number")
                .findField("accountNumber")
                .prompt("Meter Number")
                .validations(matchesRegex("(^(\\d{11}|\\d{13}))$").errorText("Invalid meter number format/length"));


        findForm("confirmDetails")
                .fields(
                        field("Customer Name").binding(responseAddDataBinding("CONFIRMATION_PROMPT_DATA.customerName")),
                        field("Customer Address").binding(responseAddDataBinding("CONFIRMATION_PROMPT_DATA.customerAddress"))
                );
    }
}
