/*
 * Builds a flat three-entry menu with no submenus: card-and-account sign-up with CARD_PRODUCT and
 * boolean argument true, account-only sign-up with ACCOUNT_PRODUCT and false, and logout to
 * LoginActivity.
 */
package com.drabevo.vsuite.flow.repo.customer.bancoeco;

import com.drabevo.vsuite.flow.model.menu.MenuItemBuilder;

public class BancoEcoDsaMenu extends MenuItemBuilder {
    public BancoEcoDsaMenu() {
        items(
                menuItem("Sign Up Card and Account").icon("icon_sign_up")
                        .flow(new BancoEcoSignUpFlow("Card", "CARD_PRODUCT", true)),
                menuItem("Sign Up Account Only").icon("icon_sign_up")
                        .flow(new BancoEcoSignUpFlow("Account", "ACCOUNT_PRODUCT", false)),
                menuItem("Logout").icon("icon_logout")
                        .activity("LoginActivity")
        );
    }
}
