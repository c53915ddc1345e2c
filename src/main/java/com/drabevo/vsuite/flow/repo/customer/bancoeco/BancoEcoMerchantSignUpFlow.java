/*
 * Builds a merchant sign-up in two rounds. An AUTH lookup by mobile number returns the merchant
 * record and a reference. An edit form then lets the user change that record. A final send posts
 * the edited record against the AUTH reference. The success steps of the lookup switch the request
 * to MANAGEMENT and keep the reference, the merchant object and the username in externalResults.
 * The later steps read those values back, so the lookup must succeed before anything else can be
 * saved.
 */
package com.drabevo.vsuite.flow.repo.customer.bancoeco;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

import java.util.Arrays;

public class BancoEcoMerchantSignUpFlow extends FlowBuilder {
    /**
     * The title is shown on screen. The productCode becomes debitAccount.product, which is sent
     * with the lookup and shown on the confirm form.
     */
    public BancoEcoMerchantSignUpFlow(String title, String productCode) {
        title(title).steps(
                form("Customer Lookup").type("ENTRY")
                        .fields(
                                field("Mobile Number").androidInputType(AndroidInputType.TYPE_CLASS_PHONE)
                                        .binding(requestAddDataBinding("MERCHANT_USERNAME")).required(true)
                                        .requiresConfirm(false)
                                        .validations(
                                                matchesRegex("(^00260|^\\+260|^260|^0)(95|96|97|76)\\d{7}$").errorText("Invalid mobile number. Allowed prefixes:95, 96, 97, 76")
                                        )
                        ).buttons(
                                nextButton()
                        ),
                sendRequest().progressMessage("Searching for customer...").
                        onEnterSteps(
                                setViewModelProperties(
                                        requestAddDataBinding("MERCHANT_USERNAME_TYPE", "MSISDN"),
                                        requestBinding("messageType", "AUTH"),
                                        requestBinding("type", "ADMINISTRATIVE"),
                                        requestBinding("extendedType", "MERCHANT_ACCOUNT_SIGNUP"),
                                        requestBinding("debitAccount.product", productCode)
                                )
                        ).onReturnSteps(
                        setViewModelProperties(
                                requestBinding("messageType", "AUTH")
                        )
                ).successSteps(
                        setViewModelProperties(
                                requestBinding("messageType", "MANAGEMENT"),
                                requestBinding("type", "ADMINISTRATIVE"),
                                requestBinding("extendedType", "MERCHANT_ACCOUNT_SIGNUP"),
                                binding("externalResults.authReference", responseBinding("reference")),
                                binding("externalResults.MERCHANT", responseAddDataBinding("MERCHANT")),
                                binding("externalResults.MERCHANT_USERNAME", requestAddDataBinding("MERCHANT_USERNAME"))
                        )
                ).failSteps(
                        resultForm()
                ),
                form("Update Fields")
                        .type("ENTRY")
                        .fields(
                                field("Mobile Number").binding("externalResults.MERCHANT_USERNAME").readOnly(),
                                field("Merchant Name").binding("externalResults.MERCHANT.name"),
                                field("Email Address").binding("externalResults.MERCHANT.emailAddress").required(false),
                                field("Address Line 1")
                                        .binding(binding("externalResults.MERCHANT.addressLine1"))
                                        .validations(matchesRegex("[\\sa-zA-Z\\d]+").errorText("Wrong format, must include only alphanumeric characters")),
                                field("Address Line 2")
                                        .binding(binding("externalResults.MERCHANT.addressLine2"))
                                        .required(false)
                                        .validations(matchesRegex("^[\\sa-zA-Z\\d]*$").errorText("Wrong format, must include only alphanumeric characters")),
                                field("City")
                                        .binding(binding("externalResults.MERCHANT.city"))
                                        .validations(isNotEmpty())
                                        .options(addDefaultOption(BancoEcoConstants.CITIES)),
                                field("Province")
                                        .binding(binding("externalResults.MERCHANT.province"))
                                        .validations(isNotEmpty())
                                        .options(addDefaultOption(BancoEcoConstants.PROVINCES)),
                                field("Country").binding(binding("externalResults.MERCHANT.country")).readOnly().options(
                                        option("Zambia", "ZMB")
                                )
                        ).buttons(
                        nextButton()
                ),
                confirmForm().fields(
                        field("Account Product").binding(requestBinding("debitAccount.product"))
                ).buttons(
                        FormBuilder.backButton()
                ),
                sendRequest().onEnterSteps(
                        setViewModelProperties(
                                requestBinding("originalReference").valueBinding(binding("externalResults.authReference")),
                                requestAddDataBinding("MERCHANT").valueBinding(binding("externalResults.MERCHANT"))
                        )
                ).resource("transaction").successBinding(responseBinding("responseCode", "000"))
                        .simulateResponseBindings(
                                responseBinding("responseCode", "000"),
                                responseAddDataBinding("RECEIPT_DATA.instructions", "A new merchant account has been created, The customer can check this account on Mobile.")
                        ),
                resultForm()
        );
    }

    // Returns a copy of the options with an empty option in front
    public FlowBuilder.OptionBuilder[] addDefaultOption(FlowBuilder.OptionBuilder[] source) {
        // copyOf pads the one-element array with nulls up to source.length + 1, so index 0 holds
        // the blank option and the other slots are filled next. For three source options the
        // result has four slots. An empty source gives just the blank option, and a null source
        // throws on source.length.
        FlowBuilder.OptionBuilder[] newArray = Arrays.copyOf(new FlowBuilder.OptionBuilder[]{option("", "")}, source.length + 1);
        // This shifts every source element one slot right, into indexes 1 to source.length. The
        // source array itself is left unchanged.
        System.arraycopy(source, 0, newArray, 1, source.length);
        return newArray;
    }
}
