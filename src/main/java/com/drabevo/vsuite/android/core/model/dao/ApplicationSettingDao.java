package com.drabevo.vsuite.android.core.model.dao;

import com.drabevo.vsuite.android.core.model.entity.ApplicationSetting;

import java.util.Date;

/**
 * Settings store with a helper for finding the most recent update.
 */
public interface ApplicationSettingDao extends Dao<ApplicationSetting> {

    /**
     * Get the latest updated time of the ApplicationSettings.
     *
     * @return Latest time any setting was updated, or {@code null} if none has one.
     */
    Date getMaxUpdated();

}
