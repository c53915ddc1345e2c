/*
 * Replaces a customer's card in two rounds. The user enters the mobile number, the old card and
 * the new card. An AUTH request of type ADMINISTRATIVE with extendedType REPLACE_CARD looks up the
 * details, and a confirm form shows USER.nationalId from that response. A second send then goes to
 * the transaction resource and a result form follows. The later send sets nothing on entry, so it
 * sends the request as the AUTH step's success setter left it, with messageType MANAGEMENT.
 */
package com.drabevo.vsuite.flow.repo.flows;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;
import com.drabevo.vsuite.flow.util.Util;

public class ReplaceCardFlow extends FlowBuilder{

    public ReplaceCardFlow() {
        // The fourth step has no onEnterSteps. Its messageType therefore depends on the second
        // step having succeeded just before it. If the AUTH lookup fails, its failSteps show a
        // result form and never reach the confirm form.
        title("Replace Card")
                .icon("icon_sign_up")
                .steps(
                        enterDetailsForm(),
                        sendAuthRequest(),
                        confirmForm()
                            .fields(field("National Id")
                                .binding(responseAddDataBinding("USER.nationalId"))),

                        sendRequest()
                            .resource("transaction")
                                .successBinding(responseBinding("responseCode", "000")),
                        resultForm()
                );
    }

    /**
     * None of the fields is marked required. Both card-number fields check against \d{16}. Both
     * expiry fields start from Util.dateStringFrom(2025, 12, 1), are shown in yy/MM and are bound
     * in yyyy-MM-dd. Their regex accepts either an empty value or two digits, a slash and two
     * digits, so "25/12" and "" pass while "2025/12" fails. Old-card values go into request
     * additional data, while the new card goes into the request's card fields. Pressing back on
     * this first form exits the flow.
     */
    private FormBuilder enterDetailsForm() {
        return form("Enter Details")
                .name("enterDetails")
                .fields(
                        field("Mobile Number")
                                .name("mobileNumber")
                                .binding(requestAddDataBinding("USER.contactDetail.mobileNumber"))
                                .androidInputType(AndroidInputType.TYPE_CLASS_PHONE),
                        field("Old Card Number")
                                .binding(requestAddDataBinding("OLD_CARD.pan"))
                                .validations(matchesRegex("\\d{16}")
                                        .errorText("Invalid Card Number (Must be 16 digits)")),
                        field("Old Expiry Date (yy/mm)")
                                .binding(requestAddDataBinding("OLD_CARD.expiry", Util.dateStringFrom(2025, 12, 1)))
                                .type("DATE")
                                .dateFormat("yy/MM")
                                .bindingDateFormat("yyyy-MM-dd")
                                .validations(matchesRegex("^(\\d{2}\\/\\d{2})?$")
                                        .errorText("Invalid date format, must be yy/mm")),
                        field("New Card Number")
                                .binding(requestBinding("card.pan"))
                                .validations(matchesRegex("\\d{16}")
                                        .errorText("Invalid Card Number (Must be 16 digits)")),
                        field("New Expiry Date (yy/mm)")
                                .binding(requestBinding("card.expiry", Util.dateStringFrom(2025, 12, 1)))
                                .type("DATE")
                                .dateFormat("yy/MM")
                                .bindingDateFormat("yyyy-MM-dd")
                                .validations(matchesRegex("^(\\d{2}\\/\\d{2})?$")
                                        .errorText("Invalid date format, must be yy/mm"))
                )
                .buttons(nextButton())
                .exitOnBackPressed();
    }

    /**
     * The progress message shows while the lookup runs. On success, messageType switches to
     * MANAGEMENT for the next send. onReturnSteps sets AUTH again, so coming back to this step
     * repeats the lookup message and not the management one.
     */
    private SendRequestBuilder sendAuthRequest() {
        return sendRequest()
                .progressMessage("Searching for details...")
                    .onEnterSteps(setViewModelProperties(
                            requestBinding("messageType", "AUTH"),
                            requestBinding("type", "ADMINISTRATIVE"),
                            requestBinding("extendedType", "REPLACE_CARD")))
                    .onReturnSteps(
                            setViewModelProperties(requestBinding("messageType", "AUTH")))
                    .successSteps(
                            setViewModelProperties(
                                    requestBinding("messageType", "MANAGEMENT")))
                    .failSteps(resultForm());
    }
}
