/*
 * Builds a DSTV-style bill payment whose title and payeeProduct both come from the product
 * argument. The first send does an AUTH lookup of the smart card with amount 0. The payment form
 * then collects the amount, a mobile number and a reference, and shows the customer name, balance
 * and due date from that lookup as read-only fields. After the confirm form, a REQUEST sends the
 * payment and the result form shows its debitReference. The simulated bindings supply a customer
 * name and a reference when responses are simulated.
 */
package com.drabevo.vsuite.flow.repo.customer.bancoeco;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

public class BancoEcoDstvFlow extends FlowBuilder {
    /**
     * The same product string is used as both the visible title and the payeeProduct sent to the
     * server, so a product code such as "TOPUP" also becomes the screen title.
     */
    public BancoEcoDstvFlow(String product, String image) {
        // The AUTH amount is fixed at 0 because the real amount is only entered on the next form.
        // The mobile regex takes a 260 or 0 prefix, then 95, 96, 97, 77 or 76, then seven digits:
        // 0971234567 is 0 + 97 + 1234567. The pattern has no ^ anchor. The looked-up fields are
        // hidden when the response lacks them. The due date is parsed with the ISO-style
        // bindingDateFormat and shown as day-month-year. The final send sets only messageType, so
        // the amount, payee and card number from earlier steps carry over.
        title(product).iconUrl(image).steps(
                form("Smart Card Lookup").type("ENTRY")
                        .fields(
                                field("Smart Card/IUC number").type("TEXT").binding(requestBinding("creditAccount.id")).required(true)
                                        .validations(
                                                matchesRegex("^\\d{10}$").errorText("Invalid Smart Card/IUC Number")
                                        )
                        ).buttons(
                                nextButton()
                        ),
                sendRequest().onEnterSteps(
                        setViewModelProperties(
                                requestBinding("messageType", "AUTH"),
                                requestBinding("type", "PAYMENT"),
                                requestBinding("extendedType", "BILL"),
                                requestBinding("payee", "DSTV"),
                                requestBinding("payeeProduct", product),
                                requestBinding("amount", 0)
                        )
                ).onReturnSteps(
                        setViewModelProperties(
                                requestBinding("messageType", "AUTH")
                        )
                ).simulateResponseBindings(
                        responseAddDataBinding("DstvCustomerName", "Joe Blogs")
                ).failSteps(
                        resultForm()
                ),
                form("Enter Payment Details").fields(
                        field("Enter Amount To Pay").type("AMOUNT").name("Amount").binding(requestBinding("amount")),
                        field("Customer's Mobile Number").binding(requestBinding("destinationMsisdn")).androidInputType(AndroidInputType.TYPE_CLASS_PHONE).required(true).validations(
                                matchesRegex("(260|0)(95|96|97|77|76)\\d{7}$").errorText("Wrong format, must match 2609DDDDDDDD")
                        ),
                        field("Reference").binding(requestBinding("additionalData.USER_REFERENCE")).type("TEXT").required(true),
                        field("Customer Name").binding(responseAddDataBinding("DstvCustomerName")).readOnly().hideIfEmpty().required(false),
                        field("Amount Due").binding(responseAddDataBinding("DstvCurrencyTotalBalance")).type("AMOUNT").readOnly().hideIfEmpty().required(false),
                        field("Due Date").binding(responseAddDataBinding("DstvPaymentDueDate")).type("DATE").dateFormat("dd-MMM-yyyy").bindingDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").hideIfEmpty()
                                .readOnly().required(false)
                ).buttons(
                        nextButton()
                ),
                confirmForm(),
                sendRequest().onEnterSteps(
                        setViewModelProperties(
                                requestBinding("messageType", "REQUEST")
                        )
                ).simulateResponseBindings(
                        responseBinding("debitReference", "REF00001")
                ),
                resultForm().fields(
                        field("Reference").binding(responseBinding("debitReference"))
                )
        );
    }
}
