/*
 * Builds an off-us deposit flow. One entry form gathers the destination institution, account
 * number, depositor name, address and mobile, narration and amount. A second form captures a photo
 * of the depositor's identification into a document binding tagged NATIONAL_ID. A confirm form and
 * a send to the transaction resource follow. The result form then shows the amount, the account
 * number and the recipient name taken from the response. The entered values stay in the request,
 * so the result form reads the same amount and account number the first form wrote.
 */
package com.drabevo.vsuite.flow.repo.customer.bancosol;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

/**
 * Deposit into an account at another bank
 */
public class BancoOffUsDepositFlow extends FlowBuilder {

    /**
     * The bank list has three fixed options. Bank and narration lack required(true), so they are
     * the only optional entries on the first form; every other field there must be filled. The
     * account number gets a numeric keypad, the mobile a phone keypad, the address four lines and
     * the narration three. The successBinding pairs responseCode with "000". The successSteps,
     * marked simulateOnly, set the receipt number, destination account and CUSTOMER.fullName. The
     * result form reads that last value as the recipient name.
     */
    public BancoOffUsDepositFlow() {
        // Depositor name, address and phone go into the request's DEPOSITOR additional data, as
        // in the on-us deposit. The send step sets no messageType or type, so those must already
        // be present in the request or come from defaults. The bank list values are institution
        // ids, and a selected option's value is what gets sent.
        title("Depósito (outro banco)")
                .icon("icon_deposit")
                .steps(
                        // Step 0: Enter deposit details
                        form("Insira os detalhes")
                                .fields(
                                        field("Banco")
                                                .type("SELECT_LIST")
                                                .binding(requestBinding("destinationInstitutionId"))
                                                .options(
                                                        option("Standard Bank", "123456"),
                                                        option("NedBank", "123457"),
                                                        option("First National Bank", "123458")
                                                ),
                                        field("Número da conta")
                                                .binding(requestBinding("creditAccount.id"))
                                                .androidInputType(AndroidInputType.TYPE_CLASS_NUMBER)
                                                .required(true),
                                        field("Nome do depositante")
                                                .binding(requestAddDataBinding("DEPOSITOR.fullName"))
                                                .required(true),
                                        field("Endereço do Depositante")
                                                .binding(requestAddDataBinding("DEPOSITOR.address"))
                                                .lines(4)
                                                .required(true),
                                        field("Número do celular depositante")
                                                .binding(requestAddDataBinding("DEPOSITOR.msisdn"))
                                                .androidInputType(AndroidInputType.TYPE_CLASS_PHONE)
                                                .required(true),
                                        field("Narração")
                                                .binding(requestBinding("narration"))
                                                .lines(3),
                                        field("Valor")
                                                .type("AMOUNT")
                                                .binding(requestBinding("amount"))
                                                .required(true)
                                )
                                .buttons(
                                        nextButton("Proximo")
                                ),
                        // Step 1: Capture identification photo
                        form("Capturar identificação")
                                .fields(
                                        field("Foto de identificação")
                                                .type("PHOTO")
                                                .binding(documentBinding("identificationPhoto"))
                                                .documentType("NATIONAL_ID")
                                )
                                .buttons(
                                        nextButton("Proximo")
                                ),
                        // Step 2: Confirm details
                        confirmForm(),
                        // Step 3: Send request to issuer
                        sendRequest()
                                .resource("transaction")
                                .successBinding(
                                        responseBinding("responseCode", "000")
                                )
                                .successSteps(
                                        setViewModelProperties(
                                                responseAddDataBinding("RECEIPT_DATA.additionalData.receiptNumber", "12345678"),
                                                responseAddDataBinding("RECEIPT_DATA.additionalData.destinationAccount", "12345678"),
                                                responseAddDataBinding("CUSTOMER.fullName", "Jane Doe")
                                        )
                                                .simulateOnly()
                                ),
                        // Step 4: Result form
                        resultForm()
                                .fields(
                                        field("Valor")
                                                .binding(requestBinding("amount")),
                                        field("Número da conta")
                                                .binding(requestBinding("creditAccount.id")),
                                        field("Nome do recebedor")
                                                .binding(responseAddDataBinding("CUSTOMER.fullName"))
                                )
                );
    }
}
