/*
 * Builds the sign-up menu on the receipt templates that IOUtil supplies. Two entries start
 * ZanacoSignUpFlow with the same product code and differ only in label and the boolean third
 * argument, and a third entry opens ZanacoLoginActivity to log out.
 */
package com.drabevo.vsuite.flow.repo.customer.zanaco;

import com.drabevo.vsuite.flow.model.menu.MenuItemBuilder;
import com.drabevo.vsuite.flow.util.IOUtil;

public class ZanacoDsaMenu extends MenuItemBuilder {
    public ZanacoDsaMenu() {
        receiptTemplates(IOUtil.getZanacoReceiptTemplates())

                .items(menuItem("Sign Up Card and Account").icon("icon_sign_up")
                                .flow(new ZanacoSignUpFlow("Xapit Convenience Card", "XAPIT_CONVENIENCE", true)),
                        menuItem("Sign Up Account Only").icon("icon_sign_up")
                                .flow(new ZanacoSignUpFlow("Xapit Convenience Account", "XAPIT_CONVENIENCE", false)),
                        menuItem("Logout").icon("icon_logout")
                                .activity("ZanacoLoginActivity"));
    }
}
