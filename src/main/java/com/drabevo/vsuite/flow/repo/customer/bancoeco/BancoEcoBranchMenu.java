/*
 * Builds the branch menu: the card and account-only sign-up pair, cardless withdrawal, a deposit
 * submenu for account or mobile-number targets, and logout to LoginActivity, with no bill-pay or
 * QR entries.
 */
package com.drabevo.vsuite.flow.repo.customer.bancoeco;

import com.drabevo.vsuite.flow.model.menu.MenuItemBuilder;
import com.drabevo.vsuite.flow.repo.flows.CashOutFlow;
import com.drabevo.vsuite.flow.repo.flows.OnUsDepositFlow;
import com.drabevo.vsuite.flow.repo.flows.OnUsDepositToMobileFlow;

import java.text.MessageFormat;

/**
 * Keeps no fields; each instance rebuilds the tree and its flow objects.
 */
public class BancoEcoBranchMenu extends MenuItemBuilder {
    private static String cdnImage(final String imageName) {
        return MessageFormat.format("https://images.vendor.example/static/images/{0}", imageName);
    }

    /**
     * The sign-up product codes are the ones the agent and sales menus pass under the same labels.
     */
    public BancoEcoBranchMenu() {
        // Each leaf gets its own flow instance created here. The boolean sign-up argument is true
        // only for With Card and false for Without Card, and both deposit flows take a title and a
        // label string. Logout opens an activity rather than starting a flow.
        items(
                menuItem("Account Opening")
                        .shortTitle("Sign Up").icon("icon_sign_up")
                        .items(
                                menuItem("Card / Account").icon("icon_sign_up")
                                        .items(
                                                menuItem("With Card").icon("icon_sign_up")
                                                        .flow(new BancoEcoSignUpFlow("Card", "CARD_PRODUCT", true)),
                                                menuItem("Without Card").icon("icon_sign_up")
                                                        .flow(new BancoEcoSignUpFlow("Account", "ACCOUNT_PRODUCT", false))
                                        )
                        ),
                menuItem("Cardless Withdraw").icon("icon_withdrawal").flow(new CashOutFlow()),
                menuItem("Deposit").icon("icon_deposit")
                        .items(
                                menuItem("Account").icon("icon_deposit")
                                        .flow(new OnUsDepositFlow("Deposit on Account", "Account Number")),
                                menuItem("Mobile Number").icon("icon_deposit")
                                        .flow(new OnUsDepositToMobileFlow("Deposit on Mobile", "Mobile Number"))
                        ),
                menuItem("Logout").icon("icon_logout")
                        .activity("LoginActivity")
        );
    }
}
