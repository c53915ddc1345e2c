/*
 * Builds a four-step box office payment for a smart card number, a reference and a movie count.
 * The first send step goes out as an AUTH with the amount worked out from the chosen count. The
 * confirm form then shows that amount. The second send changes the request to a REQUEST and swaps
 * the card number for the DstvCustomerId from the AUTH response. The final form shows the
 * debitReference.
 */
package com.drabevo.vsuite.flow.repo.customer.bancoeco;

import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

public class BancoEcoDstvBoxOfficeFlow extends FlowBuilder {
    /**
     * The image is only used as the flow icon. Unlike the other DSTV flows this one has no
     * simulated responses.
     */
    public BancoEcoDstvBoxOfficeFlow(String image) {
        // The amount is the chosen option value run through the template "value * 19.5", so
        // picking "2 Movies" gives 2 * 19.5 = 39 and "10 Movies" gives 195. onReturnSteps puts
        // messageType back to AUTH, so going back to the first send re-runs the lookup instead of
        // sending the REQUEST that the last step set. A failed lookup ends on the result form. The
        // card regex accepts exactly ten digits, with no spaces or prefix.
        title("BOX OFFICE").iconUrl(image).steps(
                form("Smart Card Lookup").type("ENTRY")
                        .fields(
                                field("Smart Card/IUC number").type("TEXT").binding(requestBinding("creditAccount.id")).required(true)
                                        .validations(
                                                matchesRegex("^\\d{10}$").errorText("Invalid Smart Card/IUC Number")
                                        )
                                ,
                                field("Reference").binding(requestBinding("additionalData.USER_REFERENCE")).type("TEXT").required(true),
                                field("Number of Movies").type("SELECT_LIST").options(
                                        option("1 Movie", 1),
                                        option("2 Movies", 2),
                                        option("5 Movies", 5),
                                        option("10 Movies", 10)
                                ).binding(binding("externalResults.numberOfMovies")).required(true)
                        ).buttons(
                                nextButton()
                        ),
                sendRequest().onEnterSteps(
                        setViewModelProperties(
                                requestBinding("messageType", "AUTH"),
                                requestBinding("type", "PAYMENT"),
                                requestBinding("extendedType", "BILL"),
                                requestBinding("payee", "DSTV"),
                                requestBinding("payeeProduct", "BOXOFFICE"),
                                requestBinding("amount", binding("externalResults.numberOfMovies").displayTemplate("value * 19.5"))
                        )
                ).onReturnSteps(
                        setViewModelProperties(
                                requestBinding("messageType", "AUTH")
                        )
                ).failSteps(
                        resultForm()
                ),
                confirmForm().fields(
                        field("Final Amount").binding(requestBinding("amount"))
                ),
                sendRequest().onEnterSteps(
                        setViewModelProperties(
                                requestBinding("messageType", "REQUEST"),
                                requestBinding("creditAccount.id", responseAddDataBinding("DstvCustomerId"))
                        )
                ),
                resultForm().fields(
                        field("Reference").binding(responseBinding("debitReference"))
                )
        );
    }
}
