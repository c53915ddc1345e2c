/*
 * Builds the agent's top-level menu as a tree of menu items. Each leaf either starts a flow object
 * or, for the last entry, opens an activity, and grouping items hold sub-items through items(...)
 * instead of a flow. Every flow object is created when this constructor runs, so its constructor
 * arguments fix each entry's variant: the signup flow takes a product code and a boolean, the DSTV
 * flow a product type, and the on-us deposit flow its title and account label.
 */
package com.drabevo.vsuite.flow.repo.customer.abcndigital;

import com.drabevo.vsuite.flow.model.menu.MenuItemBuilder;

/**
 * Holds the whole menu in the builder state set up by its constructor and declares no fields or
 * methods of its own.
 */
public class AbcnDigitalDemoAgentMenu extends MenuItemBuilder {

    public AbcnDigitalDemoAgentMenu() {
        // The entries are passed in one items(...) call, in the order they are listed. The two
        // signup entries share one flow class and differ only by product code and the third
        // argument: INSTANT_CARD with true, INSTANT_ACCOUNT with false. Both DSTV entries reuse
        // AbcnDigitalDstvFlow with TOPUP or BOUQUET. Inside the bill-pay group, the TVCABO entry
        // comes from billProvider with three strings rather than from a menuItem chain. The last
        // entry opens LoginActivity rather than a flow.
        this.items(
                menuItem("Conta Instantânea").shortTitle("Inscrever-se")
                        .icon("icon_sign_up")
                        .items(
                                menuItem("Cartão Instantâneo e Conta")
                                        .icon("icon_sign_up")
                                        .flow(new AbcnDigitalSignupFlow("Cartão Instantâneo e Conta", "INSTANT_CARD", true)),
                                menuItem("Conta Instantânea")
                                        .icon("icon_sign_up")
                                        .flow(new AbcnDigitalSignupFlow("Conta Instantânea", "INSTANT_ACCOUNT", false))
                        ),
                menuItem("Venda")
                        .icon("icon_sale")
                        .flow(new AbcnDigitalSaleFlow()),
                menuItem("Depósitov")
                        .icon("icon_deposit")
                        .items(
                                menuItem("Em nós conta")
                                        .icon("icon_deposit")
                                        .flow(new AbcnDigitalOnUsDepositFlow("Depósito em conta", "Número da conta")),
                                menuItem("Outra conta bancária")
                                        .icon("icon_deposit")
                                        .flow(new AbcnDigitalDepositFlow())
                        ),
                menuItem("Levantamento")
                        .icon("icon_withdrawal")
                        .items(
                                menuItem("Inserir referência")
                                        .icon("icon_withdrawal")
                                        .flow(new AbcnDigitalTokenWithdrawalFlow()),
                                menuItem("Passar cartão")
                                        .icon("icon_withdrawal")
                                        .flow(new AbcnDigitalSwipeWithdrawalFlow())
                        ),
                menuItem("Pagamento de conta")
                        .icon("icon_bill_pay")
                        .items(
                                menuItem("Dstv")
                                        .iconUrl("http://cdn.billers.example/static/images/billers/dstv.jpg")
                                        .items(
                                                menuItem("Recarga")
                                                        .icon("icon_bill_pay_product")
                                                        .flow(new AbcnDigitalDstvFlow("TOPUP")),
                                                menuItem("Pacotes")
                                                        .icon("icon_bill_pay_product")
                                                        .flow(new AbcnDigitalDstvFlow("BOUQUET"))
                                        ),
                                menuItem("ENE Pré-Pago")
                                        .iconUrl("http://cdn.billers.example/static/images/billers/zetdc.jpg")
                                        .flow(new AbcnDigitalEneFlow()),
                                billProvider("TVCABO", "TVCABO", "zol.png")
                        ),
                menuItem("Mostrar QR Código").shortTitle("Código QR")
                        .icon("icon_qr")
                        .flow(new AbcnDigitalQrFlow()),
                menuItem("Sair")
                        .icon("icon_logout")
                        .activity("LoginActivity")
        );
    }

}
