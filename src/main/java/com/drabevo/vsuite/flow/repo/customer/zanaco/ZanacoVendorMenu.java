/*
 * Builds a menu that loads receipt templates through IOUtil and has one item, which opens the
 * sign-up flow with the card field active.
 */
package com.drabevo.vsuite.flow.repo.customer.zanaco;

import com.drabevo.vsuite.flow.model.menu.MenuItemBuilder;
import com.drabevo.vsuite.flow.util.IOUtil;

import java.text.MessageFormat;

public class ZanacoVendorMenu extends MenuItemBuilder {

    public ZanacoVendorMenu() {
            receiptTemplates(IOUtil.getZanacoReceiptTemplates())
                    .items(
                            menuItem("Xapit Convenience - With Card")
                                    .icon("icon_sign_up")
                                    .flow(new ZanacoSignUpFlow("Xapit Convenience Card", "XAPIT_CONVENIENCE", true))
                    );
    }

    /**
     * Puts the image name into a fixed address pattern using MessageFormat's {0} placeholder.
     */
    private static String cdnImage(String imageName) {
        return MessageFormat.format("https://secure.bank.example/static/images/{0}", imageName);
    }
}
