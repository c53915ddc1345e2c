/*
 * Deposits into an account held by this bank. The title and the account prompt are passed in, and
 * the other labels are fixed. The entry form collects the account, depositor name and mobile, a
 * reference and the amount. A DEPOSIT REQUEST with extendedType NONE then goes to the transaction
 * resource. When responseCode is 000, document properties are set: owner id from response
 * additional data "reference", owner name from the response depositor name, and status
 * PENDING_UPLOAD.
 */
package com.drabevo.vsuite.flow.repo.flows;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

/**
 * OnUsDepositToMobileFlow extends this class and runs its own code after this constructor. It
 * reaches the send step by list index 2 and appends a setter there that changes extendedType from
 * NONE to MOBILE.
 */
public class OnUsDepositFlow extends FlowBuilder {

    /**
     * The title becomes the flow title and the prompt becomes the label of the first field. The
     * prompt is the only value the caller can change, and the subclass passes it on unchanged.
     */
    public OnUsDepositFlow(String title, String accountNumberPrompt) {
        // Keep the step order of form, confirm, sendRequest, result. The subclass reads the third
        // step as the send step and appends to its onEnterSteps, so inserting or moving a step
        // before it would change which step gets extendedType MOBILE.
        title(title)
                .icon("icon_deposit")
                .steps(
                        form("Enter Details")
                                .fields(
                                        field(accountNumberPrompt)
                                                .binding(requestBinding("creditAccount.id"))
                                                .androidInputType(AndroidInputType.TYPE_CLASS_NUMBER)
                                                .required(true),
                                        field("Depositor Name")
                                                .binding(requestAddDataBinding("DEPOSITOR.fullName"))
                                                .required(true),
                                        field("Depositor Mobile Number")
                                                .name("mobileNumber")
                                                .binding(requestAddDataBinding("DEPOSITOR.msisdn"))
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
                        confirmForm(),

                        sendRequest()
                                .resource("transaction")
                                .onEnterSteps(setViewModelProperties(
                                        requestBinding("messageType", "REQUEST"),
                                        requestBinding("type", "DEPOSIT"),
                                        requestBinding("extendedType", "NONE")
                                ))
                                .successBinding(responseBinding("responseCode", "000"))
                                .successSteps(setDocumentProperties()
                                        .ownerId(responseAddDataBinding("reference"))
                                        .status("PENDING_UPLOAD")
                                        .ownerName(responseAddDataBinding("DEPOSITOR.fullName"))),
                        resultForm()
                );
    }
}
