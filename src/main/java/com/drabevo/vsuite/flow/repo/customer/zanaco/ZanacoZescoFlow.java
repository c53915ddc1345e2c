/*
 * Adapts the shared bill payment flow for payments by meter number. The account field is
 * relabelled and validated, the confirmation form shows the customer's name and address from the
 * response, and receipts use their own template.
 */
package com.drabevo.vsuite.flow.repo.customer.zanaco;

public class ZanacoZescoFlow extends VsuiteBillPayFlow {

    public ZanacoZescoFlow(final String title, String payee, final String payeeProduct, final String iconUrl) {

        super(title, payee, payeeProduct, iconUrl);
        // The meter number must be exactly 11 or 13 digits, so 12345678901 passes and any 12-digit
        // value fails.
        findForm("enterBillAccountDetails")
                .title("Enter Meter Number")
                .findField("accountNumber")
                .prompt("Meter Number")
                .validations(
                        matchesRegex("(^(\\d{11}|\\d{13}))$")
                                .errorText("Invalid meter number format/length")
                );
        findForm("confirmDetails")
                .fields(
                        field("Customer Name").binding(responseAddDataBinding("CONFIRMATION_PROMPT_DATA.customerName")),
                        field("Customer Address").binding(responseAddDataBinding("CONFIRMATION_PROMPT_DATA.customerAddress"))
                );
        addPrintReceiptButtons("zanaco_zesco_receipt");
    }
}
