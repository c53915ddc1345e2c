/*
 * Extends the inherited token withdrawal flow, whose constructor runs first. It inserts a required
 * numeric Card Number field after mobileNumber on the enterDetails form, bound to request
 * creditAccount.id.
 */
package com.drabevo.vsuite.flow.repo.customer.mycash;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.repo.flows.TokenWithdrawalFlow;

public class MyCashTokenWithdrawalFlow extends TokenWithdrawalFlow {

    public MyCashTokenWithdrawalFlow() {

        findForm("enterDetails").fieldsAfter(
                "mobileNumber",
                field("Card Number")
                        .binding(requestBinding("creditAccount.id"))
                        .androidInputType(AndroidInputType.TYPE_CLASS_NUMBER)
                        .required(true)
        );


    }
}
