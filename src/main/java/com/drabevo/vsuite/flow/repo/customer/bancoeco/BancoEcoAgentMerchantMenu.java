/*
 * Builds the agent-merchant menu with the same nested menuItem(...) pattern as the agent menu,
 * adding merchant and micro-merchant sign-ups that run BancoEcoMerchantSignUpFlow. The constructor
 * passes a single item, Account Opening, to the top-level items(...). Every other entry, from
 * withdrawal through bill payments and QR codes to logout, sits in that item's own items(...)
 * list, so a user opens Account Opening before reaching any other action. Bill-pay logo locations
 * come from a private cdnImage like the agent menu's.
 */
package com.drabevo.vsuite.flow.repo.customer.bancoeco;

import com.drabevo.vsuite.flow.model.menu.MenuItemBuilder;
import com.drabevo.vsuite.flow.repo.flows.CashOutFlow;
import com.drabevo.vsuite.flow.repo.flows.OnUsDepositFlow;
import com.drabevo.vsuite.flow.repo.flows.QrFlow;

import java.text.MessageFormat;

/**
 * Keeps no fields; all structure is built in the constructor, so each instance carries its own
 * flow objects.
 */
public class BancoEcoAgentMerchantMenu extends MenuItemBuilder {
    /**
     * {0} in the fixed base path is replaced by imageName exactly as passed; the same base path is
     * written out again in the agent and branch menus' helpers, so moving the images means editing
     * every copy.
     */
    private static String cdnImage(final String imageName) {
        return MessageFormat.format("https://images.vendor.example/static/images/{0}", imageName);
    }

    /**
     * Customer sign-up uses the same product codes as the agent and sales menus. Merchant flows
     * take a title and a product code but no card flag. Deposit here is a single OnUsDepositFlow
     * to an account number instead of a submenu. The bill-pay tree repeats the agent menu's
     * entries and product codes, so a change to a code belongs in both places.
     */
    public BancoEcoAgentMerchantMenu() {
        // Tracing the parentheses gives items( Account Opening.items( Customer Card / Account,
        // Merchant, Cardless Withdrawal, Deposit, Bill Payments, Show QR Codes, Logout ) ).
        // Merchant receives two consecutive items(...) calls with one child each: Merchant Account
        // with MERCHANT_PRODUCT and Micro-Merchant Account with MICRO_MERCHANT_PRODUCT.
        // CashOutFlow and QrFlow are built with no arguments. Logout is the only leaf that opens
        // an activity, LoginActivity; every other leaf starts a flow.
        items(menuItem("Account Opening").shortTitle("Sign Up").icon("icon_sign_up")
                .items(
                        menuItem("Customer Card / Account").icon("icon_sign_up")
                                .items(
                                        menuItem("With Card").icon("icon_sign_up")
                                                .flow(new BancoEcoSignUpFlow("Card", "CARD_PRODUCT", true)),
                                        menuItem("Without Card").icon("icon_sign_up")
                                                .flow(new BancoEcoSignUpFlow("Account", "ACCOUNT_PRODUCT", false))
                                ),
                        menuItem("Merchant").icon("icon_sign_up")
                                .items(
                                        menuItem("Merchant Account").icon("icon_sign_up")
                                                .flow(new BancoEcoMerchantSignUpFlow("Merchant", "MERCHANT_PRODUCT"))
                                )
                                .items(
                                        menuItem("Micro-Merchant Account").icon("icon_sign_up")
                                                .flow(new BancoEcoMerchantSignUpFlow("Micro-Merchant", "MICRO_MERCHANT_PRODUCT"))
                                ),
                        menuItem("Cardless Withdrawal").icon("icon_withdrawal").flow(new CashOutFlow()),
                        menuItem("Deposit").icon("icon_deposit")
                                .flow(new OnUsDepositFlow("Deposit on Account", "Account Number")),
                        menuItem("Bill Payments").icon("icon_bill_pay")
                                .items(
                                        menuItem("AIRTIME").icon("icon_bill_pay_product")
                                                .items(
                                                        menuItem("MTN")
                                                                .flow(new BancoEcoAirtimeFlow("MTN", "MTN", cdnImage("MTN.png"))),
                                                        menuItem("AIRTEL")
                                                                .flow(new BancoEcoAirtimeFlow("Airtel", "AIRTEL", cdnImage("airtel.png"))),
                                                        menuItem("ZAMTEL")
                                                                .flow(new BancoEcoAirtimeFlow("Zamtel", "ZAMTEL", cdnImage("zamtel.png")))
                                                ),
                                        menuItem("DSTV").icon("icon_bill_pay_product")
                                                .items(
                                                        menuItem("DSTV")
                                                                .flow(new BancoEcoDstvFlow("TOPUP", cdnImage("mc-logo1.png"))),
                                                        menuItem("GOTV")
                                                                .flow(new BancoEcoDstvFlow("GOTV", cdnImage("mc-logo1.png"))),
                                                        menuItem("Box Office")
                                                                .flow(new BancoEcoDstvBoxOfficeFlow(cdnImage("mc-logo1.png"))),
                                                        menuItem("Upgrade Bouquet")
                                                                .flow(new BancoEcoDstvUpgradeBouquetFlow(cdnImage("mc-logo1.png")))
                                                ),
                                        menuItem("SCHOOLS").icon("icon_bill_pay_product")
                                                .items(
                                                        menuItem("CBU")
                                                                .flow(new BancoEcoSchoolsFlow("CBU", "CBU", cdnImage("CBU.png"))),
                                                        menuItem("University of Zambia")
                                                                .flow(new BancoEcoSchoolsFlow("University of Zambia", "ZAMBIAUNI", cdnImage("UZ.png")))
                                                ),
                                        menuItem("WATER UTILITIES").icon("icon_bill_pay_product")
                                                .items(
                                                        menuItem("KAFUBU")
                                                                .flow(new BancoEcoWaterUtilitiesFlow("Kafubu Water", "KAFUBU", cdnImage("kufubu_water.png"))),
                                                        menuItem("LUKANGA")
                                                                .flow(new BancoEcoWaterUtilitiesFlow("Lukanga Water", "LUKANGA", cdnImage("lukanga_water.png"))),
                                                        menuItem("LUSAKA")
                                                                .flow(new BancoEcoWaterUtilitiesFlow("Lusaka Water", "LUSAKAW", cdnImage("lusaka_water.png"))),
                                                        menuItem("MULONGA")
                                                                .flow(new BancoEcoWaterUtilitiesFlow("Mulonga Water", "MULONGA", cdnImage("mulonga_water.png"))),
                                                        menuItem("NKANA")
                                                                .flow(new BancoEcoWaterUtilitiesFlow("Nkana Water", "NKANA", cdnImage("nkana_water.png")))
                                                ),
                                        menuItem("ZESCO").icon("icon_bill_pay_product")
                                                .items(
                                                        menuItem("TOKEN PURCHASE")
                                                                .flow(new BancoEcoZescoFlow("Token Purchase", "ZESCO", "ZESCO_VEND", cdnImage("ZESCO.png")))
                                                )
                                ),
                        menuItem("Show QR Codes")
                                .shortTitle("QR Code").icon("icon_qr")
                                .flow(new QrFlow()),
                        menuItem("Logout").icon("icon_logout")
                                .activity("LoginActivity")
                )
        );
    }
	
}
