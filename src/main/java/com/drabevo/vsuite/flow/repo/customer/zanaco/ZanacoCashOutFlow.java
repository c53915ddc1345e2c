/*
 * Reuses the generic cash-out flow, adding only receipt buttons tied to one fixed template name.
 */
package com.drabevo.vsuite.flow.repo.customer.zanaco;

import com.drabevo.vsuite.flow.repo.flows.CashOutFlow;

public class ZanacoCashOutFlow extends CashOutFlow {
    public ZanacoCashOutFlow() {
        addPrintReceiptButtons("zanaco_cash_out_receipt");
    }
}
