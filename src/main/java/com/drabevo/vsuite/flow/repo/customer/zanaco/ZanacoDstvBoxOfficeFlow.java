/*
 * Builds the DSTV box office payment flow as a chain of steps. A lookup form takes a 10-digit
 * smart card number, a reference and a movie count; an AUTH request prices the movies; a confirm
 * form shows the amount; a REQUEST pays it; and a result form shows the debit reference. The card
 * number goes out as creditAccount.id in the AUTH request, but the REQUEST replaces it with the
 * DstvCustomerId that the AUTH response returned. Once the steps exist, the constructor adds the
 * receipt template name and the receipt buttons.
 */
package com.drabevo.vsuite.flow.repo.customer.zanaco;

import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

@SuppressWarnings("SpellCheckingInspection")
public class ZanacoDstvBoxOfficeFlow extends FlowBuilder {
    /**
     * Name given to the result form so that addPrintReceiptButtons can look it up with findForm;
     * both uses must stay equal.
     */
    private static final String FINAL_RESULT = "FINAL_RESULT";

    public ZanacoDstvBoxOfficeFlow(String iconUrl) {

        // The movie count is bound to externalResults, not to the request, so it reaches the
        // server only through the amount. The amount's display template value * 19.5 turns 2
        // Movies into 39 and 10 Movies into 195. The onReturnSteps put messageType back to AUTH,
        // which the later REQUEST step overwrites.
        title("BOX OFFICE").iconUrl(iconUrl)
                .steps(

                        form("Smart Card Lookup").type("ENTRY")
                                .fields(
                                        field("Smart Card/IUC number").type("TEXT")
                                                .binding(requestBinding("creditAccount.id"))
                                                .required(true)
                                                .validations(
                                                        matchesRegex("^\\d{10}$")
                                                                .errorText("Invalid Smart Card/IUC Number")
                                                ),
                                        field("Reference").binding(requestBinding("additionalData.USER_REFERENCE"))
                                                .type("TEXT").required(true),
                                        field("Number of Movies").type("SELECT_LIST")
                                                .options(
                                                        option("1 Movie", 1),
                                                        option("2 Movies", 2),
                                                        option("5 Movies", 5),
                                                        option("10 Movies", 10)
                                                ).binding(binding("externalResults.numberOfMovies"))
                                                .required(true)
                                ).buttons(nextButton()),

                        sendRequest()
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "AUTH"),
                                                requestBinding("type", "PAYMENT"),
                                                requestBinding("extendedType", "BILL"),
                                                requestBinding("payee", "DSTV"),
                                                requestBinding("payeeProduct", "BOXOFFICE"),
                                                requestBinding("amount",
                                                        binding("externalResults.numberOfMovies")
                                                                .displayTemplate("value * 19.5"))
                                        )
                                ).onReturnSteps(
                                setViewModelProperties(requestBinding("messageType", "AUTH"))
                        ).failSteps(resultForm()),

                        confirmForm().fields(field("Final Amount")
                                .binding(requestBinding("amount"))),

                        sendRequest()
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "REQUEST"),
                                                requestBinding("creditAccount.id", responseAddDataBinding("DstvCustomerId"))
                                        )),

                        resultForm().name(FINAL_RESULT)
                                .fields(
                                        field("Reference")
                                                .binding(responseBinding("debitReference"))
                                )
                );
        // Must run after steps(), because it reads the first step and the FINAL_RESULT form from
        // the built result.
        addPrintReceiptButtons("zanaco_dstv_receipt");
    }

    @Override
    public void addPrintReceiptButtons(String templateName) {
        // Step 0 is the Smart Card Lookup form, so RECEIPT_TEMPLATE_NAME enters the request's
        // additional data as the flow starts; create() turns the builder into the step object that
        // this list holds.
        getResult().getSteps().get(0).getOnEnterSteps().add(
                setViewModelProperties(
                        requestAddDataBinding("RECEIPT_TEMPLATE_NAME", templateName)).create()
        );

        // All three buttons use the same template: print for the customer, download for the
        // customer and print for the agent.
        findForm(FINAL_RESULT).buttons(
                FlowBuilder.FormBuilder.printReceiptForCustomerButton(templateName),
                FlowBuilder.FormBuilder.downloadReceiptForCustomerButton(templateName),
                FlowBuilder.FormBuilder.printReceiptForAgentButton(templateName));
    }

}
