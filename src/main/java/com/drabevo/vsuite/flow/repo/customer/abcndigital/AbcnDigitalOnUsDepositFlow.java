/*
 * Defines a deposit into an account entered by its number, with a single send. The sequence is
 * entry, confirmation, one REQUEST of type DEPOSIT to the transaction resource, then a result
 * form. The title and the account field label come from the constructor, so the menu decides the
 * wording. When responseCode is 000, it sets document properties with status PENDING_UPLOAD, using
 * the response reference as owner id and the depositor's full name as owner name.
 */
package com.drabevo.vsuite.flow.repo.customer.abcndigital;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

public class AbcnDigitalOnUsDepositFlow extends FlowBuilder {

    /**
     * title and accountLabel are used as given; whatever the label says, the account field stays
     * numeric and required.
     */
    public AbcnDigitalOnUsDepositFlow(String title, String accountLabel) {

        // The depositor reference is written to additionalData.USER_REFERENCE through
        // requestBinding, while the depositor's name and phone go through requestAddDataBinding.
        this.title(title)
                .icon("icon_deposit")
                .steps(
                        form("Inserir detalhes")
                                .fields(
                                        field(accountLabel).binding(requestBinding("creditAccount.id")).androidInputType(AndroidInputType.TYPE_CLASS_NUMBER).required(true),
                                        field("Nome do depositante").binding(requestAddDataBinding("DEPOSITOR.fullName")).required(true),
                                        field("Número do celular depositante").binding(requestAddDataBinding("DEPOSITOR.msisdn")).androidInputType(AndroidInputType.TYPE_CLASS_PHONE).required(true),
                                        field("Referência do depositante").binding(requestBinding("additionalData.USER_REFERENCE")).type("TEXT").required(true),
                                        field("Valor").type("AMOUNT").binding(requestBinding("amount")).required(true)
                                )
                                .buttons(nextButton("Proximo")),
                        confirmForm(),
                        sendRequest()
                                .resource("transaction")
                                .onEnterSteps(setViewModelProperties(
                                        requestBinding("messageType", "REQUEST"),
                                        requestBinding("type", "DEPOSIT"),
                                        requestBinding("extendedType", "NONE")
                                ))
                                .successBinding(responseBinding("responseCode", "000"))
                                .successSteps(setDocumentProperties().ownerId(responseAddDataBinding("reference"))
                                        .status("PENDING_UPLOAD").ownerName(responseAddDataBinding("DEPOSITOR.fullName"))),
                        resultForm()
                );
    }

}
