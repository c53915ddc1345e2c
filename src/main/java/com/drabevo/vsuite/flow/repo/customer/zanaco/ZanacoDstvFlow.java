/*
 * Builds a DSTV bill payment flow whose title also becomes the payeeProduct, so one class serves
 * several products. A 10-digit card number drives an AUTH lookup with amount 0. The payment form
 * then takes the amount, mobile number and reference, and shows the customer name, balance and due
 * date that the lookup returned, each hidden when empty. A confirm form comes before the REQUEST,
 * and the result form shows the debit reference. The simulate bindings supply a customer name and
 * a reference for simulation, and receipt setup runs last, once the steps exist.
 */
package com.drabevo.vsuite.flow.repo.customer.zanaco;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

public class ZanacoDstvFlow extends FlowBuilder {
    /**
     * Name of the result form; addPrintReceiptButtons finds the form by it.
     */
    public static final String FINAL_RESULT = "FINAL_RESULT";

    /**
     * title is used twice: as the heading shown to the user and as payeeProduct in the AUTH
     * request. The menu passes TOPUP or GOTV here.
     */
    public ZanacoDstvFlow(String title, String iconUrl) {

        // The second sendRequest sets only messageType to REQUEST, so type, payee, payeeProduct,
        // the card number and the typed amount all carry over from the request built by earlier
        // steps; onReturnSteps restore AUTH at the lookup step. The mobile pattern takes a 260 or
        // 0 prefix, then 95, 96, 97, 77 or 76, then seven digits, so both 0971234567 and
        // 260971234567 pass. Due Date parses the lookup's timestamp with the binding format and
        // shows it as the day, the short month name and a four-digit year.
        title(title).iconUrl(iconUrl)
                .steps(

                        form("Smart Card Lookup").type("ENTRY")
                                .fields(
                                        field("Smart Card/IUC number").type("TEXT")
                                                .binding(requestBinding("creditAccount.id"))
                                                .required(true)
                                                .validations(
                                                        matchesRegex("^\\d{10}$")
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
                                                requestBinding("payeeProduct", title),
                                                requestBinding("amount", 0)
                                        )
                                ).onReturnSteps(
                                setViewModelProperties(requestBinding("messageType", "AUTH"))
                        ).simulateResponseBindings(
                                responseAddDataBinding("DstvCustomerName", "Joe Blogs")
                        ).failSteps(resultForm()),

                        form("Enter Payment Details")
                                .fields(
                                        field("Enter Amount To Pay")
                                                .type("AMOUNT")
                                                .name("Amount")
                                                .binding(requestBinding("amount")),

                                        field("Customer's Mobile Number")
                                                .binding(requestBinding("destinationMsisdn"))
                                                .androidInputType(AndroidInputType.TYPE_CLASS_PHONE)
                                                .required(true)
                                                .validations(
                                                        matchesRegex("(260|0)(95|96|97|77|76)\\d{7}$")
                                                                .errorText("Wrong format, must match 2609DDDDDDDD")),

                                        field("Reference").binding(requestBinding("additionalData.USER_REFERENCE"))
                                                .type("TEXT").required(true),

                                        field("Customer Name")
                                                .binding(responseAddDataBinding("DstvCustomerName"))
                                                .readOnly()
                                                .hideIfEmpty()
                                                .required(false),

                                        field("Amount Due")
                                                .binding(responseAddDataBinding("DstvCurrencyTotalBalance"))
                                                .type("AMOUNT")
                                                .readOnly()
                                                .hideIfEmpty()
                                                .required(false),

                                        field("Due Date")
                                                .binding(responseAddDataBinding("DstvPaymentDueDate"))
                                                .type("DATE")
                                                .dateFormat("dd-MMM-yyyy")
                                                .bindingDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                                                .hideIfEmpty()
                                                .readOnly()
                                                .required(false)
                                ).buttons(nextButton()),

                        confirmForm(),

                        sendRequest()
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "REQUEST")
                                        )
                                )
                                .simulateResponseBindings(responseBinding("debitReference", "REF00001")),

                        resultForm().name(FINAL_RESULT)
                                .fields(
                                        field("Reference")
                                                .binding(responseBinding("debitReference"))
                                )
                );
        // Runs after steps(), so the first step and the FINAL_RESULT form are already in the
        // result.
        addPrintReceiptButtons("zanaco_dstv_receipt");
    }

    @Override
    public void addPrintReceiptButtons(String templateName) {
        // Adds a step to the lookup form's on-enter steps that puts the template name into the
        // request's additional data as RECEIPT_TEMPLATE_NAME; get(0) throws
        // IndexOutOfBoundsException if no steps were set.
        getResult().getSteps().get(0).getOnEnterSteps().add(
                setViewModelProperties(
                        requestAddDataBinding("RECEIPT_TEMPLATE_NAME", templateName)).create()
        );

        // All three buttons use the same template: print and download for the customer, and print
        // for the agent.
        findForm(FINAL_RESULT).buttons(
                FlowBuilder.FormBuilder.printReceiptForCustomerButton(templateName),
                FlowBuilder.FormBuilder.downloadReceiptForCustomerButton(templateName),
                FlowBuilder.FormBuilder.printReceiptForAgentButton(templateName));
    }
}
