/*
 * Builds a bill payment for a given payee in two requests (AUTH, confirmation, then REQUEST) and
 * lets receipt printing be added afterwards. The final result form is named so that
 * addPrintReceiptButtons can find it once the flow is built. That method also writes the receipt
 * template name into the request through the first step's on-enter list. The fields set on entry
 * to the AUTH request stay in place for the REQUEST, which changes only messageType.
 */
package com.drabevo.vsuite.flow.repo.flows.billpay;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

public class GenericBillPayFlow extends FlowBuilder {

    /**
     * Name given to the last result form and looked up by addPrintReceiptButtons; both must use
     * this same value.
     */
    public static final String FINAL_RESULT = "FINAL_RESULT";

    public GenericBillPayFlow(String title, String payee, String iconUrl) {
        // The account number and reference are free text, while the customer's mobile number must
        // fit the pattern. A failed AUTH request ends at an unnamed result form, so only the final
        // result form receives receipt buttons.
        title(title)
            .iconUrl(iconUrl)
            .steps(
                form("Enter bill account details")
                    .name("enterBillAccountDetails")
                    .type("ENTRY")
                    .fields(
                        field("Account Number")
                            .binding(requestBinding("creditAccount.id"))
                            .type("TEXT")
                            .required(true)
                        ,
                        field("Customer's Mobile Number")
                            .binding(requestBinding("destinationMsisdn"))
                            .androidInputType(AndroidInputType.TYPE_CLASS_PHONE)
                            .required(true)
                            .validations(
                                matchesRegex("(260|0)(95|96|97|77|76)\\d{7}$")
                                    .errorText("Wrong format, must match 2609DDDDDDDD")
                            )
                        ,
                        field("Reference")
                            .binding(requestBinding("additionalData.USER_REFERENCE"))
                            .type("TEXT")
                            .required(true)
                        ,
                        field("Amount")
                            .binding(requestBinding("amount"))
                            .type("AMOUNT")
                            .required(true)
                    )
                    .buttons(nextButton())
                ,
                sendRequest()
                    .onEnterSteps(
                        setViewModelProperties(
                            requestBinding("messageType", "AUTH"),
                            requestBinding("type", "PAYMENT"),
                            requestBinding("extendedType", "BILL"),
                            requestBinding("payee", payee)
                        )
                    )
                    .onReturnSteps(
                        setViewModelProperties(
                            requestBinding("messageType", "AUTH")
                        )
                    )
                    .failSteps(
                        resultForm()
                    )
                ,
                confirmForm()
                ,
                sendRequest()
                    .onEnterSteps(
                        setViewModelProperties(
                            requestBinding("messageType", "REQUEST")
                        )
                    )
                ,
                resultForm()
                    .name(FINAL_RESULT)
                    .onEnterSteps(
                        setViewModelProperties(
                            responseAddDataBinding("RECEIPT_DATA.additionalData.referenceNumber", "12345678"),
                            responseBinding("RECEIPT_DATA.additionalData.referenceNumber", "12345678"),
                            responseBinding("RECEIPT_DATA.additionalData.currentBalance", "12.34")
                        ).simulateOnly()
                    )
            )
        ;
    }

    /**
     * Works on the already built result, so it can only run after the constructor. Each call
     * appends one more on-enter step to the first step.
     */
    @Override
    public void addPrintReceiptButtons(String receiptTemplateName) {
        // get(0) is the entry form, so RECEIPT_TEMPLATE_NAME is set in the request's additional
        // data when the first step is entered, before either request. create() is used because
        // this list holds built steps, not builders.
        getResult()
            .getSteps().get(0).getOnEnterSteps()
            .add(
                setViewModelProperties(
                    requestAddDataBinding("RECEIPT_TEMPLATE_NAME", receiptTemplateName)
                ).create()
            )
        ;
        // Gives the final result form buttons for customer print, customer download and agent
        // print, all using the same template name.
        findForm(FINAL_RESULT).buttons(
            FormBuilder.printReceiptForCustomerButton(receiptTemplateName),
            FormBuilder.downloadReceiptForCustomerButton(receiptTemplateName),
            FormBuilder.printReceiptForAgentButton(receiptTemplateName)
        );
    }
}
