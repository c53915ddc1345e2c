/*
 * Adapts the inherited on-us deposit flow after super has built its steps with the given title and
 * account prompt. On the parent's enterDetails form it adds a customer photo stored as a
 * CUSTOMER_PHOTO document. It turns the accountNumber field into a required numeric Card Number
 * bound to request creditAccount.id, and adds ZW_MSISDN validation to mobileNumber.
 */
package com.drabevo.vsuite.flow.repo.customer.mycash;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;
import com.drabevo.vsuite.flow.repo.flows.OnUsDepositFlow;
import com.drabevo.vsuite.flow.util.Validations;

public class MyCashOnUsDepositFlow extends OnUsDepositFlow {

    public MyCashOnUsDepositFlow() {
        super("Deposit on Account", "Account number");

        findForm("enterDetails").fieldsAfter(
                field("Customer Photo")
                        .type("PHOTO")
                        .binding(documentBinding("customerPhoto"))
                        .documentType("CUSTOMER_PHOTO")
        ).modifyField("accountNumber", new FieldBuilder.FieldModifier() {
            @Override
            public void modify(FieldBuilder fieldBuilder) {

                // The field keeps its name accountNumber, so later lookups by that name still
                // reach it.
                fieldBuilder.prompt("Card Number")
                        .binding(FlowBuilder.requestBinding("creditAccount.id"))
                        .androidInputType(AndroidInputType.TYPE_CLASS_NUMBER)
                        .required(true);
            }
        }).modifyField("mobileNumber", new FieldBuilder.FieldModifier() {
            @Override
            public void modify(FieldBuilder fieldBuilder) {
                fieldBuilder.validations(Validations.ZW_MSISDN);
            }
        });


    }


}
