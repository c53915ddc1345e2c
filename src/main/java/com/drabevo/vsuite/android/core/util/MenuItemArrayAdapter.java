/*
 * Adapter that draws MenuItem rows from the layout the caller passes in, filling the title and the
 * icon of each row. Subclasses can override setTitle, as the drawer adapter does, while icon
 * handling stays here.
 */
package com.drabevo.vsuite.android.core.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.flow.model.menu.MenuItem;

import java.util.List;

public class MenuItemArrayAdapter extends ArrayAdapter<MenuItem> {

    private int itemLayout;

    public MenuItemArrayAdapter(List<MenuItem> menuItems, int layoutResourceId, Context context) {
        // The layout given to super is only used by ArrayAdapter's own getView, which this class
        // overrides; rows are inflated from itemLayout.
        super(context, R.layout.menuitem_home, menuItems);

        itemLayout = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MenuItem menuItem = getItem(position);

        // Reused views keep state from earlier rows; setIcon makes a hidden icon visible again.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(itemLayout, parent, false);
        }

        setTitle(menuItem, convertView);
        setIcon(menuItem, convertView);

        return convertView;
    }

    /**
     * An icon value is resolved through ResourceUtil.getDrawableId and tinted by layout, secondary
     * for home and primary for drawer rows. Failing that, an icon URL is loaded with
     * Util.loadImage; with neither, the icon is hidden.
     */
    private void setIcon(MenuItem menuItem, View view) {
        ImageView icon = view.findViewById(R.id.menuitem_icon);

        if (icon != null) {
            icon.setVisibility(View.VISIBLE);
            if (menuItem.getIcon() != null) {
                icon.setImageResource(ResourceUtil.getDrawableId(menuItem.getIcon()));
                if (itemLayout == R.layout.menuitem_home) {
                    ResourceUtil.setTint(icon, R.color.theme_icon_tint_secondary);
                }
                if (itemLayout == R.layout.menuitem_drawer) {
                    ResourceUtil.setTint(icon, R.color.theme_icon_tint_primary);
                }
            } else if (!TextUtils.isEmpty(menuItem.getIconUrl())) {
                Util.loadImage(getContext(), menuItem.getIconUrl(), icon);
            } else {
                icon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Default title is the item's full title; rows without a title view are skipped.
     */
    protected void setTitle(MenuItem menuItem, View view) {
        TextView title = view.findViewById(R.id.menuitem_title);

        if (title != null) {
            title.setText(menuItem.getTitle());
        }
    }
}
