/*
 * Builds the merchant-capable agent menu: the same layout as the plain agent menu, plus a merchant
 * sign-up branch with full and micro merchant accounts, and with Deposit as a single
 * account-deposit flow instead of a submenu with a mobile option. Receipt templates from IOUtil
 * are attached before the items, bill-payment leaves take icon URLs from cdnImage, and every flow
 * object is created once, when the menu is constructed. Transaction log and logout open named
 * activities rather than flows.
 */
package com.drabevo.vsuite.flow.repo.customer.zanaco;

import com.drabevo.vsuite.flow.model.menu.MenuItemBuilder;
import com.drabevo.vsuite.flow.repo.flows.QrFlow;
import com.drabevo.vsuite.flow.util.IOUtil;

import java.text.MessageFormat;

/**
 * Has no fields; everything is configured by the constructor through inherited builder methods,
 * and the static helper below keeps no state.
 */
public class ZanacoAgentMerchantMenu extends MenuItemBuilder {
    /**
     * MessageFormat places fileName at {0}, so any file name yields the fixed image base path
     * followed by that name unchanged.
     */
    private static String cdnImage(String fileName) {
        return MessageFormat.format("https://assets.bank.example/static/images/{0}", fileName);
    }

    /**
     * The two merchant entries sit in separate items() calls on the same parent; items() appends,
     * so both appear.
     */
    public ZanacoAgentMerchantMenu() {
        // The merchant sign-up flows take only a title and a product code, with no card flag,
        // while the convenience sign-up comes in card and no-card variants that share one product
        // code. In each bill flow the second argument is a code kept separate from the displayed
        // title; for example the Lusaka water leaf shows Lusaka Water but passes LUSAKAW, so a
        // title can be changed without touching the code. The token purchase leaf is the only bill
        // entry here that takes a separate vend product code. The TV leaves share one logo and
        // differ in product string or flow class, and billMusterMenu() adds a whole inherited
        // category in place.
        receiptTemplates(IOUtil.getZanacoReceiptTemplates())
                .items(
                        menuItem("Account Opening").shortTitle("Sign Up").icon("icon_sign_up")
                                .items(
                                        menuItem("Xapit Convenience").icon("icon_sign_up")
                                                .items(
                                                        menuItem("With Card").icon("icon_sign_up").flow(new ZanacoSignUpFlow("Xapit Convenience Card", "XAPIT_CONVENIENCE", true)),
                                                        menuItem("Without Card").icon("icon_sign_up").flow(new ZanacoSignUpFlow("Xapit Convenience Account", "XAPIT_CONVENIENCE", false))
                                                ),
                                        menuItem("Xapit Merchant").icon("icon_sign_up")
                                                .items(
                                                    menuItem("Merchant Account").icon("icon_sign_up")
                                                            .flow(new ZanacoMerchantSignUpFlow(
                                                                    "Xapit Merchant",
                                                                    "XAPIT_MERCHANT")
                                                            )
                                                )
                                                .items(
                                                        menuItem("Micro-Merchant Account").icon("icon_sign_up")
                                                                .flow(new ZanacoMerchantSignUpFlow(
                                                                        "Xapit Micro-Merchant",
                                                                        "XAPIT_MICRO_MERCHANT")
                                                                )
                                                )
                                ),
                        menuItem("Cardless Withdrawal").icon("icon_withdrawal").flow(new ZanacoCashOutFlow()),
                        menuItem("Deposit").icon("icon_deposit").flow(new ZanacoOnUsDepositFlow("Deposit on Account", "Account Number")),
                        menuItem("Bill Payments").icon("icon_bill_pay").items(
                                // RETAIL ITEMS 1:: AIRTIME
                                menuItem("AIRTIME").icon("icon_bill_pay_product").items(
                                        menuItem("MTN").flow(new ZanacoAirtimeFlow("MTN", "MTN", cdnImage("MTN.png"))),
                                        menuItem("AIRTEL").flow(new ZanacoAirtimeFlow("Airtel", "AIRTEL", cdnImage("airtel.png"))),
                                        menuItem("ZAMTEL").flow(new ZanacoAirtimeFlow("Zamtel", "ZAMTEL", cdnImage("zamtel.png")))
                                ),
                                // RETAIL ITEMS 2:: BILL MUSTER
                                billMusterMenu(),
                                // RETAIL ITEMS 3:: DSTV
                                menuItem("DSTV").icon("icon_bill_pay_product").items(
                                        menuItem("DSTV").flow(new ZanacoDstvFlow("TOPUP", cdnImage("mc-logo1.png"))),
                                        menuItem("GOTV").flow(new ZanacoDstvFlow("GOTV", cdnImage("mc-logo1.png"))),
                                        menuItem("Box Office").flow(new ZanacoDstvBoxOfficeFlow(cdnImage("mc-logo1.png"))),
                                        menuItem("Upgrade Bouquet").flow(new ZanacoDstvUpgradeBouquetFlow(cdnImage("mc-logo1.png")))
                                ),
                                // RETAIL ITEMS 4:: SCHOOLS
                                menuItem("SCHOOLS").icon("icon_bill_pay_product").items(
                                        menuItem("CBU").flow(new ZanacoSchoolsFlow("CBU", "CBU", cdnImage("CBU.png"))),
                                        menuItem("University of Zambia").flow(new ZanacoSchoolsFlow("University of Zambia", "ZAMBIAUNI", cdnImage("UZ.png")))
                                ),
                                // RETAIL ITEMS 5:: WATER UTILITIES
                                menuItem("WATER UTILITIES").icon("icon_bill_pay_product").items(
                                        menuItem("KAFUBU").flow(new ZanacoWaterUtilitiesFlow("Kafubu Water", "KAFUBU", cdnImage("kufubu_water.png"))),
                                        menuItem("LUKANGA").flow(new ZanacoWaterUtilitiesFlow("Lukanga Water", "LUKANGA", cdnImage("lukanga_water.png"))),
                                        menuItem("LUSAKA").flow(new ZanacoWaterUtilitiesFlow("Lusaka Water", "LUSAKAW", cdnImage("lusaka_water.png"))),
                                        menuItem("MULONGA").flow(new ZanacoWaterUtilitiesFlow("Mulonga Water", "MULONGA", cdnImage("mulonga_water.png"))),
                                        menuItem("NKANA").flow(new ZanacoWaterUtilitiesFlow("Nkana Water", "NKANA", cdnImage("nkana_water.png")))
                                ),
                                // RETAIL ITEMS 6:: ZESCO
                                menuItem("ZESCO").icon("icon_bill_pay_product").items(
                                        menuItem("TOKEN PURCHASE").flow(new ZanacoZescoFlow("Token Purchase", "ZESCO", "ZESCO_VEND", cdnImage("ZESCO.png")))
                                ),
                                // RETAIL ITEMS 7:: FISP
                                menuItem("FISP").flow(new ZanacoFispFlow("FISP", "MOA_FISP_2022/2023", cdnImage("fisp.png")))
                        ),
                        menuItem("Show QR Codes").shortTitle("QR Code").icon("icon_qr").flow(new QrFlow()),
                        menuItem("Transaction Log").icon("list").activity("TransactionLogActivity"),
                        menuItem("Logout").icon("icon_logout").activity("ZanacoLoginActivity")
                );
    }
}
