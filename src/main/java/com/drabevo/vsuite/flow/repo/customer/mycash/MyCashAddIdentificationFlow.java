/*
 * Builds the flow that attaches an extra identity document to an existing customer. The agent
 * enters a mobile number, then an AUTH request of type ADMINISTRATIVE with extendedType
 * ADD_IDENTIFICATION looks the customer up; a failed lookup ends at a result form. After a
 * successful lookup, the customer's nationalId from the response additional data is shown for
 * confirmation and a photo is captured as an OTHER_IDENTIFICATION document. A second confirm then
 * sends the transaction. Only when the reply carries responseCode 000 is the captured document
 * stamped with USER.id, USER.lastName and status PENDING_UPLOAD.
 */
package com.drabevo.vsuite.flow.repo.customer.mycash;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

public class MyCashAddIdentificationFlow extends FlowBuilder {

    public MyCashAddIdentificationFlow() {

        // Steps run in the order listed. The lookup request sets its request properties on entry,
        // before it is sent, and names no resource. The final request names the transaction
        // resource, and the document owner fields are read from the response additional data.
        this.title("Add Identification").icon("icon_sign_up")
                .steps(

                        basicInformationForm(),

                        // Search the core for customer information
                        sendRequest().progressMessage("Searching for customer...")
                                .onEnterSteps(

                                        setViewModelProperties(
                                                requestBinding("messageType", "AUTH"),
                                                requestBinding("type", "ADMINISTRATIVE"),
                                                requestBinding("extendedType", "ADD_IDENTIFICATION")
                                        )
                                )
                                .failSteps(

                                        resultForm()

                                ),

                        confirmForm().fields(





                                field("nationalId")
                                        .binding(
                                                responseAddDataBinding("USER.nationalId")

                                        )
                        ),

                        form("Capture Additional Identification").fields(

                                field("Additional Identification")
                                        .type("PHOTO")
                                        .binding(documentBinding("otherIdentification"))
                                        .documentType("OTHER_IDENTIFICATION")

                        ).buttons(nextButton()),

                        confirmForm(),

                        sendRequest().resource("transaction")
                                .successBinding(responseBinding("responseCode", "000"))
                                .successSteps(
                                        setDocumentProperties()
                                                .ownerId(responseAddDataBinding("USER.id"))
                                                .status("PENDING_UPLOAD")
                                                .ownerName(responseAddDataBinding("USER.lastName"))
                                ),


                        resultForm()
                );

    }


    /**
     * Collects only the mobile number and writes it into request additional data under
     * USER.contactDetail.mobileNumber, which is where the lookup request carries it. As the first
     * step of the flow, the form is marked exitOnBackPressed.
     */
    protected static FormBuilder basicInformationForm() {
        return form("Enter Basic Information")
                .name("enterBasicInformation")
                .fields(
                        field("Mobile Number")
                                .name("mobileNumber")
                                .binding(requestAddDataBinding("USER.contactDetail.mobileNumber"))
                                .androidInputType(AndroidInputType.TYPE_CLASS_PHONE)
                ).buttons(nextButton())
                .exitOnBackPressed();
    }




}
