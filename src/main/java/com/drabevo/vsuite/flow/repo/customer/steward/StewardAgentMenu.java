/*
 * Builds the menu tree for an agent app: the constructor passes nested menuItem builders to
 * items(), where branches group further items and leaves carry either a flow object or, for
 * logout, an activity name. The deposit, withdrawal and bill-payment branches each hold a small
 * submenu, and every flow object is created once, when the menu is constructed.
 */
package com.drabevo.vsuite.flow.repo.customer.steward;

import com.drabevo.vsuite.flow.model.menu.MenuItemBuilder;
import com.drabevo.vsuite.flow.repo.flows.BalanceEnquiryFlow;
import com.drabevo.vsuite.flow.repo.flows.OffUsDepositFlow;
import com.drabevo.vsuite.flow.repo.flows.OnUsDepositFlow;
import com.drabevo.vsuite.flow.repo.flows.QrFlow;
import com.drabevo.vsuite.flow.repo.flows.SwipeWithdrawalFlow;
import com.drabevo.vsuite.flow.repo.flows.TokenWithdrawalFlow;
import com.drabevo.vsuite.flow.repo.flows.billpay.DstvFlow;
import com.drabevo.vsuite.flow.repo.flows.billpay.ZetdcFlow;

/**
 * Holds no state of its own; all configuration happens in the constructor through inherited
 * builder calls.
 */
public class StewardAgentMenu extends MenuItemBuilder {
    public StewardAgentMenu() {
        // The two sign-up leaves share one flow class and product code and differ only in title
        // and the boolean, which turns the card expiry and product fields of the sign-up flow on
        // or off. Bill payment mixes hand-built items with the inherited billProvider helper, and
        // its two TV entries reuse one flow class with different product strings (TOPUP and
        // BOUQUET).
        items(
                menuItem("Sign Up Customer").icon("icon_sign_up").items(
                        menuItem("Instant Card and Account").icon("icon_sign_up").flow(new StewardSignupFlow("Instant Card and Account", "ISAVE", true)),
                        menuItem("Instant Account").icon("icon_sign_up").flow(new StewardSignupFlow("Instant Account", "ISAVE", false))
                ),
                menuItem("Sale").icon("icon_sale").flow(new StewardSaleFlow()),
                menuItem("Deposit").icon("icon_deposit").items(
                        menuItem("Steward Account").icon("icon_deposit").flow(new OnUsDepositFlow("Deposit on Account", "Account Number")),
                        menuItem("Other Bank Account").icon("icon_deposit").flow(new OffUsDepositFlow())
                ),
                menuItem("Withdrawal").icon("icon_withdrawal").items(
                        menuItem("Enter Token").icon("icon_withdrawal").flow(new TokenWithdrawalFlow()),
                        menuItem("Swipe Card").icon("icon_withdrawal").flow(new SwipeWithdrawalFlow())
                ),
                menuItem("Balance Enquiry").icon("icon_balance").flow(new BalanceEnquiryFlow()),
                menuItem("Bill Payment").icon("icon_pay_bill").items(
                        menuItem("Dstv").iconUrl("http://media.billers.example/static/images/billers/dstv.jpg").items(
                                menuItem("Topup").icon("icon_bill_pay_product").flow(new DstvFlow("TOPUP")),
                                menuItem("Package").icon("icon_bill_pay_product").flow(new DstvFlow("BOUQUET"))
                        ),
                        menuItem("Zesa Prepaid").iconUrl("http://media.billers.example/static/images/billers/zetdc.jpg").flow(new ZetdcFlow()),
                        billProvider("Zol", "ZOL", "zol.png")
                ),
                menuItem("Show QR Code").icon("icon_qr").flow(new QrFlow()),
                menuItem("Logout").icon("icon_logout").activity("LoginActivity")
        );
    }
}
