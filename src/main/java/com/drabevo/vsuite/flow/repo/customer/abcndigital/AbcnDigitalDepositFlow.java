package com.drabevo.vsuite.flow.repo.customer.abcndigital;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

/**
 * Deposit to an account at another bank, with depositor details and a photo of the depositor's
 * national ID.
 */
public class AbcnDigitalDepositFlow extends FlowBuilder {

    /**
     * The bank list is fixed at three options, and the chosen option's numeric code goes into
     * destinationInstitutionId. Depositor fields go into request additional data, as in the
     * on-us deposit flow. The ID photo step comes before confirmation, so the photo is taken
     * before anything is sent. Success means responseCode "000". The receipt
     * number, destination account and customer name set after success are simulateOnly sample
     * values, and the result form shows that customer name as the recipient.
     */
    public AbcnDigitalDepositFlow() {

        // Step order: details form, ID photo, confirmation, send, result.
        this.title("Depósito (outro banco)")
                .icon("icon_deposit")
                .steps(
                        form("Insira os detalhes")
                                .fields(
                                        field("Banco").type("SELECT_LIST").binding(requestBinding("destinationInstitutionId"))
                                                .options(
                                                        option("Standard Bank", "123456"),
                                                        option("NedBank", "123457"),
                                                        option("First National Bank", "123458")
                                                ),
                                        field("Número da conta").binding(requestBinding("creditAccount.id")).androidInputType(AndroidInputType.TYPE_CLASS_NUMBER).required(true),
                                        field("Nome do depositante").binding(requestAddDataBinding("DEPOSITOR.fullName")).required(true),
                                        field("Endereço do Depositante").binding(requestAddDataBinding("DEPOSITOR.address")).lines(4).required(true),
                                        field("Número do celular depositante").binding(requestAddDataBinding("DEPOSITOR.msisdn")).androidInputType(AndroidInputType.TYPE_CLASS_PHONE).required(true),
                                        field("Narração").binding(requestBinding("narration")).lines(3),
                                        field("Valor").type("AMOUNT").binding(requestBinding("amount")).required(true)
                                )
                                .buttons(nextButton("Proximo")),
                        form("Capturar identificação")
                                .fields(
                                        field("Foto de identificação").type("PHOTO").binding(documentBinding("identificationPhoto")).documentType("NATIONAL_ID")
                                )
                                .buttons(nextButton("Proximo")),
                        confirmForm(),
                        sendRequest()
                                .resource("transaction")
                                .successBinding(responseBinding("responseCode", "000"))
                                .successSteps(
                                        setViewModelProperties(
                                                responseAddDataBinding("RECEIPT_DATA.additionalData.receiptNumber", "12345678"),
                                                responseAddDataBinding("RECEIPT_DATA.additionalData.destinationAccount", "12345678"),
                                                responseAddDataBinding("CUSTOMER.fullName", "Sam Taylor")
                                        ).simulateOnly()
                                ),
                        resultForm()
                                .fields(
                                        field("Valor").binding(requestBinding("amount")),
                                        field("Número da conta").binding(requestBinding("creditAccount.id")),
                                        field("Nome do recebedor").binding(responseAddDataBinding("CUSTOMER.fullName"))
                                )

                );
    }
}
