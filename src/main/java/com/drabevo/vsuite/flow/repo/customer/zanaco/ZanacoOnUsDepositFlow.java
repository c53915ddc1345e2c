/*
 * Builds a cash deposit into an account in five steps: details entry, an AUTH lookup, a
 * confirmation showing the account holder name the lookup returned, the DEPOSIT request to the
 * transaction resource, and a result form. After building the steps, the constructor calls
 * addPrintReceiptButtons. That method edits the built flow in two places: the first step's
 * on-enter setters and the named final result form. A successful deposit also sets document
 * properties, with the owner taken from the response reference and the status set to
 * PENDING_UPLOAD.
 */
package com.drabevo.vsuite.flow.repo.customer.zanaco;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

public class ZanacoOnUsDepositFlow extends FlowBuilder {

    /**
     * Name given to the last result form, and the name addPrintReceiptButtons searches for, so the
     * two uses must stay equal.
     */
    public static final String FINAL_RESULT = "FINAL_RESULT";

    /**
     * accountDetailLabel is the prompt for the credit account field on both the entry and the
     * confirmation forms. The lookup step sets no resource, while the final step sends to
     * transaction as a REQUEST. Before that send, CustomerName is copied from the lookup response
     * into the request's additional data, so the name shown on the confirmation goes with the
     * transaction.
     */
    public ZanacoOnUsDepositFlow(String title, final String accountDetailLabel) {
        title(title)
                .icon("icon_deposit")
                .steps(
                        form("Enter Details")
                                .fields(
                                        field(accountDetailLabel)
                                                .binding(requestBinding("creditAccount.id"))
                                                .androidInputType(AndroidInputType.TYPE_CLASS_NUMBER)
                                                .required(true),
                                        field("Depositor Name")
                                                .binding(
                                                        requestAddDataBinding("DEPOSITOR.fullName")
                                                ).required(true),
                                        field("Depositor Mobile Number")
                                                .binding(
                                                        requestAddDataBinding("DEPOSITOR.msisdn")
                                                )
                                                .androidInputType(AndroidInputType.TYPE_CLASS_PHONE)
                                                .required(true),
                                        field("Depositor Reference")
                                                .binding(requestBinding("additionalData.USER_REFERENCE"))
                                                .type("TEXT")
                                                .required(true),
                                        field("Amount")
                                                .type("AMOUNT")
                                                .binding(requestBinding("amount"))
                                                .required(true)
                                )
                                .buttons(nextButton()),
                        sendRequest()
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "AUTH"),
                                                requestBinding("type", "DEPOSIT"),
                                                requestBinding("extendedType", "NONE")
                                        )
                                )
                                .onReturnSteps(setViewModelProperties(requestBinding("messageType", "AUTH"))),
                        confirmForm()
                                .fields(
                                        field(accountDetailLabel)
                                                .binding(requestBinding("creditAccount.id")),
                                        field("Customer Name")
                                                .binding(responseAddDataBinding("CustomerName"))
                                                .readOnly(),
                                        field("Depositor Name").binding(requestAddDataBinding("DEPOSITOR.fullName")),
                                        field("Depositor Mobile Number").binding(requestAddDataBinding("DEPOSITOR.msisdn")),
                                        field("Depositor Reference").binding(requestAddDataBinding("USER_REFERENCE")),
                                        field("Amount").binding(requestBinding("amount"))
                                )
                                .buttons(exitButton("Cancel"), nextButton("Confirm")),
                        sendRequest()
                                .resource("transaction")
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "REQUEST"),
                                                requestBinding("type", "DEPOSIT"),
                                                requestBinding("extendedType", "NONE"),
                                                requestAddDataBinding("CustomerName", responseAddDataBinding("CustomerName"))
                                        )
                                )
                                .successBinding(responseBinding("responseCode", "000"))
                                .successSteps(
                                        setDocumentProperties()
                                                .ownerId(responseAddDataBinding("reference"))
                                                .status("PENDING_UPLOAD")
                                                .ownerName(responseAddDataBinding("DEPOSITOR.fullName"))
                                ),
                        resultForm().name(FINAL_RESULT)
                );

        // This call must come after steps(...), because it reads step 0 and looks up the
        // FINAL_RESULT form, and neither exists until the chain above has run.
        addPrintReceiptButtons("zanaco_deposit_receipt");
    }

    /**
     * Replaces the inherited version for this flow. The template name is stored as
     * RECEIPT_TEMPLATE_NAME when the first step is entered, so it is in the request data from the
     * start. The same name drives all three receipt buttons.
     */
    @Override
    public void addPrintReceiptButtons(String receiptTemplateName) {
        // Appends to the step's existing on-enter list instead of replacing it, so any setters
        // already there run before this one.
        getResult().getSteps().get(0).getOnEnterSteps().add(
                setViewModelProperties(requestAddDataBinding("RECEIPT_TEMPLATE_NAME", receiptTemplateName)).create()
        );

        // The three buttons are customer print, customer download and agent print, and all of them
        // use the one template name passed in.
        findForm(FINAL_RESULT).buttons(
                FlowBuilder.FormBuilder.printReceiptForCustomerButton(receiptTemplateName),
                FlowBuilder.FormBuilder.downloadReceiptForCustomerButton(receiptTemplateName),
                FlowBuilder.FormBuilder.printReceiptForAgentButton(receiptTemplateName)

        );
    }

}
