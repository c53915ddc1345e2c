/*
 * Extends the generic sale flow by inserting a required card expiry field into its details form,
 * right after the amount field.
 */
package com.drabevo.vsuite.flow.repo.customer.steward;

import com.drabevo.vsuite.flow.repo.flows.SaleFlow;

public class StewardSaleFlow extends SaleFlow {
    public StewardSaleFlow() {
        // The user types a two-digit year and month, but the value bound to card.expiry uses a
        // four-digit year, month and day pattern; the base flow must define a form enterDetails
        // with an amount field.
        findForm("enterDetails")
                .fieldsAfter(
                        "amount",
                        field("Card Expiry").name("cardExpiry")
                                .type("DATE")
                                .dateFormat("yy/MM")
                                .bindingDateFormat("yyyy-MM-dd")
                                .binding(requestBinding("card.expiry"))
                                .required(true)
                );
    }
}
