/*
 * Builds the result screen for one transaction: a titled flow with a single "RESULT" form whose
 * enter steps bind the response as a map and a success flag, plus three display fields. Customer
 * and agent print buttons are added only when the response's additional data names a receipt
 * template, and a Back button is always added.
 */
package com.drabevo.vsuite.android.agency.mycash.view_model;

import com.drabevo.vsuite.android.core.api.dto.TransactionDto;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;
import com.drabevo.vsuite.flow.util.Util;

import java.util.Map;

class ResultFormFlow extends FlowBuilder {

    public static final String RECEIPT_TEMPLATE_NAME = "RECEIPT_TEMPLATE_NAME";

    public ResultFormFlow(TransactionDto response) {

        // Jackson turns the DTO into a plain Map, which the enter step binds as "response".
        Map mapResponse = Util.getJacksonObjectMapper().convertValue(response, Map.class);

        title(TransactionLogViewModel.getTransactionDescription(response)).icon("list")

            .steps(
                form().type("RESULT").name("RESULT")

                    .onEnterSteps(
                        setViewModelProperties(binding("response", mapResponse)),

                        setViewModelProperties(binding("responseSuccessful", "000".equalsIgnoreCase(response.getResponseCode())))
                    )

                    .fields(
                        field("Processed At").type("DATE").binding(responseBinding("created")).dateFormat("yyyy-MM-dd HH:mm:ss"),
                        field("Response Description").binding(responseBinding("responseDescription")).maxLines(5),
                        field("Receipt Data").binding(responseAddDataBinding("RECEIPT_DATA.additionalData")).maxLines(10).iterateBindingChildren(true)
                    )
            );

            if(response.getAdditionalData() != null) {
                // The value is cast to String, so a non-string entry under this key throws
                // ClassCastException.
                String receiptTemplateName = (String) response.getAdditionalData().get(RECEIPT_TEMPLATE_NAME);

                if(receiptTemplateName != null) {
                    findForm("RESULT").buttons(
                        FormBuilder.printReceiptForCustomerButton(receiptTemplateName), FormBuilder.printReceiptForAgentButton(receiptTemplateName)
                    );
                }
            }

            // The Back button triggers Android back navigation.
            findForm("RESULT").buttons(button("Back").androidBack(true));
    }
}
