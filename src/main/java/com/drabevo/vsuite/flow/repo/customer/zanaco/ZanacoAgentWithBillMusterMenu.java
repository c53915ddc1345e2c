/*
 * Builds the agent menu tree entirely in the constructor by passing nested menuItem builders to
 * items(). Each leaf gets either a flow object or an activity name, and each branch carries its
 * own items() list. The top-level entries cover account opening, cardless withdrawal, deposits,
 * bill payments, QR codes, the transaction log and logout. The airtime, DSTV, schools, water and
 * ZESCO leaves each build a biller-specific flow with a logo URL from cdnImage. The BILL MUSTER
 * group is different: it takes its children from a payment category identifier instead of a
 * literal list.
 */
package com.drabevo.vsuite.flow.repo.customer.zanaco;

import com.drabevo.vsuite.flow.model.menu.MenuItemBuilder;
import com.drabevo.vsuite.flow.repo.flows.CashOutFlow;
import com.drabevo.vsuite.flow.repo.flows.OnUsDepositFlow;
import com.drabevo.vsuite.flow.repo.flows.QrFlow;

import java.text.MessageFormat;

/**
 * The class declares no fields, so its only state is whatever MenuItemBuilder keeps. Every entry
 * is fixed when the menu is built, so adding a biller means adding a menuItem to the matching
 * group.
 */
public class ZanacoAgentWithBillMusterMenu extends MenuItemBuilder {
    /**
     * Every biller logo in the menu goes through this helper, so the image base location is
     * written in only one place. For example, cdnImage("MTN.png") returns the base path followed
     * by /images/MTN.png. The file name is inserted as given, without any URL encoding.
     */
    private static String cdnImage(String path) {
        // {0} is MessageFormat's first-argument placeholder, and a String argument replaces it
        // unchanged, with no number or date formatting applied.
        return MessageFormat.format("https://static.bank.example/static/images/{0}", path);
    }

    /**
     * All entries are registered in a single items() call, in the order they are passed. Each flow
     * object is constructed here, when the menu itself is built.
     */
    public ZanacoAgentWithBillMusterMenu() {
        // Sibling leaves often share a flow class and differ only in their arguments. The two
        // Xapit entries pass the same product code and differ in title and in the true/false flag.
        // The two deposit entries differ in title and field label. DSTV, GOTV, Box Office and
        // Upgrade Bouquet all reuse one logo file. Only Account Opening and Show QR Codes set a
        // shortTitle.
        items(
                menuItem("Account Opening")
                        .shortTitle("Sign Up")
                        .icon("icon_sign_up")
                        .items(

                                menuItem("Xapit Convenience")

                                        .icon("icon_sign_up")
                                        .items(
                                                menuItem("With Card")
                                                        .icon("icon_sign_up")
                                                        .flow(new ZanacoSignUpFlow("Xapit Convenience Card", "XAPIT_CONVENIENCE", true)),
                                                menuItem("Without Card")
                                                        .icon("icon_sign_up")
                                                        .flow(new ZanacoSignUpFlow("Xapit Convenience Account", "XAPIT_CONVENIENCE", false))
                                        )

                        ),
                menuItem("Cardless Withdrawal")
                        .icon("icon_withdrawal")
                        .flow(new CashOutFlow()),
                menuItem("Deposit")
                        .icon("icon_deposit")
                        .items(
                                menuItem("Account")
                                        .icon("icon_deposit")
                                        .flow(new OnUsDepositFlow("Deposit on Account", "Account number")),
                                menuItem("Mobile Number")
                                        .icon("icon_deposit")
                                        .flow(new OnUsDepositFlow("Deposit on Mobile", "Wallet Mobile number"))
                        ),
                menuItem("Bill Payments")
                        .icon("icon_bill_pay")
                        .items(
                                menuItem("AIRTIME")
                                        .icon("icon_bill_pay_product")
                                        .items(
                                                menuItem("MTN").flow(new ZanacoAirtimeFlow("MTN", "MTN", cdnImage("MTN.png"))),
                                                menuItem("AIRTEL").flow(new ZanacoAirtimeFlow("Airtel", "AIRTEL", cdnImage("airtel.png"))),
                                                menuItem("ZAMTEL").flow(new ZanacoAirtimeFlow("Zamtel", "ZAMTEL", cdnImage("zamtel.png")))

                                        ),
                                menuItem("DSTV")
                                        .icon("icon_bill_pay_product")
                                        .items(
                                                menuItem("DSTV").flow(new ZanacoDstvFlow("TOPUP", cdnImage("mc-logo1.png"))),
                                                menuItem("GOTV").flow(new ZanacoDstvFlow("GOTV", cdnImage("mc-logo1.png"))),
                                                menuItem("Box Office").flow(new ZanacoDstvBoxOfficeFlow(cdnImage("mc-logo1.png"))),
                                                menuItem("Upgrade Bouquet").flow(new ZanacoDstvUpgradeBouquetFlow(cdnImage("mc-logo1.png")))
                                        ),
                                menuItem("SCHOOLS")
                                        .icon("icon_bill_pay_product")
                                        .items(
                                                menuItem("CBU").flow(new ZanacoSchoolsFlow("CBU", "CBU", cdnImage("CBU.png"))),
                                                menuItem("University of Zambia").flow(new ZanacoSchoolsFlow("University of Zambia", "ZAMBIAUNI", cdnImage("UZ.png")))
                                        ),
                                menuItem("WATER UTILITIES")
                                        .icon("icon_bill_pay_product")
                                        .items(
                                                menuItem("KAFUBU").flow(new ZanacoWaterUtilitiesFlow("Kafubu Water", "KAFUBU", cdnImage("kufubu_water.png"))),
                                                menuItem("LUKANGA").flow(new ZanacoWaterUtilitiesFlow("Lukanga Water", "LUKANGA", cdnImage("lukanga_water.png"))),
                                                menuItem("LUSAKA").flow(new ZanacoWaterUtilitiesFlow("Lusaka Water", "LUSAKAW", cdnImage("lusaka_water.png"))),
                                                menuItem("MULONGA").flow(new ZanacoWaterUtilitiesFlow("Mulonga Water", "MULONGA", cdnImage("mulonga_water.png"))),
                                                menuItem("NKANA").flow(new ZanacoWaterUtilitiesFlow("Nkana Water", "NKANA", cdnImage("nkana_water.png")))
                                        ),
                                menuItem("ZESCO")
                                        .icon("icon_bill_pay_product")
                                        .items(
                                                menuItem("TOKEN PURCHASE").flow(new ZanacoZescoFlow("Token Purchase", "ZESCO", "ZESCO_VEND", cdnImage("ZESCO.png")))
                                        ),
                                menuItem("BILL MUSTER")
                                        .icon("icon_bill_pay_product")
                                        .fillItemsFromPaymentCategoryId("650ccc20-1c06-4ad3-b4fb-dab2fd816624")
                        ),
                menuItem("Show QR Codes")
                        .shortTitle("QR Code")
                        .icon("icon_qr")
                        .flow(new QrFlow()),
                menuItem("Transaction Log")
                        .icon("list")
                        .activity("TransactionLogActivity"),
                menuItem("Logout")
                        .icon("icon_logout")
                        .activity("ZanacoLoginActivity")
        );
    }
}
