/*
 * Builds the DSTV bouquet upgrade flow, which keeps lookup results in externalResults instead of
 * reading the response directly on later forms. After the AUTH lookup succeeds, with payeeProduct
 * BOUQUET and amount 0, the success steps copy DstvCustomerName and the DstvProducts list into
 * externalResults. The payment form offers that list as options and stores the chosen product
 * object in externalResults.SelectedDstvProduct. The confirm form and the REQUEST then read the
 * price and product code from that object, and dstvMonths is fixed at 1. Unlike the other DSTV
 * flows, this constructor does not call addPrintReceiptButtons, and the result form has no name.
 */
package com.drabevo.vsuite.flow.repo.customer.zanaco;

import com.drabevo.vsuite.flow.model.flow.FlowBuilder;
import com.drabevo.vsuite.flow.util.ObjectBuilder;

/**
 * This is the bouquet upgrade flow. The user picks a product from the list returned by the AUTH
 * lookup, and that product's price becomes the amount shown on the confirm form and sent, with its
 * product code, in the payment request.
 */
@SuppressWarnings("SpellCheckingInspection")
public class ZanacoDstvUpgradeBouquetFlow extends FlowBuilder {

    /**
     * With the simulated lookup, the list holds three products priced 10, 20 and 30. Each option
     * reads as productDesc, then " - $ ", then the price, for example Product 2 - $ 20. Choosing
     * that option stores the whole object, so the confirm form shows 20 and the REQUEST sends
     * amount 20 with productCode DSTV2. The customer name reaches the form only through the
     * success step that copies it into externalResults. onReturnSteps set messageType back to AUTH
     * for the lookup step, since the final step sets it to REQUEST.
     */
    public ZanacoDstvUpgradeBouquetFlow(String iconUrl) {
        // The card check accepts 9 or 10 digits. The regex has no anchors, but the validator
        // matches it against the whole value, so longer input fails.
        title("DSTV UPGRADE").iconUrl(iconUrl)
                .steps(

                        form("Smart Card Lookup").type("ENTRY")
                                .fields(
                                        field("Smart Card/IUC number").type("TEXT")
                                                .binding(requestBinding("creditAccount.id"))
                                                .required(true)
                                                .validations(
                                                        matchesRegex("(\\d{9}|\\d{10})")
                                                                .errorText("Invalid Smart Card/IUC Number")
                                                )
                                ).buttons(nextButton()),

                        sendRequest()
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "AUTH"),
                                                requestBinding("type", "PAYMENT"),
                                                requestBinding("extendedType", "BILL"),
                                                requestBinding("payee", "DSTV"),
                                                requestBinding("payeeProduct", "BOUQUET"),
                                                requestBinding("amount", 0)
                                        )
                                )
                                .onReturnSteps(
                                        setViewModelProperties(requestBinding("messageType", "AUTH"))
                                )
                                .simulateResponseBindings(
                                        responseAddDataBinding("DstvCustomerName", "Joe Blogs"),
                                        responseAddDataBinding("DstvCurrencyTotalBalance", 13.0),
                                        responseAddDataBinding("DstvPaymentDueDate", "2018-05-21T10:31:11.000+0200"),
                                        responseAddDataBinding("DstvProducts",
                                                ObjectBuilder.list(
                                                        ObjectBuilder.object(
                                                                ObjectBuilder.value("defaultCurrencyProductCodePrice", 10),
                                                                ObjectBuilder.value("hasCustomer", true),
                                                                ObjectBuilder.value("productDesc", "Product 1"),
                                                                ObjectBuilder.value("productCode", "DSTV1")
                                                        ),
                                                        ObjectBuilder.object(
                                                                ObjectBuilder.value("defaultCurrencyProductCodePrice", 20),
                                                                ObjectBuilder.value("hasCustomer", false),
                                                                ObjectBuilder.value("productDesc", "Product 2"),
                                                                ObjectBuilder.value("productCode", "DSTV2")
                                                        ),
                                                        ObjectBuilder.object(
                                                                ObjectBuilder.value("defaultCurrencyProductCodePrice", 30),
                                                                ObjectBuilder.value("hasCustomer", false),
                                                                ObjectBuilder.value("productDesc", "Product 3"),
                                                                ObjectBuilder.value("productCode", "DSTV3")
                                                        )
                                                )
                                        )
                                )
                                .successSteps(
                                        setViewModelProperties(
                                                binding("externalResults.DstvCustomerName", responseAddDataBinding("DstvCustomerName"))
                                        ),
                                        setViewModelProperties(
                                                binding("externalResults.DstvProducts", responseAddDataBinding("DstvProducts"))
                                        )
                                )

                                .failSteps(resultForm()),

                        form("Enter Payment Details")
                                .fields(
                                        field("Customer Name")
                                                .binding(binding("externalResults.DstvCustomerName"))
                                                .hideIfEmpty(),

                                        field("Select Upgrade Option")
                                                .type("SELECT_LIST")
                                                .name("primaryPackage")
                                                .binding(binding("externalResults.SelectedDstvProduct"))
                                                .options(binding("externalResults.DstvProducts")
                                                        .displayTemplate("productDesc + \" - $ \" + defaultCurrencyProductCodePrice")),

                                        field("Reference").binding(requestBinding("additionalData.USER_REFERENCE"))
                                                .type("TEXT").required(true)
                                ).buttons(nextButton()),

                        confirmForm()
                                .fields(field("Amount to Pay")
                                        .binding(binding("externalResults.SelectedDstvProduct.defaultCurrencyProductCodePrice"))
                                        .readOnly()),

                        sendRequest()
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "REQUEST"),
                                                requestBinding("amount", binding("externalResults.SelectedDstvProduct.defaultCurrencyProductCodePrice")),
                                                requestAddDataBinding("productCode", binding("externalResults.SelectedDstvProduct.productCode")),
                                                requestAddDataBinding("dstvMonths", 1)
                                        )
                                )
                                .simulateResponseBindings(responseBinding("debitReference", "REF00001")),

                        resultForm().fields(field("Reference")
                                .binding(responseBinding("debitReference"))
                        )
                );
    }

}
