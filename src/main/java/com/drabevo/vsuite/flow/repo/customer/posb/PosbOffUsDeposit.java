/*
 * Defines a deposit into an account at another institution: an entry form, a confirm step, a
 * transaction request of type TRANSFER with extended type ZIPIT, and a result form. The Bank list
 * writes the chosen option's value, not its label, to destinationInstitutionId. When responseCode
 * matches 000, success steps marked simulateOnly set receipt and customer-name values in the
 * response additional data. The result form's Receiver Name field reads that customer name from
 * there.
 */
package com.drabevo.vsuite.flow.repo.customer.posb;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

/**
 * Has only a no-argument constructor with a fixed title and icon, unlike PosbOnUsDepositFlow,
 * whose title and account label are passed in by the menu.
 */
public class PosbOffUsDeposit extends FlowBuilder {
    /**
     * The name pattern needs one letter followed by 1 to 50 more letters, each optionally preceded
     * by a single whitespace character. For example, "Ab" and "Ab Cd" pass, "A" fails for having
     * only one letter, and "Ab  Cd" fails because two spaces in a row are not allowed. A leading
     * or trailing space also fails. Bank and Reference are the only fields with no required(true)
     * call. Address gets four input lines and Reference three.
     */
    public PosbOffUsDeposit() {
        // The depositor fields go into the request's DEPOSITOR additional data, and the result
        // form reads the mobile number back from there.
        title("Deposit (Other Bank)").icon("icon_deposit")
                .steps(
                        form("Enter Details")
                                .fields(
                                        field("Bank").type("SELECT_LIST").binding(requestBinding("destinationInstitutionId"))
                                                .options(
                                                        option("Agribank", "504875"),
                                                        option("CABS", "588892"),
                                                        option("MyCash", "605872"),
                                                        option("Nedbank", "639136"),
                                                        option("First Capital Bank", "589399"),
                                                        option("NBS", "607995")),
                                        field("Account Number").binding(requestBinding("creditAccount.id")).androidInputType(AndroidInputType.TYPE_CLASS_NUMBER).required(true),
                                        field("Depositor Name").binding(requestAddDataBinding("DEPOSITOR.fullName")).required(true)
                                                .validations(
                                                        matchesRegex("^[a-zA-Z](\\s?[a-zA-Z]){1,50}$")
                                                                .errorText("Enter valid name, minimum of 2 letters ")
                                                ),
                                        field("Depositor Address").binding(requestAddDataBinding("DEPOSITOR.address")).lines(4).required(true),
                                        field("Depositor Mobile Number").binding(requestAddDataBinding("DEPOSITOR.msisdn"))
                                                .androidInputType(AndroidInputType.TYPE_CLASS_PHONE).required(true)
                                                .validations(matchesRegex("^(263|0)?7(7|8|1|3)\\d{7}$").errorText("Invalid mobile number")),
                                        field("Reference").binding(requestBinding("narration")).lines(3),
                                        field("Amount").type("AMOUNT").binding(requestBinding("amount")).required(true)
                                ).buttons(nextButton()),
                        confirmForm(),
                        sendRequest()
                                .resource("transaction")
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "REQUEST"),
                                                requestBinding("type", "TRANSFER"),
                                                requestBinding("extendedType", "ZIPIT")))
                                .successBinding(responseBinding("responseCode", "000"))
                                .successSteps(
                                        setViewModelProperties(
                                                responseAddDataBinding("RECEIPT_DATA.additionalData.receiptNumber", "12345678"),
                                                responseAddDataBinding("RECEIPT_DATA.additionalData.destinationAccount", "12345678"),
                                                responseAddDataBinding("CUSTOMER.fullName", "Jane Doe")
                                        ).simulateOnly()
                                ),
                        resultForm()
                                .fields(
                                        field("Description").binding(responseBinding("responseDescription")),
                                        field("Account Number").binding(requestBinding("creditAccount.id")),
                                        field("Receiver Name").binding(responseAddDataBinding("CUSTOMER.fullName")),
                                        field("Depositor Mobile Number").binding(requestAddDataBinding("DEPOSITOR.msisdn")),
                                        field("Reference").binding(requestBinding("narration")),
                                        field("Amount").binding(requestBinding("amount"))
                                )
                );
    }
}
