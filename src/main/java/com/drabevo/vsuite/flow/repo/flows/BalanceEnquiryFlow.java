/*
 * Runs a card balance enquiry. The user picks a card expiry, the card is read through the external
 * "qPos" capture, a PIN is entered, and the masked PAN from externalResults is confirmed. After
 * that, one ENQUIRY/BALANCE REQUEST goes to the transaction resource and a result form follows.
 * The capture step copies the ${pan}, ${expiry} and ${pinData} placeholders into the request's
 * card fields. A responseCode of 000 marks success.
 */
package com.drabevo.vsuite.flow.repo.flows;

import com.drabevo.vsuite.flow.model.flow.FlowBuilder;
import com.drabevo.vsuite.flow.util.Util;

public class BalanceEnquiryFlow extends FlowBuilder {
    /**
     * The expiry field starts from Util.dateStringFrom(2019, 12, 12) and uses the yy/MM format.
     * Its value goes into request additional data under "expiry", which is a different place from
     * the card.expiry that the capture step fills.
     */
    public BalanceEnquiryFlow() {
        // Only one message is sent, with messageType REQUEST set on entry to the send step; there
        // is no AUTH round first. The PIN form follows the capture step and writes to request
        // additional data under pinData. The success setters are marked simulateOnly and both
        // write the same receipt-number path with the same value.
        title("Balance Enquiry")
                .icon("icon_sign_up")
                .steps(
                        form("Capture Details")
                                .name("captureDetails")
                                .fields(
                                        field("Card Expiry")
                                                .name("cardExpiry")
                                                .type("DATE")
                                                .dateFormat("yy/MM")
                                                .binding(requestAddDataBinding("expiry",
                                                        Util.dateStringFrom(2019, 12, 12)))
                                                .required(true)
                                )
                                .buttons(nextButton("Swipe Card")),
                        captureExternal("qPos")
                                .bindings(
                                        requestBinding("card.pan", "${pan}"),
                                        requestBinding("card.expiry", "${expiry}"),
                                        requestBinding("card.pinData", "${pinData}")
                                ),
                        form()
                                .type("PIN")
                                .fields(
                                        field("Enter PIN")
                                                .binding(requestAddDataBinding("pinData"))
                                                .type("PIN")
                                                .required(true)
                                ),
                        confirmForm()
                                .fields(
                                        field("Pan")
                                                .binding(binding("externalResults.panMask"))
                                ),
                        sendRequest()
                                .onEnterSteps(setViewModelProperties(
                                        requestBinding("messageType", "REQUEST"),
                                        requestBinding("type", "ENQUIRY"),
                                        requestBinding("extendedType", "BALANCE")
                                )).resource("transaction")
                                .successBinding(responseBinding("responseCode", "000"))
                                .successSteps(setViewModelProperties(
                                                responseBinding("additionalData.RECEIPT_DATA.additionalData"
                                                                + ".receiptNumber",
                                                        "12345678"),
                                                responseBinding("additionalData.RECEIPT_DATA.additionalData"
                                                                + ".receiptNumber",
                                                        "12345678")
                                        ).simulateOnly()
                                ),
                        resultForm()
                );
    }
}
