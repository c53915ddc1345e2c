package com.drabevo.vsuite.android.core.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabevo.vsuite.android.core.CoreApplication;
import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.android.core.util.JsonUtil;
import com.drabevo.vsuite.android.core.util.MenuItemArrayAdapter;
import com.drabevo.vsuite.android.core.viewmodel.home.HomeViewModel;
import com.drabevo.vsuite.flow.model.menu.MenuItem;

/**
 * The home menu: lists the items of the current menu level. A submenu opens in place, back returns
 * to its parent, and a leaf starts its activity by simple name with its extra as JSON in "PARAM".
 */
public class HomeActivity extends CoreActivity {

    /**
     * Same key as FlowActivity.PARAM, so the extra of a flow leaf reaches FlowActivity.
     */
    public static final String PARAM = "PARAM";

    @Override
    public HomeViewModel getViewModel() {
        return getViewModel(HomeViewModel.class);
    }

    @Override
    protected boolean isSecureActivity() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_home);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ListView listView = findViewById(R.id.listview_home);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes the current level's items, in the order the adapter was
                // given them.
                getViewModel().selectMenuItemByIndex(position);
            }
        });

        getViewModel().setOnMenuChangedHandler(new Runnable() {
            @Override
            public void run() {
                showCurrentMenu();
            }
        });

        // The handlers are set again on every create, so they start activities from this instance
        // and not from a destroyed one.
        getViewModel().setShowActivityHandler(new HomeViewModel.ShowActivityHandler() {
            @Override
            public void showActivity(String activityName, Object activityExtra) {
                startMenuActivity(activityName, activityExtra);
            }
        });

        // A recreated activity keeps the menu level its view model was showing.
        if (getViewModel().getCurrentMenuItem() != null) {
            showCurrentMenu();
            return;
        }

        MenuItem rootMenuItem = getRootMenuItem();
        getViewModel().setRootMenuItem(rootMenuItem);
        // The root is stored before the menu changes, so later root selection and back both have a
        // root to work from.
        getViewModel().changeMenu(rootMenuItem);

        // The drawer sends the index of a root item; its Home row sends -1, which leaves the root
        // menu showing. A leaf starts its activity with the root menu left behind it.
        int position = getIntent().getIntExtra(MENU_SELECT_ITEM_INDEX, -1);
        // After process death the view model is new but savedInstanceState is not null. The check
        // stops the drawer's choice from being replayed and its activity from starting twice.
        if (savedInstanceState == null && position >= 0) {
            getViewModel().selectRootMenuItemByIndex(position);
        }
    }

    /**
     * Inside a submenu back goes to its parent; at the root it behaves as usual.
     */
    @Override
    public void onBackPressed() {
        // False at the root, where there is no parent to go back to.
        if (!getViewModel().selectParentMenuItem()) {
            super.onBackPressed();
        }
    }

    private void showCurrentMenu() {
        ListView listView = findViewById(R.id.listview_home);
        // A new adapter is set on each change, so the list is rebuilt from the current level's
        // items.
        listView.setAdapter(new MenuItemArrayAdapter(getViewModel().getCurrentMenuItem().getItems(), R.layout.menuitem_home, this));
    }

    private void startMenuActivity(String activityName, Object activityExtra) {
        Intent intent = new Intent(this, CoreApplication.getManifestActivity(activityName));
        if (activityExtra != null) {
            // Without an extra, PARAM is left out of the intent entirely.
            intent.putExtra(PARAM, JsonUtil.toJson(activityExtra));
        }
        startActivity(intent);
    }
}
