/*
 * Builds a wizard that signs up a merchant account in four steps. An entry form collects a mobile
 * number and a national ID. A first request looks the customer up as an AUTH message. A
 * confirmation form shows the merchant details that came back, and a second request posts the
 * sign-up to the transaction resource. The two requests share data through externalResults: the
 * lookup's success steps copy the response reference and the MERCHANT data there, and the final
 * request reads them back as originalReference and MERCHANT. A failed lookup goes to a result form
 * instead of the confirmation.
 */
package com.drabevo.vsuite.flow.repo.customer.zanaco;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

/**
 * The class adds no methods and builds everything in its constructor, so every instance has the
 * same step list and differs only by title and product.
 */
public class ZanacoMerchantSignUpFlow extends FlowBuilder {


    /**
     * Request property key that holds AUTH while the lookup runs and MANAGEMENT once the lookup
     * succeeds.
     */
    public static final String MESSAGE_TYPE = "messageType";

    /**
     * title names the flow, and product is written to debitAccount.product before the lookup and
     * shown again on the confirmation form. A mobile number must start with 00260, +260, 260 or 0,
     * then have a two-digit network code and seven more digits. For example, 0971234567 splits
     * into 0, 97 and 1234567 and passes, while 0981234567 fails at the network code. An NRC number
     * needs six digits, two digits and one digit separated by slashes, as in 123456/78/9.
     */
    public ZanacoMerchantSignUpFlow(String title, final String product) {

        // In the lookup step, onEnterSteps set AUTH, ADMINISTRATIVE and MERCHANT_ACCOUNT_SIGNUP
        // before sending. successSteps then switch messageType to MANAGEMENT, and onReturnSteps
        // set it back to AUTH, so returning to the lookup does not send it as MANAGEMENT. The
        // final request succeeds only when responseCode is 000. Its simulated response gives
        // exactly that code plus receipt instructions, so a simulated run meets the success check.
        title(title)
                .steps(

                        // prompt for the merchant's mobile number and NRC number

                        form("Customer Lookup").type("ENTRY")
                                .fields(
                                        field("Mobile Number")
                                                .androidInputType(AndroidInputType.TYPE_CLASS_PHONE)
                                                .binding(requestAddDataBinding("MERCHANT_USERNAME"))
                                                .required(true)
                                                .requiresConfirm(false)
                                                .validations(matchesRegex("(^00260|^\\+260|^260|^0)(95|96|97|76|77)\\d{7}$")
                                                        .errorText("Invalid mobile number. Allowed prefixes:95, 96, 97, 76")),
                                        field("NRC Number")
                                                .name("nationalId")
                                                .binding(requestAddDataBinding("USER.nationalId"))
                                                .validations(
                                                        matchesRegex("^\\d{6}\\/\\d{2}\\/\\d$")
                                                                .errorText("Wrong format, must match 000000/00/0"))
                                )
                                .buttons(nextButton()),

                        // look up the customer and keep the auth reference and merchant details
                        // for the confirmation step

                        sendRequest()
                                .progressMessage("Searching for customer...")
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestAddDataBinding("MERCHANT_USERNAME_TYPE", "MSISDN"),
                                                requestBinding(MESSAGE_TYPE, "AUTH"),
                                                requestBinding("type", "ADMINISTRATIVE"),
                                                requestBinding("extendedType", "MERCHANT_ACCOUNT_SIGNUP"),
                                                requestBinding("debitAccount.product", product)
                                        )
                                )
                                .onReturnSteps(setViewModelProperties(requestBinding(MESSAGE_TYPE, "AUTH")))
                                .successSteps(
                                        setViewModelProperties(
                                                requestBinding(MESSAGE_TYPE, "MANAGEMENT"),
                                                requestBinding("type", "ADMINISTRATIVE"),
                                                requestBinding("extendedType", "MERCHANT_ACCOUNT_SIGNUP"),
                                                binding("externalResults.authReference", responseBinding("reference")),
                                                binding("externalResults.MERCHANT", responseAddDataBinding("MERCHANT")),
                                                binding("externalResults.MERCHANT_USERNAME", requestAddDataBinding("MERCHANT_USERNAME"))
                                        )
                                )
                                .failSteps(resultForm()),

                        confirmForm()
                                .fields(
                                        field("Account Product")
                                                .binding(requestBinding("debitAccount.product")),
                                        field("Mobile Number")
                                                .binding("externalResults.MERCHANT_USERNAME")
                                                .readOnly(),
                                        field("Merchant Name")
                                                .binding("externalResults.MERCHANT.name"),
                                        field("Email Address")
                                                .binding("externalResults.MERCHANT.emailAddress"),
                                        field("Address Line 1")
                                                .binding(binding("externalResults.MERCHANT.addressLine1")),
                                        field("Address Line 2")
                                                .binding(binding("externalResults.MERCHANT.addressLine2")),
                                        field("City")
                                                .binding(binding("externalResults.MERCHANT.city")),
                                        field("Province")
                                                .binding(binding("externalResults.MERCHANT.province")),
                                        field("Country")
                                                .binding(binding("externalResults.MERCHANT.country"))
                                                .options(option("Zambia", "ZMB"))
                                )
                                .buttons(FlowBuilder.FormBuilder.backButton()),
                        // create the merchant account using the auth reference from the lookup

                        sendRequest()
                                .onEnterSteps(setViewModelProperties(requestBinding("originalReference")
                                                .valueBinding(binding("externalResults.authReference")),
                                        requestAddDataBinding("MERCHANT")
                                                .valueBinding(binding("externalResults.MERCHANT"))))
                                .resource("transaction")
                                .successBinding(responseBinding("responseCode", "000"))
                                .simulateResponseBindings(
                                        responseBinding("responseCode", "000"),
                                        responseAddDataBinding(
                                                "RECEIPT_DATA.instructions",
                                                "A new merchant account has been created, The customer can check " +
                                                        "this account on Xapit Mobile."
                                        )
                                ),
                        resultForm()

                );
    }
}
