/*
 * Builds a MyCash sign-up flow for one product and currency. A basic information form, prefilled
 * only in simulation, feeds an AUTH lookup that carries extendedType, product and currency. The
 * extended KYC forms, up to two extra ID captures, a confirm, a signature and the transaction
 * request follow, ending at a result form. Once the steps exist, the constructor finds forms by
 * name and edits them: the basic form loses nationalId and gains an optional card number and
 * expiry, the KYC form gets an age check and a National Id field, and the ID capture forms are
 * retitled and rebound.
 */
package com.drabevo.vsuite.flow.repo.customer.mycash;

import com.drabevo.vsuite.flow.model.flow.FlowBuilder;
import com.drabevo.vsuite.flow.repo.flows.SignupFlow;
import com.drabevo.vsuite.flow.util.Util;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class MyCashSignupFlow extends SignupFlow {
    /**
     * The text shown as the receipt instructions after a signup.
     */
    private static final String accountNumberConfirmation =
            "A new customer account has been created.\n\n" +
                    "A temporary PIN has been sent " +
                    "to the customer, they should now dial the bank shortcode to set their mobile pin.";

    //additionalIdCount=0 means no additional id, 1 means one additional id, 2 means 2
    public MyCashSignupFlow(String title, String product, boolean cardAccount, int additionalIdCount, String currencyCode) {
        // Card accounts use USER_CARD_ACCOUNT_SIGNUP; a false cardAccount falls back to
        // USER_ACCOUNT_SIGNUP. The chosen value goes into both the lookup request and the
        // management request set after it.
        String extendedType;
        if(cardAccount) extendedType = "USER_CARD_ACCOUNT_SIGNUP";
        else extendedType = "USER_ACCOUNT_SIGNUP";

        // The request properties shift with each phase. On entry messageType is AUTH. On success
        // it becomes MANAGEMENT, and USER.nationalId is copied from the lookup response into the
        // request key that the National Id field added below is bound to. On return only
        // messageType goes back to AUTH, so re-running the lookup never sends it as MANAGEMENT. In
        // simulation the final request answers with responseCode 000, with
        // accountNumberConfirmation as instructions under an empty LinkedHashMap that is bound
        // first at RECEIPT_DATA.additionalData.
        this.title(title).icon("icon_sign_up")
                .steps(

                        basicInformationForm(cardAccount).onEnterSteps( prefillSignUp().simulateOnly()),

                        // Search the core for customer information
                        sendRequest().progressMessage("Searching for customer...")
                                .onEnterSteps(

                                        setViewModelProperties(
                                                requestBinding("messageType", "AUTH"),
                                                requestBinding("type", "ADMINISTRATIVE"),
                                                requestBinding("extendedType", extendedType),
                                                requestBinding("debitAccount.product", product),
                                                requestBinding("currencyCode", currencyCode)
                                        )
                                )
                                .onReturnSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "AUTH")
                                        )
                                )
                                .successSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "MANAGEMENT"),
                                                requestBinding("type", "ADMINISTRATIVE"),
                                                requestBinding("extendedType", extendedType),
                                                requestAddDataBinding("USER.nationalId", responseAddDataBinding("USER.nationalId")),
                                                requestBinding("currencyCode", currencyCode)
                                        )
                                )
                                .failSteps(

                                        resultForm()

                                )

                )

                .steps(
                        extendedInformationForm(additionalIdCount)
                )

                .steps(
                        confirmForm(),

                        signatureForm(),

                        sendRequest().resource("transaction")
                                .successBinding(responseBinding("responseCode", "000"))
                                .successSteps(
                                        setDocumentProperties()
                                                .ownerId(responseAddDataBinding("USER.id"))
                                                .status("PENDING_UPLOAD")
                                                .ownerName(responseAddDataBinding("USER.lastName"))
                                )
                                .simulateResponseBindings(
                                        responseBinding("responseCode", "000"),
                                        responseBinding("additionalData.RECEIPT_DATA.additionalData", new LinkedHashMap()),
                                        responseAddDataBinding("RECEIPT_DATA.additionalData.instructions", accountNumberConfirmation)
                                ),

                        resultForm()
                );

        // findForm relies on basicInformationForm(cardAccount) having named its form
        // enterBasicInformation, which is why these edits come after the steps are built.
        FlowBuilder.FormBuilder form = findForm("enterBasicInformation");

        // The national ID is not asked for here; the KYC form gets a National Id field instead.
        form.removeField("nationalId");

        //card number is optional
        form.modifyField("cardNumber", new FieldBuilder.FieldModifier() {
            @Override
            public void modify(FieldBuilder fieldBuilder) {
                fieldBuilder.required(false);
            }
        });

        //add card expiry to basic info form
        form.fieldsAfter(
                "cardNumber",
                field("Card Expiry (yy/mm)")
                        .binding(requestBinding("card.expiry", Util.dateStringFrom(2025, 12, 1)))
                        .type("DATE").dateFormat("yy/MM").bindingDateFormat("yyyy-MM-dd")
                        .required(false).active(cardAccount)
                        .validations(
                                matchesRegex("^(\\d{2}\\/\\d{2})?$")
                                        .errorText("Invalid date format, must be yy/mm")
                        )
        );



        // The field dateOfBirth is checked as a Date. The limit is today's day and month, 18 years
        // back, and the value must fall on or before it.
        FlowBuilder.FormBuilder kycForm = findForm("enterFurtherKYCInformation");

        //customer must be 18 years or older
        kycForm.modifyField("dateOfBirth", new FieldBuilder.FieldModifier() {
            @Override
            public void modify(FieldBuilder fieldBuilder) {
                // Date's year is counted from 1900 on both sides, so subtracting 18 from getYear
                // moves the limit exactly 18 calendar years back. A birth date exactly 18 years
                // before today is not after the limit and passes; one day later fails with the age
                // message.
                fieldBuilder.validations(FlowBuilder.beanShellEval("!value.after(new Date(now.getYear()-18,now.getMonth(),now.getDate()))").errorText("Age must be 18 years or older"));
            }
        });
        // Inserted after gender and bound to request additional data USER.nationalId. The pattern
        // takes two digits, an optional hyphen, six or seven digits, an optional space, one
        // letter, an optional space and two digits. So 12-345678 A 01 and 123456789A01 both pass,
        // while a value without the letter fails.
        kycForm.fieldsAfter(
                "gender",
                field("National Id")
                        .name("nationalId")
                        .binding(requestAddDataBinding("USER.nationalId"))
                        .validations(
                                matchesRegex("^\\d{2}-?\\d{6,7}\\s?[a-zA-Z]\\s?\\d{2}$")
                                        .errorText("Wrong format, must match 00-000000 A 00")
                        )
        );

        // The inherited ID capture forms keep their names but get new titles and prompts, and
        // their photos are bound to customerIDFront and customerIDBack documents.
        FlowBuilder.FormBuilder captureNrcFrontForm = findForm("captureCustomerNRCFront");

        captureNrcFrontForm.title("Capture Customer ID Front")
                .modifyField("customerNRCFront", new FieldBuilder.FieldModifier() {
                    @Override
                    public void modify(FieldBuilder fieldBuilder) {
                        fieldBuilder.prompt("Customer ID Front")
                                .binding(documentBinding("customerIDFront"));
                    }
                });

        FlowBuilder.FormBuilder captureNrcBackForm = findForm("captureCustomerNRCBack");

        captureNrcBackForm.title("Capture Customer ID Back")
                .modifyField("customerNRCBack", new FieldBuilder.FieldModifier() {
                    @Override
                    public void modify(FieldBuilder fieldBuilder) {
                        fieldBuilder.prompt("Customer ID Back")
                                .binding(documentBinding("customerIDBack"));
                    }
                });

    }

    /**
     * Adds extra ID capture forms to the inherited extended-information steps. The parent's array
     * is copied into a LinkedList because a list from Arrays.asList has a fixed size, so add on it
     * would throw UnsupportedOperationException. A count of 0 or less returns only the parent
     * steps. A count of 1 appends Capture Additional ID 1, and 2 or more also appends Capture
     * Additional ID 2, whose photo is not required.
     */
    protected StepBuilder[] extendedInformationForm(int additionalIdCount) {
        List<StepBuilder> stepList = new LinkedList<>(Arrays.asList(super.extendedInformationForm()));
        if(additionalIdCount > 0){
            stepList.add(form("Capture Additional ID 1")
                    .fields(
                            field("Additional ID 1")
                                    .type("PHOTO")
                                    .binding(documentBinding("additionalId1"))
                                    .documentType("OTHER_IDENTIFICATION")
                    ).buttons(nextButton())
            );
        }
        if(additionalIdCount > 1){
            stepList.add(form("Capture Additional ID 2")
                    .fields(
                            field("Additional ID 2")
                                    .type("PHOTO").required(false)
                                    .binding(documentBinding("additionalId2"))
                                    .documentType("OTHER_IDENTIFICATION")
                    ).buttons(nextButton())
            );
        }
        // Passing an empty array lets toArray allocate a StepBuilder array of the list's size.
        return stepList.toArray(new StepBuilder[0]);
    }

}
