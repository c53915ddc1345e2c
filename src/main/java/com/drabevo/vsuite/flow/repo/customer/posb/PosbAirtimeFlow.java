/*
 * Defines a prepaid airtime purchase flow whose network-specific parts come from the constructor
 * arguments. The entry form collects a recipient number, a customer number, a reference and an
 * amount, and a confirm step follows. The request step then marks the request as a PAYMENT of
 * extended type PREPAID for the given payee, with ProviderProduct AIRTIME and destinationMsisdn
 * bound to the recipient number in creditAccount.id. The result form lists request values back. On
 * entry it sets receipt reference and balance values in a step marked simulateOnly.
 */
package com.drabevo.vsuite.flow.repo.customer.posb;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

public class PosbAirtimeFlow extends FlowBuilder {
    /**
     * The regex checks only the recipient number, and errorText is shown when it fails. The customer
     * number always uses the shared pattern for all networks.
     */
    public PosbAirtimeFlow(String title, String payee, String imageUrl, String regex, String errorText) {
        // Example with the pattern "^(263|0)?7(7|8)\\d{7}$": "0771234567" matches as 0, 7, 7 and
        // seven digits, and "263781234567" matches with the 263 prefix. "0711234567" fails because
        // 1 is not in (7|8), so errorText is shown, yet the same number passes the customer-number
        // pattern, which accepts 7, 8, 1 or 3 after the leading 7. The entry form is named
        // enterBillAccountDetails, the same name used in PosbGenericBillPayFlow.
        title(title).iconUrl(imageUrl)
                .steps(
                        form("Enter Mobile Number")
                                .name("enterBillAccountDetails").type("ENTRY")
                                .fields(
                                        field("Recipient Mobile Number")
                                                .binding(requestBinding("creditAccount.id"))
                                                .androidInputType(AndroidInputType.TYPE_CLASS_PHONE).required(true)
                                                .validations(matchesRegex(regex).errorText(errorText)),
                                        field("Customer Mobile Number")
                                                .binding(requestBinding("additionalData.CUSTOMER_MOBILE_NUMBER"))
                                                .androidInputType(AndroidInputType.TYPE_CLASS_PHONE).required(true)
                                                .validations(matchesRegex("^(263|0)?7(7|8|1|3)\\d{7}$").errorText("Invalid mobile number")),
                                        field("Reference").binding(requestBinding("additionalData.USER_REFERENCE")).type("TEXT").required(true),
                                        field("Amount").type("AMOUNT").binding(requestBinding("amount")).required(true)
                                ).buttons(nextButton()),
                        confirmForm(),
                        sendRequest().onEnterSteps(
                                setViewModelProperties(
                                        requestBinding("messageType", "REQUEST"),
                                        requestBinding("type", "PAYMENT"),
                                        requestBinding("extendedType", "PREPAID"),
                                        requestBinding("payee", payee),
                                        requestBinding("additionalData.ProviderProduct", "AIRTIME"),
                                        requestBinding("destinationMsisdn", requestBinding("creditAccount.id"))
                                )
                        ),
                        resultForm()
                                .fields(
                                        field("Account Number").binding(requestBinding("creditAccount.id")),
                                        field("Provider").binding(requestBinding("payee")),
                                        field("Recipient Mobile Number").binding(responseAddDataBinding("creditAccount.id")),
                                        field("Reference").binding(requestBinding("additionalData.USER_REFERENCE")),
                                        field("Amount").binding(requestBinding("amount"))
                                )
                                .onEnterSteps(
                                        setViewModelProperties(
                                                responseAddDataBinding("RECEIPT_DATA.additionalData.referenceNumber", "12345678"),
                                                responseBinding("RECEIPT_DATA.additionalData.referenceNumber", "12345678"),
                                                responseBinding("RECEIPT_DATA.additionalData.currentBalance", "12.34")
                                        ).simulateOnly()
                                )
                );
    }
}
