/*
 * Builds a menu with one item, "Account With Card", which opens the sign-up flow titled "Card" for
 * product "ACCOUNT_PROD" with the card field active.
 */
package com.drabevo.vsuite.flow.repo.customer.bancoeco;

import com.drabevo.vsuite.flow.model.menu.MenuItemBuilder;

import java.text.MessageFormat;

public class BancoEcoVendorMenu extends MenuItemBuilder {

    public BancoEcoVendorMenu(){
        items(
                menuItem("Account With Card").icon("icon_sign_up")
                        .flow(new BancoEcoSignUpFlow
                                ("Card",
                                        "ACCOUNT_PROD",
                                        true)
                        )
        );
    }

    private static String cdnImage(String imageName){
        return MessageFormat.format("https://cdn.vendor.example/static/images/{0}", imageName);
    }
}
