/*
 * Defines a withdrawal flow with five steps: an entry form for mobile number, currency and amount,
 * a separate PIN form, a confirm step, a WITHDRAWAL transaction request and a result form. The
 * mobile number is written to card.pan and the PIN to card.pinData. Because of that binding, the
 * result form's Wallet field shows the number typed on the first form. Receipt buttons depend on
 * printReceipt and on the template file being readable.
 */
package com.drabevo.vsuite.flow.repo.customer.omari;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class OmariSwipeWithdrawalFlow extends FlowBuilder {

    public OmariSwipeWithdrawalFlow(boolean printReceipt) {
        // The request step sets messageType, type and extendedType in its on-enter steps, so these
        // values are written when that step is entered rather than by any form field.
        title("Withdrawal").icon("icon_withdrawal")
                .steps(form("Enter Details").type("ENTRY")
                                .fields(field("Mobile Number").binding(requestBinding("card.pan"))
                                                .androidInputType(AndroidInputType.TYPE_CLASS_PHONE).required(true),
                                        field("Currency").type("SELECT_LIST").binding(requestBinding("currencyCode"))
                                                .options(option("USD", "USD"), option("ZWL", "ZWL")),
                                        field("Amount").binding(requestBinding("amount")).type("AMOUNT").required(true))
                                .buttons(nextButton()),
                        form().type("PIN").fields(field("Enter PIN").binding(requestBinding("card.pinData")).type("PIN").required(true)),
                        confirmForm(),
                        sendRequest().resource("transaction")
                                .onEnterSteps(setViewModelProperties(requestBinding("messageType", "REQUEST"),
                                requestBinding("type", "WITHDRAWAL"),
                                requestBinding("extendedType", "NONE"))),
                        resultForm()
                                .fields(
                                        field("Wallet").binding(requestBinding("card.pan")),
                                        field("Amount").binding(requestBinding("amount"))
                                )
                );
        // Same template loading as the deposit flow: a relative path, and no receipt buttons if
        // the file cannot be read.
        if (printReceipt) {
            String template;
            try {
                // Files.readAllBytes reads the whole file at once, and new String(bytes) decodes
                // it with the platform default charset, so how non-ASCII characters in the
                // template come out depends on the host.
                template = new String(Files.readAllBytes(Paths.get("src/main/resources/templates/receipts/omari_withdrawal.txt")));
            } catch (IOException e) {
                e.printStackTrace();
                template = null;
            }
            if (template != null) addPrintReceiptButtons("omari_withdrawal", template);
        }
    }
}
