/*
 * Menu item builder whose two flow overloads open every flow inside the activity named
 * OmariFlowActivity. The static menuItem factories create this subclass, so flow calls made on
 * that builder use these overrides.
 */
package com.drabevo.vsuite.flow.repo.customer.omari;

import com.drabevo.vsuite.flow.model.flow.Flow;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;
import com.drabevo.vsuite.flow.model.menu.MenuItemBuilder;

public class OmariMenuItemBuilder extends MenuItemBuilder {

    @Override
    public MenuItemBuilder flow(Flow flow) {
        return activity("OmariFlowActivity", flow);
    }

    @Override
    public MenuItemBuilder flow(FlowBuilder flow) {
        // A FlowBuilder is first turned into a Flow with create(), so the activity receives the
        // same kind of object from both overloads.
        return activity("OmariFlowActivity", flow.create());
    }

    public static MenuItemBuilder menuItem(String title) {
        return new OmariMenuItemBuilder().title(title);
    }

    public static MenuItemBuilder menuItem(String title, String shortTitle) {
        return menuItem(title).shortTitle(shortTitle);
    }
}
