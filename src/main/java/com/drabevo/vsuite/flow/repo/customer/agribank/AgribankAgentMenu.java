/*
 * Builds a two-entry agent menu: account opening runs AgribankSignupFlow for product code AGRIPLUS
 * with the active flag true, and logout opens LoginActivity instead of a flow.
 */
package com.drabevo.vsuite.flow.repo.customer.agribank;

import com.drabevo.vsuite.flow.model.menu.MenuItemBuilder;

public class AgribankAgentMenu extends MenuItemBuilder {
    public AgribankAgentMenu() {
        items(
                menuItem("Agriplus Account Opening")
                        .id("signUpCustomer").shortTitle("Account Opening")
                        .icon("icon_sign_up")
                        .flow(new AgribankSignupFlow("Agriplus Account Opening","AGRIPLUS",true)),
                menuItem("Logout").icon("icon_logout")
                        .activity("LoginActivity")
        );
    }
}
