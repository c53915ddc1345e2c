package com.drabevo.vsuite.android.core.viewmodel.drawer;

import com.drabevo.vsuite.android.core.viewmodel.CoreViewModel;
import com.drabevo.vsuite.flow.model.menu.MenuItem;

import java.util.List;

/**
 * Holds the rows of the navigation drawer: the root menu items with "Home" at index 0.
 */
public class DrawerViewModel extends CoreViewModel {

    /**
     * Held as given, not copied. It is null until set.
     */
    private List<MenuItem> menuItems;

    public DrawerViewModel() {
    }

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(List<MenuItem> menuItems) {
        this.menuItems = menuItems;
    }
}
