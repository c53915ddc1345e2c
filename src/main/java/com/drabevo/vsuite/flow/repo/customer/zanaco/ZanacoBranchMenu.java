/*
 * Builds the reduced branch menu: account opening with or without a card, cardless withdrawal,
 * deposits to an account or to a mobile number, and logout, with receipt templates from IOUtil
 * attached first. Unlike the agent menus it has no bill payments, QR or transaction log, and its
 * mobile deposit uses the shared OnUsDepositToMobileFlow rather than the bank-specific variant.
 */
package com.drabevo.vsuite.flow.repo.customer.zanaco;

import com.drabevo.vsuite.flow.model.menu.MenuItemBuilder;
import com.drabevo.vsuite.flow.repo.flows.OnUsDepositToMobileFlow;
import com.drabevo.vsuite.flow.util.IOUtil;

import java.text.MessageFormat;

public class ZanacoBranchMenu extends MenuItemBuilder {

    private static String cdnImage(String fileName) {
        return MessageFormat.format("https://assets.bank.example/static/images/{0}", fileName);
    }

    public ZanacoBranchMenu() {
        // Each flow is created once, when the menu is constructed; the two sign-up leaves share a
        // product code and differ only in title and card flag.
        receiptTemplates(IOUtil.getZanacoReceiptTemplates())
                .items(
                        menuItem("Account Opening").shortTitle("Sign Up").icon("icon_sign_up")
                                .items(
                                        menuItem("Xapit Convenience").icon("icon_sign_up")
                                            .items(
                                                     menuItem("With Card").icon("icon_sign_up").flow(new ZanacoSignUpFlow("Xapit Convenience Card", "XAPIT_CONVENIENCE", true)),
                                                     menuItem("Without Card").icon("icon_sign_up").flow(new ZanacoSignUpFlow("Xapit Convenience Account", "XAPIT_CONVENIENCE", false))
                                            )
                                ),
                        menuItem("Cardless Withdraw").icon("icon_withdrawal").flow(new ZanacoCashOutFlow()),
                        menuItem("Deposit").icon("icon_deposit").items(
                                menuItem("Account").icon("icon_deposit").flow(new ZanacoOnUsDepositFlow("Deposit on Account", "Account Number")),
                                menuItem("Mobile Number").icon("icon_deposit").flow(new OnUsDepositToMobileFlow("Deposit on Mobile", "Mobile Number"))
                        ),
                        menuItem("Logout").icon("icon_logout").activity("ZanacoLoginActivity")
                );
    }
}
