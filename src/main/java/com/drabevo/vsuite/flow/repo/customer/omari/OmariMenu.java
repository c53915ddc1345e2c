/*
 * Builds the agent menu of deposit, withdrawal and logout items through the menuItem factory it
 * inherits from OmariMenuItemBuilder, so the two flow items are routed by that builder.
 */
package com.drabevo.vsuite.flow.repo.customer.omari;

public class OmariMenu extends OmariMenuItemBuilder {

    /**
     * Field initializers run before the constructor body, so print is already true when it is
     * unboxed and passed to both flow constructors.
     */
    Boolean print = true;

    public OmariMenu() {
        items(
                menuItem("Deposit").shortTitle("Deposit")
                        .icon("icon_deposit")
                        .flow(new OmariOnUsDepositFlow(print)),
                menuItem("Withdrawal").shortTitle("Withdrawal")
                        .icon("icon_withdrawal")
                        .flow(new OmariSwipeWithdrawalFlow(print)),
                menuItem("Logout").icon("icon_logout")
                        .activity("LoginActivity")
        );
    }


}
