package com.drabevo.vsuite.flow.repo.flows;

import com.drabevo.vsuite.flow.model.flow.FlowBuilder;
import com.drabevo.vsuite.flow.model.flow.Step;

import java.util.ArrayList;
import java.util.List;

/**
 * Deposit to a mobile wallet. It reuses the parent flow and appends a step that switches
 * extendedType to MOBILE.
 */
public class OnUsDepositToMobileFlow extends OnUsDepositFlow {

    public OnUsDepositToMobileFlow(String title, final String accountNumberPrompt) {
        super(title, accountNumberPrompt);
        // The lookup uses the names "enterDetails" and "accountNumber", which the parent form does
        // not set as names.
        findForm("enterDetails")
                .modifyField("accountNumber",
                        new FlowBuilder.FieldBuilder.FieldModifier() {
                            @Override
                            public void modify(FlowBuilder.FieldBuilder builder) {
                                builder.prompt(accountNumberPrompt);
                            }
                        });
        // The step is appended to the sendRequest's (third step's) onEnterSteps list, which is
        // created if absent. It runs after that list's own setter, which sets extendedType to NONE.
        List<Step> onEnterSteps = result.getSteps().get(2).getOnEnterSteps();
        if(onEnterSteps == null) {
            onEnterSteps = new ArrayList<>();
            result.getSteps().get(2).setOnEnterSteps(onEnterSteps);
        }
        onEnterSteps.add(setViewModelProperties(
                requestBinding("extendedType", "MOBILE")
                ).create());
    }

}
