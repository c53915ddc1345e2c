/*
 * Builds an on-us deposit flow. An entry form collects the account number, depositor name and
 * mobile, a user reference and the amount, and a confirm form follows. A send to the transaction
 * resource then goes out as messageType REQUEST, type DEPOSIT and extendedType NONE, and a result
 * form ends the flow. The depositor name and mobile go into the request's DEPOSITOR additional
 * data, and the reference goes into additionalData.USER_REFERENCE. On success the flow sets
 * document properties from the response.
 */
package com.drabevo.vsuite.flow.repo.customer.bancosol;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

/**
 * Holds only the constructor; the menu builds one instance with its own title and account label.
 */
public class BancoOnUsDepositFlow extends FlowBuilder {

    /**
     * title names the whole flow and accountLabel labels the account field; the menu passes
     * "Depósito em conta" and "Número da conta". Neither value reaches the request.
     */
    public BancoOnUsDepositFlow(String title, String accountLabel) {
        // All five entry fields are required. The send's type fields are set on entry, so they
        // never depend on the form. The successBinding pairs responseCode with "000", and the
        // successSteps then mark the document PENDING_UPLOAD. The owner id and owner name come
        // from the response's additional data (reference and DEPOSITOR.fullName), not from what
        // the agent typed into the request.
        title(title)
                .icon("icon_deposit")
                .steps(
                        // Step 0: Enter deposit details
                        form("Inserir detalhes")
                                .fields(
                                        field(accountLabel)
                                                .binding(requestBinding("creditAccount.id"))
                                                .androidInputType(AndroidInputType.TYPE_CLASS_NUMBER)
                                                .required(true),
                                        field("Nome do depositante")
                                                .binding(requestAddDataBinding("DEPOSITOR.fullName"))
                                                .required(true),
                                        field("Número do celular depositante")
                                                .binding(requestAddDataBinding("DEPOSITOR.msisdn"))
                                                .androidInputType(AndroidInputType.TYPE_CLASS_PHONE)
                                                .required(true),
                                        field("Referência do depositante")
                                                .binding(requestBinding("additionalData.USER_REFERENCE"))
                                                .type("TEXT")
                                                .required(true),
                                        field("Valor")
                                                .type("AMOUNT")
                                                .binding(requestBinding("amount"))
                                                .required(true)
                                )
                                .buttons(
                                        nextButton("Proximo")
                                ),

                        // Step 1: Confirm details
                        confirmForm(),

                        // Step 2: Send request to issuer
                        sendRequest()
                                .resource("transaction")
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "REQUEST"),
                                                requestBinding("type", "DEPOSIT"),
                                                requestBinding("extendedType", "NONE")
                                        )
                                )
                                .successBinding(
                                        responseBinding("responseCode", "000")
                                )
                                .successSteps(
                                        setDocumentProperties()
                                                .ownerId(responseAddDataBinding("reference"))
                                                .status("PENDING_UPLOAD")
                                                .ownerName(responseAddDataBinding("DEPOSITOR.fullName"))
                                ),
                        // Step 3: Result form
                        resultForm()
                );
    }
}
