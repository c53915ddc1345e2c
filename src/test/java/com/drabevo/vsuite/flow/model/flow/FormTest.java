/*
 * Checks that two forms built separately from the same title are equal and hash alike, so a
 * HashSet holding one of them finds the other.
 */
package com.drabevo.vsuite.flow.model.flow;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertTrue;

public class FormTest {

    @Test
    public void equalFormsAreFoundInAHashSet() {
        Set<Form> forms = new HashSet<>();
        forms.add(FlowBuilder.form("Enter Details").create().getForm());

        // A different, newly built form with the same title must be found, which requires equals
        // and hashCode to agree on content.
        assertTrue(forms.contains(FlowBuilder.form("Enter Details").create().getForm()));
    }
}
