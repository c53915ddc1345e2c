/*
 * Reuses the deposit-to-mobile flow and only adds print and download receipt buttons that use the
 * deposit receipt template.
 */
package com.drabevo.vsuite.flow.repo.customer.zanaco;

import com.drabevo.vsuite.flow.repo.flows.OnUsDepositToMobileFlow;

public class ZanacoOnUsDepositToMobileFlow extends OnUsDepositToMobileFlow {

    public ZanacoOnUsDepositToMobileFlow(String title, final String accountDetailLabel) {
        super(title, accountDetailLabel);

        addPrintReceiptButtons("zanaco_deposit_receipt");
    }
}
