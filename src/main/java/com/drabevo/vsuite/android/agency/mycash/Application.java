/*
 * Supplies the app's main menu from MyCashMenu, registers the transaction DAO and service
 * implementations in the IoC container when the context starts, and releases the device service
 * binding when the application terminates.
 */
package com.drabevo.vsuite.android.agency.mycash;

import com.drabevo.vsuite.android.agency.mycash.api.TransactionService;
import com.drabevo.vsuite.android.agency.mycash.api.TransactionServiceImpl;
import com.drabevo.vsuite.android.agency.mycash.model.dao.TransactionDao;
import com.drabevo.vsuite.android.agency.mycash.model.dao.TransactionDaoImpl;
import com.drabevo.vsuite.android.agency.mycash.pos.DeviceHelper;
import com.drabevo.vsuite.android.core.CoreApplication;
import com.drabevo.vsuite.android.core.util.IocUtil;
import com.drabevo.vsuite.flow.model.menu.MenuItem;
import com.drabevo.vsuite.flow.repo.customer.mycash.MyCashMenu;

public class Application extends CoreApplication {

    @Override
    public MenuItem getMainMenu() {
        return new MyCashMenu().create();
    }

    @Override
    protected void initContext() {

        IocUtil.initNg();

        // Once registered, other code can look these implementations up by their interface types.
        IocUtil.register(TransactionDao.class, new TransactionDaoImpl());
        IocUtil.register(TransactionService.class, new TransactionServiceImpl());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        try {
            // Unbinding can throw; the error is printed and swallowed so termination still
            // completes.
            DeviceHelper.getInstance().unbindService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
