/*
 * Builds the bill payment menu: under Bill Payments sits a DSTV submenu with four flows, and
 * beside it a logout entry that opens ZanacoLoginActivity. The DSTV and GOTV entries share
 * ZanacoDstvFlow and pass TOPUP or GOTV as both title and payeeProduct, while Box Office and
 * Upgrade Bouquet have their own flows. Each flow gets the same logo URL from cdnImage.
 */
package com.drabevo.vsuite.flow.repo.customer.zanaco;

import com.drabevo.vsuite.flow.model.menu.MenuItemBuilder;
import com.drabevo.vsuite.flow.util.IOUtil;

import java.text.MessageFormat;

public class ZanacoDtpMenu extends MenuItemBuilder {

    public ZanacoDtpMenu() {
        receiptTemplates(IOUtil.getZanacoReceiptTemplates())

                .items(menuItem("Bill Payments").icon("icon_bill_pay")
                                .items(menuItem("DSTV").icon("icon_bill_pay_product")
                                                .items(menuItem("DSTV")
                                                                .flow(new ZanacoDstvFlow("TOPUP", cdnImage("mc-logo1.png"))),
                                                        menuItem("GOTV")
                                                                .flow(new ZanacoDstvFlow("GOTV", cdnImage("mc-logo1.png"))),
                                                        menuItem("Box Office")
                                                                .flow(new ZanacoDstvBoxOfficeFlow(cdnImage("mc-logo1.png"))),
                                                        menuItem("Upgrade Bouquet")
                                                                .flow(new ZanacoDstvUpgradeBouquetFlow(cdnImage("mc-logo1.png")))
                                                )
                                ),
                        menuItem("Logout").icon("icon_logout")
                                .activity("ZanacoLoginActivity"));
    }

    /**
     * MessageFormat puts imageName in place of {0} after the fixed images path, so mc-logo1.png
     * yields that path ending in /mc-logo1.png.
     */
    private static String cdnImage(String imageName) {
        return MessageFormat.format("https://cdn.bank.example/static/images/{0}", imageName);
    }
}
