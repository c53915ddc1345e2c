/*
 * Builds MenuItem trees through chained calls. The static menuItem factories start a builder, and
 * each setter writes one field of the inherited result and returns the same builder. The items
 * methods attach children and point each child's parent at the item being built. The flow methods
 * store a flow as the activity extra under the fixed activity name "FlowActivity", and flatten
 * turns a finished tree back into a flat list.
 */
package com.drabevo.vsuite.flow.model.menu;

import com.drabevo.vsuite.flow.model.flow.Flow;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;
import com.drabevo.vsuite.flow.repo.flows.billpay.GenericBillPayFlow;
import com.drabevo.vsuite.flow.util.Builder;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MenuItemBuilder extends Builder<MenuItem> {
    public MenuItemBuilder() {
        result = new MenuItem();
    }

    /**
     * Walks the tree depth-first, adding each item before its children: a root A with children B
     * and C, where B holds D, yields A, B, D, C. Items whose children list is null are treated as
     * leaves.
     */
    public static List<MenuItem> flatten(List<MenuItem> menu) {
        List<MenuItem> sofar = new LinkedList<>();
        for (MenuItem item : menu) {
            sofar.add(item);
            if (item.getItems() != null)
                sofar.addAll(flatten(item.getItems()));
        }
        return sofar;
    }

    public static MenuItemBuilder menuItem(String title) {
        return new MenuItemBuilder().title(title);
    }

    public static MenuItemBuilder menuItem(String title, String shortTitle) {
        return new MenuItemBuilder().title(title).shortTitle(shortTitle);
    }

    public MenuItemBuilder billMusterMenu() {
        return menuItem("BILL MUSTER").icon("icon_bill_pay_product").vvendorParentCategoryName("BILL_MUSTER");
    }

    /**
     * The biller logo name is appended to one base image path, and that same URL becomes the menu
     * icon and is passed to the bill-pay flow, so both show the same image.
     */
    protected static MenuItemBuilder billProvider(String name, String externalSystemId, String logo) {
        return menuItem(name)
                .iconUrl("http://cdn.example/static/images/billers/" + logo)
                .flow(new GenericBillPayFlow(name, externalSystemId, "http://cdn.example/static/images/billers/" + logo).create());
    }

    public MenuItemBuilder activity(String activity) {
        result.setActivityName(activity);
        return this;
    }

    public MenuItemBuilder activity(String activity, Object extra) {
        result.setActivityName(activity);
        result.setActivityExtra(extra);
        return this;
    }

    public MenuItemBuilder vvendorParentCategoryName(String vvendorParentCategoryName) {
        result.setVvendorParentCategoryName(vvendorParentCategoryName);
        return this;
    }

    public MenuItemBuilder receiptTemplates(Map<String, String> receiptTemplates) {
        result.setReceiptTemplates(receiptTemplates);
        return this;
    }

    public MenuItemBuilder flow(Flow flow) {
        return activity("FlowActivity", flow);
    }

    /**
     * The flow builder's create is called now, when the menu item is configured, and its result is
     * stored the same way as in flow(Flow).
     */
    public MenuItemBuilder flow(FlowBuilder flowBuilder) {
        return activity("FlowActivity", flowBuilder.create());
    }

    public MenuItemBuilder icon(String icon) {
        result.setIcon(icon);
        return this;
    }

    public MenuItemBuilder iconUrl(String iconUrl) {
        result.setIconUrl(iconUrl);
        return this;
    }

    public MenuItemBuilder id(String id) {
        result.setId(id);
        return this;
    }

    public MenuItemBuilder items(MenuItem... items) {
        for (MenuItem each : items) {
            each.setParent(result);
            result.getItems().add(each);
        }
        return this;
    }

    public MenuItemBuilder items(List<MenuItem> items) {
        for (MenuItem each : items) {
            each.setParent(result);
            result.getItems().add(each);
        }
        return this;
    }

    /**
     * The parent is set on the child builder's result before create is called, so the link is in
     * place before the child builder is finished.
     */
    public MenuItemBuilder items(MenuItemBuilder... items) {
        for (MenuItemBuilder each : items) {
            each.result.setParent(result);
            result.getItems().add(each.create());
        }
        return this;
    }

    public MenuItemBuilder shortTitle(String shortTitle) {
        result.setShortTitle(shortTitle);
        return this;
    }

    public MenuItemBuilder title(String title) {
        result.setTitle(title);
        return this;
    }

}
