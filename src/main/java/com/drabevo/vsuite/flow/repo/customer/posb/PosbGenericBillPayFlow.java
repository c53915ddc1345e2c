/*
 * Defines a bill payment flow that sends two requests. After the entry form, a first request step
 * sends an AUTH PAYMENT of extended type BILL for the given payee, and its fail steps hold a
 * result form. The confirm step follows, then a second request step switches messageType to
 * REQUEST, and the flow ends on the result form named FINAL_RESULT. addPrintReceiptButtons reaches
 * the first step by index and the last form by that name, so both must keep their position and
 * name.
 */
package com.drabevo.vsuite.flow.repo.customer.posb;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

public class PosbGenericBillPayFlow extends FlowBuilder {
    /**
     * Name given to the last result form so that addPrintReceiptButtons can find it with findForm.
     */
    public static final String FINAL_RESULT = "FINAL_RESULT";

    public PosbGenericBillPayFlow(String title, String payee, String imageUrl) {
        // The phone pattern accepts inputs such as 263771234567, 0771234567 or 771234567. The
        // first request step's onReturnSteps set messageType back to AUTH, because the later
        // request step writes REQUEST to the same messageType binding.
        title(title).iconUrl(imageUrl)
                .steps(
                        form("Enter bill account details")
                                .name("enterBillAccountDetails").type("ENTRY")

                                .fields(
                                        field("Account Number").binding(requestBinding("creditAccount.id")).type("TEXT").required(true),
                                        field("Customer's Mobile Number").binding(requestBinding("destinationMsisdn"))
                                                .androidInputType(AndroidInputType.TYPE_CLASS_PHONE).required(true)
                                                .validations(matchesRegex("^(263|0)?7(7|8|1|3)\\d{7}$").errorText("Wrong format, must match 2637DDDDDDDD")),
                                        field("Reference").binding(requestBinding("additionalData.USER_REFERENCE")).type("TEXT").required(true),
                                        field("Amount").binding(requestBinding("amount")).type("AMOUNT").required(true)
                                ).buttons(nextButton()),
                        sendRequest().onEnterSteps(
                                setViewModelProperties(
                                        requestBinding("messageType", "AUTH"),
                                        requestBinding("type", "PAYMENT"),
                                        requestBinding("extendedType", "BILL"),
                                        requestBinding("payee", payee)
                                ))
                                .onReturnSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "AUTH")))
                                .failSteps(
                                        resultForm()),
                        confirmForm(),
                        sendRequest().onEnterSteps(
                                setViewModelProperties(requestBinding("messageType", "REQUEST"))
                        ),
                        resultForm().name(FINAL_RESULT)
                                .onEnterSteps(
                                        setViewModelProperties(
                                                responseAddDataBinding("RECEIPT_DATA.additionalData.referenceNumber", "12345678"),
                                                responseBinding("RECEIPT_DATA.additionalData.referenceNumber", "12345678"),
                                                responseBinding("RECEIPT_DATA.additionalData.currentBalance", "12.34")
                                        ).simulateOnly())
                );
    }

    @Override
    public void addPrintReceiptButtons(String receiptTemplateName) {
        // Index 0 is the entry form, the first step listed in the constructor. This adds one
        // on-enter step to it that writes RECEIPT_TEMPLATE_NAME into the request additional data,
        // so the name is set when the entry form is entered.
        getResult().getSteps().get(0)
                .getOnEnterSteps()
                .add(setViewModelProperties(requestAddDataBinding("RECEIPT_TEMPLATE_NAME", receiptTemplateName)).create());
        // findForm relies on the FINAL_RESULT name set in the constructor, and all three buttons
        // take the same template name.
        findForm(FINAL_RESULT).buttons(
                FormBuilder.printReceiptForCustomerButton(receiptTemplateName),
                FormBuilder.downloadReceiptForCustomerButton(receiptTemplateName),
                FormBuilder.printReceiptForAgentButton(receiptTemplateName));

    }
}
