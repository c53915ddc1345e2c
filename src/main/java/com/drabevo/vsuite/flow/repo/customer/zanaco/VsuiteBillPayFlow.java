/*
 * Defines a two-phase bill payment: the agent enters account, mobile number, reference and amount,
 * a first request goes out with messageType AUTH, a confirmation form follows, and a second
 * request with messageType switched to REQUEST leads to the final result form. All values move
 * through request and response bindings on one view model shared by the forms and send steps.
 * addPrintReceiptButtons must run after the constructor, since it edits the first step and the
 * form named FINAL_RESULT.
 */
package com.drabevo.vsuite.flow.repo.customer.zanaco;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

public class VsuiteBillPayFlow extends FlowBuilder {
    /**
     * Name given to the last result form so addPrintReceiptButtons can find it; the failure result
     * form after the first request is not given this name.
     */
    private static final String FINAL_RESULT = "FINAL_RESULT";

    /**
     * payee and payeeProduct are written into the request on entering the first send step,
     * together with the fixed type PAYMENT and extendedType BILL.
     */
    public VsuiteBillPayFlow(String title, String payee, String payeeProduct, String iconUrl) {
        // Mobile numbers such as 0971234567 (0, then 97, then seven digits) or 260971234567 fit
        // the pattern. On return from the first request messageType is set back to AUTH, and a
        // failed authorisation goes to a result form; the second send step sets only messageType.
        // The receipt reference and balance values set on the final form are marked simulateOnly.
        title(title).iconUrl(iconUrl)
                .steps(
                        form("Enter bill account details").name("enterBillAccountDetails").type("ENTRY")
                                .fields(
                                        field("Account Number").binding(requestBinding("creditAccount.id")).type("TEXT").required(true),
                                        field("Customer's Mobile Number").binding(requestBinding("destinationMsisdn"))
                                                .androidInputType(AndroidInputType.TYPE_CLASS_PHONE)
                                                .required(true)
                                                .validations(matchesRegex("(260|0)(95|96|97|77|76)\\d{7}$").errorText("Wrong format, must match 2609DDDDDDDD")),
                                        field("Reference").binding(requestBinding("additionalData.USER_REFERENCE")).type("TEXT").required(true),
                                        field("Amount").binding(requestBinding("amount")).type("AMOUNT").required(true)
                                )
                                .buttons(nextButton()),
                        sendRequest()
                                .onEnterSteps(setViewModelProperties(
                                        requestBinding("messageType", "AUTH"),
                                        requestBinding("type", "PAYMENT"),
                                        requestBinding("extendedType", "BILL"),
                                        requestBinding("payee", payee),
                                        requestBinding("payeeProduct", payeeProduct)
                                ))
                                .onReturnSteps(setViewModelProperties(
                                        requestBinding("messageType", "AUTH")
                                ))
                                .failSteps(resultForm()),
                        confirmForm(),
                        sendRequest().onEnterSteps(setViewModelProperties(
                                requestBinding("messageType", "REQUEST")
                        )),
                        resultForm().name(FINAL_RESULT).onEnterSteps(setViewModelProperties(
                                responseAddDataBinding("RECEIPT_DATA.additionalData.referenceNumber", "12345678"),
                                responseBinding("RECEIPT_DATA.additionalData.referenceNumber", "12345678"),
                                responseBinding("RECEIPT_DATA.additionalData.currentBalance", "12.34")
                        ).simulateOnly())
                );
    }

    /**
     * Overrides the base receipt setup: stores the template name in the request's additional data
     * when the flow starts, then puts customer print, customer download and agent print buttons on
     * the final result form.
     */
    @Override
    public void addPrintReceiptButtons(String templateName) {
        // Step 0 is the entry form built in the constructor, so RECEIPT_TEMPLATE_NAME is set on
        // entering it, before either request is sent.
        getResult().getSteps().get(0).getOnEnterSteps().add(setViewModelProperties(requestAddDataBinding("RECEIPT_TEMPLATE_NAME", templateName)).create());
        // Looks up the named final form, so the buttons go on the form reached after the second
        // request, not on the one shown when authorisation fails.
        findForm(FINAL_RESULT).buttons(
                FormBuilder.printReceiptForCustomerButton(templateName),
                FormBuilder.downloadReceiptForCustomerButton(templateName),
                FormBuilder.printReceiptForAgentButton(templateName)
        );
    }
}
