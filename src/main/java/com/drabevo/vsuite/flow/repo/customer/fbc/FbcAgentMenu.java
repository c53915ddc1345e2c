/*
 * Builds the fixed agent menu as a tree of items in which each leaf either starts a flow object
 * or, for logout, opens an activity. The constructor passes all top-level entries to one items
 * call in display order, and nested items calls form the submenus. Each flow object is created
 * once, here, with the labels, codes and image address it needs. The private helper supplies the
 * image address for every bill payment leaf, so those leaves share one base path.
 */
package com.drabevo.vsuite.flow.repo.customer.fbc;

import com.drabevo.vsuite.flow.model.menu.MenuItemBuilder;
import com.drabevo.vsuite.flow.repo.customer.zanaco.ZanacoAirtimeFlow;
import com.drabevo.vsuite.flow.repo.customer.zanaco.ZanacoDstvBoxOfficeFlow;
import com.drabevo.vsuite.flow.repo.customer.zanaco.ZanacoDstvFlow;
import com.drabevo.vsuite.flow.repo.customer.zanaco.ZanacoDstvUpgradeBouquetFlow;
import com.drabevo.vsuite.flow.repo.customer.zanaco.ZanacoSchoolsFlow;
import com.drabevo.vsuite.flow.repo.customer.zanaco.ZanacoWaterUtilitiesFlow;
import com.drabevo.vsuite.flow.repo.customer.zanaco.ZanacoZescoFlow;
import com.drabevo.vsuite.flow.repo.flows.CashOutFlow;
import com.drabevo.vsuite.flow.repo.flows.OnUsDepositFlow;
import com.drabevo.vsuite.flow.repo.flows.QrFlow;

import java.text.MessageFormat;

/**
 * Declares no fields; everything it contributes is registered with the inherited builder while the
 * constructor runs.
 */
public class FbcAgentMenu extends MenuItemBuilder {
    /**
     * Branches end in items(...) and leaves end in flow(...) or activity(...). Bill payment leaves
     * pass their flow a display name, a short code and an image address. The DSTV flow takes only
     * a code and an image, and the box office and upgrade bouquet flows take only an image. All
     * four entries under the DSTV branch reuse the same image file.
     */
    public FbcAgentMenu() {
        // Account opening nests two levels before its only flow: Sign Up, then Youth. Youth runs
        // FbcSignUpFlow with a title, a product code and false for isForCard, which that
        // constructor hands unchanged to SignupFlow.
        items(menuItem("Account Opening").shortTitle("Sign Up").icon("icon_sign_up")
                        .items(menuItem("Sign Up").icon("icon_sign_up")
                                        .items(menuItem("Youth").icon("icon_sign_up")
                                                .flow(new FbcSignUpFlow("Moola", "MOOLA", false))
                                        )
                        ),
                menuItem("Cardless Withdrawal").icon("icon_withdrawal")
                        .flow(new CashOutFlow()),
                menuItem("Deposit").icon("icon_deposit")
                        .items(menuItem("Account").icon("icon_deposit")
                                        .flow(new OnUsDepositFlow("Deposit on Account", "Account number")),
                                menuItem("Mobile Number").icon("icon_deposit")
                                        .flow(new OnUsDepositFlow("Deposit on Mobile", "Wallet Mobile number"))
                        ),
                menuItem("Bill Payments").icon("icon_bill_pay")
                        .items(menuItem("AIRTIME").icon("icon_bill_pay_product")
                                        .items(menuItem("MTN").flow(new ZanacoAirtimeFlow("MTN", "MTN",
                                                        cdnImage("MTN.png"))),
                                                menuItem("AIRTEL").flow(new ZanacoAirtimeFlow("Airtel", "AIRTEL",
                                                        cdnImage("airtel.png"))),
                                                menuItem("ZAMTEL").flow(new ZanacoAirtimeFlow("Zamtel", "ZAMTEL",
                                                        cdnImage("zamtel.png")))
                                        ),
                                menuItem("DSTV").icon("icon_bill_pay_product")
                                        .items(menuItem("DSTV").flow(new ZanacoDstvFlow("TOPUP",
                                                        cdnImage("mc-logo1.png"))),
                                                menuItem("GOTV").flow(new ZanacoDstvFlow("GOTV",
                                                        cdnImage("mc-logo1.png"))),
                                                menuItem("Box Office").flow(new ZanacoDstvBoxOfficeFlow(
                                                        cdnImage("mc-logo1.png"))),
                                                menuItem("Upgrade Bouquet").flow(new ZanacoDstvUpgradeBouquetFlow(
                                                        cdnImage("mc-logo1.png")))
                                        ),
                                menuItem("SCHOOLS").icon("icon_bill_pay_product")
                                        .items(menuItem("CBU").flow(new ZanacoSchoolsFlow("CBU", "CBU",
                                                        cdnImage("CBU.png"))),
                                                menuItem("University of Zambia").flow(new ZanacoSchoolsFlow(
                                                        "University of Zambia", "ZAMBIAUNI", cdnImage("UZ.png")))
                                        ),
                                menuItem("WATER UTILITIES").icon("icon_bill_pay_product")
                                        .items(menuItem("KAFUBU").flow(new ZanacoWaterUtilitiesFlow("Kafubu Water",
                                                        "KAFUBU", cdnImage("kufubu_water.png"))),
                                                menuItem("LUKANGA").flow(new ZanacoWaterUtilitiesFlow("Lukanga Water",
                                                        "LUKANGA", cdnImage("lukanga_water.png"))),
                                                menuItem("LUSAKA").flow(new ZanacoWaterUtilitiesFlow("Lusaka Water",
                                                        "LUSAKAW", cdnImage("lusaka_water.png"))),
                                                menuItem("MULONGA").flow(new ZanacoWaterUtilitiesFlow("Mulonga Water",
                                                        "MULONGA", cdnImage("mulonga_water.png"))),
                                                menuItem("NKANA").flow(new ZanacoWaterUtilitiesFlow("Nkana Water",
                                                        "NKANA", cdnImage("nkana_water.png")))
                                        ),
                                menuItem("ZESCO").icon("icon_bill_pay_product")
                                        .items(menuItem("TOKEN PURCHASE").flow(new ZanacoZescoFlow("Token Purchase",
                                                        "ZESCO", "ZESCO_VEND", cdnImage("ZESCO.png")))
                                        )
                        ),
                menuItem("Show QR Codes").shortTitle("QR Code").icon("icon_qr")
                        .flow(new QrFlow()),
                menuItem("Logout").icon("icon_logout").activity("ZanacoLoginActivity")
        );
    }

    /**
     * Places fileName at the {0} placeholder of a fixed base path, so "CBU.png" becomes that base
     * path ending in /CBU.png.
     */
    private static String cdnImage(String fileName) {
        // The pattern holds no single quotes, which MessageFormat would treat as quoting, so the
        // placeholder is substituted; a String argument is inserted as it is.
        return MessageFormat.format("https://cdn.example/static/images/{0}",
                fileName);
    }
}
