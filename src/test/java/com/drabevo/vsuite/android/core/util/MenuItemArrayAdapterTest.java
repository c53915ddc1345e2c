/*
 * Checks that MenuItemArrayAdapter resets icon visibility on each bind. A row recycled from an
 * icon-less item must show the icon again when it is bound to an item that has one.
 */
package com.drabevo.vsuite.android.core.util;

import android.view.View;
import android.widget.FrameLayout;

import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.flow.model.menu.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MenuItemArrayAdapterTest {

    @Test
    public void aReusedRowShowsItsIconAgain() {
        MenuItem plain = new MenuItem();
        plain.setTitle("Help");
        MenuItem withIcon = new MenuItem();
        withIcon.setTitle("Deposit");
        withIcon.setIcon("icon_deposit");
        // The first item has no icon and the second has one, so recycling the first row for the
        // second exercises the reset.
        MenuItemArrayAdapter adapter = new MenuItemArrayAdapter(Arrays.asList(plain, withIcon), R.layout.menuitem_home,
                RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // A null convertView makes the adapter inflate a fresh row. Item 0 has no icon, so that
        // row's icon view is hidden.
        View row = adapter.getView(0, null, parent);
        assertEquals(View.GONE, row.findViewById(R.id.menuitem_icon).getVisibility());
        // Passing the same row back as convertView makes the adapter reuse it for item 1. The icon
        // must be visible again, not left GONE from the earlier bind.
        assertEquals(View.VISIBLE, adapter.getView(1, row, parent).findViewById(R.id.menuitem_icon).getVisibility());
    }
}
