/*
 * Declares an agent terminal menu tree in one constructor through MenuItemBuilder's fluent calls.
 * The top level offers sign-up, sale, deposit, withdrawal, bill payment, QR code and logout, in
 * that order. Entries with several options nest child items. Leaf entries attach a flow object
 * that carries out the transaction, except logout, which names an activity instead.
 */
package com.drabevo.vsuite.flow.repo;

import com.drabevo.vsuite.flow.model.menu.MenuItemBuilder;
import com.drabevo.vsuite.flow.repo.flows.OffUsDepositFlow;
import com.drabevo.vsuite.flow.repo.flows.OnUsDepositFlow;
import com.drabevo.vsuite.flow.repo.flows.QrFlow;
import com.drabevo.vsuite.flow.repo.flows.SaleFlow;
import com.drabevo.vsuite.flow.repo.flows.SignupFlow;
import com.drabevo.vsuite.flow.repo.flows.SwipeWithdrawalFlow;
import com.drabevo.vsuite.flow.repo.flows.TokenWithdrawalFlow;
import com.drabevo.vsuite.flow.repo.flows.billpay.DstvFlow;
import com.drabevo.vsuite.flow.repo.flows.billpay.ZetdcFlow;

/**
 * Building the whole tree in the constructor means each new instance creates fresh flow objects
 * for every leaf.
 */
public class DemoAgentMenu extends MenuItemBuilder {
    public DemoAgentMenu() {
        // The argument order is the display order. Both sign-up options share SignupFlow and
        // differ only in title, product code string and boolean flag. Both DSTV options share
        // DstvFlow and differ only in their product string, "TOPUP" or "BOUQUET". The Dstv and
        // Zesa entries take remote images through iconUrl instead of icon resource names. Zol is
        // built by the billProvider helper from a name, a code and an image file name rather than
        // by an explicit menuItem chain. shortTitle gives a shorter label to the Sign Up and QR
        // entries.
        items(
                menuItem("Sign Up Customer")
                        .shortTitle("Sign Up")
                        .icon("icon_sign_up")
                        .items(
                                menuItem("Instant Card and Account")
                                        .icon("icon_sign_up")
                                        .flow(new SignupFlow("Instant Card and Account", "INSTANT_CARD", true)),
                                menuItem("Instant Account")
                                        .icon("icon_sign_up")
                                        .flow(new SignupFlow("Instant Account", "INSTANT_ACCOUNT", false))
                        ),
               menuItem("Sale").icon("icon_sale").flow(new SaleFlow()),

                menuItem("Deposit")
                        .icon("icon_deposit")
                        .items(
                                menuItem("On Us Account")
                                        .icon("icon_deposit")
                                        .flow(new OnUsDepositFlow("Deposit on Account", "Account Number")),

                                menuItem("Other Bank Account")
                                        .icon("icon_deposit")
                                        .flow(new OffUsDepositFlow())
                        ),

                menuItem("Withdrawal")
                        .icon("icon_withdrawal")
                        .items(
                                menuItem("Enter Token")
                                        .icon("icon_withdrawal")
                                        .flow(new TokenWithdrawalFlow()),

                                menuItem("Swipe Card")
                                        .icon("icon_withdrawal")
                                        .flow(new SwipeWithdrawalFlow())
                        ),

                menuItem("Bill Payment")
                        .icon("icon_bill_pay")
                        .items(
                                menuItem("Dstv")
                                        .iconUrl("http://cdn.billers.example/static/images/billers/dstv.jpg")
                                        .items(
                                                menuItem("Topup")
                                                        .icon("icon_bill_pay_product")
                                                        .flow(new DstvFlow("TOPUP")),
                                                menuItem("Package")
                                                        .icon("icon_bill_pay_product")
                                                        .flow(new DstvFlow("BOUQUET"))
                                        ),
                                menuItem("Zesa Prepaid")
                                        .iconUrl("http://cdn.billers.example/static/images/billers/zetdc.jpg")
                                        .flow(new ZetdcFlow()),

                                billProvider("Zol", "ZOL", "zol.png")
                        ),

                menuItem("Show QR Code").shortTitle("Qr Code").icon("icon_qr").flow(new QrFlow()),

                menuItem("Logout")
                        .icon("icon_logout")
                        .activity("LoginActivity")
        );
    }
}
