package com.drabevo.vsuite.android.core.viewmodel;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

import com.drabevo.vsuite.android.core.CoreApplication;
import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.android.core.api.AuthApi;
import com.drabevo.vsuite.android.core.api.CustomerApi;
import com.drabevo.vsuite.android.core.api.InfoApi;
import com.drabevo.vsuite.android.core.api.TransactionApi;
import com.drabevo.vsuite.android.core.model.dao.ApplicationSettingDao;
import com.drabevo.vsuite.android.core.model.dao.CustomerStatusDao;
import com.drabevo.vsuite.android.core.model.dao.DeviceDao;
import com.drabevo.vsuite.android.core.model.dao.FutureKeyDao;
import com.drabevo.vsuite.android.core.model.dao.TokenDao;
import com.drabevo.vsuite.android.core.model.dao.UserDao;
import com.drabevo.vsuite.android.core.util.DeviceUtil;
import com.drabevo.vsuite.android.core.util.IocUtil;
import com.drabevo.vsuite.android.core.util.ResourceUtil;

/**
 * Base view model that resolves its DAOs and APIs from IocUtil when it is built; the setters can
 * replace any of them afterwards.
 */
public class CoreViewModel extends ViewModel {

    @NonNull
    public ObservableField<String> version = new ObservableField<>();

    @NonNull
    protected ApplicationSettingDao applicationSettingDao = IocUtil.inject(ApplicationSettingDao.class);

    @NonNull
    protected CustomerStatusDao customerStatusDao = IocUtil.inject(CustomerStatusDao.class);

    @NonNull
    protected DeviceDao deviceDao = IocUtil.inject(DeviceDao.class);

    @NonNull
    protected FutureKeyDao futureKeyDao = IocUtil.inject(FutureKeyDao.class);

    @NonNull
    protected TokenDao tokenDao = IocUtil.inject(TokenDao.class);

    @NonNull
    protected UserDao userDao = IocUtil.inject(UserDao.class);

    @NonNull
    private AuthApi authApi = IocUtil.inject(AuthApi.class);

    @NonNull
    private CustomerApi customerApi = IocUtil.inject(CustomerApi.class);

    @NonNull
    private InfoApi infoApi = IocUtil.inject(InfoApi.class);

    @NonNull
    private TransactionApi transactionApi = IocUtil.inject(TransactionApi.class);

    public CoreViewModel() {
        // Runs after the field initialisers, so every injected dependency is already set when
        // version is filled.
        setVersion();
    }

    /**
     * Replaces the injected DAO; later calls through this view model use the instance passed here.
     */
    public void setApplicationSettingDao(@NonNull ApplicationSettingDao applicationSettingDao) {
        this.applicationSettingDao = applicationSettingDao;
    }

    public void setCustomerStatusDao(@NonNull CustomerStatusDao customerStatusDao) {
        this.customerStatusDao = customerStatusDao;
    }

    public void setDeviceDao(@NonNull DeviceDao deviceDao) {
        this.deviceDao = deviceDao;
    }

    public void setFutureKeyDao(@NonNull FutureKeyDao futureKeyDao) {
        this.futureKeyDao = futureKeyDao;
    }

    public void setTokenDao(@NonNull TokenDao tokenDao) {
        this.tokenDao = tokenDao;
    }

    public void setUserDao(@NonNull UserDao userDao) {
        this.userDao = userDao;
    }

    /**
     * Get String app id from resources
     *
     * @return String app id
     */
    @NonNull
    protected String getAppId() {
        // Read from resources on each call, not stored in a field.
        return ResourceUtil.getString(R.string.app_id);
    }

    /**
     * Get Auth Api
     *
     * @return instance of {@link AuthApi}
     */
    @NonNull
    protected AuthApi getAuthApi() {
        // Protected getters let subclasses reach the APIs, and override which instance is
        // returned, while the fields stay private.
        return authApi;
    }

    /**
     * Set a {@link AuthApi} to view model
     *
     * @param authApi an {@link AuthApi}
     */
    public void setAuthApi(@NonNull AuthApi authApi) {
        this.authApi = authApi;
    }

    /**
     * Get Customer Api
     *
     * @return Customer Api
     */
    @NonNull
    protected CustomerApi getCustomerApi() {
        return customerApi;
    }

    /**
     * Set {@link CustomerApi} to view model
     *
     * @param customerApi a {@link CustomerApi}
     */
    public void setCustomerApi(@NonNull CustomerApi customerApi) {
        this.customerApi = customerApi;
    }

    /**
     * Get device util
     *
     * @return {@link DeviceUtil}
     */
    @NonNull
    protected DeviceUtil getDeviceUtil() {
        // Builds a new DeviceUtil on each call, so callers never share state through it.
        return new DeviceUtil();
    }

    /**
     * Get info api
     *
     * @return instance of {@link InfoApi}
     */
    @NonNull
    protected InfoApi getInfoApi() {
        return infoApi;
    }

    /**
     * Set {@link InfoApi} to this view model
     *
     * @param infoApi a {@link InfoApi}
     */
    public void setInfoApi(@NonNull InfoApi infoApi) {
        this.infoApi = infoApi;
    }

    /**
     * Get {@link TransactionApi} of this view model
     *
     * @return instance of {@link TransactionApi}
     */
    @NonNull
    protected TransactionApi getTransactionApi() {
        return transactionApi;
    }

    /**
     * Set an instance of {@link TransactionApi} to this view model
     *
     * @param transactionApi an instance of {@link TransactionApi}
     */
    public void setTransactionApi(@NonNull TransactionApi transactionApi) {
        this.transactionApi = transactionApi;
    }

    /**
     * Set version name
     */
    private void setVersion() {
        // For a version name of 1.2.0 this shows "Version: 1.2.0".
        version.set(String.format("Version: %s", CoreApplication.getVersionName()));
    }
}
