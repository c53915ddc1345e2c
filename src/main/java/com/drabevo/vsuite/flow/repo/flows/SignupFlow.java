/*
 * Builds the customer signup flow as one chain of steps: a basic-details form, an AUTH request
 * that looks the customer up, a KYC form and three photo captures, then confirm, signature, a
 * MANAGEMENT request to the transaction resource and a result form. messageType, type and
 * extendedType are written to the request before each request and again after the first one
 * succeeds, so the later request goes out as MANAGEMENT. Sample input from prefillSignUp and
 * canned response values are attached only as simulate-only steps.
 */
package com.drabevo.vsuite.flow.repo.flows;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;
import com.drabevo.vsuite.flow.util.Util;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Random;

/**
 * The constructor sets up all builder state; the helper methods below return step builders that
 * the constructor passes to steps().
 */
public class SignupFlow extends FlowBuilder {

    /**
     * Key used by every messageType binding in this class, so the AUTH and MANAGEMENT switches all
     * write the same request property.
     */
    public static final String MESSAGE_TYPE = "messageType";

    /**
     * Sets no title or steps of its own; flow content is added only by the three-argument
     * constructor.
     */
    public SignupFlow() {}

    /**
     * debitProduct goes to debitAccount.product on the first request only; isForCard selects the
     * extendedType and the card-number field's active flag.
     */
    public SignupFlow(String flowTitle, String debitProduct, boolean isForCard) {
        // The same string is reused everywhere the request's extendedType is set, so both requests
        // and the post-lookup switch agree on the signup kind.
        String extendedType = isForCard ? "USER_CARD_ACCOUNT_SIGNUP" : "USER_ACCOUNT_SIGNUP";
        // Step order matters: the first request's on-enter steps set AUTH, its success steps
        // switch to MANAGEMENT before the KYC forms, and its return steps set AUTH again when
        // control comes back to it. A failed lookup ends at authResultForm. The second request
        // counts as successful only when responseCode is "000"; its simulated response supplies
        // that code, so simulation takes the success path and sets the document owner id and name
        // from USER.id and USER.lastName in the response, with status PENDING_UPLOAD.
        title(flowTitle)
            .icon("icon_sign_up")
            .steps(
                basicInformationForm(isForCard).onEnterSteps(prefillSignUp().simulateOnly()),
                sendRequest()
                    .progressMessage("Searching for customer...")
                    .onEnterSteps(
                        setViewModelProperties(
                            requestBinding(MESSAGE_TYPE, "AUTH"),
                            requestBinding("type", "ADMINISTRATIVE"),
                            requestBinding("extendedType", extendedType),
                            requestBinding("debitAccount.product", debitProduct)
                        )
                    )
                    .onReturnSteps(
                        setViewModelProperties(
                            requestBinding(MESSAGE_TYPE, "AUTH")
                        )
                    )
                    .successSteps(
                        setViewModelProperties(
                            requestBinding(MESSAGE_TYPE, "MANAGEMENT"),
                            requestBinding("type", "ADMINISTRATIVE"),
                            requestBinding("extendedType", extendedType)
                        )
                    )
                    .failSteps(
                        resultForm().name("authResultForm")
                    )
            )
            .steps(extendedInformationForm())
            .steps(
                confirmForm(),
                signatureForm(),
                sendRequest()
                    .onEnterSteps(
                        setViewModelProperties(
                            requestBinding(MESSAGE_TYPE, "MANAGEMENT"),
                            requestBinding("type", "ADMINISTRATIVE"),
                            requestBinding("extendedType", extendedType)
                        )
                    )
                    .resource("transaction")
                    .successBinding(responseBinding("responseCode", "000"))
                    .successSteps(
                        setDocumentProperties()
                            .ownerId(responseAddDataBinding("USER.id"))
                            .status("PENDING_UPLOAD")
                            .ownerName(responseAddDataBinding("USER.lastName"))
                    )
                    .simulateResponseBindings(
                        responseBinding("responseCode", "000"),
                        responseBinding("additionalData.RECEIPT_DATA.additionalData", new LinkedHashMap<>()),
                        responseAddDataBinding("RECEIPT_DATA.additionalData.instructions",
                            "A new customer account has been created.\n\n" +
                            "A temporary PIN has been sent " +
                            "to the customer, they should " +
                            "now dial the bank shortcode to " +
                            "set their mobile pin.")
                    )
                ,
                resultForm()
            )
        ;
    }

    /**
     * Returns the first form. The card-number field is bound to card.pan and is active only when
     * isForCard is true; the other four fields go into the request's additional data under USER.
     */
    protected static FormBuilder basicInformationForm(boolean isForCard) {
        // Both name fields use one pattern: one or more characters, none a digit or whitespace.
        // "Anne-Marie" passes, while "Jo Ann", "R2" and an empty value fail. National id and
        // mobile number have no validation here.
        return form("Enter Basic Information")
            .name("enterBasicInformation")
            .fields(
                field("First Name")
                    .name("firstName")
                    .binding(requestAddDataBinding("USER.firstName"))
                    .validations(
                        matchesRegex("^[^\\d\\s]+$")
                            .errorText("Must not contain digits or spaces")
                    )
                ,
                field("Last Name")
                    .name("lastName")
                    .binding(requestAddDataBinding("USER.lastName"))
                    .validations(
                        matchesRegex("^[^\\d\\s]+$")
                            .errorText("Must not contain digits or spaces")
                    )
                ,
                field("National Id")
                    .name("nationalId")
                    .binding(requestAddDataBinding("USER.nationalId"))
                ,
                field("Mobile Number")
                    .name("mobileNumber")
                    .binding(requestAddDataBinding("USER.contactDetail.mobileNumber"))
                    .androidInputType(AndroidInputType.TYPE_CLASS_PHONE)
                ,
                field("Card Number")
                    .name("cardNumber")
                    .binding(requestBinding("card.pan"))
                    .androidInputType(AndroidInputType.TYPE_CLASS_NUMBER)
                    .active(isForCard)
            )
            .buttons(nextButton())
            .exitOnBackPressed()
        ;
    }

    /**
     * Returns four steps as an array so the constructor can add them in one steps() call. Each
     * photo form binds to its own document key; the two id photos share documentType NATIONAL_ID
     * and differ only by that key.
     */
    protected StepBuilder[] extendedInformationForm() {
        return Arrays.asList(
            form("Enter Further KYC Information")
                .name("enterFurtherKYCInformation")
                .fields(
                    field("Gender")
                        .binding(requestAddDataBinding("USER.gender"))
                        .options(
                            option("Male", "M"),
                            option("Female", "F")
                        )
                    ,
                    field("Date of Birth (dd/mm/yyyy)")
                        .name("dateOfBirth")
                        .binding(requestAddDataBinding("USER.dateOfBirth"))
                        .type("DATE")
                        .dateFormat("dd/MM/yyyy")
                        .bindingDateFormat("yyyy-MM-dd")
                        .validations(
                            matchesRegex("\\d{2}\\/\\d{2}\\/\\d{4}")
                                .errorText("Invalid date format, must be dd/mm/yyyy")
                        )
                    ,
                    field("Email Address")
                        .name("emailAddress")
                        .binding(requestAddDataBinding("USER.contactDetail.emailAddress")
                            .value("OPTIONAL_REQUIRED"))
                        .androidInputType(AndroidInputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                        .required(false)
                        .validations(
                            matchesRegex("(^\\s*$|^.*@.*\\..*$)")
                                .errorText("Invalid email address")
                        )
                    ,
                    field("Address Line 1")
                        .binding(requestAddDataBinding("USER.contactDetail.addressLine1"))
                        .validations(
                            matchesRegex("[\\sa-zA-Z\\d]+")
                                .errorText("Address field is required and must contain only alphanumeric characters")
                        )
                    ,
                    field("Address Line 2")
                        .binding(requestAddDataBinding("USER.contactDetail.addressLine2"))
                        .required(false)
                        .validations(
                            matchesRegex("[\\sa-zA-Z\\d]*")
                                .errorText("Wrong format, must include only alphanumeric characters")
                        )
                    ,
                    field("City")
                        .binding(requestAddDataBinding("USER.contactDetail.city"))
                    ,
                    field("Country")
                        .binding(requestAddDataBinding("USER.contactDetail.country"))
                        .options(
                            option("Zimbabwe", "ZWE")
                        )
                )
                .buttons(nextButton())
            ,
            form("Capture Customer Photo")
                .fields(
                    field("Customer Photo")
                        .type("PHOTO")
                        .binding(documentBinding("customerPhoto"))
                        .documentType("CUSTOMER_PHOTO")
                )
                .buttons(nextButton()),
            form("Capture Customer NRC Front")
                .fields(
                    field("Customer NRC Front")
                        .type("PHOTO")
                        .binding(documentBinding("customerNrcFront"))
                        .documentType("NATIONAL_ID")
                )
                .buttons(nextButton()),
            form("Capture Customer NRC Back")
                .fields(
                    field("Customer NRC Back")
                        .type("PHOTO")
                        .binding(documentBinding("customerNrcBack"))
                        .documentType("NATIONAL_ID")
                )
                .buttons(nextButton())
        )
        .toArray(new StepBuilder[0]);
    }

    /**
     * Returns one simulate-only step that fills every basic and KYC field plus CARD_TRACER_ID. The
     * random parts are drawn when this method runs, which happens inside the constructor, so one
     * flow instance keeps the same sample values.
     */
    protected StepBuilder prefillSignUp() {
        // nextInt(999999) gives 0 to 999998, padded by %06d, so 42 becomes "000042"; nextInt(99)
        // gives 0 to 98 padded to two digits, so 7 becomes "07"; nextInt(9) gives one digit from 0
        // to 8. Together that gives, for example, "000042/07/3". The mobile number appends four
        // padded digits from nextInt(9999), so 5 becomes "0005".
        return setViewModelProperties(
            requestAddDataBinding("USER.firstName", "Alex"),
            requestAddDataBinding("USER.lastName", "Sample"),
            requestAddDataBinding("USER.nationalId", String.format("%06d", new Random().nextInt(999999)) + "/" + String.format("%02d", new Random().nextInt(99)) + "/" + new Random().nextInt(9)),
            requestAddDataBinding("USER.contactDetail.mobileNumber", "26377497" + String.format("%04d", new Random().nextInt(9999))),
            requestAddDataBinding("USER.gender", "M"),
            requestAddDataBinding("USER.dateOfBirth", Util.dateStringFrom(1984, 3, 27)),
            requestAddDataBinding("USER.contactDetail.emailAddress", "asample@mail.example"),
            requestAddDataBinding("USER.contactDetail.addressLine1", "12 Sample Road"),
            requestAddDataBinding("USER.contactDetail.addressLine2", "Sampleton"),
            requestAddDataBinding("USER.contactDetail.city", "Harare"),
            requestAddDataBinding("USER.contactDetail.country", "ZWE"),
            requestAddDataBinding("CARD_TRACER_ID", String.format("%06d", new Random().nextInt(999999)))
        ).simulateOnly();
    }
}
