/*
 * Assembles the demo agent's menu tree. Top-level entries cover sign-up, sale, deposit,
 * withdrawal, bill payment, QR display and logout, and sub-menus group related flows. Each leaf
 * does one of three things: builds a flow instance, adds an entry through billProvider, or starts
 * an activity. The flow objects are created with new while this constructor runs, so their
 * arguments, such as each bill entry's product type, are fixed per entry when the menu is built.
 */
package com.drabevo.vsuite.flow.repo.customer.bancosol;

import com.drabevo.vsuite.flow.model.menu.MenuItemBuilder;

public class BancoSolDemoAgentMenu extends MenuItemBuilder {

    /**
     * The two sign-up entries differ only in the product code and the boolean passed to
     * BancoSignupFlow. Both DSTV entries give a product code that BancoDstvFlow sends as
     * payeeProduct. TVCABO
     * goes through billProvider and not through a dedicated flow class. Sair starts LoginActivity
     * instead of a flow.
     */
    public BancoSolDemoAgentMenu() {
        // The sign-up group builds two BancoSignupFlow instances, each with its own title, product
        // code and boolean. The deposit group offers an on-us entry, which gets its title and
        // account label here, and an off-us entry. The withdrawal group offers a reference-based
        // flow and a card swipe flow. Bill payment nests one biller with two product sub-entries,
        // each its own flow instance, next to a single-flow biller and a billProvider entry. Named
        // icons use icon, while biller entries use iconUrl.
        items(
                menuItem("Conta Instantânea")
                        .shortTitle("Inscrever-se")
                        .icon("icon_sign_up")
                        .items(
                                menuItem("Cartão Instantâneo e Conta")
                                        .icon("icon_sign_up")
                                        .flow(new BancoSignupFlow("Cartão Instantâneo e Conta", "INSTANT_CARD", true)),
                                menuItem("Conta Instantânea")
                                        .icon("icon_sign_up")
                                        .flow(new BancoSignupFlow("Conta Instantânea", "INSTANT_ACCOUNT", false))
                        ),
                menuItem("Venda")
                        .icon("icon_sale")
                        .flow(new BancoSolSaleFlow()),
                menuItem("Depósitov")
                        .icon("icon_deposit")
                        .items(
                                menuItem("Em nós conta")
                                        .icon("icon_deposit")
                                        .flow(new BancoOnUsDepositFlow("Depósito em conta", "Número da conta")),
                                menuItem("Outra conta bancária")
                                        .icon("icon_deposit")
                                        .flow(new BancoOffUsDepositFlow())
                        ),
                menuItem("Levantamento")
                        .icon("icon_withdrawal")
                        .items(
                                menuItem("Inserir referência")
                                        .icon("icon_withdrawal")
                                        .flow(new BancoTokenWithdrawalFlow()),
                                menuItem("Passar cartão")
                                        .icon("icon_withdrawal")
                                        .flow(new BancoSwipeWithdrawalFlow())
                        ),
                menuItem("Pagamento de conta")
                        .icon("icon_bill_pay")
                        .items(
                                menuItem("Dstv")
                                        .iconUrl("http://cdn.example/static/images/billers/dstv.jpg")
                                        .items(
                                                menuItem("Recarga")
                                                        .icon("icon_bill_pay_product")
                                                        .flow(new BancoDstvFlow("TOPUP")),
                                                menuItem("Pacotes")
                                                        .icon("icon_bill_pay_product")
                                                        .flow(new BancoDstvFlow("BOUQUET"))
                                        ),
                                menuItem("ENE Pré-Pago")
                                        .iconUrl("http://cdn.example/static/images/billers/zetdc.jpg")
                                        .flow(new BancoEneFlow()),
                                billProvider("TVCABO", "TVCABO", "zol.png")
                        ),
                menuItem("Mostrar QR Código")
                        .shortTitle("Código QR")
                        .icon("icon_qr")
                        .flow(new BancoQrFlow()),
                menuItem("Sair")
                        .icon("icon_logout")
                        .activity("LoginActivity")
        );
    }
}
