/*
 * Builds a two-entry agent menu in its constructor: a sign-up entry that starts a
 * MyCashSignupFlow, and a logout entry that names LoginActivity instead of giving a flow.
 */
package com.drabevo.vsuite.flow.repo.customer.mycash;

import com.drabevo.vsuite.flow.model.menu.MenuItemBuilder;

public class MyCashAgentMenu extends MenuItemBuilder {

    public MyCashAgentMenu() {
        items(
                menuItem("Sign Up Customer")
                        .shortTitle("Sign Up")
                        .icon("icon_sign_up")
                        .flow(new MyCashSignupFlow("Instant Card And Account", "MYCASH_TEST", true)),
                menuItem("Logout")
                        .icon("icon_logout")
                        .activity("LoginActivity")
        );
    }
}
