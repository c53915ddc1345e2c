package com.drabevo.vsuite.flow.repo.forms;

import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

/**
 * An entry form named "signatureForm" that captures the customer's signature in a SIGNATURE field
 * named "signature". The signature is bound under documentUris, so it is stored as a document.
 */
public class SignatureForm extends FlowBuilder.FormBuilder {

    public SignatureForm() {
        // The field is named explicitly, so FlowUtil.name does not derive a name from its prompt.
        // The prompt is also the label the tests use to find the field.
        title("Customer Signature").name("signatureForm")
                .fields(
                        FlowBuilder.field("Customer Signature")
                                .name("signature")
                                .type("SIGNATURE")
                                .binding(FlowBuilder.documentBinding("customerSignature"))
                                .documentType("SIGNATURE")
                )
                .buttons(FlowBuilder.nextButton());
    }
}
