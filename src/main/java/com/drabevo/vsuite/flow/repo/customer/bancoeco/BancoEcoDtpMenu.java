/*
 * Builds the menu tree: a Bill Payments group holding four DSTV flows, plus a Logout entry that
 * opens LoginActivity. Each flow receives its icon URL from cdnImage.
 */
package com.drabevo.vsuite.flow.repo.customer.bancoeco;

import com.drabevo.vsuite.flow.model.menu.MenuItemBuilder;

import java.text.MessageFormat;

public class BancoEcoDtpMenu extends MenuItemBuilder {
    /**
     * The DSTV and GOTV entries share one flow class that differs only in its product code, and
     * the DSTV entry's flow is titled "TOPUP". All four flows use the same logo file.
     */
    public BancoEcoDtpMenu() {
        items(
                menuItem("Bill Payments").icon("icon_bill_pay").items(
                        menuItem("DSTV").icon("icon_bill_pay_product").items(
                                menuItem("DSTV").flow(new BancoEcoDstvFlow("TOPUP", cdnImage("mc-logo1.png"))),
                                menuItem("GOTV").flow(new BancoEcoDstvFlow("GOTV", cdnImage("mc-logo1.png"))),
                                menuItem("Box Office").flow(new BancoEcoDstvBoxOfficeFlow(cdnImage("mc-logo1.png"))),
                                menuItem("Upgrade Bouquet").flow(new BancoEcoDstvUpgradeBouquetFlow(cdnImage("mc-logo1.png")))
                        )
                ),
                menuItem("Logout").icon("icon_logout").activity("LoginActivity")
        );
    }

    private static String cdnImage(String name) {
        // Substitutes the file name into a fixed base path, so "mc-logo1.png" ends up as the last
        // path segment.
        return MessageFormat.format("https://images.example/static/images/{0}", name);
    }
}
