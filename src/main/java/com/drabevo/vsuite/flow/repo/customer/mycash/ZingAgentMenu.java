/*
 * Builds a two-entry menu: a customer sign-up that runs ZingSignupFlow for product MYCASH_TEST as
 * a card account, and a Logout entry that opens LoginActivity.
 */
package com.drabevo.vsuite.flow.repo.customer.mycash;

import com.drabevo.vsuite.flow.model.menu.MenuItemBuilder;

public class ZingAgentMenu extends MenuItemBuilder {
    public ZingAgentMenu() {
        this.items(
                menuItem("Sign Up Customer")
                        .shortTitle("Sign Up")
                        .icon("icon_sign_up")
                        .flow(new ZingSignupFlow("Instant Card And Account", "MYCASH_TEST", true)),
                menuItem("Logout")
                        .icon("icon_logout")
                        .activity("LoginActivity")
        );
    }
}
