/*
 * Assembles the MyCash agent menu. A Sign Up / Upgrade submenu holds three MyCashSignupFlow
 * entries, followed by Add KYC, Replace Card, USD Cash In and Cash Out flows. A Logout entry opens
 * MyCashLoginActivity instead of running a flow. Each flow object is created once, when the menu
 * is constructed.
 */
package com.drabevo.vsuite.flow.repo.customer.mycash;

import com.drabevo.vsuite.flow.model.menu.MenuItemBuilder;
import com.drabevo.vsuite.flow.repo.flows.ReplaceCardFlow;

public class MyCashMenu extends MenuItemBuilder {
    public MyCashMenu() {




        // The three sign-up entries differ only in title, product name and additional ID count. A
        // count of 0 adds no extra ID capture form, 1 adds one, and 2 adds a second whose photo is
        // optional. All three sign up card accounts in ZWL.
        this.items(
                menuItem("Sign Up / Upgrade")
                        .icon("icon_sign_up")
                        .items(
                                menuItem("MyCash Plus")
                                        .shortTitle("MyCash Plus")
                                        .icon("icon_sign_up")
                                        .flow(new MyCashSignupFlow("MyCash Plus", "MyCash Plus", true, 0, "ZWL")),
                                menuItem("MyCash Extra")
                                        .shortTitle("MyCash Extra")
                                        .icon("icon_sign_up")
                                        .flow(new MyCashSignupFlow("MyCash Extra", "MyCash Extra", true, 1, "ZWL")),
                                menuItem("MyCash Premier")
                                        .shortTitle("MyCash Premier")
                                        .icon("icon_sign_up")
                                        .flow(new MyCashSignupFlow("MyCash Premier", "MyCash Premier", true, 2, "ZWL"))
                        ),
                menuItem("Add KYC")
                        .shortTitle("Add KYC")
                        .icon("icon_sign_up")
                        .flow(new MyCashAddIdentificationFlow()),

                menuItem("Replace Card")
                        .shortTitle("Replace Card")
                        .icon("icon_sign_up")
                        .flow(new ReplaceCardFlow()),


                menuItem("Cash In")
                        .icon("icon_deposit")
                        .flow(new MyCashUsdCashIn()),
                menuItem("Cash Out")
                        .icon("icon_withdrawal")
                        .flow(new MyCashUsdCashOut()),
                menuItem("Logout")
                        .icon("icon_logout")
                        .activity("MyCashLoginActivity")
        );
    }
}
