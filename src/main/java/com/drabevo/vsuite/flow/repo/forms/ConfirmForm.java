package com.drabevo.vsuite.flow.repo.forms;

import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

/**
 * Shows the values entered on the earlier entry forms for the user to check, plus any fields a
 * flow sets on it. Named "confirmDetails" after its title.
 */
public class ConfirmForm extends FlowBuilder.FormBuilder {

    /**
     * The form moves on only through a next button, so it comes with one.
     */
    public ConfirmForm() {
        // The button text is "Confirm", which is what the flow tests press. The name is fixed, so
        // every confirm form in a flow shares "confirmDetails".
        title("Confirm Details").name("confirmDetails").type("CONFIRM")
                .buttons(FlowBuilder.nextButton("Confirm"));
    }
}
