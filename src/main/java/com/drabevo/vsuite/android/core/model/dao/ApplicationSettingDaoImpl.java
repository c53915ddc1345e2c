/*
 * Stores application settings encrypted through DaoImpl and finds the newest update time among
 * them.
 */
package com.drabevo.vsuite.android.core.model.dao;

import com.drabevo.vsuite.android.core.model.entity.ApplicationSetting;

import java.util.Date;
import java.util.List;

public class ApplicationSettingDaoImpl extends DaoImpl<ApplicationSetting> implements ApplicationSettingDao {

    public ApplicationSettingDaoImpl() {
        super(ApplicationSetting.class, true);
    }

    @Override
    public Date getMaxUpdated() {
        // Loads and decrypts every stored setting, so the cost grows with their number. Null
        // entries and null dates are skipped, and null is returned if none remain.
        final List<ApplicationSetting> applicationSettings = get();
        Date latestDate = null;

        for (ApplicationSetting applicationSetting : applicationSettings) {
            if (applicationSetting != null && applicationSetting.getUpdated() != null) {
                if (latestDate == null || latestDate.before(applicationSetting.getUpdated())) {
                    latestDate = applicationSetting.getUpdated();
                }
            }
        }

        return latestDate;
    }
}
