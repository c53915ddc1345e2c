/*
 * Builds the agent menu from six top-level items: account opening, a deposit submenu, an airtime
 * submenu with one item per mobile network, a bill payment submenu, remittance and logout. The
 * airtime items differ only in display name, payee code, logo and the regex that checks the
 * recipient number. Logo URLs are built from BASE_URL by cdnImage or billProvider, while the Zesa
 * Prepaid item carries its own full URL.
 */
package com.drabevo.vsuite.flow.repo.customer.posb;

import com.drabevo.vsuite.flow.model.menu.MenuItemBuilder;
import com.drabevo.vsuite.flow.repo.customer.zss.ZssZesaFlow;

import java.text.MessageFormat;

public class PosbAgentMenu extends MenuItemBuilder {

    /**
     * Prefix for logo URLs; it ends with a slash so that a bare file name can be appended to it.
     */
    private static final String BASE_URL = "http://cdn.payments.example/static/images/billers/";

    public PosbAgentMenu() {
        items(
                menuItem("POSB Account Opening")
                        .id("signUpCustomer").shortTitle("Account Opening")
                        .icon("icon_sign_up").flow(new PosbSignupFlow("POSB Account Opening", "Peoples_Choice", true)),
                menuItem("Deposit").icon("icon_deposit")
                        .items(
                                menuItem("POSB Account").icon("icon_deposit")
                                        .flow(new PosbOnUsDepositFlow("Deposit (POSB Account)", "Account number")),
                                menuItem("Other Bank Account").icon("icon_deposit")
                                        .flow(new PosbOffUsDeposit())),
                menuItem("Airtime").icon("icon_bill_pay_product")
                        .items(
                                menuItem("ECONET")
                                        .flow(new PosbAirtimeFlow("Econet", "ECONET", cdnImage("econet.png"), "^(263|0)?7(7|8)\\d{7}$", "Invalid Econet Number")),
                                menuItem("NETONE")
                                        .flow(new PosbAirtimeFlow("NetOne", "NETONE", cdnImage("netone.png"), "^(263|0)?7(1)\\d{7}$", "Invalid Netone Number")),
                                menuItem("TELECEL")
                                        .flow(new PosbAirtimeFlow("Telecel", "TELECEL", cdnImage("telecel.png"), "^(263|0)?7(3)\\d{7}$", "Invalid Telecel Number")))
                ,
                menuItem("Bill Payment").icon("icon_bill_pay")
                        .items(
                                menuItem("Zesa Prepaid").iconUrl("http://cdn.payments.example/static/images/billers/zetdc.jpg")
                                        .flow(new ZssZesaFlow()),
                                billProvider("Zol", "ZOL", "zol.png")),
                menuItem("Remittance").icon("icon_withdrawal").flow(new PosbRemittanceFlow("Remittance")),
                menuItem("Logout").icon("icon_logout").activity("LoginActivity")
        );
    }

    /**
     * Builds a bill payment item whose menu icon and flow image use the same URL. The flow builder
     * is turned into a Flow with create() before it is passed to flow(...). For example,
     * billProvider("Name", "CODE", "logo.png") gives the title Name, the payee CODE, and BASE_URL
     * followed by logo.png.
     */
    protected static MenuItemBuilder billProvider(String name, String code, String logoFile) {
        return menuItem(name).iconUrl(BASE_URL + logoFile)
                .flow(new PosbGenericBillPayFlow(name, code, BASE_URL + logoFile).create());
    }

    /**
     * MessageFormat replaces {0} with fileName unchanged, so "logo.png" yields BASE_URL followed
     * by logo.png. BASE_URL holds no quotes or braces that MessageFormat would treat specially.
     */
    private static String cdnImage(String fileName) {
        return MessageFormat.format(BASE_URL + "{0}", fileName);
    }
}
