package com.drabevo.vsuite.flow.repo.forms;

import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

/**
 * The closing form of a flow, named "RESULT" so that findForm("RESULT") finds it. The form
 * fragment picks the success or fail layout from the response and adds the error message; this
 * form shows the receipt data of the response, one line per entry.
 */
public class ResultForm extends FlowBuilder.FormBuilder {

    /**
     * Buttons added by a flow, such as the print receipt buttons, come first; then a successful
     * result offers the main menu, and a failed one also offers to go back and try again.
     */
    public ResultForm() {
        // The receipt field shows at most ten lines. Each child of additionalData is shown on its
        // own line.
        type("RESULT").name("RESULT")
                .fields(
                        FlowBuilder.field("Receipt Data")
                                .binding(FlowBuilder.responseAddDataBinding("RECEIPT_DATA.additionalData"))
                                .maxLines(10)
                                .iterateBindingChildren(true)
                )
                .failButtons(backButton(), FlowBuilder.exitButton());
        // The builder chain here sets only fail buttons, so the success exit button is added to
        // the built form directly.
        result.getForm().getSuccessButtons().add(FlowBuilder.exitButton().create());
    }
}
