/*
 * Lets the user walk a tree of MenuItem objects, one level at a time. The current level is held in
 * currentMenuItem. Selecting a child that has its own children makes that child the current level
 * and records where it came from, so the user can go back up. Selecting a leaf asks the registered
 * ShowActivityHandler to open the leaf's activity. Every change of level goes through changeMenu,
 * which calls the optional listener so the view can redraw.
 */
package com.drabevo.vsuite.android.core.viewmodel.home;

import com.drabevo.vsuite.android.core.viewmodel.CoreViewModel;
import com.drabevo.vsuite.flow.model.menu.MenuItem;

public class HomeViewModel extends CoreViewModel {
    private Runnable onMenuChangedHandler;
    private ShowActivityHandler showActivityHandler;
    private MenuItem rootMenuItem;
    private MenuItem currentMenuItem;

    public void changeMenu(MenuItem menuItem) {
        currentMenuItem = menuItem;
        if(onMenuChangedHandler != null) {
            onMenuChangedHandler.run();
        }
    }

    public MenuItem getCurrentMenuItem() {
        return currentMenuItem;
    }

    /**
     * The position indexes the current level's items. Because the item's parent is set to the
     * current level before descending, selectParentMenuItem can later climb back. A leaf with no
     * activity name, or with no handler set, does nothing.
     */
    public void selectMenuItemByIndex(int position) {
        MenuItem menuItem = currentMenuItem.getItems().get(position);

        if(menuItem.getItems().size() > 0) {
            menuItem.setParent(currentMenuItem);
            this.changeMenu(menuItem);
        } else {
            if(menuItem.getActivityName() != null && showActivityHandler != null) {
                showActivityHandler.showActivity(menuItem.getActivityName(), menuItem.getActivityExtra());
            }
        }
    }

    /**
     * Returns false when the current level has no parent, for example at the root, so the caller
     * can handle the back action itself.
     */
    public boolean selectParentMenuItem() {

        if(currentMenuItem.getParent() != null) {
            this.changeMenu(currentMenuItem.getParent());

            return true;
        }

        return false;
    }

    public void selectRootMenuItemByIndex(int position) {
        // Resets navigation to the top level, so the position always indexes the root's items
        // whatever level was showing.
        currentMenuItem = rootMenuItem;

        selectMenuItemByIndex(position);
    }

    public void setOnMenuChangedHandler(Runnable onMenuChangedHandler) {
        this.onMenuChangedHandler = onMenuChangedHandler;
    }


    public void setRootMenuItem(MenuItem rootMenuItem) {
        this.rootMenuItem = rootMenuItem;
    }

    public void setShowActivityHandler(ShowActivityHandler handler) {
        this.showActivityHandler = handler;
    }

    public static interface ShowActivityHandler {
        void showActivity(String activityName, Object activityExtra);
    }
}
