/*
 * Builds a bill payment flow for the payee passed in, with payeeProduct XPBD and
 * creditAccount.product BILL_MUSTER. The entry form takes the ATD as creditAccount.id, plus a
 * mobile number and a reference, and an AUTH request with amount 0 looks up the bill. The confirm
 * form shows the farmer name and expected amount from the response's additional data. A REQUEST
 * then pays, and the FINAL_RESULT form gets receipt buttons for the bill muster template.
 */
package com.drabevo.vsuite.flow.repo.customer.zanaco;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

public class ZanacoFispFlow extends FlowBuilder {
    /**
     * Shared by the result form's name and the findForm lookup in addPrintReceiptButtons.
     */
    private static final String FINAL_RESULT = "FINAL_RESULT";

    /**
     * title is only the heading, while payee goes into the AUTH request unchanged.
     */
    public ZanacoFispFlow(String title, String payee, String iconUrl) {

        // The mobile pattern accepts 260 or 0, then 95, 96, 97, 77 or 76, then seven digits, so
        // 0961234567 passes. In the second request, CUSTOMER_NAME and amount are read from the
        // AUTH response before messageType becomes REQUEST. The amount is the response's own
        // amount field, not the ExpectedAmount shown on the confirm form. The result form's
        // on-enter step fills a receipt reference number and current balance only when simulating,
        // so the receipt template has values to show.
        title(title).iconUrl(iconUrl)
                .steps(

                        form("Enter bill account details").name("enterBillAccountDetails").type("ENTRY")
                                .fields(
                                        field("ATD").binding(requestBinding("creditAccount.id"))
                                                .type("TEXT").required(true),

                                        field("Customer's Mobile Number")
                                                .binding(requestBinding("destinationMsisdn"))
                                                .androidInputType(AndroidInputType.TYPE_CLASS_PHONE)
                                                .required(true)
                                                .validations(
                                                        matchesRegex("(260|0)(95|96|97|77|76)\\d{7}$")
                                                                .errorText("Wrong format, must match 2609DDDDDDDD")),

                                        field("Reference").binding(requestBinding("additionalData.USER_REFERENCE"))
                                                .type("TEXT").required(true)
                                )
                                .buttons(nextButton()),

                        sendRequest()
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "AUTH"),
                                                requestBinding("type", "PAYMENT"),
                                                requestBinding("extendedType", "BILL"),
                                                requestBinding("payee", payee),
                                                requestBinding("payeeProduct", "XPBD"),
                                                requestBinding("amount", 0),
                                                requestBinding("creditAccount.product", "BILL_MUSTER")
                                        )
                                ).onReturnSteps(
                                setViewModelProperties(requestBinding("messageType", "AUTH"))
                        ).failSteps(resultForm()),

                        confirmForm()
                                .fields(
                                        field("Farmer Name")
                                                .binding(responseAddDataBinding("customer.FullName")),
                                        field("Amount")
                                                .binding(responseAddDataBinding("customer.ExpectedAmount"))

                                ),

                        sendRequest()
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestAddDataBinding("CUSTOMER_NAME", responseAddDataBinding("customer.FullName")),
                                                requestBinding("amount", responseBinding("amount")),
                                                requestBinding("messageType", "REQUEST"))
                                ),

                        resultForm().name(FINAL_RESULT)
                                .onEnterSteps(setViewModelProperties(
                                        responseAddDataBinding("RECEIPT_DATA.additionalData.referenceNumber", "12345678"),
                                        responseBinding("RECEIPT_DATA.additionalData.referenceNumber", "12345678"),
                                        responseBinding("RECEIPT_DATA.additionalData.currentBalance", "12.34"))
                                        .simulateOnly()
                                )
                );
        // Runs after steps(), so the first form and the FINAL_RESULT form can be found.
        addPrintReceiptButtons("zanaco_bill_muster_receipt");
    }

    @Override
    public void addPrintReceiptButtons(String templateName) {
        // Step 0 is the enterBillAccountDetails form, so RECEIPT_TEMPLATE_NAME is set in the
        // request's additional data as the flow starts.
        getResult().getSteps().get(0).getOnEnterSteps().add(setViewModelProperties(requestAddDataBinding("RECEIPT_TEMPLATE_NAME", templateName)).create());

        // The customer print, customer download and agent print buttons all use the template name
        // passed in.
        findForm(FINAL_RESULT).buttons(
                FlowBuilder.FormBuilder.printReceiptForCustomerButton(templateName),
                FlowBuilder.FormBuilder.downloadReceiptForCustomerButton(templateName),
                FlowBuilder.FormBuilder.printReceiptForAgentButton(templateName));
    }
}
