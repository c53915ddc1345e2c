/*
 * Defines a deposit into an account named by a field label the caller supplies. The steps are an
 * entry form, a confirm step, a TRANSFER request with extended type INTERNAL, and a result form.
 * When responseCode matches 000, the success steps set document properties: the owner id comes
 * from the response's reference, the status is PENDING_UPLOAD, and the owner name comes from
 * DEPOSITOR.fullName in the response additional data.
 */
package com.drabevo.vsuite.flow.repo.customer.posb;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

public class PosbOnUsDepositFlow extends FlowBuilder {

    /**
     * PosbAgentMenu passes a title and the label "Account number". Only the first field's prompt
     * varies with the label; its value is always bound to creditAccount.id.
     */
    public PosbOnUsDepositFlow(String title, String label) {
        // The depositor name and mobile number are written to DEPOSITOR additional data, and the
        // reference goes to USER_REFERENCE. The mobile field also gets the name mobileNumber. Name
        // example: "Ab Cd" passes, while "A" fails the two-letter minimum.
        title(title).icon("icon_deposit")
                .steps(
                        form("Enter Details")
                                .fields(
                                        field(label).binding(requestBinding("creditAccount.id"))
                                                .androidInputType(AndroidInputType.TYPE_CLASS_NUMBER).required(true),
                                        field("Depositor Name").binding(requestAddDataBinding("DEPOSITOR.fullName")).required(true)
                                                .validations(
                                                        matchesRegex("^[a-zA-Z](\\s?[a-zA-Z]){1,50}$")
                                                                .errorText("Enter valid name, minimum of 2 letters ")
                                                ),
                                        field("Depositor Mobile Number").name("mobileNumber").binding(requestAddDataBinding("DEPOSITOR.msisdn"))
                                                .androidInputType(AndroidInputType.TYPE_CLASS_PHONE).required(true)
                                                .validations(matchesRegex("^(263|0)?7(7|8|1|3)\\d{7}$").errorText("Invalid mobile number")),
                                        field("Depositor Reference").binding(requestBinding("additionalData.USER_REFERENCE")).type("TEXT").required(true),
                                        field("Amount").type("AMOUNT").binding(requestBinding("amount")).required(true))
                                .buttons(nextButton()),
                        confirmForm(),
                        sendRequest()
                                .resource("transaction")
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "REQUEST"),
                                                requestBinding("type", "TRANSFER"),
                                                requestBinding("extendedType", "INTERNAL")))
                                .successBinding(responseBinding("responseCode", "000"))
                                .successSteps(
                                        setDocumentProperties().ownerId(responseAddDataBinding("reference"))
                                                .status("PENDING_UPLOAD")
                                                .ownerName(responseAddDataBinding("DEPOSITOR.fullName"))),
                        resultForm()
                );
    }
}
