/*
 * Assembles a menu with the same Sign Up / Upgrade submenu, Add KYC and Replace Card entries as
 * MyCashMenu, built here as separate flow instances. It has no cash-in or cash-out flows, and its
 * Logout entry opens LoginActivity rather than MyCashLoginActivity.
 */
package com.drabevo.vsuite.flow.repo.customer.mycash;

import com.drabevo.vsuite.flow.model.menu.MenuItemBuilder;
import com.drabevo.vsuite.flow.repo.flows.ReplaceCardFlow;

public class ProvidenceMenu extends MenuItemBuilder {
    public ProvidenceMenu() {




        // The sign-up entries pass additional ID counts 0, 1 and 2. The first adds no extra ID
        // form, the second adds one, and the third adds a second, optional one. All three are ZWL
        // card-account sign-ups.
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

                menuItem("Logout")
                        .icon("icon_logout")
                        .activity("LoginActivity")
        );
    }
}
