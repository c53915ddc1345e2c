/*
 * Defines a deposit flow with four steps: an entry form for mobile number, currency and amount, a
 * confirm step, a transaction request and a result form. The form fields write into the request
 * model, and the request step adds fixed messageType, type and extendedType values in its on-enter
 * steps. When responseCode matches 000, the success steps set document properties: the owner id
 * comes from the response's reference, and the status is PENDING_UPLOAD. Receipt print buttons are
 * added after the steps only when printReceipt is set and the template file can be read.
 */
package com.drabevo.vsuite.flow.repo.customer.omari;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class OmariOnUsDepositFlow extends FlowBuilder {

    public OmariOnUsDepositFlow(boolean printReceipt) {
        // Currency is a select list with two options whose label and value are the same string. It
        // has no required(true) call, unlike the mobile number and amount fields.
        title("Omari Deposit").icon("icon_deposit")
                .steps(
                        form("Enter Details")
                                .fields(
                                        field("Mobile Number").binding(requestBinding("creditAccount.id"))
                                                .androidInputType(AndroidInputType.TYPE_CLASS_PHONE).required(true),
                                        field("Currency").type("SELECT_LIST").binding(requestBinding("currencyCode"))
                                                .options(option("USD", "USD"), option("ZWL", "ZWL")),
                                        field("Amount").type("AMOUNT").binding(requestBinding("amount")).required(true))
                                .buttons(nextButton()),
                        confirmForm(),
                        sendRequest()
                                .resource("transaction")
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "REQUEST"),
                                                requestBinding("type", "DEPOSIT"),
                                                requestBinding("extendedType", "NONE")))
                                .successBinding(responseBinding("responseCode", "000"))
                                .successSteps(
                                        setDocumentProperties().ownerId(responseAddDataBinding("reference")).status("PENDING_UPLOAD")),
                        resultForm()
                );
        if (printReceipt) {
            String template;
            try {
                // Paths.get resolves this relative path against the process working directory, so
                // the file is found only when that directory contains src/main/resources. new
                // String(bytes) decodes the bytes with the platform default charset.
                template = new String(Files.readAllBytes(Paths.get("src/main/resources/templates/receipts/omari_deposit.txt")));
            } catch (IOException e) {
                // A read failure does not stop the flow from being built; the buttons are then
                // left out rather than added with a null template.
                e.printStackTrace();
                template = null;
            }
            if (template != null) addPrintReceiptButtons("omari_deposit", template);
        }
    }
}
