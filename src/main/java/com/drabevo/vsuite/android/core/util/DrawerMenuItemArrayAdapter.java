/*
 * List adapter for the navigation drawer that shows a menu item's short title when it has one; the
 * icon is handled by the base adapter.
 */
package com.drabevo.vsuite.android.core.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.flow.model.menu.MenuItem;

import java.util.List;

public class DrawerMenuItemArrayAdapter extends MenuItemArrayAdapter {

    public DrawerMenuItemArrayAdapter(List<MenuItem> menuItems, int layoutResourceId, Context context) {
        super(menuItems, layoutResourceId, context);
    }

    /**
     * A null or empty short title falls back to the full title, and a layout without the title
     * view is left untouched.
     */
    @Override
    protected void setTitle(MenuItem menuItem, View view) {
        TextView title = view.findViewById(R.id.menuitem_title);

        if (title != null) {
            if (!TextUtils.isEmpty(menuItem.getShortTitle())) {
                title.setText(menuItem.getShortTitle());
            } else {
                title.setText(menuItem.getTitle());
            }
        }
    }
}
