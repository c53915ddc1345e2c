/*
 * Static registry that maps interface classes to single shared instances. init registers the DAOs
 * plus one set of API implementations, and initNg registers the DAOs plus the Ng set. Either call
 * creates new instances and replaces earlier entries for the same interfaces, while objects that
 * already injected dependencies keep the old ones. inject only reads the map and returns null for
 * anything not registered, so one of the init methods must run before any consumer fetches its
 * dependencies, as DocumentUploadService does in its constructor.
 */
package com.drabevo.vsuite.android.core.util;

import com.drabevo.vsuite.android.core.api.AuthApi;
import com.drabevo.vsuite.android.core.api.AuthApiImpl;
import com.drabevo.vsuite.android.core.api.AuthNgApiImpl;
import com.drabevo.vsuite.android.core.api.CustomerApi;
import com.drabevo.vsuite.android.core.api.CustomerApiImpl;
import com.drabevo.vsuite.android.core.api.CustomerNgApiImpl;
import com.drabevo.vsuite.android.core.api.DocumentApi;
import com.drabevo.vsuite.android.core.api.DocumentApiImpl;
import com.drabevo.vsuite.android.core.api.DocumentNgApiImpl;
import com.drabevo.vsuite.android.core.api.GenericApi;
import com.drabevo.vsuite.android.core.api.GenericApiImpl;
import com.drabevo.vsuite.android.core.api.InfoApi;
import com.drabevo.vsuite.android.core.api.InfoApiImpl;
import com.drabevo.vsuite.android.core.api.InfoNgApiImpl;
import com.drabevo.vsuite.android.core.api.TransactionApi;
import com.drabevo.vsuite.android.core.api.TransactionApiImpl;
import com.drabevo.vsuite.android.core.api.TransactionNgApiImpl;
import com.drabevo.vsuite.android.core.model.ApiMapper;
import com.drabevo.vsuite.android.core.model.dao.ApplicationMenuDao;
import com.drabevo.vsuite.android.core.model.dao.ApplicationMenuDaoImpl;
import com.drabevo.vsuite.android.core.model.dao.ApplicationSettingDao;
import com.drabevo.vsuite.android.core.model.dao.ApplicationSettingDaoImpl;
import com.drabevo.vsuite.android.core.model.dao.CustomerStatusDao;
import com.drabevo.vsuite.android.core.model.dao.CustomerStatusDaoImpl;
import com.drabevo.vsuite.android.core.model.dao.DeviceDao;
import com.drabevo.vsuite.android.core.model.dao.DeviceDaoImpl;
import com.drabevo.vsuite.android.core.model.dao.DocumentDao;
import com.drabevo.vsuite.android.core.model.dao.DocumentDaoImpl;
import com.drabevo.vsuite.android.core.model.dao.FutureKeyDao;
import com.drabevo.vsuite.android.core.model.dao.FutureKeyDaoImpl;
import com.drabevo.vsuite.android.core.model.dao.GenericDao;
import com.drabevo.vsuite.android.core.model.dao.GenericDaoImpl;
import com.drabevo.vsuite.android.core.model.dao.TokenDao;
import com.drabevo.vsuite.android.core.model.dao.TokenDaoImpl;
import com.drabevo.vsuite.android.core.model.dao.UserDao;
import com.drabevo.vsuite.android.core.model.dao.UserDaoImpl;

import java.util.HashMap;
import java.util.Map;

import org.mapstruct.factory.Mappers;

public class IocUtil {

    /**
     * Keys are interface classes and values are their implementations; the map is public and can
     * be changed directly.
     */
    public static Map<Class, Object> registry = new HashMap<>();

    /**
     * Mappers.getMapper loads the MapStruct-generated implementation of ApiMapper.
     */
    private static void initDeviceDependencies() {
        register(ApiMapper.class, Mappers.getMapper(ApiMapper.class));

        //DAO's
        register(ApplicationMenuDao.class, new ApplicationMenuDaoImpl());
        register(ApplicationSettingDao.class, new ApplicationSettingDaoImpl());
        register(DeviceDao.class, new DeviceDaoImpl());
        register(DocumentDao.class, new DocumentDaoImpl());
        register(FutureKeyDao.class, new FutureKeyDaoImpl());
        register(TokenDao.class, new TokenDaoImpl());
        register(UserDao.class, new UserDaoImpl());
        register(CustomerStatusDao.class, new CustomerStatusDaoImpl());
        register(GenericDao.class, new GenericDaoImpl());
    }

    public static void init() {
        initDeviceDependencies();

        initApiDependencies();
    }

    /**
     * Calling init and then initNg leaves the Ng API implementations registered, since the later
     * call overwrites the same keys.
     */
    public static void initNg() {
        initDeviceDependencies();

        initApiNgDependencies();
    }

    private static void initApiDependencies() {
        register(AuthApi.class, new AuthApiImpl());
        register(CustomerApi.class, new CustomerApiImpl());
        register(DocumentApi.class, new DocumentApiImpl());
        register(GenericApi.class, new GenericApiImpl());
        register(InfoApi.class, new InfoApiImpl());
        register(TransactionApi.class, new TransactionApiImpl());
    }

    /**
     * GenericApi is mapped to GenericApiImpl in both sets; the other five interfaces get their Ng
     * implementations.
     */
    private static void initApiNgDependencies() {
        register(AuthApi.class, new AuthNgApiImpl());
        register(CustomerApi.class, new CustomerNgApiImpl());
        register(DocumentApi.class, new DocumentNgApiImpl());
        register(GenericApi.class, new GenericApiImpl());
        register(InfoApi.class, new InfoNgApiImpl());
        register(TransactionApi.class, new TransactionNgApiImpl());
    }

    /**
     * Returns null both for an unregistered class and for one mapped to null. The cast is
     * unchecked, but register's type bound keeps the stored value assignable.
     */
    public static <T> T inject(Class<T> clz) {
        if (!registry.containsKey(clz)) {
            return null;
        }

        Object instance = registry.get(clz);

        if (instance == null) {
            return null;
        }

        return (T) instance;
    }

    public static <I, T extends I> void register(Class<I> interfaceClass, T impl) {
        if (registry.containsKey(interfaceClass)) {
            registry.remove(interfaceClass);
        }

        registry.put(interfaceClass, impl);
    }
}
